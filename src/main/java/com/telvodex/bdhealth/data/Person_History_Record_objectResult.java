/*
 * One uploaded walking record: phone, time, total and valid durations, and total and valid steps,
 * all as strings.
 */
package com.telvodex.bdhealth.data;

/**
 * 一条健步记录，步数和时间都是字符串
 */
public class Person_History_Record_objectResult {
	private String phone;
	private String time;
	private String totalTimes;
	private String validTimes;
	/**
	 * This spelling must stay: it matches the totoalSteps name that AccountTest uploads and then
	 * reads back into the rows.
	 */
	private String totoalSteps;
	private String validSteps;

	public String getPhone() {
		return phone;
	}

	public String getTime() {
		return time;
	}

	public String getTotalTimes() {
		return totalTimes;
	}

	public String getValidTimes() {
		return validTimes;
	}

	public String getTotoalSteps() {
		return totoalSteps;
	}

	public String getValidSteps() {
		return validSteps;
	}
}
