/*
 * Shows the device position on the map. enableMyLocation subscribes to GPS and network updates on
 * the main looper and replays the newest last-known fix at once. Each fix is converted to plane
 * coordinates, stored, optionally used to recentre the map, and followed by a redraw. draw
 * projects the stored point through the map view and, when enabled, adds an accuracy disc under
 * the marker. Follow mode ends on any finger movement reported through onTouchEvent, and
 * disableMyLocation unsubscribes from both providers.
 */
package com.synodor.views.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.synodor.SZDefaultResourceProxyImpl;
import com.synodor.SZResourceProxy;
import com.synodor.SZTileSystem;
import com.synodor.util.SZGeoPoint;
import com.synodor.views.SZMapView;
import com.szmap.projection.Convertor;

import java.util.List;

/**
 * 我的位置图层：接收设备的定位（GPS 或网络），转换为苏州平面坐标后绘制定位点与精度圈。
 */
public class MyLocationOverlay extends Overlay implements LocationListener {
	private final LocationManager mLocationManager;
	private final SZMapView mMapView;
	private final Bitmap mPointBitmap;
	private final Paint mAccuracyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private SZGeoPoint mLocation;
	private float mAccuracy;
	/**
	 * Only enableFollowLocation sets this. A drag clears it, and nothing here sets it again.
	 */
	private boolean mFollow;
	private boolean mDrawAccuracy;

	public MyLocationOverlay(Context context, SZMapView mapView) {
		mMapView = mapView;
		mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		mPointBitmap = new SZDefaultResourceProxyImpl(context).getBitmap(SZResourceProxy.bitmap.locate_point);
		mAccuracyPaint.setColor(0x304A90E2);
	}

	public void enableMyLocation() {
		List<String> providers = mLocationManager.getProviders(true);
		Location last = null;
		// Only GPS and network are requested, and only when they are currently enabled. Other
		// providers are ignored.
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			if (providers.contains(provider)) {
				// Asks for updates about once a second with no minimum distance. They are
				// delivered on the main thread, so the fields and the view are touched from one
				// thread.
				mLocationManager.requestLocationUpdates(provider, 1000, 0, this, Looper.getMainLooper());
				Location l = mLocationManager.getLastKnownLocation(provider);
				// Keeps whichever of the two cached fixes is newer by timestamp, so an older GPS
				// fix does not replace a fresher network fix.
				if (l != null && (last == null || l.getTime() > last.getTime())) {
					last = l;
				}
			}
		}
		if (last != null) {
			// Shows a position immediately instead of waiting for the first new update.
			onLocationChanged(last);
		}
	}

	public void disableMyLocation() {
		// One call removes this listener from every provider it registered with.
		mLocationManager.removeUpdates(this);
	}

	public void enableFollowLocation() {
		mFollow = true;
		if (mLocation != null) {
			// Recentres at once if a fix exists; otherwise the next fix recentres the map.
			mMapView.getController().setCenter(mLocation);
		}
	}

	public void setDrawAccuracyEnabled(boolean drawAccuracy) {
		mDrawAccuracy = drawAccuracy;
	}

	@Override
	public void onLocationChanged(Location location) {
		// WGS84 经纬度转为平面坐标：lon 为东坐标，lat 为北坐标
		String json = Convertor.getInstance().fromWGS2SUZHOU(location.getLongitude(), location.getLatitude());
		JsonObject xy = JsonParser.parseString(json).getAsJsonObject();
		// SZGeoPoint takes the north value first, so lat is read before lon.
		mLocation = new SZGeoPoint(xy.get("lat").getAsDouble(), xy.get("lon").getAsDouble());
		// The platform Location API reports accuracy in metres.
		mAccuracy = location.getAccuracy();
		if (mFollow) {
			mMapView.getController().setCenter(mLocation);
		}
		// Redraws even when not following, so the marker moves with each fix.
		mMapView.invalidate();
	}

	@Override
	public void onTouchEvent(MotionEvent event, SZMapView mapView) {
		// 用户拖动地图即结束跟随，定位点仍随定位移动
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Only ACTION_MOVE ends following, so a tap that reports no move events keeps it.
			mFollow = false;
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void draw(Canvas canvas, SZMapView mapView) {
		if (mLocation == null) {
			return;
		}
		PointF p = mapView.toPixels(mLocation, null);
		if (mDrawAccuracy && mAccuracy > 0) {
			// 精度（米）除以当前层级每像素的米数
			float radius = (float) (mAccuracy / SZTileSystem.GroundResolution(mapView.getZoomLevel()));
			// For example, 50 m accuracy at 2 m per pixel gives a 25-pixel radius. The disc is
			// drawn before the point bitmap, so it sits underneath.
			canvas.drawCircle(p.x, p.y, radius, mAccuracyPaint);
		}
		// Offsets by half the bitmap's size so the image is centred on the location.
		canvas.drawBitmap(mPointBitmap, p.x - mPointBitmap.getWidth() / 2f, p.y - mPointBitmap.getHeight() / 2f, null);
	}
}
