/*
 * Stand-in for Baidu's SpatialRelationUtil (served by no registry here), written from its
 * callers: whether a point lies inside a polygon, by counting the polygon's edges that a ray from
 * the point crosses (longitude as x, latitude as y). A null list, or one of fewer than three
 * points, contains nothing.
 */
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class SpatialRelationUtil {
	public static boolean isPolygonContainsPoint(List<LatLng> polygon, LatLng point) {
		if (polygon == null || polygon.size() < 3) {
			return false;
		}
		boolean inside = false;
		for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
			LatLng a = polygon.get(i);
			LatLng b = polygon.get(j);
			if ((a.latitude > point.latitude) != (b.latitude > point.latitude)
					&& point.longitude < a.longitude + (point.latitude - a.latitude)
							* (b.longitude - a.longitude) / (b.latitude - a.latitude)) {
				inside = !inside;
			}
		}
		return inside;
	}
}
