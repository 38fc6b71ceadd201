/*
 * List response for courts, parks and venues: an isOK flag and records that BD_CourtData_Adapter
 * can show directly.
 */
package com.telvodex.bdhealth.data;

import java.util.List;

/**
 * 球场、体育公园、大型场馆列表
 */
public class CourtBean {
	private int isOK;
	private List<BD_courtListData> objectResult;

	public int getIsOK() {
		return isOK;
	}

	public List<BD_courtListData> getObjectResult() {
		return objectResult;
	}
}
