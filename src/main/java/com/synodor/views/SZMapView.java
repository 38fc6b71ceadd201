/*
 * A custom view that draws offline tiles for a centre point and zoom level, then draws the
 * overlays in list order, and turns gestures into pans, zooms and taps. The tile provider exists
 * only while the view is attached, so tiles are drawn only between onAttachedToWindow and
 * onDetachedFromWindow. drawTiles, toPixels and the drag handler all project the current centre to
 * map pixels at the current level and work relative to it. Each touch goes to every overlay first
 * and then to the gesture detector.
 */
package com.synodor.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.synodor.SZTileSystem;
import com.synodor.events.MapListener;
import com.synodor.events.ScrollEvent;
import com.synodor.events.ZoomEvent;
import com.synodor.tileprovider.SZMapTile;
import com.synodor.tileprovider.modules.SZMapTileArchiveProvider;
import com.synodor.tileprovider.tilesource.ISZTileSource;
import com.synodor.tileprovider.tilesource.SZTileSourceFactory;
import com.synodor.util.SZGeoPoint;
import com.synodor.views.overlay.Overlay;
import com.synodor.views.overlay.OverlayManager;

import java.util.List;

/**
 * 地图视图：按中心点与层级绘制离线瓦片，再按顺序绘制各图层；拖动平移，双击放大。
 */
public class SZMapView extends View {

	/** 点击地图（没有图层响应时） */
	public interface OnClickListener {
		boolean onPressEvent(PointF point);
	}

	/** 快速滑动 */
	public interface OnFlingListener {
		boolean onFlingEvent(PointF startPoint, PointF endPoint, float velocityX, float velocityY);
	}

	/**
	 * Changing the source through setBaseTileSource re-clamps the current level to the new
	 * source's range.
	 */
	private ISZTileSource mTileSource = SZTileSourceFactory.SZ_MAP;
	private SZMapTileArchiveProvider mTileProvider;
	private final OverlayManager mOverlayManager = new OverlayManager();
	private final SZMapController mController;
	private final GestureDetector mGestureDetector;
	// 默认中心为平面坐标范围的中点
	private SZGeoPoint mCenter = new SZGeoPoint(
			(SZTileSystem.MAX_LATITUDE_2D + SZTileSystem.MIN_LATITUDE_2D) / 2,
			(SZTileSystem.MAX_LONGITUDE_2D + SZTileSystem.MIN_LONGITUDE_2D) / 2);
	/**
	 * This reads mTileSource, so it must stay declared after that field.
	 */
	private int mZoomLevel = mTileSource.getMinimumZoomLevel();
	/**
	 * -1 leaves the source's own minimum in force, because getMinZoomLevel takes the larger of the
	 * two values.
	 */
	private int mMinZoomLevel = -1;
	private MapListener mMapListener;
	private OnClickListener mOnClickListener;
	private OnFlingListener mOnFlingListener;

	public SZMapView(Context context) {
		this(context, null);
	}

	public SZMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mController = new SZMapController(this);
		mGestureDetector = new GestureDetector(context, new GestureListener());
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A new provider is made on each attach, because detach shut down the previous provider's
		// threads.
		mTileProvider = new SZMapTileArchiveProvider(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Unregisters the media receiver and stops tile reads. The null makes onDraw skip tiles
		// until the view is attached again.
		mTileProvider.detach();
		mTileProvider = null;
		super.onDetachedFromWindow();
	}

	public void setOnClickListener(OnClickListener listener) {
		mOnClickListener = listener;
	}

	public void setOnFlingListener(OnFlingListener listener) {
		mOnFlingListener = listener;
	}

	public void setMapListener(MapListener listener) {
		mMapListener = listener;
	}

	public List<Overlay> getOverlays() {
		// Returns the live list, so adding or removing items here changes what is drawn and which
		// layers receive touches.
		return mOverlayManager;
	}

	public OverlayManager getOverlayManager() {
		return mOverlayManager;
	}

	public SZMapController getController() {
		return mController;
	}

	/**
	 * Returns a copy, so mutating the result does not move the map.
	 */
	public SZGeoPoint getMapCenter() {
		return new SZGeoPoint(mCenter.getLatitude(), mCenter.getLongitude());
	}

	void setMapCenter(SZGeoPoint center) {
		mCenter = new SZGeoPoint(center.getLatitude(), center.getLongitude());
		invalidate();
	}

	public void setBaseTileSource(ISZTileSource tileSource) {
		mTileSource = tileSource;
		// Re-applying the current level clamps it to the new source. An equal level returns early,
		// so the explicit invalidate is what redraws the new source's tiles.
		setZoomLevel(mZoomLevel);
		invalidate();
	}

	public void setMinZoomLevel(int minZoomLevel) {
		mMinZoomLevel = minZoomLevel;
		setZoomLevel(mZoomLevel);
	}

	private int getMinZoomLevel() {
		return Math.max(mMinZoomLevel, mTileSource.getMinimumZoomLevel());
	}

	public int getMaxZoomLevel() {
		return mTileSource.getMaximumZoomLevel();
	}

