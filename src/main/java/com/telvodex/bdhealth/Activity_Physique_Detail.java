/*
 * Shows a map screen and tracks the device position with the Baidu location SDK. onCreate binds
 * the views, zooms the map, adds a POI overlay and then starts a LocationClient on a background
 * thread. From then on MyLocationListenner receives fixes and writes them into the activity's
 * latitude and longitude fields. onDestroy stops the client, which ends the updates.
 */
package com.telvodex.bdhealth;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.synodor.views.SZMapController;
import com.synodor.views.SZMapView;
import com.synodor.views.overlay.PoiOverlay;

import java.util.List;

public class Activity_Physique_Detail extends Activity implements
		View.OnClickListener {
	private SZMapView mMapView;
	private SZMapController mapController;
	private TextView tx_title, tx_address, tx_grade, tx_phone, tx_time;
	private ImageView img_back, img_navigation;
	//声明LocationClient类
	private LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	private double latitude;
	private double longitude;
	private List<LatLng> latLngs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_physique_detail);
		initView();
		mapController = new SZMapController(mMapView);
		mMapView.setMinZoomLevel(2);
		// The zoom is set relative to the view's own maximum. For example, if the maximum is 19,
		// the map opens at 17.
		mapController.setZoom(mMapView.getMaxZoomLevel() - 2);
		new PoiOverlay(mMapView);
		initListener();
		mLocClient = new LocationClient(this);
		// The client is configured and started off the UI thread, so onCreate returns without
		// waiting. The first fix arrives later through myListener.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				//注册监听函数
				mLocClient.registerLocationListener(myListener);
				LocationClientOption option = new LocationClientOption();
				option.setCoorType("bd09ll");//设置坐标类型
				// A span of 1000 asks for a fix every 1000 ms, so onReceiveLocation keeps firing
				// until stop is called in onDestroy.
				option.setScanSpan(1000);
				mLocClient.setLocOption(option);
				mLocClient.start();
			}
		});
		thread.start();
	}

	@Override
	protected void onDestroy() {
		// Stopping before super.onDestroy ends the periodic callbacks before the activity is torn
		// down.
		mLocClient.stop();
		super.onDestroy();
	}

	private void initListener() {
		img_back.setOnClickListener(this);
	}

	// 初始化View
	private void initView() {
		mMapView = (SZMapView) findViewById(R.id.szmapview);
		tx_title = (TextView) findViewById(R.id.tx_title);
		tx_address = (TextView) findViewById(R.id.tx_address);
		tx_grade = (TextView) findViewById(R.id.tx_grade);
		tx_phone = (TextView) findViewById(R.id.tx_phone);
		tx_time = (TextView) findViewById(R.id.tx_time);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_navigation = (ImageView) findViewById(R.id.img_navigation);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 定位监听，收到新位置时记录经纬度并判断是否在区域内
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// These activity fields are overwritten on every fix, so they always hold only the
			// latest position.
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			LatLng lng = new LatLng(latitude, longitude);
			// latLngs is never assigned in this class and stays null unless something else sets
			// it; the containment result is not used.
			SpatialRelationUtil.isPolygonContainsPoint(latLngs,
					lng);
		}

	}

}
