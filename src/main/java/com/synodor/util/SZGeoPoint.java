/*
 * A mutable coordinate pair. SZMapView copies points on the way in and out, so a caller changing a
 * point does not move the map.
 */
package com.synodor.util;

/**
 * 平面坐标点：latitude 为北坐标，longitude 为东坐标，单位米。
 */
public class SZGeoPoint {
	private double latitude;
	private double longitude;

	public SZGeoPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
