/*
 * One converted coordinate pair; boxed Double lets a missing lon or lat stay null instead of 0.
 */
package com.telvodex.bdhealth.data;

/**
 * 坐标转换结果：Convertor 返回的 {"lon":…,"lat":…}
 */
public class CoordinateTransformData {
	private Double lon;
	private Double lat;

	public Double getLon() {
		return lon;
	}

	public Double getLat() {
		return lat;
	}
}
