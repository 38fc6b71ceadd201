/*
 * One joined activity as a list row shows it: image path, title, start time and address, all plain
 * strings.
 */
package com.telvodex.bdhealth.data;

/**
 * 一个已报名的活动，img 为相对于 R.string.http 的图片路径
 */
public class Person_Joined_Activity_objectResult {
	private String img;
	private String title;
	private String startTime;
	private String address;

	public String getImg() {
		return img;
	}

	public String getTitle() {
		return title;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getAddress() {
		return address;
	}
}
