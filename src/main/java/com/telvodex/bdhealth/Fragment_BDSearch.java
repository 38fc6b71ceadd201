/*
 * Shows a map of nearby fitness places and lists them by category. On creation it stores the
 * device position in PublicData, requests the places within 1000 of that point and draws them as
 * markers, and draws the footpath polylines, which are fetched once and then kept. After a fling
 * it clears the overlays and repeats both steps around the new map centre. Convertor moves
 * coordinates between WGS and the map's projection in both directions. Category taps in onClick
 * fetch a list within 8000 of the stored position on first use, keep at most ten items and show
 * them in one shared ListView; the mode flags set there decide which detail activity a row tap
 * opens.
 */
package com.telvodex.bdhealth;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.telvodex.bdhealth.SportClass_Bean.Sport_Bean;
import com.telvodex.bdhealth.adapter.BD_CourtData_Adapter;
import com.telvodex.bdhealth.data.BDData;
import com.telvodex.bdhealth.data.BD_FootPathData;
import com.telvodex.bdhealth.data.BD_PassageListData;
import com.telvodex.bdhealth.data.BD_courtListData;
import com.telvodex.bdhealth.data.BD_footPathAroundListData;
import com.telvodex.bdhealth.data.BD_footPathListData;
import com.telvodex.bdhealth.data.BD_morningPointListData;
import com.telvodex.bdhealth.data.BD_sportsListData;
import com.telvodex.bdhealth.data.CoordinateTransformData;
import com.telvodex.bdhealth.data.CourtBean;
import com.telvodex.bdhealth.data.MorningData;
import com.telvodex.bdhealth.data.MorningData.MorningBean;
import com.telvodex.bdhealth.data.PublicData;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.synodor.events.MapListener;
import com.synodor.events.ScrollEvent;
import com.synodor.events.ZoomEvent;
import com.synodor.tileprovider.tilesource.SZTileSourceFactory;
import com.synodor.util.SZGeoPoint;
import com.synodor.views.SZMapController;
import com.synodor.views.SZMapView;
import com.synodor.views.overlay.MyLocationOverlay;
import com.synodor.views.overlay.OverlayManager;
import com.synodor.views.overlay.PoiOverlay;
import com.synodor.views.overlay.PoiOverlay.OnMarkerClickListener;
import com.synodor.views.overlay.Polyline;
import com.szmap.projection.Convertor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is the View.OnClickListener for every button and menu area registered in
 * initOnClickListener, and onClick tells them apart by view id; it also implements
 * SZMapView.OnClickListener through onPressEvent.
 */
public class Fragment_BDSearch extends Fragment implements
		SZMapView.OnClickListener, View.OnClickListener {
	private ListView listview_search;
	private View view;
	/**
	 * tx_num holds the item count of the list shown in listview_search and text_message holds its
	 * heading; most onClick cases rewrite both.
	 */
	private TextView route_textview, footpath_textview, exercise_textview,
			dance_textview, text_message, tx_num;
	private Button btn_park, btn_ballground, btn_sport, btn_class, btn_point,
			btn_path;
	// 地图导航
	private ImageView img_zoom_in, img_zoom_out, img_location, img_footpath,
			img_route, img_exercise, img_dance, img_close, img_ditu, img_home;
	/**
	 * These layouts are the panels that onClick and the map press handler show and hide:
	 * linearlayout_bdsearch holds the result list, and bdsearch_menu and linearlayout_menu2 are
	 * the submenus opened from the route area and the dance area.
	 */
	private LinearLayout linearlayout_footpath, linearlayout_route,
			linearlayout_exercise, linearlayout_dance, linearlayout,
			bdsearch_menu, linearlayout_menu2, linearlayout_bdsearch;
	/**
	 * isFlag and isClassFlag record whether the next tap opens or closes bdsearch_menu and
	 * linearlayout_menu2, and other cases set them back to true. isBD_Path, isBD_ChenWan and
	 * isBD_Class choose the branch in the list click handler. A flag ending in First stays true
	 * until its category's request succeeds once, after which the cached list is reused. isdianzi
	 * records which tile source is showing.
	 */
	private boolean isFlag = true, isClassFlag = true, isBD_Path = true,
			isBD_ground = true, isBD_ChenWan = true, isBD_Class = true,
			is_switch = true, isdianzi = true, isBDFirst = true,
			isChenwanFirst = true, isClassFirst = true, isCourtFirst = true,
			isSportParkFirst = true, islargeVenuesFirst = true,
			isClassPeopleFirst = true, isPointFirst = true;

	private SZMapView mMapView;
	private HttpUtils httpUtils;

	private PoiOverlay mCurrLocationPoi;
	private ListView_Search_Adapter adapter;

	/**
	 * Filled from the first successful nearby-footpath request in onClick and reused on later
	 * taps; the list click handler passes the clicked element on to the detail activity.
	 */
	private ArrayList<BD_footPathAroundListData> bd_footPathAroundListDatas;
	/**
	 * Starts empty and is filled by getBDpath; a non-zero size is what makes later getBDpath calls
	 * redraw from memory instead of sending a request.
	 */
	private ArrayList<BD_footPathListData> bd_footPathListDatas;
	private ArrayList<BD_PassageListData> bd_PassageListDatas;
	/**
	 * The marker lists from initData: each one is cleared and refilled only when a response
	 * carries a non-empty list for that category.
	 */
	private ArrayList<BD_morningPointListData> bd_morningPointList;
	private MyLocationOverlay myLocationOverlay;
	/**
	 * The map's overlay manager, taken in onCreateView; the fling handler clears it and puts
	 * myLocationOverlay back.
	 */
	private OverlayManager manager = null;
	private ArrayList<BD_courtListData> bd_courtListDatas;
	private BD_CourtData_Adapter bd_court_adapter;
	private ArrayList<BD_courtListData> bd_sportsParkListDatas;
	private ArrayList<BD_courtListData> bd_largeVenuesListDatas;
	private ArrayList<BD_sportsListData> bd_sportsListDatas;
	/**
	 * Each venue list is rebuilt by its own successful request, holds at most ten items, and backs
	 * bd_court_adapter whenever that category is shown again.
	 */
	private List<BD_courtListData> sportParkList;
	private List<BD_courtListData> courtBeanList, largeVenuesList;
	/**
	 * Read from the "bd" preferences on every onResume, and an empty string when nothing is
	 * stored; a list click in footpath mode opens details only when this is non-empty.
	 */
	private String token;
	/**
	 * data holds the whole response of the nearby-footpath request from onClick, and the list
	 * click handler matches ids against its FootPathList. bdData holds the latest marker response
	 * from initData.
	 */
	private BDData data, bdData;
	private SharedPreferences sp;
	/**
	 * Created in onCreateView; Location and the fling handler both center the map through it.
	 */
	private SZMapController mapController;
	private SZGeoPoint userPoint;

	private String jianshenGroudString = "http://203.0.113.10:8003/sharedService/Ashx_FootPath.ashx?method=getFitnessPathList";
	/**
	 * chenlianString serves the morning and evening point list and SportClassString serves the
	 * class list. The method name travels in the query, so the server handler is the same for all
	 * of them.
	 */
	private String chenlianString = "http://203.0.113.10:8003/sharedService/Ashx_FootPath.ashx?method=getMorningPointList";
	private String SportClassString = "http://203.0.113.10:8003/sharedService/Ashx_FootPath.ashx?method=getSportsList";
	/**
	 * Each successful response replaces these lists with new ones holding at most ten items, and
	 * the list click handler indexes them by row position.
	 */
	private List<MorningBean> chenwanList;
	private List<Sport_Bean> classList;

	private BD_Morning_Adapter bd_morning_adapter;
	private BD_Class_Adapter bd_class_adapter;

	/**
	 * Set by GetLocationLatLng. locationProvider stays null when neither the GPS nor the network
	 * provider is enabled.
	 */
	private LocationManager locationManager;
	private String locationProvider;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent makes the root take no layout parameters from the
		// container; the result is kept in view for initView's lookups and returned at the end.
		view = inflater.inflate(R.layout.fragment_bdsearch, null);
		// The lists are created before any request is sent because the callbacks and getBDpath add
		// to them; getBDpath relies on bd_footPathListDatas starting non-null and empty.
		bd_footPathListDatas = new ArrayList<BD_footPathListData>();
		bd_PassageListDatas = new ArrayList<BD_PassageListData>();
		bd_morningPointList = new ArrayList<BD_morningPointListData>();
		bd_courtListDatas = new ArrayList<BD_courtListData>();
		bd_sportsParkListDatas = new ArrayList<BD_courtListData>();
		bd_largeVenuesListDatas = new ArrayList<BD_courtListData>();
		bd_sportsListDatas = new ArrayList<BD_sportsListData>();
		bd_footPathAroundListDatas = new ArrayList<BD_footPathAroundListData>();
		// initView must run first, since every later step uses the views it looks up, mMapView
		// above all.
		initView();
		// This stores the last known fix in PublicData when one exists, so the marker request
		// below starts from that point.
		GetLocationLatLng();
		// 请求接口
		initData(PublicData.getLon() , PublicData.getLat() );
	 	
		// Taken here because the fling handler registered next clears it.
		manager = mMapView.getOverlayManager();
		//画公园周边健身路径
		getBDpath() ;
	
		 // Only fling events trigger a reload; zoom and scroll go to the no-op MapListener that
		 // getBDpath installs.
		 mMapView.setOnFlingListener(new SZMapView.OnFlingListener() {
			
			@Override
			public boolean onFlingEvent(PointF startPoint, PointF endPoint,
					float velocityX, float velocityY) {
			// Clears the overlays so that redrawing markers and footpaths for the new center does
			// not pile them on top of the previous set; the user's location overlay is put back.
			manager.clear();
			manager.add(myLocationOverlay);
			// fromSUZHOU2WGS returns a JSON string with lon and lat, which Gson parses into
			// CoordinateTransformData; every coordinate conversion in this fragment uses the same
			// JSON round trip.
			String	myRoute = Convertor.getInstance().fromSUZHOU2WGS(mMapView.getMapCenter().getLongitude(), mMapView.getMapCenter().getLatitude());
			CoordinateTransformData  myRoutemData = new Gson().fromJson(myRoute,CoordinateTransformData.class);
			Double pointlng = myRoutemData.getLon();
			Double pointlat = myRoutemData.getLat(); 
			SZGeoPoint szUserPoint=mMapView.getMapCenter();
			// Sets the controller's centre to the point the map reports as its centre once the
			// fling is done.
			mapController.setCenter(szUserPoint);
			// The doubles are passed as strings, matching the string form that PublicData holds;
			// for example 120.6 becomes "120.6".
			initData(String.valueOf(pointlng) ,  String.valueOf(pointlat) );
			// By now the footpath store is normally full, so this only redraws the polylines that
			// the clear removed and sends no new request.
			getBDpath();
			 
			return true;
			}
		});
		initOnClickListener();
		// Created after the fling listener is registered, which is fine because the listener reads
		// it only when a fling happens; it must exist before Location, which centers through it.
		mapController = new SZMapController(mMapView);
		mMapView.setMinZoomLevel(2);
		// Opens three levels below the deepest zoom; for example a maximum of 18 gives 15.
		mapController.setZoom(mMapView.getMaxZoomLevel()-3);
		userPoint=BDApplication.getInstance().getSZUserPoint();
		// Centers on the position that GetLocationLatLng may have just stored, and adds the
		// location overlay in follow mode.
		Location();
		
		// Only the onClick requests use this shared client; initData and getBDpath make their own,
		// which is why they can run above, before it exists.
		httpUtils = new HttpUtils();
		adapter = new ListView_Search_Adapter(getActivity());
		// A press on the map hides the result panel and both submenus, and brings back the map
		// controls that the list cases hide.
		mMapView.setOnClickListener(new SZMapView.OnClickListener() {

			@Override
			public boolean onPressEvent(PointF arg0) {
				linearlayout_bdsearch.setVisibility(View.GONE);
				bdsearch_menu.setVisibility(View.GONE);
				linearlayout_menu2.setVisibility(View.GONE);
				img_location.setVisibility(View.VISIBLE);
				img_zoom_in.setVisibility(View.VISIBLE);
				img_zoom_out.setVisibility(View.VISIBLE);
				img_ditu.setVisibility(View.VISIBLE);

				return true;
			}

		});
		return view;
	}

	
	
