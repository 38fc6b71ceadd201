/*
 * Lets map code ask for images and text by enum key; bitmap constants name PNG files, and string
 * constants select labels.
 */
package com.synodor;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface SZResourceProxy {
	public enum bitmap {
		locate_point,default_marker,marker_default,marker_default_focused_base;
	}

	public enum string {
		sz_map, sz_satellite, sz_3d, sz_xzqh, sz_road, sz_poi, sz_index, unknown;
	}
	
	public Bitmap getBitmap(final bitmap pResId);
	
	public Drawable getDrawable(final bitmap pResId);
	
	public String getString(final string pResId);
	
	public String getString(final string pResId, final Object... formatArgs);
	
}
