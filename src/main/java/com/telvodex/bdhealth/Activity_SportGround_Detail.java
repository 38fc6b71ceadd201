/*
 * Shows one sports ground on a map with its details and can open navigation to it. onCreate reads
 * the ground from a JSON string extra when the boolean extra "flag" is true, and from a
 * serializable extra otherwise. It then converts the ground's X/Y for the map view, places a
 * marker there and fills four text fields. A location client started on a background thread keeps
 * latitude and longitude updated through the listener. The navigation button uses that position as
 * its start point.
 */
package com.telvodex.bdhealth;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.google.gson.Gson;
import com.telvodex.bdhealth.data.BD_courtListData;
import com.telvodex.bdhealth.data.CoordinateTransformData;
import com.synodor.util.SZGeoPoint;
import com.synodor.views.SZMapController;
import com.synodor.views.SZMapView;
import com.synodor.views.overlay.PoiOverlay;
import com.szmap.projection.Convertor;

import java.util.List;

public class Activity_SportGround_Detail extends Activity implements
		View.OnClickListener {

	private ImageView img_back, img_navigation;

	public MyLocationListenner myListener = new MyLocationListenner();
	private LocationClient mLocClient;

	/**
	 * True when the caller passed the ground as JSON under "json"; false means it comes from the
	 * "ground" serializable extra.
	 */
	private boolean flag;

	private TextView tx_title, tx_open_time, tx_address, tx_open_project;

	private BD_courtListData courtListData;
	private Bitmap bmp;

	private SZMapView mMapView;
	private SZMapController mapController;

	/**
	 * Last device position reported by the listener. Both stay 0 until the first fix, which is
	 * what the navigation button checks.
	 */
	private double longitude, latitude;
	private List<LatLng> latLngs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sportground_detail);

		// 获取控件id
		initView();
		// 获取是否保存数据标志
		flag = getIntent().getBooleanExtra("flag", false);

		if (flag) {
			// 获取保存数据
			String json = getIntent().getStringExtra("json");
			Gson gson = new Gson();
			courtListData = gson.fromJson(json, BD_courtListData.class);
		} else {
			// 获取数据
			courtListData = (BD_courtListData) getIntent().getSerializableExtra(
					"ground");
		}

		// 设置地图基本信息
		mapController = new SZMapController(mMapView);
		mMapView.setMinZoomLevel(2);
		// The map opens two levels below the deepest zoom, for example at level 16 when the
		// maximum is 18.
		mapController.setZoom(mMapView.getMaxZoomLevel() - 2);

		PoiOverlay poi = new PoiOverlay(mMapView);
		// 把经纬度转换为苏州经纬度
		String point = Convertor.getInstance().fromWGS2SUZHOU(
				courtListData.getX(), courtListData.getY());
		// The converter replies with a JSON string, which is parsed into lon and lat. Those values
		// are used for both the marker and the map centre.
		CoordinateTransformData coordinateTransformData = new Gson().fromJson(
				point, CoordinateTransformData.class);
		// 获取苏州地图经纬度
		Double pointlng = coordinateTransformData.getLon();
		Double pointlat = coordinateTransformData.getLat();
		// 显示 marker
		poi.setPosition(new SZGeoPoint(pointlat, pointlng)); // 设置位置点
		// Anchor 0.5, 1.0 puts the icon's bottom centre on the point, so the icon sits above the
		// location.
		poi.setAnchor(0.5f, 1.0f); // 设置图标锚点位置
		bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.dingwei_icon_huwailujing);
		poi.setIcon(bitmap2Drawable(bmp)); // 设置poi图标
		poi.setDraggable(true);
		poi.setPopupEnable(true);
		mMapView.getOverlays().add(poi);

		mapController.setCenter(new SZGeoPoint(pointlat, pointlng));
		mMapView.invalidate();

		// 向控件填充数据
		if (!courtListData.getName().toString().trim().equalsIgnoreCase("")) {
			tx_title.setText(courtListData.getName());
		} else {
			tx_title.setText("暂无名称");
		}
		if (!courtListData.getOpenTime().toString().trim()
				.equalsIgnoreCase("")) {
			tx_open_time.setText(courtListData.getOpenTime());
		} else {
			tx_open_time.setText("暂无");
		}
		if (!courtListData.getAddress().toString().trim()
				.equalsIgnoreCase("")) {
			tx_address.setText(courtListData.getAddress());
		} else {
			tx_address.setText("暂无");
		}
		if (!courtListData.getProject().toString().trim()
				.equalsIgnoreCase("")) {
			tx_open_project.setText(courtListData.getProject());
		} else {
			tx_open_project.setText("暂无");
		}

		initListener();
		mLocClient = new LocationClient(this);
		// Listener registration, options and start run off the UI thread. A scan span of 1000
		// requests a fix about every second, in bd09ll coordinates.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				// 注册监听函数
				mLocClient.registerLocationListener(myListener);
				LocationClientOption option = new LocationClientOption();
				option.setCoorType("bd09ll");
				option.setScanSpan(1000);
				mLocClient.setLocOption(option);
				mLocClient.start();
			}
		});
		thread.start();

	}

	@Override
	protected void onDestroy() {
		// Stops location updates before teardown, so the listener receives no further fixes.
		mLocClient.stop();
		super.onDestroy();
	}

	Drawable bitmap2Drawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}

	private void initListener() {
		// 设置监听器
		img_back.setOnClickListener(this);
		img_navigation.setOnClickListener(this);
	}

	private void initView() {
		mMapView = (SZMapView) findViewById(R.id.szmapview);
		tx_title = (TextView) findViewById(R.id.tx_title);
		tx_address = (TextView) findViewById(R.id.tx_address);
		tx_open_project = (TextView) findViewById(R.id.tx_open_project);
		tx_open_time = (TextView) findViewById(R.id.tx_open_time);

		img_back = (ImageView) findViewById(R.id.img_back);
		img_navigation = (ImageView) findViewById(R.id.img_navigation);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.img_navigation:
			// Both coordinates being exactly 0 is taken to mean no fix yet; any reported fix
			// replaces them.
			if (latitude == 0 && longitude == 0) {
				Toast.makeText(this, "尚未定位到当前位置", Toast.LENGTH_SHORT).show();
				break;
			}
			NaviParaOption naviParaOption = new NaviParaOption();
			LatLng pt1 = new LatLng(latitude, longitude);
			// The destination uses the ground's raw Y as latitude and X as longitude, not the
			// converted point used for the marker.
			LatLng pt2 = new LatLng(courtListData.getY(),
					courtListData.getX());
			naviParaOption.startPoint(pt1);
			naviParaOption.startName("起点");
			naviParaOption.endPoint(pt2);
			naviParaOption.endName("终点");
			// Any exception from opening navigation is caught and reported with a toast, so the
			// screen stays open.
			try {
				BaiduMapNavigation.openBaiduMapNavi(naviParaOption, this);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "无法打开导航", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Receives periodic fixes and writes them into the activity's latitude and longitude fields,
	 * which the navigation button reads.
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// 在此接收位置更新信息
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			LatLng latLng = new LatLng(latitude, longitude);
			SpatialRelationUtil.isPolygonContainsPoint(
					latLngs, latLng);
		}
	}

}
