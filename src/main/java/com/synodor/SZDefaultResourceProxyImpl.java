/*
 * Supplies map images and labels from files and constants in the code rather than from Android
 * resource IDs. getBitmap opens "resource/<name>.png" next to SZResourceProxy on the class path
 * and decodes it. When a Context was given, it also scales the image from the default density to
 * the screen's. getDrawable wraps that bitmap, and both getString overloads return fixed Chinese
 * labels. A null Context leaves both fields null, which turns off density scaling and the
 * Resources-aware drawable constructor.
 */
package com.synodor;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.synodor.views.constants.SZMapViewConstants;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

public class SZDefaultResourceProxyImpl implements SZResourceProxy, SZMapViewConstants {
	private Resources resources;
	private DisplayMetrics displayMetrics;

	/**
	 * Both fields stay null for a null context; getBitmap and getDrawable test them before use.
	 */
	public SZDefaultResourceProxyImpl(Context context) {
		if (context != null){
			this.resources = context.getResources();
			this.displayMetrics = resources.getDisplayMetrics();
		}
	}

	// Options that scale from the default density to the device density, or null if unavailable
	private BitmapFactory.Options createDensityOptions() {
		BitmapFactory.Options options = null;
		try {
			// The fields are found by reflection, so if any is missing the catch returns null and
			// the bitmap is decoded unscaled. When they resolve, a screen whose densityDpi is
			// twice the default doubles the decoded width and height.
			Field densityDefault = DisplayMetrics.class.getDeclaredField("DENSITY_DEFAULT");
			Field inDensity = BitmapFactory.Options.class.getDeclaredField("inDensity");
			Field inTargetDensity = BitmapFactory.Options.class.getDeclaredField("inTargetDensity");
			Field densityDpi = DisplayMetrics.class.getDeclaredField("densityDpi");
			options = new BitmapFactory.Options();
			inDensity.setInt(options, densityDefault.getInt(null));
			inTargetDensity.setInt(options, densityDpi.getInt(displayMetrics));
		}catch (NoSuchFieldException e) {
			options = null;
		}catch (IllegalAccessException e) {
			options = null;
		}
		return options;
	}

	@Override
	public Bitmap getBitmap(bitmap pResId) {
		InputStream in = null;
		try{
			in = SZResourceProxy.class.getResourceAsStream("resource/" + pResId.name()+".png");
			// A missing file fails here with the file name, instead of returning a null bitmap.
			if (in == null) {
				throw new IllegalArgumentException("Resource not found: " + pResId.name()+".png");
			}
			// decodeStream can still return null when the bytes are not a decodable image.
			return BitmapFactory.decodeStream(in, null, 
							displayMetrics != null ? createDensityOptions() : null);
		}catch (final OutOfMemoryError e) {
			// Asks for a collection before rethrowing, so the caller still receives the
			// OutOfMemoryError.
			System.gc();
			throw e;
		}finally{
			// The stream is closed on success and on every exception; a failure while closing is
			// ignored.
			if (in != null) {
				try {
					in.close();
				}catch (final IOException e) {}
			}
		}
	}
	
	@Override
	public Drawable getDrawable(bitmap pResId) {
		// With Resources the drawable takes the screen density; without them it uses the
		// constructor that needs none.
		return resources != null ? 
				new BitmapDrawable(resources, getBitmap(pResId)) : 
					new BitmapDrawable(getBitmap(pResId));
	}

	@Override
	public String getString(string pResId) {
		// A null key throws NullPointerException at the switch; each enum constant has a case, and
		// unknown returns "Unknown".
		switch (pResId) {
			case sz_map:
				return "电子地图";
			case sz_satellite:
				return "影像地图";
			case sz_3d:
				return "三维地图";
			case sz_xzqh:
				return "社区图";
			case sz_poi:
				return "兴趣点";
			case sz_road:
				return "路网图";
			case sz_index:
				return "接图表";
			case unknown:
				return "Unknown";
		}
		throw new IllegalArgumentException();
	}
	
	@Override
	public String getString(string pResId, Object... formatArgs) {
		// The label serves as the format string; none has specifiers, so formatArgs are ignored.
		return String.format(getString(pResId), formatArgs);
	}
}
