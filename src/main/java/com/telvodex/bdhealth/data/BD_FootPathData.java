/*
 * Wraps a list of footpath entries under objectResult, the element type of BDData.footPathList,
 * but is not Serializable.
 */
package com.telvodex.bdhealth.data;

import java.util.List;

public class BD_FootPathData {

	private List<BD_footPathListData> objectResult;

	public List<BD_footPathListData> getObjectResult() {
		return objectResult;
	}

	public void setObjectResult(List<BD_footPathListData> objectResult) {
		this.objectResult = objectResult;
	}
	
}
