/*
 * Shows one point of interest on a map with its details and offers navigation to it from the
 * device's current position. onCreate reads the point from the intent, either as a JSON string or
 * as a serialized MorningBean. It converts the point's X and Y through Convertor to place a marker
 * and center the map, then fills the text rows according to the POI type. A LocationClient started
 * on a worker thread feeds MyLocationListenner, which keeps latitude and longitude current.
 * onClick reads them to launch Baidu Map navigation, and onDestroy stops the client.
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
import android.widget.RelativeLayout;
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
import com.telvodex.bdhealth.data.MorningData;
import com.synodor.util.SZGeoPoint;
import com.synodor.views.SZMapController;
import com.synodor.views.SZMapView;
import com.synodor.views.overlay.PoiOverlay;
import com.szmap.projection.Convertor;

import java.util.List;

public class Activity_Morning_Detail extends Activity implements
		View.OnClickListener {

	private SZMapView mMapView;
	private SZMapController mapController;
	private LocationClient mLocClient;
	private TextView tx_title, tx_address, tx_time, tx_people,
			tx_project;
	private ImageView img_back, img_navigation;
	private List<LatLng> latLngs;
	private boolean flag;
	private Bitmap bmp;
	/**
	 * Last position from the location listener; both stay 0 until the first fix, which onClick
	 * treats as not yet located.
	 */
	private double latitude, longitude;
	private MorningData.MorningBean morningData;
	private RelativeLayout relativelayout4,relativelayout5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_morning_detail);
		initView();
		// The flag extra chooses how the point arrives: true means a JSON string under "json",
		// false means a Serializable under "morningData".
		flag = getIntent().getBooleanExtra("flag",false);
		if (flag) {
			String json = getIntent().getStringExtra("json");
			System.out.println(json);
			Gson gson = new Gson();
			morningData=gson.fromJson(json,
					MorningData.MorningBean.class);
		} else {
		 morningData = (MorningData.MorningBean) getIntent()
					.getSerializableExtra("morningData");
		}
		mapController = new SZMapController(mMapView);
		mMapView.setMinZoomLevel(2);
		// Starts two levels below the map's maximum zoom; the lower bound is fixed at 2.
		mapController.setZoom(mMapView.getMaxZoomLevel() - 2);
		final PoiOverlay poi = new PoiOverlay(mMapView);
		// Convertor returns a JSON string holding lon and lat in the map's own coordinates; these
		// converted values position the marker and the center, while navigation later uses the raw
		// Y and X.
		final String point = Convertor.getInstance().fromWGS2SUZHOU(morningData.getX(),morningData.getY());
		CoordinateTransformData coordinateTransformData = new Gson().fromJson(point,CoordinateTransformData.class);
		final Double pointlng = coordinateTransformData.getLon();
		final Double pointlat = coordinateTransformData.getLat();
		// 设置位置
		poi.setPosition(new SZGeoPoint(pointlat,pointlng));
		// 设置锚点
		poi.setAnchor(0.5f, 1.0f);
		bmp = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.dingwei_icon_chenwanliandian);
		poi.setIcon(bitmap2Drawable(bmp));
		// 设置是否可拖拽
		poi.setDraggable(true);
		// 设置是否可点击
		poi.setPopupEnable(true);
		// Added before the center is set and invalidate is called, so the redraw includes the
		// marker.
		mMapView.getOverlays().add(poi);
				// 设置地图中心点
				mapController
						.setCenter(new SZGeoPoint(pointlat,pointlng));
				mMapView.invalidate();


		// Type 10704 fills all five rows; type 10705 fills title, address and project and hides
		// relativelayout4 and relativelayout5; any other type leaves the rows as laid out.
		if (morningData.getPoiType().equalsIgnoreCase("10704")) {

			// Each field is trimmed, and an empty one is replaced by placeholder text so no row is
			// left blank.
			if (!morningData.getName().toString().trim().equalsIgnoreCase("")) {
				tx_title.setText(morningData.getName());
			} else {
				tx_title.setText("暂无名称");
			}
			if (!morningData.getOpenTime().toString().trim()
					.equalsIgnoreCase("")) {
				tx_time.setText(morningData.getOpenTime());
			} else {
				tx_time.setText("暂无");
			}
			if (!morningData.getAddress().toString().trim()
					.equalsIgnoreCase("")) {
				tx_address.setText(morningData.getAddress());
			} else {

				tx_address.setText("暂无");
			}
			if (!morningData.getPeople().toString().trim().equalsIgnoreCase("")) {
				tx_people.setText(morningData.getPeople());
			} else {
				tx_people.setText("暂无");
			}
			if (!morningData.getProject().toString().trim()
					.equalsIgnoreCase("")) {
				tx_project.setText(morningData.getProject());
			} else {
				tx_project.setText("暂无");
			}
		} else if (morningData.getPoiType().equalsIgnoreCase("10705")) {

			if (!morningData.getName().toString().trim().equalsIgnoreCase("")) {
				tx_title.setText(morningData.getName());
			} else {
				tx_title.setText("暂无名称");
			}

			if (!morningData.getAddress().toString().trim()
					.equalsIgnoreCase("")) {
				tx_address.setText(morningData.getAddress());
			} else {

				tx_address.setText("暂无");
			}
			if (!morningData.getProject().toString().trim()
					.equalsIgnoreCase("")) {
				tx_project.setText(morningData.getProject());
			} else {
				tx_project.setText("暂无");
			}
			relativelayout4.setVisibility(View.GONE);
			relativelayout5.setVisibility(View.GONE);
		}
		initListener();
		mLocClient = new LocationClient(this);
		// Listener registration, options and start run on a separate thread; the options ask for
		// bd09ll coordinates and an update every 1000 ms.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				mLocClient.registerLocationListener(myListener);
				LocationClientOption option = new LocationClientOption();
				option.setCoorType("bd09ll"); // 设置坐标类型
				option.setScanSpan(1000);
				mLocClient.setLocOption(option);
				mLocClient.start();

			}
		});
		thread.start();
	}

	@Override
	protected void onDestroy() {
		// Stopping the client here ends the periodic location updates started in onCreate.
		mLocClient.stop();
		super.onDestroy();
	}

	/**
	 * Created as a field initializer, so it already exists when the worker thread in onCreate
	 * registers it.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();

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
		tx_people = (TextView) findViewById(R.id.tx_people);
		tx_project = (TextView) findViewById(R.id.tx_project);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_navigation = (ImageView) findViewById(R.id.img_navigation);
		relativelayout5 = (RelativeLayout) findViewById(R.id.relativelayout5);
		relativelayout4 = (RelativeLayout) findViewById(R.id.relativelayout4);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.img_navigation:
			// Before the first location callback both values are 0, so a tap only shows a toast
			// and no navigation is attempted.
			if (latitude == 0 && longitude == 0) {
				Toast.makeText(this, "尚未定位到当前位置", Toast.LENGTH_SHORT).show();
				break;
			}
			NaviParaOption naviParaOption = new NaviParaOption();
		    LatLng pt1 = new LatLng(latitude,longitude);
		    // LatLng takes latitude first, so Y is passed as latitude and X as longitude.
		    LatLng pt2 = new LatLng(morningData.getY(),morningData.getX());
		    naviParaOption.startPoint(pt1);
		    naviParaOption.startName("起点");
		    naviParaOption.endPoint(pt2);
		    naviParaOption.endName("终点");
		    // Any exception from launching navigation is caught and reported with a toast instead
		    // of leaving the screen.
		    try {
	            BaiduMapNavigation.openBaiduMapNavi(naviParaOption, Activity_Morning_Detail.this);
	        } catch (Exception e) {
	            e.printStackTrace();
	            Toast.makeText(Activity_Morning_Detail.this, "无法打开导航", Toast.LENGTH_SHORT).show();
	        }
			break;
		default:
			break;
		}

	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			latitude = location.getLatitude();
			longitude = location.getLongitude();

			LatLng latLng1 = new LatLng(latitude, longitude);

			SpatialRelationUtil.isPolygonContainsPoint(latLngs,
					latLng1);

		}

	}

}
