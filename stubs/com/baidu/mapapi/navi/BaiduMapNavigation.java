/*
 * Stand-in for Baidu's BaiduMapNavigation (served by no registry here), written from its callers.
 * Navigation is the work of a separate map app; this stand-in opens the route from the start
 * point to the end point as a web address (a walking route on openstreetmap.org) in whatever app
 * views it.
 */
package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Locale;

public class BaiduMapNavigation {
	public static void openBaiduMapNavi(NaviParaOption option, Context context) {
		String route = String.format(Locale.US, "%f,%f;%f,%f", option.startPoint.latitude,
				option.startPoint.longitude, option.endPoint.latitude, option.endPoint.longitude);
		Uri uri = Uri.parse("https://www.openstreetmap.org/directions").buildUpon()
				.appendQueryParameter("engine", "fossgis_osrm_foot")
				.appendQueryParameter("route", route).build();
		context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
