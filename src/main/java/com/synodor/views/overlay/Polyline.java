/*
 * Draws an ordered list of plane points as one stroked path. Every point is projected again on
 * each draw, so the line follows pans and zooms. The default stroke is black and 10 px wide, with
 * round joins and caps.
 */
package com.synodor.views.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.synodor.util.SZGeoPoint;
import com.synodor.views.SZMapView;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线图层：依次连接各点。
 */
public class Polyline extends Overlay {
	private List<SZGeoPoint> mPoints = new ArrayList<SZGeoPoint>();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Polyline(Context context) {
		mPaint.setColor(Color.BLACK);
		mPaint.setStrokeWidth(10);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setPoints(List<SZGeoPoint> points) {
		// Copies the list but not the points, so later changes to the caller's list take effect
		// only through another setPoints call.
		mPoints = new ArrayList<SZGeoPoint>(points);
	}

	public void setColor(int color) {
		mPaint.setColor(color);
	}

	public void setWidth(float width) {
		mPaint.setStrokeWidth(width);
	}

	@Override
	public void draw(Canvas canvas, SZMapView mapView) {
		Path path = new Path();
		PointF p = new PointF();
		for (int i = 0; i < mPoints.size(); i++) {
			// One PointF is reused, since moveTo and lineTo copy its values. An empty list leaves
			// the path empty, so nothing is drawn.
			mapView.toPixels(mPoints.get(i), p);
			if (i == 0) {
				path.moveTo(p.x, p.y);
			} else {
				path.lineTo(p.x, p.y);
			}
		}
		canvas.drawPath(path, mPaint);
	}
}
