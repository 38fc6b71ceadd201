/*
 * Keeps latitude and longitude as static strings shared by the whole process; both are null until
 * set.
 */
package com.telvodex.bdhealth.data;

public class PublicData {
	private static String lat;
	private static String lon;

	public static String getLat() {
		return lat;
	}

	public static void setLat(String lat) {
		PublicData.lat = lat;
	}

	public static String getLon() {
		return lon;
	}

	public static void setLon(String lon) {
		PublicData.lon = lon;
	}
	

}
