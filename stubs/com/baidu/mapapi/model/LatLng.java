/*
 * Stand-in for Baidu's LatLng (com.baidu.mapapi.model, served by no registry here), written from
 * its callers: a point in degrees. Activity_BDExeccise sends a list of them as text.
 */
package com.baidu.mapapi.model;

public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public String toString() {
		return "latitude: " + latitude + ", longitude: " + longitude;
	}
}
