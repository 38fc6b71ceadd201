/*
 * Callbacks that SZMapView invokes after it pans the map or changes the zoom level.
 */
package com.synodor.events;

/**
 * 地图平移与缩放的监听器。
 */
public interface MapListener {

	boolean onScroll(ScrollEvent event);

	boolean onZoom(ZoomEvent event);
}
