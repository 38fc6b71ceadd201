/*
 * Morning or evening exercise point: all of BD_courtListData plus a point type code and a people
 * field, both kept as strings.
 */
package com.telvodex.bdhealth.data;

/**
 * 晨晚练点：poiType 为 "10704" 或 "10705"；名称、开放时间、地址、项目与坐标同 BD_courtListData
 */
public class BD_morningPointListData extends BD_courtListData {
	private String poiType;
	private String people;

	public String getPoiType() {
		return poiType;
	}

	public String getPeople() {
		return people;
	}
}
