/*
 * Nearby footpath entry: id, name, distance to it, its length, people count and coordinates,
 * Serializable so it can be put in an Intent or Bundle.
 */
package com.telvodex.bdhealth.data;

import java.io.Serializable;

/**
 * 附近步道：distance 为到步道最近点的公里数，totalDistance 为步道长度（米）
 */
public class BD_footPathAroundListData implements Serializable {
	private String stepId;
	private String name;
	private double distance;
	private double totalDistance;
	/**
	 * A boxed Integer with no initializer, so it stays null unless set, and unboxing it then
	 * throws NullPointerException.
	 */
	private Integer peopleCount;
	private double x;
	private double y;

	public String getStepId() {
		return stepId;
	}

	public String getName() {
		return name;
	}

	public double getDistance() {
		return distance;
	}

	public double getTotalDistance() {
		return totalDistance;
	}

	public Integer getPeopleCount() {
		return peopleCount;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}
}
