/*
 * A thin facade over SZMapView's package-private setters. zoomIn and zoomOut step one level, and
 * clamping makes extra steps at either end no-ops.
 */
package com.synodor.views;

import com.synodor.util.SZGeoPoint;

/**
 * 地图控制器：设置中心点与层级（层级限定在地图视图的范围内）。
 */
public class SZMapController {
	private final SZMapView mMapView;

	public SZMapController(SZMapView mapView) {
		mMapView = mapView;
	}

	public void setZoom(int zoomLevel) {
		mMapView.setZoomLevel(zoomLevel);
	}

	public void setCenter(SZGeoPoint point) {
		mMapView.setMapCenter(point);
	}

	public void zoomIn() {
		setZoom(mMapView.getZoomLevel() + 1);
	}

	public void zoomOut() {
		setZoom(mMapView.getZoomLevel() - 1);
	}
}
