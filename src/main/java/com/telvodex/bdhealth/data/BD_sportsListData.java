/*
 * Fitness class record: all of BD_courtListData plus a people string.
 */
package com.telvodex.bdhealth.data;

/**
 * 健身大课堂：名称、开放时间、地址与坐标同 BD_courtListData
 */
public class BD_sportsListData extends BD_courtListData {
	private String people;

	public String getPeople() {
		return people;
	}
}
