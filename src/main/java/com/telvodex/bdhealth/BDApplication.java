/*
 * An Application subclass that exposes itself through a static accessor set in onCreate. It
 * converts the user's latitude and longitude, which PublicData keeps as strings, into plane
 * coordinates.
 */
package com.telvodex.bdhealth;

import android.app.Application;

import com.google.gson.Gson;
import com.synodor.util.SZGeoPoint;
import com.szmap.projection.Convertor;
import com.telvodex.bdhealth.data.CoordinateTransformData;
import com.telvodex.bdhealth.data.PublicData;

public class BDApplication extends Application {
	private static BDApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static BDApplication getInstance() {
		return instance;
	}

	/**
	 * 用户当前位置（PublicData 中的经纬度）转换成苏州平面坐标；还没有定位时返回 null
	 */
	public SZGeoPoint getSZUserPoint() {
		if (PublicData.getLat() == null || PublicData.getLon() == null) {
			return null;
		}
		// Double.valueOf throws NumberFormatException if either stored string is not a number. The
		// converter takes longitude first.
		String point = Convertor.getInstance().fromWGS2SUZHOU(Double.valueOf(PublicData.getLon()),
				Double.valueOf(PublicData.getLat()));
		CoordinateTransformData data = new Gson().fromJson(point, CoordinateTransformData.class);
		// Reorders the pair into SZGeoPoint's north-then-east argument order.
		return new SZGeoPoint(data.getLat(), data.getLon());
	}
}
