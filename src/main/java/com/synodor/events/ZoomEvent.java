/*
 * SZMapView.setZoomLevel builds these only when the clamped level differs from the previous level.
 */
package com.synodor.events;

import com.synodor.views.SZMapView;

/**
 * 缩放事件：新的层级。
 */
public class ZoomEvent {
	protected SZMapView source;
	protected int zoomLevel;

	public ZoomEvent(SZMapView source, int zoomLevel) {
		this.source = source;
		this.zoomLevel = zoomLevel;
	}
}
