/*
 * Response listing the activities a member applied for: an isOK flag and one entry per
 * application.
 */
package com.telvodex.bdhealth.data;

import java.util.List;

/**
 * 已报名的活动列表
 */
public class Person_Joined_Activity_Data {
	private int isOK;
	private List<Person_Joined_Activity_objectResult> objectResult;

	public int getIsOK() {
		return isOK;
	}

	public List<Person_Joined_Activity_objectResult> getObjectResult() {
		return objectResult;
	}
}
