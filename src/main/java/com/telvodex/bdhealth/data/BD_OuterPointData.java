/*
 * Carries an isOK flag and a footpath's buffer polygon as nested lists; Number accepts each
 * coordinate as an integer or a decimal, and readers take index 0 and index 1 of each inner list.
 */
package com.telvodex.bdhealth.data;

import java.util.ArrayList;

/**
 * 步道缓冲区的多边形：每个点为 [经度, 纬度]
 */
public class BD_OuterPointData {
	private int isOK;
	private ArrayList<ArrayList<Number>> objectResult;

	public int getIsOK() {
		return isOK;
	}

	public ArrayList<ArrayList<Number>> getObjectResult() {
		return objectResult;
	}
}
