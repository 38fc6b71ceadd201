/*
 * Shows one walking route on a map, with its length and participant count, and lets the user
 * navigate to it or start an exercise. The route and its path arrive as two Serializable arguments
 * set by setData. onCreateView reads them, fills the labels, starts location updates on a worker
 * thread and calls initData to draw the path. Each location fix updates the latitude and longitude
 * fields, which the navigation button uses as its start point. onDestroy stops the location client
 * that onCreateView started.
 */
package com.telvodex.bdhealth;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.telvodex.bdhealth.data.BD_PassageListData;
import com.telvodex.bdhealth.data.BD_footPathAroundListData;
import com.telvodex.bdhealth.data.BD_footPathListData;
import com.telvodex.bdhealth.data.CoordinateTransformData;
import com.synodor.events.MapListener;
import com.synodor.events.ScrollEvent;
import com.synodor.events.ZoomEvent;
import com.synodor.util.SZGeoPoint;
import com.synodor.views.SZMapController;
import com.synodor.views.SZMapView;
import com.synodor.views.overlay.MyLocationOverlay;
import com.synodor.views.overlay.Polyline;
import com.szmap.projection.Convertor;

import java.util.ArrayList;
import java.util.List;

public class Fragment_BDDetail extends Fragment {
	private BD_footPathAroundListData bdData;
	private BD_footPathListData bd_footPathListDatas;
	private TextView tx_tishi1;
	private ArrayList<BD_PassageListData> bd_PassageListDatas;
	private ImageView img_navigation;
	/**
	 * Bounding box of the drawn path, used only to center the map in initData.
	 */
	private Double minlat = 0.0, minlon = 0.0, maxlat = 0.0, maxlon = 0.0;
	private ImageView img_start;
	private double totalDistance;
	private double dis;
	private TextView textView1;
	private SZMapView mMapView;
	private int distance;
	private SZMapController mapController;
	private ArrayList<ArrayList<Number>> shape;
	private Integer peopleCount;
	private MyLocationOverlay myLocationOverlay;
	private LocationClient mLocClient;
	private double latitude;
	private double longitude;
	private List<LatLng> latLngs;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_bddetail, null);
		bdData = (BD_footPathAroundListData) getArguments().getSerializable(
				"bdData");
		bd_footPathListDatas = (BD_footPathListData) getArguments()
				.getSerializable("bd_path");
		totalDistance = bdData.getTotalDistance();
		peopleCount = bdData.getPeopleCount();
		bd_PassageListDatas = new ArrayList<BD_PassageListData>();
		shape = new ArrayList<ArrayList<Number>>();
		img_start = (ImageView) view.findViewById(R.id.img_start);
		mMapView = (SZMapView) view.findViewById(R.id.szmapview);
		tx_tishi1 = (TextView) view.findViewById(R.id.tx_tishi1);
		textView1 = (TextView) view.findViewById(R.id.textView1);
		// Lengths over 1000 show whole units truncated from totalDistance/1000, e.g. 2500 gives
		// "全长2公里". Lengths of 1000 or less keep one decimal, e.g. 800 gives "全长0.8公里".
		if (totalDistance > 1000) {
			distance = (int) (totalDistance / 1000);
			tx_tishi1.setText("全长" + distance + "公里");
		} else {
			dis = totalDistance / 1000;
			tx_tishi1.setText("全长" + String.format("%.1f", dis) + "公里");
		}
		textView1.setText(peopleCount + "");
		mLocClient = new LocationClient(getActivity());
		// The listener is registered and the client started off the main thread. The option asks
		// for bd09ll coordinates every 1000 ms.
		Thread thread = new Thread(new Runnable() {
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
		img_navigation = (ImageView) view.findViewById(R.id.img_navigation);
		mapController = new SZMapController(mMapView);
		mMapView.setMinZoomLevel(2);
		// The zoom starts six levels below the map's maximum.
		mapController.setZoom(mMapView.getMaxZoomLevel() - 6);
		initData();

		img_navigation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				NaviParaOption naviParaOption = new NaviParaOption();
				// Until the first fix arrives, latitude and longitude still hold their default
				// 0.0, so the start point is (0, 0).
				LatLng pt1 = new LatLng(latitude, longitude);
				// The route point takes Y as latitude and X as longitude.
				LatLng pt2 = new LatLng(bdData.getY(), bdData.getX());
				naviParaOption.startPoint(pt1);
				naviParaOption.startName("起点");
				naviParaOption.endPoint(pt2);
				naviParaOption.endName("终点");
				// If navigation cannot be opened, the exception is caught and a toast reports it.
				try {
					BaiduMapNavigation.openBaiduMapNavi(naviParaOption,
							getActivity());
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getActivity(), "无法打开导航", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// 跳转到BDExecciseActivity中
		img_start.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),
						Activity_BDExeccise.class);
				Bundle bundle = new Bundle();
				// Forwards the same two objects under the same keys that this fragment reads, so
				// the next screen can read them the same way.
				bundle.putSerializable("bdData", bdData);
				bundle.putSerializable("bd_path", bd_footPathListDatas);
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
			}
		});
		return view;
	}

	private void initData() {
		// With an empty path nothing is drawn and no center is set.
		if (bd_footPathListDatas.getShape().size() != 0) {
			ArrayList<SZGeoPoint> lstPt = new ArrayList<SZGeoPoint>();
			final Polyline polyline = new Polyline(getActivity());
			Double pointlat;
			Double pointlng;
			// shape is recreated in onCreateView just before this call, so the path points are not
			// added twice.
			shape.addAll(bd_footPathListDatas.getShape());
			for (int i = 0; i < shape.size(); i++) {

				// The first two numbers of each point go through Convertor, which returns a JSON
				// string. Gson reads that string back as a lon/lat pair.
				String point = Convertor.getInstance().fromWGS2SUZHOU(
						Double.valueOf(shape.get(i).get(0).toString()),
						Double.valueOf(shape.get(i).get(1).toString()));
				Gson gson = new Gson();
				CoordinateTransformData coordinateTransformData = gson.fromJson(
						point, CoordinateTransformData.class);
				pointlng = coordinateTransformData.getLon();
				pointlat = coordinateTransformData.getLat();
				lstPt.add(new SZGeoPoint(pointlat, pointlng));
				// After this loop all four bounds equal the last point, which seeds the min/max
				// scan below.
				minlat = pointlat;
				minlon = pointlng;
				maxlat = pointlat;
				maxlon = pointlng;
			}
			// Widens the bounds to cover every point. The center is the middle of that box, e.g.
			// latitudes 31.2 and 31.4 give 31.3.
			for (int i = 0; i < lstPt.size(); i++) {
				if (lstPt.get(i).getLatitude() > maxlat) {
					maxlat = lstPt.get(i).getLatitude();
				}
				if (lstPt.get(i).getLatitude() < minlat) {
					minlat = lstPt.get(i).getLatitude();
				}
				if (lstPt.get(i).getLongitude() > maxlon) {
					maxlon = lstPt.get(i).getLongitude();
				}
				if (lstPt.get(i).getLongitude() < minlon) {
					minlon = lstPt.get(i).getLongitude();
				}
			}
			polyline.setPoints(lstPt);
			polyline.setColor(Color.parseColor("#31daae"));
			polyline.setWidth(5);
			mapController.setCenter(new SZGeoPoint((maxlat + minlat) / 2,
					(maxlon + minlon) / 2));
			// Adding the overlay and invalidating makes the view redraw with the path on it.
			mMapView.getOverlays().add(polyline);
			mMapView.invalidate();
			mMapView.setMapListener(new MapListener() {
				@Override
				public boolean onZoom(ZoomEvent arg0) {
					int mm = mMapView.getZoomLevel();
					// The line width follows the zoom level, e.g. level 12 gives width 17.
					polyline.setWidth(mm + 5);
					return false;
				}

				@Override
				public boolean onScroll(ScrollEvent arg0) {
					return false;
				}
			});

		}
	}

	/**
	 * Wraps a bitmap in a BitmapDrawable without a Resources object.
	 */
	Drawable bitmap2Drawable(Bitmap bitmap) {
		BitmapDrawable bd = new BitmapDrawable(bitmap);
		return bd;
	}

	// 自己的位置
	private void Location() {
		// Removing the old overlay first keeps repeated calls from stacking overlays on the map.
		mMapView.getOverlays().remove(myLocationOverlay);
		myLocationOverlay = new MyLocationOverlay(getActivity(), mMapView);
		myLocationOverlay.enableMyLocation();
		myLocationOverlay.setDrawAccuracyEnabled(true);
		myLocationOverlay.enableFollowLocation();
		myLocationOverlay.setDrawAccuracyEnabled(true);
		mMapView.getOverlays().add(myLocationOverlay);
	}

	/**
	 * Returns a new fragment carrying both objects under the keys onCreateView reads; the receiver
	 * is not changed.
	 */
	public Fragment_BDDetail setData(BD_footPathAroundListData bdData,
			BD_footPathListData bd_footPathListDatas) {
		Fragment_BDDetail fragment_BDDetail = new Fragment_BDDetail();
		Bundle bundle = new Bundle();
		bundle.putSerializable("bdData", bdData);
		bundle.putSerializable("bd_path", bd_footPathListDatas);
		fragment_BDDetail.setArguments(bundle);
		return fragment_BDDetail;
	}

	public MyLocationListenner myListener = new MyLocationListenner();

	/**
	 * Receives each fix from the location client at the scan interval set in onCreateView.
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
				// These fields are written by the location callback and read by the navigation
				// click handler.
				latitude = location.getLatitude();// 纬度
				longitude = location.getLongitude();// 经度
				LatLng latLng1 = new LatLng(latitude,longitude);
				Boolean b = SpatialRelationUtil.isPolygonContainsPoint(latLngs, latLng1);
		}
	}

	@Override
	public void onDestroy() {
		// Stops the updates started in onCreateView, so no fixes arrive after the fragment is
		// gone.
		mLocClient.stop();
		super.onDestroy();
	}
}
