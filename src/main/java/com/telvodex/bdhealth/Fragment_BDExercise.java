/*
 * Shows a map that follows the user's own location, with a home button that opens the host's menu
 * and a start button that opens the exercise detail screen. The location overlay is built in
 * onCreateView and built again on each onResume. The host activity must be MainActivity, because
 * the home button casts to it.
 */
package com.telvodex.bdhealth;

import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.synodor.views.SZMapController;
import com.synodor.views.SZMapView;
import com.synodor.views.overlay.MyLocationOverlay;

//本底健康设置界面
public class Fragment_BDExercise extends Fragment implements View.OnClickListener{
	private LocationManager locationManager;
	//声明一个SZMapView
	private SZMapView mMapView;
	//声明一个SZMapController
	private SZMapController mapController;
	private ImageView img_home,img_type,img_start;
	private Boolean isFirstLoc=true;
	//声明一个MyLocationOverlay
	private MyLocationOverlay myLocationOverlay;
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.activity_bdexercise, null);
		//初始化
		mMapView=(SZMapView)view.findViewById(R.id.bmapview);
		img_home=(ImageView)view.findViewById(R.id.img_home);
		img_type=(ImageView)view.findViewById(R.id.img_type);
		img_start=(ImageView)view.findViewById(R.id.img_start);
		// The overlay needs only mMapView, which is already found here. The controller and zoom
		// are set afterwards.
		Location();
		//地图初始化
		mapController = new SZMapController(mMapView);
		mMapView.setMinZoomLevel(2);
		// The zoom starts two levels below the map's maximum.
		mapController.setZoom(mMapView.getMaxZoomLevel()-2);
		initOnClickListener();
		return view;
	}
	private void initOnClickListener() {
		img_home.setOnClickListener(this);
		img_type.setOnClickListener(this);
		img_start.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// img_type is registered in initOnClickListener but has no case, so its clicks fall to
		// default and do nothing.
		switch (v.getId()) {
		case R.id.img_home:
			MainActivity mainActivity=(MainActivity) getActivity();
			mainActivity.MenuShow();
			break;
	    case R.id.img_start:
	    	Intent intent1= new Intent(getActivity(), Activity_Exercise_Detail.class);
			startActivity(intent1);
	    	break;
		default:
			break;
		}
	}
	//显示自己的位置
	private void Location(){
		// The old overlay is stopped and removed before a new one is added, so each onResume
		// leaves a single overlay. On the first call it is null and nothing is disabled.
		if (myLocationOverlay != null) {
			myLocationOverlay.disableMyLocation();
		}
		mMapView.getOverlays().remove(myLocationOverlay);
		//标记我的位置
		myLocationOverlay=new MyLocationOverlay(getActivity(), mMapView);
		myLocationOverlay.enableMyLocation();
		myLocationOverlay.setDrawAccuracyEnabled(true);
		myLocationOverlay.enableFollowLocation();
		myLocationOverlay.setDrawAccuracyEnabled(true);
		mMapView.getOverlays().add(myLocationOverlay);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Location();
	}
}
