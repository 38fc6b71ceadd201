/*
 * Base record for place entries: name, opening time, address, project text and coordinates.
 * BD_morningPointListData and BD_sportsListData extend it with their own fields, and it is
 * Serializable, which lets instances go into an Intent or Bundle.
 */
package com.telvodex.bdhealth.data;

import java.io.Serializable;

/**
 * 球场、体育公园、大型场馆：x 为经度，y 为纬度
 */
public class BD_courtListData implements Serializable {
	private String name;
	private String openTime;
	private String address;
	private String project;
	private double x;
	private double y;

	public String getName() {
		return name;
	}

	public String getOpenTime() {
		return openTime;
	}

	public String getAddress() {
		return address;
	}

	public String getProject() {
		return project;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}
}
