/*
 * History response: an isOK flag plus one Person_History_Record_objectResult per uploaded walking
 * record.
 */
package com.telvodex.bdhealth.data;

import java.util.List;

/**
 * 历史记录列表
 */
public class Person_History_Record_Data {
	private int isOK;
	private List<Person_History_Record_objectResult> objectResult;

	public int getIsOK() {
		return isOK;
	}

	public List<Person_History_Record_objectResult> getObjectResult() {
		return objectResult;
	}
}
