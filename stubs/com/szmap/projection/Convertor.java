/*
 * Stand-in for com.szmap.projection (the Suzhou local coordinate library, not served by any
 * registry): Gauss-Kruger (transverse Mercator) on the WGS84 ellipsoid, central meridian 120°35'E,
 * false easting 50 000 m, northing counted from 30°50'N, and its inverse.
 */
package com.szmap.projection;

import java.util.Locale;

public class Convertor {
	private static final double A = 6378137.0;
	private static final double F = 1 / 298.257223563;
	private static final double E2 = F * (2 - F);
	private static final double EP2 = E2 / (1 - E2);
	private static final double LON0 = Math.toRadians(120 + 35 / 60.0);
	private static final double LAT0 = Math.toRadians(30 + 50 / 60.0);
	private static final double FALSE_EASTING = 50000;

	private static Convertor instance;

	public static synchronized Convertor getInstance() {
		if (instance == null) {
			instance = new Convertor();
		}
		return instance;
	}

	/** WGS84 degrees to Suzhou plane metres: {"lon": easting, "lat": northing}. */
	public String fromWGS2SUZHOU(double lon, double lat) {
		double phi = Math.toRadians(lat);
		double sin = Math.sin(phi), cos = Math.cos(phi), tan = Math.tan(phi);
		double n = A / Math.sqrt(1 - E2 * sin * sin);
		double t = tan * tan;
		double c = EP2 * cos * cos;
		double a = (Math.toRadians(lon) - LON0) * cos;
		double x = n * (a + (1 - t + c) * Math.pow(a, 3) / 6
				+ (5 - 18 * t + t * t + 72 * c - 58 * EP2) * Math.pow(a, 5) / 120);
		double y = meridian(phi) - meridian(LAT0) + n * tan * (a * a / 2
				+ (5 - t + 9 * c + 4 * c * c) * Math.pow(a, 4) / 24
				+ (61 - 58 * t + t * t + 600 * c - 330 * EP2) * Math.pow(a, 6) / 720);
		return json(x + FALSE_EASTING, y);
	}

	/** Suzhou plane metres (easting x, northing y) to WGS84 degrees: {"lon": …, "lat": …}. */
	public String fromSUZHOU2WGS(double x, double y) {
		double m = meridian(LAT0) + y;
		double mu = m / (A * (1 - E2 / 4 - 3 * E2 * E2 / 64 - 5 * Math.pow(E2, 3) / 256));
		double e1 = (1 - Math.sqrt(1 - E2)) / (1 + Math.sqrt(1 - E2));
		double phi1 = mu + (3 * e1 / 2 - 27 * Math.pow(e1, 3) / 32) * Math.sin(2 * mu)
				+ (21 * e1 * e1 / 16 - 55 * Math.pow(e1, 4) / 32) * Math.sin(4 * mu)
				+ (151 * Math.pow(e1, 3) / 96) * Math.sin(6 * mu)
				+ (1097 * Math.pow(e1, 4) / 512) * Math.sin(8 * mu);
		double sin = Math.sin(phi1), cos = Math.cos(phi1), tan = Math.tan(phi1);
		double c1 = EP2 * cos * cos;
		double t1 = tan * tan;
		double n1 = A / Math.sqrt(1 - E2 * sin * sin);
		double r1 = A * (1 - E2) / Math.pow(1 - E2 * sin * sin, 1.5);
		double d = (x - FALSE_EASTING) / n1;
		double phi = phi1 - (n1 * tan / r1) * (d * d / 2
				- (5 + 3 * t1 + 10 * c1 - 4 * c1 * c1 - 9 * EP2) * Math.pow(d, 4) / 24
				+ (61 + 90 * t1 + 298 * c1 + 45 * t1 * t1 - 252 * EP2 - 3 * c1 * c1) * Math.pow(d, 6) / 720);
		double lambda = LON0 + (d - (1 + 2 * t1 + c1) * Math.pow(d, 3) / 6
				+ (5 - 2 * c1 + 28 * t1 - 3 * c1 * c1 + 8 * EP2 + 24 * t1 * t1) * Math.pow(d, 5) / 120) / cos;
		return json(Math.toDegrees(lambda), Math.toDegrees(phi));
	}

	private static double meridian(double phi) {
		double e4 = E2 * E2, e6 = e4 * E2;
		return A * ((1 - E2 / 4 - 3 * e4 / 64 - 5 * e6 / 256) * phi
				- (3 * E2 / 8 + 3 * e4 / 32 + 45 * e6 / 1024) * Math.sin(2 * phi)
				+ (15 * e4 / 256 + 45 * e6 / 1024) * Math.sin(4 * phi)
				- (35 * e6 / 3072) * Math.sin(6 * phi));
	}

	private static String json(double lon, double lat) {
		return String.format(Locale.US, "{\"lon\":%.9f,\"lat\":%.9f}", lon, lat);
	}
}
