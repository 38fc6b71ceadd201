package com.telvodex.bdhealth.data;

import java.io.Serializable;

/**
 * 健身大课堂：x 为经度，y 为纬度
 */
public class BD_sportsListData implements Serializable {
	private String name;
	private String openTime;
	private String address;
	private String people;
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

	public String getPeople() {
		return people;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}
}
