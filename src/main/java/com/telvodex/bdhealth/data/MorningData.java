/*
 * List response for exercise points; MorningBean adds nothing to BD_morningPointListData, so its
 * records can go straight into BD_CourtData_Adapter, whose list type takes any BD_courtListData
 * subclass.
 */
package com.telvodex.bdhealth.data;

import java.util.List;

/**
 * 晨晚练点列表
 */
public class MorningData {
	private int isOK;
	private List<MorningBean> objectResult;

	public int getIsOK() {
		return isOK;
	}

	public List<MorningBean> getObjectResult() {
		return objectResult;
	}

	/**
	 * 与地图标记中 BD_morningPointListData 的 JSON 同一组字段
	 */
	public static class MorningBean extends BD_morningPointListData {
	}
}
