/*
 * SZMapView's drag handler builds these. It casts the float pixel centre to int, so sub-pixel
 * offsets are dropped.
 */
package com.synodor.events;

import com.synodor.views.SZMapView;

/**
 * 平移事件：x、y 为新中心在当前层级下的像素坐标。
 */
public class ScrollEvent {
	protected SZMapView source;
	protected int x;
	protected int y;

	public ScrollEvent(SZMapView source, int x, int y) {
		this.source = source;
		this.x = x;
		this.y = y;
	}
}