	public int getZoomLevel() {
		return mZoomLevel;
	}

	/** 设置层级（限定在范围内），层级变化时通知 MapListener.onZoom */
	void setZoomLevel(int zoomLevel) {
		// With levels 0..10 and mMinZoomLevel 3, a request of 12 becomes 10 and a request of 1
		// becomes 3.
		int z = Math.max(getMinZoomLevel(), Math.min(getMaxZoomLevel(), zoomLevel));
		// There is no redraw and no listener call when the clamped level is unchanged, for example
		// zoomIn at the maximum.
		if (z == mZoomLevel) {
			return;
		}
		mZoomLevel = z;
		invalidate();
		if (mMapListener != null) {
			mMapListener.onZoom(new ZoomEvent(this, z));
		}
	}

	/** 平面坐标转换为视图上的像素位置 */
	public PointF toPixels(SZGeoPoint point, PointF reuse) {
		// Both points are projected at the same level, then shifted so the map centre lands at the
		// view centre. For example, a 1080x1920 view with its centre at (5000, 3000) puts a point
		// at (5100, 2900) at (640, 860).
		PointF center = SZTileSystem.LatLongToPixelXY(mCenter.getLatitude(), mCenter.getLongitude(), mZoomLevel, null);
		PointF out = SZTileSystem.LatLongToPixelXY(point.getLatitude(), point.getLongitude(), mZoomLevel, reuse);
		out.offset(getWidth() / 2f - center.x, getHeight() / 2f - center.y);
		return out;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mTileProvider != null) {
			drawTiles(canvas);
		}
		for (int i = 0; i < mOverlayManager.size(); i++) {
			mOverlayManager.get(i).draw(canvas, this);
		}
	}

	private void drawTiles(Canvas canvas) {
		PointF center = SZTileSystem.LatLongToPixelXY(mCenter.getLatitude(), mCenter.getLongitude(), mZoomLevel, null);
		// left and top are the view's top-left corner in map pixels at this level.
		float left = center.x - getWidth() / 2f;
		float top = center.y - getHeight() / 2f;
		int last = SZTileSystem.MapSize(mZoomLevel) - 1;
		// Both corners are clamped into 0..MapSize-1 before conversion, so tile indices stay
		// inside the map even when the view shows past its edge.
		Point first = SZTileSystem.PixelXYToTileXY(Math.max(0, left), Math.max(0, top), null);
		Point end = SZTileSystem.PixelXYToTileXY(Math.min(last, left + getWidth()), Math.min(last, top + getHeight()), null);
		PointF pixel = new PointF();
		for (int y = first.y; y <= end.y; y++) {
			for (int x = first.x; x <= end.x; x++) {
				// A null result means the tile is still loading or absent. The cell is left blank,
				// and the provider's redraw fills it later.
				Bitmap tile = mTileProvider.getMapTile(mTileSource, new SZMapTile(mZoomLevel, x, y));
				if (tile != null) {
					SZTileSystem.TileXYToPixelXY(x, y, pixel);
					// Subtracting the view's top-left moves the tile's map-pixel corner into view
					// space.
					canvas.drawBitmap(tile, pixel.x - left, pixel.y - top, null);
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Overlays see every raw event, including those the detector later treats as drags.
		// MyLocationOverlay uses this to stop following the location.
		for (int i = 0; i < mOverlayManager.size(); i++) {
			mOverlayManager.get(i).onTouchEvent(event, this);
		}
		mGestureDetector.onTouchEvent(event);
		// Always consumes the event, so the detector receives the whole gesture sequence.
		return true;
	}

	private class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// distanceX and distanceY are last-minus-current finger positions. For example,
			// dragging 30 px right gives distanceX -30, which moves the centre 30 map pixels left,
			// so the map moves with the finger.
			PointF center = SZTileSystem.LatLongToPixelXY(mCenter.getLatitude(), mCenter.getLongitude(), mZoomLevel, null);
			center.offset(distanceX, distanceY);
			// Storing the centre as plane coordinates keeps it independent of the level across
			// later zoom changes.
			mCenter = SZTileSystem.PixelXYToLatLong(center.x, center.y, mZoomLevel, null);
			invalidate();
			if (mMapListener != null) {
				mMapListener.onScroll(new ScrollEvent(SZMapView.this, (int) center.x, (int) center.y));
			}
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// A null start event is reported as not handled.
			return mOnFlingListener != null && e1 != null && mOnFlingListener.onFlingEvent(
					new PointF(e1.getX(), e1.getY()), new PointF(e2.getX(), e2.getY()), velocityX, velocityY);
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// Zooms one level about the current centre, not about the tapped point.
			mController.zoomIn();
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// 先交给最上层的图层（如标注），都不响应时才交给点击监听器
			for (int i = mOverlayManager.size() - 1; i >= 0; i--) {
				if (mOverlayManager.get(i).onSingleTapConfirmed(e, SZMapView.this)) {
					return true;
				}
			}
			// The listener receives view pixel coordinates, not plane coordinates.
			return mOnClickListener != null && mOnClickListener.onPressEvent(new PointF(e.getX(), e.getY()));
		}
	}
}
