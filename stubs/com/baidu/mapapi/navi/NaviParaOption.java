/*
 * Stand-in for Baidu's NaviParaOption (com.baidu.mapapi.navi, served by no registry here), written
 * from its callers: the route's two ends. The names are not carried: the route shows its own.
 */
package com.baidu.mapapi.navi;

import com.baidu.mapapi.model.LatLng;

public class NaviParaOption {
	LatLng startPoint, endPoint;

	public NaviParaOption startPoint(LatLng point) {
		startPoint = point;
		return this;
	}

	public NaviParaOption startName(String name) {
		return this;
	}

	public NaviParaOption endPoint(LatLng point) {
		endPoint = point;
		return this;
	}

	public NaviParaOption endName(String name) {
		return this;
	}
}
