package com.telvodex.bdhealth.data;

import java.io.Serializable;

/**
 * 晨晚练点：poiType 为 "10704" 或 "10705"，x 为经度，y 为纬度
 */
public class BD_morningPointListData implements Serializable {
	private String poiType;
	private String name;
	private String openTime;
	private String address;
	private String people;
	private String project;
	private double x;
	private double y;

	public String getPoiType() {
		return poiType;
	}

	public String getName() {
		return name;
	}

	public String getOpenTime() {
		return openTime;
	}

	public String getAddress() {
		return address;
	}

	public String getPeople() {
		return people;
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
