/*
 * A single marker whose screen rectangle is recomputed from its plane position on every draw and
 * every tap, so it follows pans and zooms. The anchor fractions choose which point of the icon
 * sits on the position. A tap inside the rectangle is consumed even without a listener, which
 * hides it from lower layers and the map's click listener.
 */
package com.synodor.views.overlay;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.synodor.SZDefaultResourceProxyImpl;
import com.synodor.SZResourceProxy;
import com.synodor.util.SZGeoPoint;
import com.synodor.views.SZMapView;

/**
 * 兴趣点标注：在其位置按锚点绘制图标，点击图标时通知监听器。
 */
public class PoiOverlay extends Overlay {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(PoiOverlay item, SZMapView mapView);
	}

	private SZGeoPoint mPosition;
	private Drawable mIcon;
	// 锚点：图标宽高的比例，(0.5, 1) 为底边中点
	private float mAnchorU = 0.5f;
	private float mAnchorV = 1.0f;
	private boolean mDraggable;
	private boolean mPopupEnable;
	private String mSnippet;
	private OnMarkerClickListener mOnMarkerClickListener;

	public PoiOverlay(SZMapView mapView) {
		mIcon = new SZDefaultResourceProxyImpl(mapView.getContext()).getDrawable(SZResourceProxy.bitmap.default_marker);
	}

	public void setPosition(SZGeoPoint position) {
		mPosition = position;
	}

	public void setAnchor(float anchorU, float anchorV) {
		mAnchorU = anchorU;
		mAnchorV = anchorV;
	}

	public void setIcon(Drawable icon) {
		mIcon = icon;
	}

	public void setDraggable(boolean draggable) {
		mDraggable = draggable;
	}

	public void setPopupEnable(boolean popupEnable) {
		mPopupEnable = popupEnable;
	}

	public String getSnippet() {
		return mSnippet;
	}

	public void setSnippet(String snippet) {
		mSnippet = snippet;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		mOnMarkerClickListener = listener;
	}

	/** 图标在视图上的范围 */
	private Rect getIconBounds(SZMapView mapView) {
		PointF p = mapView.toPixels(mPosition, null);
		int w = mIcon.getIntrinsicWidth();
		int h = mIcon.getIntrinsicHeight();
		// For example, a 40x60 icon anchored at (0.5, 1) at pixel (200, 300) spans left 180, top
		// 240, right 220 and bottom 300, so its bottom centre sits on the point.
		int left = Math.round(p.x - mAnchorU * w);
		int top = Math.round(p.y - mAnchorV * h);
		return new Rect(left, top, left + w, top + h);
	}

	@Override
	public void draw(Canvas canvas, SZMapView mapView) {
		if (mPosition == null) {
			return;
		}
		// Bounds are set on each draw because the drawable itself does not know the map position.
		mIcon.setBounds(getIconBounds(mapView));
		mIcon.draw(canvas);
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e, SZMapView mapView) {
		// Tap coordinates are truncated to int. Rect.contains excludes the right and bottom edges.
		if (mPosition == null || !getIconBounds(mapView).contains((int) e.getX(), (int) e.getY())) {
			return false;
		}
		if (mOnMarkerClickListener != null) {
			// The listener's return value is ignored; the tap counts as handled either way.
			mOnMarkerClickListener.onMarkerClick(this, mapView);
		}
		return true;
	}
}
