/*
 * Wraps a fitness-class list with an isOK status flag; Sport_Bean adds nothing to
 * BD_sportsListData, so each entry carries exactly that class's fields.
 */
package com.telvodex.bdhealth;

import com.telvodex.bdhealth.data.BD_sportsListData;

import java.util.List;

/**
 * 健身大课堂列表
 */
public class SportClass_Bean {
	private int isOK;
	private List<Sport_Bean> objectResult;

	public int getIsOK() {
		return isOK;
	}

	public List<Sport_Bean> getObjectResult() {
		return objectResult;
	}

	/**
	 * 与地图标记中 BD_sportsListData 的 JSON 同一组字段
	 */
	public static class Sport_Bean extends BD_sportsListData {
	}
}
