/*
 * Base class for map layers. Only draw is required. The default tap handler returns false, so a
 * tap passes on to lower layers and then to the map's click listener.
 */
package com.synodor.views.overlay;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.synodor.views.SZMapView;

/**
 * 地图图层：在瓦片之上绘制，可响应点击。
 */
public abstract class Overlay {

	public abstract void draw(Canvas canvas, SZMapView mapView);

	/** 点击落在本图层上时处理并返回 true */
	public boolean onSingleTapConfirmed(MotionEvent e, SZMapView mapView) {
		return false;
	}

	/** 地图的触摸事件，先于手势处理交给各图层 */
	public void onTouchEvent(MotionEvent event, SZMapView mapView) {
	}
}