/**
 * Draws every footpath as a polyline. The first call requests the full list, stores it and draws
 * it in the callback; later calls redraw from the store. When the request fails or returns no
 * paths, the store stays empty and the next call requests again.
 */
private void getBDpath() {
	if (bd_footPathListDatas.size() == 0) {
		String	url = "http://203.0.113.10:8003/sharedService/Ashx_FootPath.ashx?method=getFootPathList" ;
	
		HttpUtils httpUtils = new HttpUtils();
		// A GET with no extra parameters; the method name is already in the url.
		httpUtils.send(HttpMethod.GET,url ,new RequestCallBack<String>() {
 
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (getActivity() != null) {
							Toast.makeText(getActivity(), "网络访问失败", Toast.LENGTH_SHORT)
									.show();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						BD_FootPathData  footPathData= new Gson().fromJson(
								arg0.result,BD_FootPathData.class);

						if (footPathData.getObjectResult().size() != 0) {

							// Appends to the store, which was empty when this request was sent.
							bd_footPathListDatas.addAll(footPathData
									.getObjectResult());

							// One polyline for each footpath.
							for (int m = 0; m < bd_footPathListDatas.size(); m++) {
								Polyline	myRoutePolyline = new Polyline(
										getActivity());
								ArrayList<SZGeoPoint> lstPt = new ArrayList<SZGeoPoint>();
								ArrayList<ArrayList<Number>>	 lstn = new ArrayList<ArrayList<Number>>(); 
								// Each shape point is a list of numbers: the first is passed to
								// the converter as longitude and the second as latitude, the same
								// argument order Location uses.
								lstn.addAll(bd_footPathListDatas.get(m).getShape());
								
								for (int n = 0; n < lstn.size(); n++) {
									// Each Number goes through its string form into a double, so
									// it works whatever Number type Gson produced.
									String	myRoute = Convertor.getInstance().fromWGS2SUZHOU(Double.valueOf(lstn.get(n).get(0).toString()), Double.valueOf(lstn.get(n).get(1).toString())) ;
										CoordinateTransformData  myRoutemData = new Gson().fromJson(myRoute,CoordinateTransformData.class);
										Double pointlng = myRoutemData.getLon();
										Double pointlat = myRoutemData.getLat(); 
									// SZGeoPoint takes latitude first, the reverse of the
									// converter's argument order.
									lstPt.add(new SZGeoPoint(pointlat, pointlng));
								}
								myRoutePolyline.setPoints(lstPt);
								myRoutePolyline.setColor(Color
										.parseColor("#31daae"));
								myRoutePolyline.setWidth(7);
								// Inserting at index 0 puts the polyline ahead of markers in the
								// overlay list, instead of after them.
								mMapView.getOverlays().add(0, myRoutePolyline);
								// 刷新地图
								mMapView.invalidate();
							}
							// Installs a listener whose zoom and scroll handlers return false; it
							// replaces any listener set on the map before, and is set again after
							// each successful first load.
							mMapView.setMapListener(new MapListener() {

								@Override
								public boolean onZoom(ZoomEvent arg0) {
									return false;
								}

								@Override
								public boolean onScroll(ScrollEvent arg0) {
									return false;
								}
							});
						}

					}
				});

	} else {
		// The cached branch, used after the fling handler's clear: the same conversion and
		// drawing, without a request.
		for (int m = 0; m < bd_footPathListDatas.size(); m++) {
			Polyline	myRoutePolyline = new Polyline(getActivity());
			ArrayList<SZGeoPoint> lstPt = new ArrayList<SZGeoPoint>();
			ArrayList<ArrayList<Number>>	 lstn = new ArrayList<ArrayList<Number>>(); 
			lstn.addAll(bd_footPathListDatas.get(m).getShape());
			
			for (int n = 0; n < lstn.size(); n++) {
					String	myRoute = Convertor.getInstance().fromWGS2SUZHOU(Double.valueOf(lstn.get(n).get(0).toString()), Double.valueOf(lstn.get(n).get(1).toString())) ;
					CoordinateTransformData  myRoutemData = new Gson().fromJson(myRoute,CoordinateTransformData.class);
					Double pointlng = myRoutemData.getLon();
					Double pointlat = myRoutemData.getLat(); 
				lstPt.add(new SZGeoPoint(pointlat,pointlng));
			}
			myRoutePolyline.setPoints(lstPt);
			myRoutePolyline.setColor(Color
					.parseColor("#31daae"));
			myRoutePolyline.setWidth(7);
			mMapView.getOverlays().add(0, myRoutePolyline);
			// 刷新地图
			mMapView.invalidate();
		}
	}
	}

	/**
	 * Requests the places around point (x, y), with x as longitude and y as latitude, both as
	 * strings, and adds markers for five categories. Markers go on top of whatever overlays exist,
	 * so a caller that redraws must clear first, as the fling handler does.
	 */
	private void initData(String x , String y ) {
 	final RequestParams params = new RequestParams();
		params.addQueryStringParameter("lng", x);
		params.addQueryStringParameter("lat",y);
		// A radius of 1000 here, against 8000 for the category lists in onClick; the server
		// decides the unit.
		params.addQueryStringParameter("distance", "1000");
		params.addQueryStringParameter("method", "getAroundFootPath");
		// The url ends in "?" because method is sent as a query parameter together with the
		// others.
		String url = "http://203.0.113.10:8003/sharedService/Ashx_FootPath.ashx?";
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.GET, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (getActivity() != null) {
							Toast.makeText(getActivity(), "网络访问失败",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
 						Gson gson = new Gson();
						bdData = gson.fromJson(arg0.result,
								BDData.class);
						 
						// Only an isOk of 1 draws anything; any other value leaves the lists and
						// markers as they were.
						if (bdData.getIsOk() == 1) {
							// When a category comes back empty, its cached list keeps its earlier
							// contents and no markers are drawn for it.
							if (bdData.getMorningPointList().size() != 0
									) {
								bd_morningPointList.clear();
								bd_morningPointList.addAll(bdData
										.getMorningPointList());
								for (int i = 0; i < bd_morningPointList.size(); i++) {
									PoiOverlay poi = new PoiOverlay(mMapView);
									// getX goes in as longitude and getY as latitude.
									String myRoute = Convertor.getInstance().fromWGS2SUZHOU(bd_morningPointList.get(i).getX(), bd_morningPointList.get(i).getY()) ;
									CoordinateTransformData  myRoutemData = new Gson().fromJson(myRoute,CoordinateTransformData.class);
									Double pointlng = myRoutemData.getLon();
									Double pointlat = myRoutemData.getLat(); 
									
									poi.setPosition(new SZGeoPoint(pointlat,
											pointlng));

									// An anchor of (0.5, 1) centres the icon horizontally with its
									// bottom edge on the point, so the tip of the pin marks the
									// place.
									poi.setAnchor(0.5f, 1f);

									// The icon bitmap is decoded again for each marker.
									Bitmap bitmap = BitmapFactory.decodeResource(
											getResources(),
											R.drawable.img_chenwanliandian);

									Drawable icon = bitmap2Drawable(bitmap);
									// 设置图标
									poi.setIcon(icon);
									poi.setDraggable(true);
									poi.setPopupEnable(true);
									// The snippet holds the item as JSON with Gson's default field
									// names, and the click handler passes that string on under
									// "json".
									poi.setSnippet(toJson(
											bd_morningPointList.get(i), 1));
									// 设置标记点击监听器
									poi.setOnMarkerClickListener(new OnMarkerClickListener() {
										@Override
										public boolean onMarkerClick(
												PoiOverlay item, SZMapView mapView) {
										    // The list path sends a serialized bean under
										    // "morningData" instead; the marker path sends flag
										    // true together with the json string.
										    Intent	intent= new Intent(	getActivity(), Activity_Morning_Detail.class);
											Bundle bundle = new Bundle();
											bundle.putBoolean("flag", true);
											bundle.putString("json",item.getSnippet());
											System.out.println(item.getSnippet());
											intent.putExtras(bundle);
											getActivity().startActivity(intent);
											return false;
										}
									});

									mMapView.getOverlays().add(poi);

								}
								mMapView.invalidate();
							} 

							// Sports entries get their own icon, and their markers open
							// Activity_Class_Detail.
							if (bdData.getSportsList().size() != 0) {
								bd_sportsListDatas.clear();
								bd_sportsListDatas.addAll(bdData
										.getSportsList());

								for (int i = 0; i < bd_sportsListDatas
										.size(); i++) {
									PoiOverlay poi = new PoiOverlay(mMapView);
									String myRoute = Convertor.getInstance().fromWGS2SUZHOU(bd_sportsListDatas.get(i).getX(), bd_sportsListDatas.get(i).getY()) ;
									CoordinateTransformData  myRoutemData = new Gson().fromJson(myRoute,CoordinateTransformData.class);
									Double pointlng = myRoutemData.getLon();
									Double pointlat = myRoutemData.getLat(); 
									
									poi.setPosition(new SZGeoPoint(pointlat,
											pointlng));

									poi.setAnchor(0.5f, 1f);

									Bitmap bitmap = BitmapFactory.decodeResource(
											getResources(),
											R.drawable.img_jianshendaketang);

									Drawable icon = bitmap2Drawable(bitmap);
									// 设置图标
									poi.setIcon(icon);
									// 设置是否可以拖动
									poi.setDraggable(true);
									poi.setPopupEnable(true);
									poi.setSnippet(toJson(
											bd_sportsListDatas.get(i), 1));
									// 设置标记点击监听器
									poi.setOnMarkerClickListener(new OnMarkerClickListener() {
										@Override
										public boolean onMarkerClick(
												PoiOverlay item,  SZMapView mapView) {
											Intent	intent= new Intent(	getActivity(), Activity_Class_Detail.class);
											Bundle bundle = new Bundle();
											bundle.putBoolean("flag", true);
											bundle.putString("json",item.getSnippet());
											 
											intent.putExtras(bundle);
											getActivity().startActivity(intent);
											return false;
										}
									});

									mMapView.getOverlays().add(poi);
								}
								mMapView.invalidate();
							} 

							// Courts, sports parks and large venues share one icon and open
							// Activity_SportGround_Detail; the list path for these passes the bean
							// under "ground" instead.
							if (bdData.getCourtList().size() != 0) {
								bd_courtListDatas.clear();
								bd_courtListDatas.addAll(bdData
										.getCourtList());
								for (int i = 0; i < bd_courtListDatas
										.size(); i++) {
									PoiOverlay poi = new PoiOverlay(mMapView);
									String myRoute = Convertor.getInstance().fromWGS2SUZHOU(bd_courtListDatas.get(i).getX(), bd_courtListDatas.get(i).getY()) ;
									CoordinateTransformData  myRoutemData = new Gson().fromJson(myRoute,CoordinateTransformData.class);
									Double pointlng = myRoutemData.getLon();
									Double pointlat = myRoutemData.getLat(); 
									poi.setPosition(new SZGeoPoint(pointlat,
											pointlng));

									poi.setAnchor(0.5f, 1f);

									Bitmap bitmap = BitmapFactory.decodeResource(
											getResources(),
											R.drawable.img_huwailujing);

									Drawable icon = bitmap2Drawable(bitmap);
									// 设置图标
									poi.setIcon(icon);
									// 设置是否可以拖动
									poi.setDraggable(true);
									poi.setPopupEnable(true);
									poi.setSnippet(toJson(
											bd_courtListDatas.get(i), 1));
									// 设置标记点击监听器
									poi.setOnMarkerClickListener(new OnMarkerClickListener() {
										@Override
										public boolean onMarkerClick(
												PoiOverlay item,  SZMapView	mapView) {
											Intent	intent= new Intent(	getActivity(), Activity_SportGround_Detail.class);
											Bundle bundle = new Bundle();
											bundle.putBoolean("flag", true);
											bundle.putString("json",item.getSnippet());
											intent.putExtras(bundle);
											getActivity().startActivity(intent);
											return false;
										}
									});

									mMapView.getOverlays().add(poi);

								}
								// 刷新地图
								mMapView.invalidate();
							} 
							// Same steps as for courts, applied to the sports park list.
							if (bdData 
									.getSportsParkList().size() != 0) { 
								bd_sportsParkListDatas
										.clear(); 
								bd_sportsParkListDatas
										.addAll(bdData
												.getSportsParkList());
 
								for (int i = 0; i < bd_sportsParkListDatas
										.size(); i++) {
									PoiOverlay poi = new PoiOverlay(
											mMapView); 
									String myRoute = Convertor.getInstance().fromWGS2SUZHOU(bd_sportsParkListDatas.get(i).getX(), bd_sportsParkListDatas.get(i).getY()) ;
									CoordinateTransformData  myRoutemData = new Gson().fromJson(myRoute,CoordinateTransformData.class);
									Double pointlng = myRoutemData.getLon();
									Double pointlat = myRoutemData.getLat();
									
									poi.setPosition(new SZGeoPoint(pointlat,
											pointlng));

									poi.setAnchor(0.5f, 1f);

									Bitmap bitmap = BitmapFactory.decodeResource(
											getResources(),
											R.drawable.img_huwailujing);

									Drawable icon = bitmap2Drawable(bitmap);
									// 设置图标
									poi.setIcon(icon);
									// 设置是否可以拖动
									poi.setDraggable(true);
									poi.setPopupEnable(true);
									poi.setSnippet(toJson(
											bd_sportsParkListDatas.get(i), 1));
									// 设置标记点击监听器
									poi.setOnMarkerClickListener(new OnMarkerClickListener() {
										@Override
										public boolean onMarkerClick(
												PoiOverlay item, SZMapView mapView) {
											Intent	intent= new Intent(	getActivity(), Activity_SportGround_Detail.class);
											Bundle bundle = new Bundle();
											bundle.putBoolean("flag", true);
											bundle.putString("json",item.getSnippet());
											intent.putExtras(bundle);
											getActivity().startActivity(intent);
											return false;
										}
									});

									mMapView.getOverlays().add(poi);

								}
								mMapView.invalidate();
							}

							// Same steps as for courts, applied to the large venue list.
							if (bdData.getLargeVenuesList().size() != 0) { 
								bd_largeVenuesListDatas.clear(); 
										bd_largeVenuesListDatas.addAll(bdData
										.getLargeVenuesList());
 
								for (int i = 0; i < bd_largeVenuesListDatas
										.size(); i++) {
									PoiOverlay poi = new PoiOverlay(
											mMapView);
									String myRoute = Convertor.getInstance().fromWGS2SUZHOU(bd_largeVenuesListDatas.get(i).getX(),bd_largeVenuesListDatas.get(i).getY()) ;
									CoordinateTransformData  myRoutemData = new Gson().fromJson(myRoute,CoordinateTransformData.class);
									Double pointlng = myRoutemData.getLon();
									Double pointlat = myRoutemData.getLat();
	 									poi.setPosition(new SZGeoPoint(pointlat,
											pointlng));

									poi.setAnchor(0.5f, 1f);

									Bitmap bitmap = BitmapFactory.decodeResource(
											getResources(),
											R.drawable.img_huwailujing);

									Drawable icon = bitmap2Drawable(bitmap);
									// 设置图标
									poi.setIcon(icon);
									// 设置是否可以拖动
									poi.setDraggable(true);
									poi.setPopupEnable(true);
									poi.setSnippet(toJson(
											bd_largeVenuesListDatas.get(i), 1));
									// 设置标记点击监听器
									poi.setOnMarkerClickListener(new OnMarkerClickListener() {
										@Override
										public boolean onMarkerClick(
												PoiOverlay item, SZMapView mapView) {
											Intent	intent= new Intent(	getActivity(), Activity_SportGround_Detail.class);
											Bundle bundle = new Bundle();
											bundle.putBoolean("flag", true);
											bundle.putString("json",item.getSnippet());
											intent.putExtras(bundle);
											getActivity().startActivity(intent);
											return false;
										}
									});

									mMapView.getOverlays().add(poi);

								}
								mMapView.invalidate();
							}

						}
					}
				});

	}

	// 将图片转换成Drawable
	Drawable bitmap2Drawable(Bitmap bitmap) {
		// Wraps the bitmap without a Resources object; the suppression covers the deprecated
		// constructor.
		@SuppressWarnings("deprecation")
		BitmapDrawable bd = new BitmapDrawable(bitmap);
		return bd;
	}

	/**
	 * Looks up every view used by the fragment in the inflated layout, so it must run after view
	 * is set and before anything touches a widget.
	 */
	private void initView() {
		mMapView = (SZMapView) view.findViewById(R.id.bmapview);
		img_location = (ImageView) view.findViewById(R.id.img_location);
		img_home = (ImageView) view.findViewById(R.id.img_home);
		img_zoom_in = (ImageView) view.findViewById(R.id.img_zoom_in);
		img_zoom_out = (ImageView) view.findViewById(R.id.img_zoom_out);
		img_footpath = (ImageView) view.findViewById(R.id.img_footpath);
		img_route = (ImageView) view.findViewById(R.id.img_route);
		img_exercise = (ImageView) view.findViewById(R.id.img_exercise);
		img_dance = (ImageView) view.findViewById(R.id.img_dance);
		img_close = (ImageView) view.findViewById(R.id.img_close);
		img_ditu = (ImageView) view.findViewById(R.id.img_ditu);
		linearlayout_footpath = (LinearLayout) view
				.findViewById(R.id.linaerlayout_footpath);
		linearlayout_route = (LinearLayout) view
				.findViewById(R.id.linearlaoyout_route);
		linearlayout_exercise = (LinearLayout) view
				.findViewById(R.id.linearlayout_exercise);
		linearlayout_dance = (LinearLayout) view
				.findViewById(R.id.linearlayout_dance);
		linearlayout = (LinearLayout) view.findViewById(R.id.linearlayout);
		bdsearch_menu = (LinearLayout) view.findViewById(R.id.bdsearch_menu);
		linearlayout_menu2 = (LinearLayout) view
				.findViewById(R.id.linearlayout_menu2);
		linearlayout_bdsearch = (LinearLayout) view
				.findViewById(R.id.linearlayout_bdsearch);

		listview_search = (ListView) view.findViewById(R.id.listview_search);

		footpath_textview = (TextView) view
				.findViewById(R.id.footpath_textview);
		route_textview = (TextView) view.findViewById(R.id.route_textview);
		exercise_textview = (TextView) view
				.findViewById(R.id.exercise_textview);
		dance_textview = (TextView) view.findViewById(R.id.dance_textview);
		text_message = (TextView) view.findViewById(R.id.text_message);
		tx_num = (TextView) view.findViewById(R.id.tx_num);
		btn_path = (Button) view.findViewById(R.id.btn_path);
		btn_park = (Button) view.findViewById(R.id.btn_park);
		btn_ballground = (Button) view.findViewById(R.id.btn_ballground);
		btn_sport = (Button) view.findViewById(R.id.btn_sport);
		btn_class = (Button) view.findViewById(R.id.btn_class);
		btn_point = (Button) view.findViewById(R.id.btn_point);

	}

	/**
	 * Sends all the buttons and menu areas to onClick, so adding a clickable view means
	 * registering it here and adding a case there.
	 */
	private void initOnClickListener() {
		img_location.setOnClickListener(this);
		img_home.setOnClickListener(this);
		img_zoom_in.setOnClickListener(this);
		img_zoom_out.setOnClickListener(this);
		linearlayout_footpath.setOnClickListener(this);
		linearlayout_route.setOnClickListener(this);
		linearlayout_exercise.setOnClickListener(this);
		linearlayout_dance.setOnClickListener(this);
		img_close.setOnClickListener(this);
		img_ditu.setOnClickListener(this);
		btn_path.setOnClickListener(this);
		btn_park.setOnClickListener(this);
		btn_ballground.setOnClickListener(this);
		btn_sport.setOnClickListener(this);
		btn_class.setOnClickListener(this);
		btn_point.setOnClickListener(this);

		listview_search.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long arg3) {
				// List clicks are routed by whichever mode flag onClick set last: footpaths, then
				// morning/evening points, then classes. Venue lists set all three flags false, so
				// their rows open the venue's detail.
				if (isBD_Path) { 
					// token comes from onResume, which runs before the list can be tapped; an
					// empty token sends the user to Activity_Login.
					if (!token.equalsIgnoreCase("") && token != null) {
						// The row position indexes data's FootPathAroundList, which has the same
						// contents as the bd_footPathAroundListDatas shown by the adapter.
						String idString = data.getFootPathAroundList().get(
								position).getStepId();
						System.out.println(idString);
						// Finds the full footpath whose OID equals the row's stepId. Each match
						// starts the detail activity, and when nothing matches the tap does
						// nothing.
						for (int i = 0; i < data.getFootPathList().size(); i++) {
							if (idString.equals(data.getFootPathList().get(i)
									.getOID())) {
								Intent intent = new Intent(getActivity(),
										Activity_BDDetail.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable(
										"BDPath",
										data.getFootPathList()
												.get(i));
								bundle.putSerializable(
										"bdData",
										bd_footPathAroundListDatas
												.get(position));
								intent.putExtras(bundle);
								getActivity().startActivity(intent);
							}
						}

					} else {
						Intent intent = new Intent(getActivity(),
								Activity_Login.class);
						getActivity().startActivity(intent);
					}
				} else if (isBD_ChenWan) { 
					// chenwanList is the list that bd_morning_adapter shows, so the row position
					// picks the same bean.
					Intent intent = new Intent(getActivity(),
							Activity_Morning_Detail.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("morningData",
							chenwanList.get(position));
					intent.putExtras(bundle);
					getActivity().startActivity(intent);
				} else if (isBD_Class) { 
					Intent intent = new Intent(getActivity(),
							Activity_Class_Detail.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("sport_bean",
							classList.get(position));
					intent.putExtras(bundle);
					getActivity().startActivity(intent);
				} else {
					// bd_court_adapter holds whichever venue list was shown last, so getItem
					// returns the tapped venue.
					Intent intent = new Intent(getActivity(),
							Activity_SportGround_Detail.class);
					intent.putExtra("ground", (Serializable) bd_court_adapter.getItem(position));
					getActivity().startActivity(intent);
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		// Each case sets panel visibility, headings and mode flags; the cases that show a list
		// load it on first use and reuse the cache afterwards.
		switch (v.getId()) { 
		case R.id.img_zoom_in: 
			mMapView.getController().zoomIn(); 
			break;
		case R.id.img_zoom_out:  
			mMapView.getController().zoomOut();
 			break;
		case R.id.linaerlayout_footpath: // 健身步道
			// The request runs asynchronously, so the rest of the case opens the panel at once and
			// the list is filled when the response arrives.
			if (isBDFirst) { 
				RequestParams params4 = new RequestParams();
				params4.addQueryStringParameter("lng", PublicData.getLon());
				params4.addQueryStringParameter("lat", PublicData.getLat());

				// The category lists use a radius of 8000 around the stored position.
				params4.addQueryStringParameter("distance", "8000");
				String url = "http://203.0.113.10:8003/sharedService/Ashx_FootPath.ashx?method=getAroundFootPath";
				httpUtils.send(HttpMethod.GET, url, params4,
						new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								if (getActivity() != null) {
									Toast.makeText(getActivity(), "网络访问失败",
											Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								Gson gson = new Gson();
								data = gson.fromJson(arg0.result,
										BDData.class);

								// isBDFirst turns false only on a successful, non-empty answer, so
								// a failed or empty answer makes the next tap request again.
								if (data.getIsOk() == 1
										&& data.getFootPathAroundList().size() != 0) {
									// Replaces the cached list, so a second tap answered before
									// isBDFirst turned false does not show the rows twice.
									bd_footPathAroundListDatas.clear();
									bd_footPathAroundListDatas.addAll(data
											.getFootPathAroundList());
									adapter.setData(bd_footPathAroundListDatas);
									listview_search.setAdapter(adapter);
									// The count shows in parentheses; for example 7 rows gives
									// "(7条)".
									tx_num.setText("("
											+ bd_footPathAroundListDatas.size()
											+ "条)");
									isBDFirst = false;
								}
							}
						});
			} else {
				// Reached only after a success, so the cached list and the adapter are both
				// filled.
				adapter.setData(bd_footPathAroundListDatas);
				listview_search.setAdapter(adapter);
				tx_num.setText("(" + bd_footPathAroundListDatas.size() + "条)");
			}
			// Opening the list panel hides both submenus and the map controls; img_close and a map
			// press bring the controls back.
			bdsearch_menu.setVisibility(View.GONE);
			linearlayout_menu2.setVisibility(View.GONE);
			linearlayout_bdsearch.setVisibility(View.VISIBLE);
			listview_search.setVisibility(View.VISIBLE);
			footpath_textview.setTextColor(getResources().getColor(
					R.color.green));
			route_textview.setTextColor(getResources()
					.getColor(R.color.blank));
			exercise_textview.setTextColor(getResources().getColor(
					R.color.blank));
			dance_textview.setTextColor(getResources().getColor(R.color.blank));
			img_location.setVisibility(View.GONE);
			img_zoom_in.setVisibility(View.GONE);
			img_zoom_out.setVisibility(View.GONE);
			img_ditu.setVisibility(View.GONE);
			img_footpath.setImageDrawable(getResources().getDrawable(
					R.drawable.btn_fitnesstrail_h));
			img_route.setImageDrawable(getResources().getDrawable(
					R.drawable.btn_fitnesspath_n));
			img_exercise.setImageDrawable(getResources().getDrawable(
					R.drawable.btn_metrainingpoint_n));
			img_dance.setImageDrawable(getResources().getDrawable(
					R.drawable.btn_class_n));
			text_message.setText("附近健身步道");
			// Footpath mode: a row tap goes to the footpath detail branch.
			isFlag = true;
			isClassFlag = true;
			isBD_Path = true;
			isBD_ChenWan = false;
			isBD_Class = false;
			break;
		case R.id.linearlaoyout_route: // 健身路径
			linearlayout_bdsearch.setVisibility(View.GONE);
			// Successive taps open and close bdsearch_menu; other cases set isFlag back to true so
			// the next tap here opens it.
			if (isFlag) {
				bdsearch_menu.setVisibility(View.VISIBLE);
				isFlag = false;
			} else {
				bdsearch_menu.setVisibility(View.GONE);
				isFlag = true;
			}

			linearlayout_menu2.setVisibility(View.GONE);
			
			img_location.setVisibility(View.VISIBLE);
			img_zoom_in.setVisibility(View.VISIBLE);
			img_zoom_out.setVisibility(View.VISIBLE);
			img_ditu.setVisibility(View.VISIBLE);

			footpath_textview.setTextColor(getResources().getColor(
					R.color.blank));
			route_textview.setTextColor(getResources()
					.getColor(R.color.green));
			exercise_textview.setTextColor(getResources().getColor(
					R.color.blank));
			dance_textview.setTextColor(getResources().getColor(R.color.blank));
			img_footpath.setImageDrawable(getResources().getDrawable(
					R.drawable.btn_fitnesstrail_n));
			img_route.setImageDrawable(getResources().getDrawable(
					R.drawable.btn_fitnesspath_h));
			img_exercise.setImageDrawable(getResources().getDrawable(
					R.drawable.btn_metrainingpoint_n));
			img_dance.setImageDrawable(getResources().getDrawable(
					R.drawable.btn_class_n));
			text_message.setText("附近健身场馆");
			isClassFlag = true;

			break;
		case R.id.linearlayout_exercise: // 晨练晚点

			// Same first-use pattern as the footpath case, using chenlianString.
			if (isChenwanFirst) {
				RequestParams params1 = new RequestParams();
				params1.addQueryStringParameter("lng", PublicData.getLon());
				params1.addQueryStringParameter("lat", PublicData.getLat());

				params1.addQueryStringParameter("distance", "8000");
				httpUtils.send(HttpMethod.GET, chenlianString, params1,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								if (getActivity() != null) {
									Toast.makeText(getActivity(), "网络访问失败",
											Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								String json = arg0.result;
								Gson gson = new Gson();
								MorningData bean = gson.fromJson(json,
										MorningData.class);
								// A new list on each response, so a retry never duplicates items.
								chenwanList = new ArrayList<MorningBean>();
								if (bean.getIsOK() == 1) {
									// Keeps at most ten: 25 results give the first ten and
									// "(10个)", 4 results give all four.
									if (bean.getObjectResult().size() <= 10) {
										chenwanList.addAll(bean
												.getObjectResult());
									} else {

										for (int i = 0; i < 10; i++) {
											chenwanList.add(bean
													.getObjectResult().get(i));
										}
									}
									bd_morning_adapter = new BD_Morning_Adapter(
											getActivity());
									bd_morning_adapter.setData(chenwanList);
									listview_search
											.setAdapter(bd_morning_adapter);
									tx_num.setText("(" + chenwanList.size()
											+ "个)");
									isChenwanFirst = false;
								}
							}
						});

			} else {
				// bd_morning_adapter is created in the same success that sets isChenwanFirst to
				// false, so it exists whenever this branch runs.
				bd_morning_adapter.setData(chenwanList);
				listview_search.setAdapter(bd_morning_adapter);
				tx_num.setText("(" + chenwanList.size() + "个)");
			}
			
			listview_search.setVisibility(View.VISIBLE);
			linearlayout_bdsearch.setVisibility(View.VISIBLE);
			bdsearch_menu.setVisibility(View.GONE);
			linearlayout_menu2.setVisibility(View.GONE);
			footpath_textview.setTextColor(getResources().getColor(
					R.color.blank));
			route_textview.setTextColor(getResources()
					.getColor(R.color.blank));
			exercise_textview.setTextColor(getResources().getColor(
					R.color.green));
			dance_textview.setTextColor(getResources().getColor(R.color.blank));
			img_location.setVisibility(View.GONE);
			img_zoom_in.setVisibility(View.GONE);
			img_zoom_out.setVisibility(View.GONE);
			img_ditu.setVisibility(View.GONE);
			img_footpath.setImageDrawable(getResources().getDrawable(
					R.drawable.btn_fitnesstrail_n));
			img_route.setImageDrawable(getResources().getDrawable(
					R.drawable.btn_fitnesspath_n));
			img_exercise.setImageDrawable(getResources().getDrawable(
					R.drawable.btn_metrainingpoint_h));
			img_dance.setImageDrawable(getResources().getDrawable(
					R.drawable.btn_class_n));
			text_message.setText("附近晨练晚点");
			isFlag = true;
			isClassFlag = true;
			isBD_Path = false;
			// Morning and evening mode: a row tap goes to the chenwanList branch.
			isBD_ChenWan = true;
			isBD_Class = false;

			break;
		case R.id.linearlayout_dance: // 健身指导

			// Successive taps open and close linearlayout_menu2; the class and test-point buttons
			// inside it keep isBD_Class as set below.
			if (isClassFlag) {
				linearlayout_menu2.setVisibility(View.VISIBLE);
				isClassFlag = false;
			} else {
				linearlayout_menu2.setVisibility(View.GONE);
				isClassFlag = true;
			}
			listview_search.setVisibility(View.GONE);
			linearlayout_bdsearch.setVisibility(View.GONE);
			bdsearch_menu.setVisibility(View.GONE);
			footpath_textview.setTextColor(getResources().getColor(
					R.color.blank));
			route_textview.setTextColor(getResources()
					.getColor(R.color.blank));
			exercise_textview.setTextColor(getResources().getColor(
					R.color.blank));
			dance_textview.setTextColor(getResources()
					.getColor(R.color.green));
			img_location.setVisibility(View.VISIBLE);
			img_zoom_in.setVisibility(View.VISIBLE);
			img_zoom_out.setVisibility(View.VISIBLE);
			img_ditu.setVisibility(View.VISIBLE);
			img_footpath.setImageDrawable(getResources().getDrawable(
					R.drawable.btn_fitnesstrail_n));
			img_route.setImageDrawable(getResources().getDrawable(
					R.drawable.btn_fitnesspath_n));
			img_exercise.setImageDrawable(getResources().getDrawable(
					R.drawable.btn_metrainingpoint_n));
			img_dance.setImageDrawable(getResources().getDrawable(
					R.drawable.btn_class_h));
			isFlag = true;
			isBD_Path = false;
			isBD_ChenWan = false;
			// Setting isBD_Class here makes the class list, opened from this submenu, route row
			// taps to Activity_Class_Detail.
			isBD_Class = true;
			break;
		
		
		case R.id.btn_path: // 大型场馆
			// Large venues follow the same first-use pattern and feed the shared bd_court_adapter.
			if (islargeVenuesFirst) {
				String url = "http://203.0.113.10:8003/sharedService/Ashx_FootPath.ashx?method=getLargeVenuesList";
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("lng", PublicData.getLon());
				params.addQueryStringParameter("lat", PublicData.getLat());
				params.addQueryStringParameter("distance", "8000");
				httpUtils.send(HttpMethod.GET, url, params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								if (getActivity() != null) {
									Toast.makeText(getActivity(), "网络访问失败",
											Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								Gson gson = new Gson();
								CourtBean bean = gson.fromJson(arg0.result,
										CourtBean.class);
								largeVenuesList = new ArrayList<BD_courtListData>();
								System.out.println(arg0.result);
								if (bean.getIsOK() == 1) {
									// Both forms of the cap, "<= 10" here and "< 10" in the park
									// and court cases, keep at most ten items; for example exactly
									// ten items give the same ten either way.
									if (bean.getObjectResult().size() <= 10) {
										largeVenuesList.addAll(bean
												.getObjectResult());
									} else {

										for (int i = 0; i < 10; i++) {
											largeVenuesList.add(bean
													.getObjectResult().get(i));
										}
									}
									// A new adapter on each first success; the three venue
									// categories share this field.
									bd_court_adapter = new BD_CourtData_Adapter(
											getActivity());
									bd_court_adapter.setData(largeVenuesList);
									listview_search.setAdapter(bd_court_adapter);
									tx_num.setText("(" + largeVenuesList.size()
											+ "个)");
									islargeVenuesFirst = false;
								}
							}
						});

			} else {
				// islargeVenuesFirst turns false only in the success that created
				// bd_court_adapter, so the adapter exists here; setData switches it back to this
				// category's list.
				bd_court_adapter.setData(largeVenuesList);
				listview_search.setAdapter(bd_court_adapter);
				tx_num.setText("(" + largeVenuesList.size() + "个)");
			}
			listview_search.setVisibility(View.VISIBLE);
			linearlayout_bdsearch.setVisibility(View.VISIBLE);
			bdsearch_menu.setVisibility(View.GONE);
			img_location.setVisibility(View.GONE);
			img_zoom_in.setVisibility(View.GONE);
			img_zoom_out.setVisibility(View.GONE);
			img_ditu.setVisibility(View.GONE);
			text_message.setText("附近大型场馆");
			isFlag = true;
			isClassFlag = true;
			isBD_Path = false;
			isBD_ChenWan = false;
			// With all three mode flags false, a row tap falls through to the venue branch.
			isBD_Class = false;
			break;
		case R.id.btn_park: // 运动公园
			// Sports parks: the same pattern as large venues, with their own list and flag.
			if (isSportParkFirst) {
				String url = "http://203.0.113.10:8003/sharedService/Ashx_FootPath.ashx?method=getSportsParkList";
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("lng", PublicData.getLon());
				params.addQueryStringParameter("lat", PublicData.getLat());
				params.addQueryStringParameter("distance", "8000");
				httpUtils.send(HttpMethod.GET, url, params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								if (getActivity() != null) {
									Toast.makeText(getActivity(), "网络访问失败",
											Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								Gson gson = new Gson();
								CourtBean bean = gson.fromJson(arg0.result,
										CourtBean.class);
								sportParkList = new ArrayList<BD_courtListData>();
								System.out.println(arg0.result);
								if (bean.getIsOK() == 1) {
									if (bean.getObjectResult().size() < 10) {
										sportParkList.addAll(bean
												.getObjectResult());
									} else {

										for (int i = 0; i < 10; i++) {
											sportParkList.add(bean
													.getObjectResult().get(i));
										}
									}
									bd_court_adapter = new BD_CourtData_Adapter(
											getActivity());
									bd_court_adapter.setData(sportParkList);
									listview_search.setAdapter(bd_court_adapter);
									tx_num.setText("(" + sportParkList.size()
											+ "个)");
									isSportParkFirst = false;
								}
							}
						});

			} else {
				bd_court_adapter.setData(sportParkList);
				listview_search.setAdapter(bd_court_adapter);
				tx_num.setText("(" + sportParkList.size() + "个)");
			}
			listview_search.setVisibility(View.VISIBLE);
			linearlayout_bdsearch.setVisibility(View.VISIBLE);
			bdsearch_menu.setVisibility(View.GONE);
			img_location.setVisibility(View.GONE);
			img_zoom_in.setVisibility(View.GONE);
			img_zoom_out.setVisibility(View.GONE);
			img_ditu.setVisibility(View.GONE);
			text_message.setText("附近体育公园");
			isFlag = true;
			isClassFlag = true;
			isBD_Path = false;
			isBD_ChenWan = false;
			isBD_Class = false;
			break;
		case R.id.btn_ballground: // 球场
			// Courts: the same pattern as large venues, with their own list and flag.
			if (isCourtFirst) {
				String url = "http://203.0.113.10:8003/sharedService/Ashx_FootPath.ashx?method=getCourtList";
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("lng", PublicData.getLon());
				params.addQueryStringParameter("lat", PublicData.getLat());
				params.addQueryStringParameter("distance", "8000");
				httpUtils.send(HttpMethod.GET, url, params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								if (getActivity() != null) {
									Toast.makeText(getActivity(), "网络访问失败",
											Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								Gson gson = new Gson();
								CourtBean bean = gson.fromJson(arg0.result,
										CourtBean.class);
								courtBeanList = new ArrayList<BD_courtListData>();
								System.out.println(arg0.result);

								if (bean.getIsOK() == 1) {
									if (bean.getObjectResult().size() < 10) {
										courtBeanList.addAll(bean
												.getObjectResult());
									} else {

										for (int i = 0; i < 10; i++) {
											courtBeanList.add(bean
													.getObjectResult().get(i));
										}
									}
									bd_court_adapter = new BD_CourtData_Adapter(
											getActivity());
									bd_court_adapter.setData(courtBeanList);
									listview_search.setAdapter(bd_court_adapter);
									tx_num.setText("(" + courtBeanList.size()
											+ "个)");
									isCourtFirst = false;
								}

							}
						});

			} else {
				bd_court_adapter.setData(courtBeanList);
				listview_search.setAdapter(bd_court_adapter);
				tx_num.setText("(" + courtBeanList.size() + "个)");
			}
			listview_search.setVisibility(View.VISIBLE);
			linearlayout_bdsearch.setVisibility(View.VISIBLE);
			bdsearch_menu.setVisibility(View.GONE);
			linearlayout_menu2.setVisibility(View.GONE);
			img_location.setVisibility(View.GONE);
			img_zoom_in.setVisibility(View.GONE);
			img_zoom_out.setVisibility(View.GONE);
			img_ditu.setVisibility(View.GONE);
			text_message.setText("附近笼式球场");
			isFlag = true;
			isClassFlag = true;
			isBD_Path = false;
			isBD_ChenWan = false;
			isBD_Class = false;
			break;
		case R.id.btn_sport: // 运动场
			// No request for this category: the panel opens with the list hidden and a count of
			// zero.
			listview_search.setVisibility(View.GONE);
			linearlayout_bdsearch.setVisibility(View.VISIBLE);
			bdsearch_menu.setVisibility(View.GONE);
			img_location.setVisibility(View.GONE);
			img_zoom_in.setVisibility(View.GONE);
			img_zoom_out.setVisibility(View.GONE);
			img_ditu.setVisibility(View.GONE);
			text_message.setText("附近多功能运动场");
			isFlag = true;
			isClassFlag = true;
			isBD_Path = false;
			isBD_ChenWan = false;
			isBD_Class = false;
			tx_num.setText("(0个)");
			break;
		case R.id.btn_class: // 课堂
			// Classes: the same first-use pattern, using SportClassString and BD_Class_Adapter.
			if (isClassPeopleFirst) {

				RequestParams params2 = new RequestParams();
				params2.addQueryStringParameter("lng", PublicData.getLon());
				params2.addQueryStringParameter("lat", PublicData.getLat());

				params2.addQueryStringParameter("distance", "8000");
				httpUtils.send(HttpMethod.GET, SportClassString, params2,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								if (getActivity() != null) {
									Toast.makeText(getActivity(), "网络访问失败",
											Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								String json = arg0.result;
								Gson gson = new Gson();
								SportClass_Bean bean = gson.fromJson(json,
										SportClass_Bean.class);
								classList = new ArrayList<Sport_Bean>();
								if (bean.getIsOK() == 1) {
									if (bean.getObjectResult().size() < 10) {
										classList.addAll(bean
												.getObjectResult());
									} else {

										for (int i = 0; i < 10; i++) {
											classList.add(bean
													.getObjectResult().get(i));
										}
									}
									bd_class_adapter = new BD_Class_Adapter(
											getActivity());
									tx_num.setText("(" + classList.size()
											+ "个)");
									bd_class_adapter.setData(classList);
									listview_search.setAdapter(bd_class_adapter);
									isClassPeopleFirst = false;
								}
							}
						});

			} else {

				bd_class_adapter.setData(classList);
				listview_search.setAdapter(bd_class_adapter);
				tx_num.setText("(" + classList.size() + "个)");
			}

			listview_search.setVisibility(View.VISIBLE);
			linearlayout_bdsearch.setVisibility(View.VISIBLE);
			bdsearch_menu.setVisibility(View.GONE);
			linearlayout_menu2.setVisibility(View.GONE);
			img_location.setVisibility(View.GONE);
			img_zoom_in.setVisibility(View.GONE);
			img_zoom_out.setVisibility(View.GONE);
			img_ditu.setVisibility(View.GONE);
			text_message.setText("附近全民健身大课堂");
			// The mode flags stay as the dance-area tap that opened this submenu left them, which
			// is isBD_Class.
			isClassFlag = true;
			break;
		case R.id.btn_point: // 体测点
			// No request here either: the list stays hidden and the count shows zero.
			listview_search.setVisibility(View.GONE);
			linearlayout_bdsearch.setVisibility(View.VISIBLE);
			bdsearch_menu.setVisibility(View.GONE);
			linearlayout_menu2.setVisibility(View.GONE);
			img_location.setVisibility(View.GONE);
			img_zoom_in.setVisibility(View.GONE);
			img_zoom_out.setVisibility(View.GONE);
			img_ditu.setVisibility(View.GONE);
			text_message.setText("附件体质测定与运动健身指导点");
			tx_num.setText("(0个)");
			isClassFlag = true;
			break;
		case R.id.img_location: 
			Location();
			break;
		case R.id.img_home:
			// The cast requires the hosting activity to be MainActivity.
			MainActivity mainActivity = (MainActivity) getActivity();
			mainActivity.MenuShow();
			break;
		case R.id.img_close:
			linearlayout_bdsearch.setVisibility(View.GONE);
			img_location.setVisibility(View.VISIBLE);
			img_zoom_in.setVisibility(View.VISIBLE);
			img_zoom_out.setVisibility(View.VISIBLE);
			img_ditu.setVisibility(View.VISIBLE);
			break;
		case R.id.img_ditu:
			// isdianzi records the current tile source; each tap swaps the icon and the base tile
			// source together between SZ_MAP and SZ_SATELLITE.
			if (isdianzi) {

				img_ditu.setImageResource(R.drawable.img_yingxiang);
				mMapView.setBaseTileSource(SZTileSourceFactory.SZ_SATELLITE);
				isdianzi = false;
			} else {

				img_ditu.setImageResource(R.drawable.img_dianzi);
				mMapView.setBaseTileSource(SZTileSourceFactory.SZ_MAP);
				isdianzi = true;
			}

			break;
		default:
			break;
		}
	}

	// 打开语音框得到文字
	private void OpenVoice() {
		// Builds a VoiceToWord for the main activity and asks it for words from voice input; the
		// same MainActivity cast applies.
		MainActivity mainActivity = (MainActivity) getActivity();
		VoiceToWord voice = new VoiceToWord(mainActivity, "YOUR_APP_ID");
		voice.GetWordFromVoice();
	}

	/**
	 * Centers the map on the last position stored in PublicData, if there is one yet, converted
	 * from WGS to the map's projection.
	 */
	private void Location() {
		if (PublicData.getLat() != null && PublicData.getLon() != null) {
			String	myRoutePoint = Convertor.getInstance().fromWGS2SUZHOU(Double.valueOf(PublicData.getLon()),Double.valueOf( PublicData.getLat()));
			CoordinateTransformData  myroutepointCoordinateTransformData = new Gson().fromJson(myRoutePoint,CoordinateTransformData.class);
			double myrouteLng = myroutepointCoordinateTransformData.getLon();
			double myrouteLat = myroutepointCoordinateTransformData.getLat(); 
			// Centering uses the stored position right away instead of waiting for the overlay's
			// first fix; without a stored position yet, follow mode centres the map on that fix.
			mapController.setCenter(new SZGeoPoint(myrouteLat,myrouteLng));
		}
	  
		// Stops and removes the previous location overlay first, so repeated taps keep only one on
		// the map and one listening.
		if (myLocationOverlay != null) {
			myLocationOverlay.disableMyLocation();
		}
		mMapView.getOverlays().remove(myLocationOverlay);
		myLocationOverlay = new MyLocationOverlay(getActivity(),mMapView);
		
		myLocationOverlay.enableMyLocation();
		myLocationOverlay.setDrawAccuracyEnabled(true);
		myLocationOverlay.enableFollowLocation();
		mMapView.getOverlays().add(myLocationOverlay);
	}

	// 对象转Json
	private String toJson(Object bean, int type) {
		String jsonString = "";
		if (type == 1) {
			Gson gson = new Gson();
			jsonString = gson.toJson(bean);
		} else if (type == 2) {
			Gson gson = new GsonBuilder().setFieldNamingPolicy(
					FieldNamingPolicy.UPPER_CAMEL_CASE).create();
			jsonString = gson.toJson(bean);
		}

		return jsonString;
	}

	/**
	 * Satisfies SZMapView.OnClickListener by returning false; presses on the map are handled by
	 * the anonymous listener set in onCreateView.
	 */
	@Override
	public boolean onPressEvent(PointF point) {
		return false;
		
	}

	 

	/**
	 * The token is read again on each resume, so a login finished in another screen takes effect
	 * when the user comes back.
	 */
	@Override
	public void onResume() {
		super.onResume();
		sp = getActivity().getSharedPreferences("bd", Context.MODE_PRIVATE);
		token = sp.getString("token", "");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the updates that GetLocationLatLng and the location overlay requested.
		locationManager.removeUpdates(locationListener);
		myLocationOverlay.disableMyLocation();
	}

 
	/**
	 * Picks the GPS provider when it is enabled and the network provider otherwise. With neither
	 * it shows a toast and returns before asking for updates.
	 */
	private void GetLocationLatLng() { 
		//获取地理位置管理器
		locationManager = (LocationManager)getActivity().getSystemService(Context.LOCATION_SERVICE);
		//获取所有可用的位置提供器
		List<String> providers = locationManager.getProviders(true);
		if (providers.contains(LocationManager.GPS_PROVIDER)){
		//如果是GPS 
		locationProvider =LocationManager.GPS_PROVIDER;
		} else if(providers.contains(LocationManager.NETWORK_PROVIDER)){
		//如果是Network
			locationProvider = LocationManager.NETWORK_PROVIDER;
		}else{
			Toast.makeText(getActivity(), "没有可用的位置提供器", Toast.LENGTH_SHORT).show();
			return;
		}		
		// The last known location can be null, for example right after boot, and then PublicData
		// keeps its earlier values.
		Location location = locationManager.getLastKnownLocation(locationProvider);
		if(location!=null){
			// Adding "" turns the double into its decimal string; for example 31.3 gives "31.3".
			PublicData.setLat(location.getLatitude()+"");
			PublicData.setLon(location.getLongitude()+"");
		}  
		//每隔3秒获取定位信息
		locationManager.requestLocationUpdates(locationProvider, 3000, 1, locationListener);
	}
	
	/**
	 * A field initializer runs when the fragment is constructed, so the listener exists before
	 * GetLocationLatLng registers it from onCreateView.
	 */
	LocationListener locationListener = new LocationListener() {
		//当位置改变触发
		public void onLocationChanged(Location location) {
			// Later requests, and Location, read the position from PublicData, so each update
			// changes where the next category request searches.
			if(location!=null){
			PublicData.setLat(location.getLatitude()+"");
			PublicData.setLon(location.getLongitude()+"");
			}
		}
		//位置提供器状态改变触发
		public void onStatusChanged(String provider, int status, Bundle extras) {	
		}
		public void onProviderEnabled(String provider) {
		}
		public void onProviderDisabled(String provider) {
		}		
	};
}
