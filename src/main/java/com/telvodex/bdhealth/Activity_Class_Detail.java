/*
 * Shows one sport class as a map marker and in text fields, and can hand off to Baidu Map
 * navigation from the user's current position. The class bean comes from the launching intent. Its
 * x and y pass through Convertor.fromWGS2SUZHOU, whose JSON result places a draggable marker and
 * centers the map. A Baidu LocationClient, started from a background thread, reports positions
 * into latitude and longitude, and the navigation button reads those fields.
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
import com.telvodex.bdhealth.data.CoordinateTransformData;
import com.synodor.util.SZGeoPoint;
import com.synodor.views.SZMapController;
import com.synodor.views.SZMapView;
import com.synodor.views.overlay.PoiOverlay;
import com.szmap.projection.Convertor;

import java.util.List;

public class Activity_Class_Detail extends Activity implements View.OnClickListener {
	private ImageView img_back;
	private TextView tx_title, tx_address, tx_time, tx_teacher;
	private Bitmap bmp;
	private SZMapController mapController;
	private SZMapView mMapView;
	private SportClass_Bean.Sport_Bean sport_Bean;
	private List<LatLng> latLngs;
	private boolean flag;
	private ImageView img_navigation;

	// 定位
	private LocationClient mLocClient;
	/**
	 * Both stay 0 until the first location fix arrives.
	 */
	private double latitude, longitude;
	public MyLocationListenner myListener = new MyLocationListenner();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_detail);
		initView();

		// The flag extra chooses the bean's source: true parses the "json" string extra with Gson,
		// false reads the "sport_bean" serializable extra.
		flag = getIntent().getBooleanExtra("flag", false);
		if (flag) {

			String json = getIntent().getStringExtra("json");
			Gson gson = new Gson();
			sport_Bean = gson.fromJson(json, SportClass_Bean.Sport_Bean.class);

		} else {
			sport_Bean = (SportClass_Bean.Sport_Bean) getIntent().getSerializableExtra("sport_bean");
		}

		// The controller wraps the map view found in initView, so it is created only after
		// initView has run.
		mapController = new SZMapController(mMapView);
		// 缩放到比最大级别小2级
		mMapView.setMinZoomLevel(2);
		// For example, a map whose maximum level is 18 opens at level 16.
		mapController.setZoom(mMapView.getMaxZoomLevel() - 2);

		// 创建一个弹窗覆盖物
		PoiOverlay poi = new PoiOverlay(mMapView);

		// The converter returns a JSON string, which is parsed into CoordinateTransformData; its
		// lat and lon serve both as the marker position and as the map center.
		String point = Convertor.getInstance().fromWGS2SUZHOU(sport_Bean.getX(),
				sport_Bean.getY());

		CoordinateTransformData coordinateTransformData = new Gson().fromJson(point, CoordinateTransformData.class);
		Double pointlng = coordinateTransformData.getLon();
		Double pointlat = coordinateTransformData.getLat();

		poi.setPosition(new SZGeoPoint(pointlat, pointlng));

		poi.setAnchor(0.5f, 1.0f);

		// 设置标记图标
		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.dingwei_icon_jianshendaketang);

		poi.setIcon(bitmap2Drawable(bmp));
		// 设置标记可拖动
		poi.setDraggable(true);
		// 设置可点击
		poi.setPopupEnable(true);
		// 加到mapview 中
		mMapView.getOverlays().add(poi);

		mapController.setCenter(new SZGeoPoint(pointlat, pointlng));

		mMapView.invalidate();

		// Each text field falls back to a placeholder when its value is blank after trimming;
		// toString is called on each value, so the bean must carry all four strings non-null.
		if (!sport_Bean.getName().toString().trim().equalsIgnoreCase("")) {

			tx_title.setText(sport_Bean.getName());
		} else {
			tx_title.setText("暂无名称");
		}

		if (!sport_Bean.getOpenTime().toString().trim().equalsIgnoreCase("")) {

			tx_time.setText(sport_Bean.getOpenTime());
		} else {
			tx_time.setText("暂无");
		}

		if (!sport_Bean.getAddress().toString().trim().equalsIgnoreCase("")) {

			tx_address.setText(sport_Bean.getAddress());
		} else {
			tx_address.setText("暂无");
		}

		if (!sport_Bean.getPeople().toString().trim().equalsIgnoreCase("")) {

			tx_teacher.setText(sport_Bean.getPeople());
		} else {
			tx_teacher.setText("暂无");
		}

		initListener();

		// 定位初始化
		mLocClient = new LocationClient(this);
		// The location client is created on the main thread, while registering the listener,
		// setting options and starting it happen on a separate thread; the options ask for bd09ll
		// coordinates and a fix every 1000 ms.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				mLocClient.registerLocationListener(myListener); // 注册监听函数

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
		// Stops the location client started in onCreate before the activity is torn down.
		mLocClient.stop();
		super.onDestroy();
	}

	/**
	 * Wraps the marker bitmap as a Drawable, the type PoiOverlay.setIcon takes.
	 */
	Drawable bitmap2Drawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}

	private void initListener() {
		img_back.setOnClickListener(this);
		img_navigation.setOnClickListener(this);
	}

	private void initView() {
		mMapView = (SZMapView) findViewById(R.id.szmapview);
		tx_title = (TextView) findViewById(R.id.tx_title);
		tx_address = (TextView) findViewById(R.id.tx_address);
		tx_time = (TextView) findViewById(R.id.tx_time);
		tx_teacher = (TextView) findViewById(R.id.tx_teacher);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_navigation = (ImageView) findViewById(R.id.img_navigation);
	}

	/**
	 * 定位监听，记录当前位置
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {

			// Each fix overwrites the latitude and longitude fields that the navigation button
			// reads.
			latitude = location.getLatitude();
			longitude = location.getLongitude();

			LatLng latLng1 = new LatLng(latitude, longitude);

			SpatialRelationUtil.isPolygonContainsPoint(latLngs, latLng1);

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.img_navigation:
			// A position of exactly 0,0 is taken to mean no fix has arrived yet, so the user gets
			// a toast and navigation is not started.
			if (latitude == 0 && longitude == 0) {
				Toast.makeText(this, "尚未定位到当前位置", Toast.LENGTH_SHORT).show();
				break;
			}

			NaviParaOption naviParaOption = new NaviParaOption();
			LatLng pt1 = new LatLng(latitude, longitude);
			// The destination is LatLng(y, x), so the bean's y serves as latitude and x as
			// longitude, taken directly from the bean rather than from the converted point.
			LatLng pt2 = new LatLng(sport_Bean.getY(), sport_Bean.getX());

			naviParaOption.startPoint(pt1);
			naviParaOption.startName("起点");
			naviParaOption.endPoint(pt2);
			naviParaOption.endName("终点");
			// If opening navigation throws, the exception is logged and a short toast is shown
			// instead of letting it propagate.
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
}
