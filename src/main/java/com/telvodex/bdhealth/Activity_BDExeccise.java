/*
 * Runs a timed walk on one footpath: a five-second countdown, then an elapsed clock, a
 * step-counting service and two location sources that test each fix against the path's boundary
 * polygon. The path comes in as an intent extra, its shape is drawn on the map, and its boundary
 * is fetched over HTTP into latLngs_list. In-area fixes set isIn1 and isTrue_BD, which decide
 * whether new steps count as usable and whether the valid-time clock runs. GPS fixes at least 10 m
 * from the last recorded point are added to the drawn route. The pause, continue and end buttons
 * switch a small state in type, and ending opens a dialog that passes the totals to a detail
 * screen.
 */
package com.telvodex.bdhealth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.google.gson.Gson;
import com.telvodex.bdhealth.data.BD_OuterPointData;
import com.telvodex.bdhealth.data.BD_PassageListData;
import com.telvodex.bdhealth.data.BD_footPathAroundListData;
import com.telvodex.bdhealth.data.BD_footPathListData;
import com.telvodex.bdhealth.data.CoordinateTransformData;
import com.telvodex.bdhealth.data.PublicData;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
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
import java.util.Timer;
import java.util.TimerTask;

import name.bagi.levente.pedometer.PedometerSettings;
import name.bagi.levente.pedometer.StepService;
import name.bagi.levente.pedometer.Utils;

@SuppressLint({ "ShowToast", "HandlerLeak", "InflateParams" })
public class Activity_BDExeccise extends Activity implements View.OnClickListener {
	private ImageView img_start;
	private ImageView img_back;
	private SZMapView mMapView;
	private LinearLayout relativeLayout1,relativelayout_setting;
	// True while the latest fix from either listener lies inside the boundary polygon;
	// startTimevalid re-arms its chain only while this holds.
	private boolean isTrue_BD = false;
	private SZMapController mapController;
	// Recorded route in map coordinates, appended by RecordRoute and drawn through
	// myroutepolyline.
	private ArrayList<SZGeoPoint> myroute = new ArrayList<SZGeoPoint>();
	private TextView text_timer, text_close, tx_time, tx_pause, tx_continue;
	private ImageView img_public;
	private Polyline myroutepolyline;
	// Boundary polygon in latitude/longitude, filled only when initData's response arrives, so
	// fixes before then are tested against an empty list.
	private List<LatLng> latLngs_list;
	// Raw GPS points recorded in onLocationChanged; the dialog passes their toString form to the
	// detail screen.
	private ArrayList<LatLng> point_LatLngs;
	// The same recorded points flattened into strings, two entries per point: latitude, then
	// longitude.
	private ArrayList<String> string_List;
	private String OID,myroutePoint;
	private int mStepValue;
	// Each Timer here schedules a single one-second tick; a chain keeps running because each
	// handler creates a new Timer for the next tick.
	private Timer timer,timer1, timer3,validtimer;
	private TimerTask timerTask,timerTask1,timerTask2, timerTask3;
	private Utils mUtils;
	private double myrouteLat,myrouteLng;
	private CoordinateTransformData myroutepointCoordinateTransformData;
	private int mCaloriesValue;
	private float mSpeedValue;
	// Message codes that mCallback sends to mHandler; PACE_MSG and DISTANCE_MSG have no case there
	// and fall to the default branch.
	private static final int STEPS_MSG = 1;
	private static final int PACE_MSG = 2;
	private static final int DISTANCE_MSG = 3;
	private static final int SPEED_MSG = 4;
	private static final int CALORIES_MSG = 5;
	// Static, so it is shared by all instances; exit sets it on the first back press and mHandler1
	// clears it 2 s later.
	private static boolean isExit = false;
	private MyLocationOverlay myLocationOverlay;
	private Boolean isFirstLoc = true;// 每次进入是否第一次定位
	private HttpUtils httpUtils;
	private BD_OuterPointData Bd_OuterPointData;
	private ArrayList<BD_PassageListData> bd_PassageListDatas;
	private ArrayList<ArrayList<Number>> shape;
	private StepService mService;
	private BD_footPathListData bd_footPathListDatas;
	private Handler handler3;
	// i is the countdown value starting at 5, time counts elapsed seconds, validTime counts
	// seconds spent inside the boundary.
	private int i = 5, j = 0,time=0,validTime=0;
	// 是否在进行中
	private Boolean isTiming = false;
	// 计步服务是否在运行
	private boolean mIsRunning,isValidTiming= false;
	// 计步服务是否已绑定
	private boolean mIsBound = false;
	private static final long GAP = 5000L;
	private LocationManager locationManager;
	private String locationProvider;
	// 点击功能参数
	private int type = 1;
	private BD_footPathAroundListData bdData;
	private SharedPreferences mSettings;
	private TextView mStepValueView;
	private TextView mStepUsableValueView;
	private TextView mCaloriesValueView;
	private TextView mSpeedValueView;
	private PedometerSettings mPedometerSettings;
	// 当前位置
	private double latitude;
	private double longitude;
	// 上一个记录的轨迹点
	private double routeLat;
	// routeLat and routeLon hold the last recorded point; they stay 0 unless GetLocationLatLng
	// found a last known fix, so the first GPS fix is then far enough away to be recorded.
	private double routeLon;
	// 百度地图定位
	private LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();

	// Runs on the main thread once the one-second delay thread in onCreate posts to it; mLocClient
	// must already exist by then. It asks for bd09ll coordinates every 1000 ms.
	private Handler locationHandler = new Handler() {
		public void handleMessage(Message msg) {
			mLocClient.registerLocationListener(myListener);
			LocationClientOption option = new LocationClientOption();
			option.setCoorType("bd09ll");
			option.setScanSpan(1000);
			mLocClient.setLocOption(option);
			mLocClient.start();
		};
	};

	// 百度地址定位类
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Every Baidu fix overwrites PublicData's position.
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			PublicData.setLat(latitude + "");
			PublicData.setLon(longitude + "");
			// Same in/out logic as the GPS listener, so both sources start and stop the valid-time
			// chain, and the isValidTiming check keeps a second chain from starting.
			Boolean isInPolygon = SpatialRelationUtil.isPolygonContainsPoint(
					latLngs_list,
					new LatLng(location.getLatitude(), location.getLongitude()));
			if (isInPolygon) {
				isIn1 = true;
				isTrue_BD = true;
				if (!isValidTiming) startTimevalid();
			} else {
				// Shown on every out-of-area fix, which with the 1000 ms scan span can be about
				// once a second.
				Toast.makeText(Activity_BDExeccise.this, "\u8bf7\u8fdb\u5165\u6b65\u9053...",
						Toast.LENGTH_SHORT).show();
				endTimevalid();
				isIn1 = false;
				isTrue_BD = false;
			}
		}
	};

	// Drives the countdown on the main thread: what 2 shows the next number and schedules the next
	// tick, and what 1 ends the countdown and starts the walk.
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// startTime makes a new Timer for every tick, so this cancels only the last one.
				timer.cancel();
				text_timer.setVisibility(View.GONE);
				tx_continue.setClickable(true);
				tx_pause.setClickable(true);
				text_close.setClickable(true);
				isTiming = true;
				startTime1();
				 // The service is started only if it is not already running and the settings mark
				 // a new start; if onResume found it already running, it is only bound.
				 if (!mIsRunning &&  mPedometerSettings.isNewStart()) {
					  startStepService();
					    bindStepService();
				    } else if (mIsRunning) {
				    	 bindStepService();
				    }
				break;
			case 2:
				// Starting from i = 5, ticks show 4, 3, 2, 1 at 1 to 4 s, and the fifth tick at 5
				// s sends what 1.
				text_timer.setText(msg.arg1 + "");
				text_timer.startAnimation(AnimationUtils.loadAnimation(
						Activity_BDExeccise.this, R.anim.animation));
				startTime();
				break;
			}
		}
	};
	private Handler handler1 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Shows the elapsed seconds as hh:mm:ss and asks for the next tick; startTime1 ends
			// the chain once isTiming is false.
			tx_time.setText(FormatMiss(msg.arg1));
			startTime1();
		};
	};
	private Handler validhandler =  new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Only prints the valid time; the count that is kept is validTime, taken from the
			// message before the chain is re-armed.
			System.out.println(FormatMiss(msg.arg1));
			validTime =msg.arg1;
			startTimevalid();
		};
	};

	// Schedules one countdown tick a second ahead on a background timer thread; the tick only
	// posts to handler, so all view changes happen on the main thread.
	private void startTime() {
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				// i is decremented on the timer thread and its new value is carried in arg1.
				if (i <= 1) {
					handler.sendEmptyMessage(1);
				} else {
					--i;
					Message msg = handler.obtainMessage();
					msg.arg1 = i;
					msg.what = 2;
					handler.sendMessage(msg);
				}
			}
		};
		timer.schedule(timerTask, 1000);
	}

	private void startTime1() {
		// When isTiming is false, the tick already scheduled still fires and adds one second, and
		// the handler's next call then lands here and cancels the chain.
		if (isTiming == true) {
			timer1 = new Timer();
			timerTask1 = new TimerTask() {
				@Override
				public void run() {
					++time;
					Message msg = handler1.obtainMessage();
					msg.arg1 = time;
					handler1.sendMessage(msg);
				}
			};
			timer1.schedule(timerTask1, 1000);
		} else {
			endTime1();
		}
	}
	// Counts seconds spent inside the path area. The chain re-arms only while isTiming and
	// isTrue_BD are both true. isValidTiming marks a running chain, so the in-area fixes of both
	// location listeners start no second one.
	private void startTimevalid(){
		if (isTiming == true) {
			if (isTrue_BD) {
				isValidTiming = true;
				validtimer = new Timer(); 
				timerTask2 = new TimerTask() {
					@Override
					public void run() {
						++validTime;
						Message msg = validhandler.obtainMessage();
						msg.arg1 = validTime;
						validhandler.sendMessage(msg);
					}
				};
				validtimer.schedule(timerTask2, 1000);
			} else {
				endTimevalid();
			}
		} else {
			endTimevalid();
		}
	}

	// timer1 is null until the first tick has been scheduled, hence the check.
	private void endTime1() {
		if (timer1 != null) {
			timer1.cancel();
		}
		isTiming = false;
	}
	// Clearing isValidTiming lets the next in-area fix start a fresh chain.
	private void endTimevalid() {
		if (validtimer != null) {
			validtimer.cancel();
		}
		isValidTiming = false;
	}

	// Order matters here: the map view is looked up before Location() adds its overlay, and OID is
	// read before initData uses it in the request.
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bdexercise);
		mMapView = (SZMapView) findViewById(R.id.bmapview);
		httpUtils = new HttpUtils();
		Location();
		img_back = (ImageView) findViewById(R.id.img_back);
		text_timer = (TextView) findViewById(R.id.text_timer);
		text_timer.setAnimation(AnimationUtils.loadAnimation(this,
				R.anim.animation));
		text_close = (TextView) findViewById(R.id.text_close);
		tx_time = (TextView) findViewById(R.id.tx_time);
		relativeLayout1 = (LinearLayout) findViewById(R.id.relativeLayout1);
		tx_pause = (TextView) findViewById(R.id.tx_pause);
		tx_continue = (TextView) findViewById(R.id.tx_continue);
		img_public = (ImageView) findViewById(R.id.img_public);

		myroutepolyline = new Polyline(this);
		string_List = new ArrayList<String>();
		latLngs_list = new ArrayList<LatLng>();
		point_LatLngs = new ArrayList<LatLng>();
		bd_PassageListDatas = new ArrayList<BD_PassageListData>();
		shape = new ArrayList<ArrayList<Number>>();

		bdData = (BD_footPathAroundListData) this.getIntent()
				.getSerializableExtra("bdData");
		bd_footPathListDatas = (BD_footPathListData) this.getIntent()
				.getSerializableExtra("bd_path");
		// The intent must carry a "bd_path" extra, since its OID and shape are read with no null
		// check.
		OID = bd_footPathListDatas.getOID();
		System.out.println(OID);

		mStepValue = 0;
		mUtils = Utils.getInstance();
		// Created before the delay thread starts, because locationHandler uses it one second
		// later.
		mLocClient = new LocationClient(this);
		// 延迟1秒后启动百度定位
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(1000);
					locationHandler.sendEmptyMessage(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();
		mStepUsableValueView = (TextView) findViewById(R.id.tx_step);
		mStepValueView = (TextView) findViewById(R.id.tx_total_step);
		mSpeedValueView = (TextView) findViewById(R.id.tx_speed);
		mCaloriesValueView = (TextView) findViewById(R.id.tx_energy);
		// mService is still null here, so this zeroes the four step views and writes zeros into
		// the saved "state" values.
		resetValues(true);
		initData();
		mapController = new SZMapController(mMapView);
		mMapView.setMinZoomLevel(2);
		mapController.setZoom(mMapView.getMaxZoomLevel() - 4);
		// 倒计时
		startTime();
		initOnClickListener();
		// The three control buttons stay disabled until the countdown's what 1 message enables
		// them.
		tx_continue.setClickable(false);
		tx_pause.setClickable(false);
		text_close.setClickable(false);
		// Starts platform location updates, which feed route recording and the second in/out test.
		GetLocationLatLng();
	}

	private void initOnClickListener() {
		img_back.setOnClickListener(this);
		text_close.setOnClickListener(this);
		img_back.setOnClickListener(this);
		tx_pause.setOnClickListener(this);
		tx_continue.setOnClickListener(this);
		img_public.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.img_back:
			this.finish();
			break;
		case R.id.img_public:
			Intent intent = new Intent(this, Activity_Public.class);
			this.startActivity(intent);
			break;
		case R.id.text_close:
			// Ending stops both clocks; when already paused the step service was stopped by pause,
			// so it is not unbound again. The dialog is shown only on the first press after
			// running or pausing.
			if (type != 3) {
				endTimevalid();
				endTime1();
				if (type == 2) {
				} else {
					unbindStepService();
					stopStepService();
				}
				initDialog();
				type = 3;
			}
			text_close.setTextColor(Color.WHITE);
			text_close.setBackgroundResource(R.color.green);
			tx_continue.setTextColor(getResources().getColor(R.color.green));
			tx_continue.setBackgroundColor(Color.WHITE);
			tx_pause.setTextColor(getResources().getColor(R.color.green));
			tx_pause.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tx_corners_bai));
			break;
		case R.id.tx_continue:
			// Resumes from pause or end; endTime1 first cancels any pending tick so that two
			// elapsed chains never run. The valid clock restarts on the next in-area fix, since
			// isValidTiming is false by then.
			if (type != 1) {
				startStepService();
				bindStepService();
				endTime1();
				isTiming = true;
				startTime1();
				type = 1;
			}
			tx_pause.setTextColor(getResources().getColor(R.color.green));
			tx_pause.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tx_corners_bai));
			tx_continue.setTextColor(Color.WHITE);
			tx_continue.setBackgroundResource(R.color.green);
			text_close.setTextColor(getResources().getColor(R.color.green));
			text_close.setBackgroundColor(Color.WHITE);
			break;
		case R.id.tx_pause:
			// Pausing after end skips the unbind because end already did it. Clearing isIn1 stops
			// steps from counting as usable until an in-area fix sets it again, and clearing
			// isTiming lets both clock chains stop at their next tick.
			if (type != 2) {
				if (type == 3) {
				} else {
					unbindStepService();
					stopStepService();
				}
				isIn1 =false;
				isTiming = false;
				type = 2;
			}
			tx_pause.setTextColor(Color.WHITE);
			tx_pause.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tx_corners));
			tx_continue.setTextColor(getResources().getColor(R.color.green));
			tx_continue.setBackgroundColor(Color.WHITE);
			text_close.setTextColor(getResources().getColor(R.color.green));
			text_close.setBackgroundColor(Color.WHITE);
			break;
		}
	}

	// Replaces any earlier location overlay with a new one, so repeated calls from onResume leave
	// only one on the map and only one receiving location updates.
	private void Location() {
		if (myLocationOverlay != null) {
			myLocationOverlay.disableMyLocation();
		}
		mMapView.getOverlays().remove(myLocationOverlay);
		myLocationOverlay = new MyLocationOverlay(this, mMapView);
		myLocationOverlay.enableMyLocation();
		myLocationOverlay.setDrawAccuracyEnabled(true);
		myLocationOverlay.enableFollowLocation();
		myLocationOverlay.setDrawAccuracyEnabled(true);
		mMapView.getOverlays().add(myLocationOverlay);
	}

	// Runs after onCreate and on every return to the activity.
	@Override
	protected void onResume() {
		super.onResume();
		Location();
		 mSettings = PreferenceManager.getDefaultSharedPreferences(this);
		    mPedometerSettings = new PedometerSettings(mSettings);
		    mUtils.setSpeak(mSettings.getBoolean("speak", false));

		    // Takes whether the service was running from the saved pedometer settings, then clears
		    // that flag; handler case 1 relies on this value.
		    mIsRunning = mPedometerSettings.isServiceRunning();

		    mPedometerSettings.clearServiceRunning();

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the countdown, unbinds and stops the step service, stops both clocks and zeroes
		// their counters, and ends the location updates before the activity goes away. The GPS
		// listener is removed only when GetLocationLatLng found a provider.
		timer.cancel();
		// Drops queued countdown messages so none reaches handler and restarts a timer after the
		// activity is gone.
		handler.removeCallbacksAndMessages(null);
		if (mIsBound) {
			unbindStepService();
		}
		// stopStepService only calls stopService while a connected mService exists.
		stopStepService();
		endTime1();
		time=0;
		endTimevalid();
		validTime=0;
		mMapView = null;
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
		}
		mLocClient.stop();
		myLocationOverlay.disableMyLocation();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
	// Guarded by mIsRunning so repeated calls do not send the start intent again.
	private void startStepService() {
	    if (!mIsRunning) {
	      mIsRunning = true;
	      startService(new Intent(this,
	          StepService.class));
	    }
	  }

	  // The two flags are combined by addition; mIsBound is set right away, before
	  // onServiceConnected is called.
	  private void bindStepService() {
	    bindService(new Intent(this,
	        StepService.class), mConnection, Context.BIND_AUTO_CREATE + Context.BIND_DEBUG_UNBIND);
	    mIsBound = true;
	  }

	  private void unbindStepService() {
	    unbindService(mConnection);
	    mIsBound = false;
	  }
	  // mIsRunning is cleared whether or not stopService was called.
	  private void stopStepService() {
		    if (mService != null) {
		      stopService(new Intent(this,
		          StepService.class));
		    }
		    mIsRunning = false;
		  }
	  // With a connected, running service the reset is left to the service; otherwise the four
	  // views are zeroed, and the saved "state" values are zeroed only when updateDisplay is true.
	  private void resetValues(boolean updateDisplay) {
		    if (mService != null && mIsRunning) {
		      mService.resetValues();                    
		    }
		    else {
		    	 mStepUsableValueView.setText("0");
		    	mStepValueView.setText("0");
		    	  mSpeedValueView.setText("0");
		    	mCaloriesValueView.setText("0");
		      SharedPreferences state = getSharedPreferences("state", MODE_PRIVATE);
		      SharedPreferences.Editor stateEditor = state.edit();
		      if (updateDisplay) {
		    	  stateEditor.putInt("steps", 0);
		    	  stateEditor.putInt("pace", 0);
		    	  stateEditor.putFloat("distance", 0);
		    	  stateEditor.putFloat("speed", 0);
		    	  stateEditor.putFloat("calories", 0);
		    	  stateEditor.commit();
		      }
		    }
		  }
	// On connect, takes the service from its binder and registers mCallback so step data flows to
	// mHandler; on disconnect, clearing mService makes stopStepService skip stopService.
	private ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			mService = ((StepService.StepBinder) service).getService();
			mService.registerCallback(mCallback);
			mService.reloadSettings();

		}

		public void onServiceDisconnected(ComponentName className) {
			mService = null;
		}
	};

	// Called by the service; each value is posted to mHandler so the views are updated on the main
	// thread.
	private StepService.ICallback mCallback = new StepService.ICallback() {
		public void stepsChanged(int value) {
			mHandler.sendMessage(mHandler.obtainMessage(STEPS_MSG, value, 0));
		}

		public void paceChanged(int value) {
			mHandler.sendMessage(mHandler.obtainMessage(PACE_MSG, value, 0));
		}

		public void distanceChanged(float value) {
			// Floats travel in the int arg1 scaled by 1000, keeping three decimals: 3.4567 becomes
			// 3456, and mHandler divides speed back to 3.456.
			mHandler.sendMessage(mHandler.obtainMessage(DISTANCE_MSG,
					(int) (value * 1000), 0));
		}

		public void speedChanged(float value) {
			mHandler.sendMessage(mHandler.obtainMessage(SPEED_MSG,
					(int) (value * 1000), 0));
		}

		public void caloriesChanged(float value) {
			// Calories are truncated to a whole number.
			mHandler.sendMessage(mHandler.obtainMessage(CALORIES_MSG,
					(int) (value), 0));
		}
	};
	// Starts true, so steps reported before the first location fix count as usable.
	Boolean isIn1 = true;
	// Turns service updates into view text; usable steps and total steps are each kept in their
	// views and read back as numbers.
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case STEPS_MSG:
				mStepValue = msg.arg1;
				if (isIn1) {
					// Usable steps grow by the change in the total: shown total 100, usable 80,
					// new total 103 gives 103 - 100 + 80 = 83.
					mStepValue = msg.arg1;
					mStepUsableValueView.setText(""
							+ (mStepValue
									- Integer.parseInt(mStepValueView.getText()
											.toString()) + Integer
										.parseInt(mStepUsableValueView.getText()
												.toString())));
				} else {
					// Appending an empty string leaves the usable count as it is while outside the
					// area, and the total still advances below, so those steps never enter a later
					// difference.
					mStepUsableValueView.append("");
				}
				// Must come after the usable calculation, which reads the old total from this
				// view.
				mStepValueView.setText("" + mStepValue);
				break;
			case SPEED_MSG:
				mSpeedValue = msg.arg1 / 1000f;
				if (mSpeedValue <= 0) {
					mSpeedValueView.setText("0");
				} else {
					// The tiny addend keeps enough digits for the first four characters: 3.456
					// gives "3.456001" and shows "3.45", and 12.5 shows "12.5".
					mSpeedValueView.setText(("" + (mSpeedValue + 0.000001f))
							.substring(0, 4));
				}
				break;
			case CALORIES_MSG:
				mCaloriesValue = msg.arg1;
				if (mCaloriesValue <= 0) {
					mCaloriesValueView.setText("0");
				} else {
					mCaloriesValueView.setText(("" + mCaloriesValue));
				}
				break;
			default:
				super.handleMessage(msg);
			}
		}

	};

	// Splits seconds into hours, minutes and seconds, each padded to two digits: 3725 gives 1, 2
	// and 5, shown as "01:02:05". Hours above 99 take more digits.
	public static String FormatMiss(int miss) {
		String hh;
		hh = miss/3600 > 9 ? miss / 3600 + "" : "0" + miss / 3600;
		String mm;
		mm = (miss % 3600) / 60 > 9 ? (miss % 3600) / 60 + "" : "0"
				+ (miss % 3600) / 60;
		String ss;
		ss = (miss % 3600) % 60 > 9 ? (miss % 3600) % 60 + "" : "0"
				+ (miss % 3600) % 60;
		return hh + ":" + mm + ":" + ss;
	}

	// 请求接口，获取步道区域边界点
	private String urlString = "http://203.0.113.10:8003/sharedService/Ashx_FootPath.ashx?method=getFootPathBuffer";

	// The boundary request is asynchronous and fills latLngs_list only when the result's isOK
	// equals 1; the path's own shape is drawn at once without waiting for it.
	private void initData() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("id", OID);
		httpUtils.send(HttpRequest.HttpMethod.GET, urlString, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(Activity_BDExeccise.this, "\u7f51\u7edc\u8bbf\u95ee\u5931\u8d25",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String json = arg0.result;
						Gson gson = new Gson();
						System.out.println(json);
						Bd_OuterPointData = gson.fromJson(json,
								BD_OuterPointData.class);
						if (Bd_OuterPointData.getIsOK() == 1) {
							for (int i = 0; i < Bd_OuterPointData
									.getObjectResult().size(); i++) {
								// Each returned pair holds longitude at index 0 and latitude at
								// index 1, and LatLng takes latitude first. Going through a string
								// lets any Number type parse.
								latLngs_list.add(new LatLng(Double
										.parseDouble(Bd_OuterPointData
												.getObjectResult().get(i)
												.get(1) + ""), Double
										.parseDouble(Bd_OuterPointData
												.getObjectResult().get(i)
												.get(0) + "")));
							}
						} else {
						}
					}
				});
			if (bd_footPathListDatas.getShape().size() != 0) {
			ArrayList<SZGeoPoint> lstPt = new ArrayList<SZGeoPoint>();
			final Polyline polyline = new Polyline(this);
			shape.addAll(bd_footPathListDatas.getShape());
			for (int i = 0; i < shape.size(); i++) {
				// The shape's first value is longitude, matching the argument order RecordRoute
				// uses; the converter returns JSON with lat and lon fields, read through
				// CoordinateTransformData.
				String point = Convertor.getInstance().fromWGS2SUZHOU(Double.valueOf(shape.get(i).get(0).toString()), Double.valueOf(shape.get(i).get(1).toString()));
				CoordinateTransformData coordinateTransformData = new Gson().fromJson(point, CoordinateTransformData.class);
				Double pointlng = coordinateTransformData.getLon();
				Double pointlat = coordinateTransformData.getLat();
					lstPt.add(new SZGeoPoint(pointlat.doubleValue(),pointlng.doubleValue()));
				}
			polyline.setPoints(lstPt);
			polyline.setColor(Color.parseColor("#31daae"));
			// Width starts at 15, and the zoom listener below then ties it to the zoom level.
			polyline.setWidth(15);
			mMapView.getOverlays().add(polyline);
			mMapView.invalidate();
			// 线宽随缩放级别变化
			mMapView.setMapListener(new MapListener() {
				
				@Override
				public boolean onZoom(ZoomEvent arg0) {
					  int mm = mMapView.getZoomLevel();
					  // Width follows zoom plus 5, so zoom 12 draws it 17 wide; returning false
					  // leaves the event to other handling.
					  polyline.setWidth(mm+5);
					return false;
				}
				
				@Override
				public boolean onScroll(ScrollEvent arg0) {
					return false;
				}
			});
			}

		}

	// Wraps a bitmap with the deprecated constructor, which takes no resources argument.
	Drawable bitmap2Drawable(Bitmap bitmap) {
		@SuppressWarnings("deprecation")
		BitmapDrawable bd = new BitmapDrawable(bitmap);
		return bd;
	}

	// Runs RecordRoute on the main thread, where the map overlays are changed; onLocationChanged
	// posts here from a short-lived thread.
	private Handler routeHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			RecordRoute();
		}
	};

	// Converts the last recorded point into map coordinates, appends it to the route, and
	// redraws. The route polyline is added to the overlays again on every call.
	private void RecordRoute() {
		// Longitude is passed first, the same order initData uses for shape points.
		myroutePoint = Convertor.getInstance().fromWGS2SUZHOU(
				routeLon, routeLat);
		myroutepointCoordinateTransformData = new Gson().fromJson(myroutePoint,
				CoordinateTransformData.class);
		myrouteLng = myroutepointCoordinateTransformData.getLon();
		myrouteLat = myroutepointCoordinateTransformData.getLat();
			myroute.add(new SZGeoPoint(myrouteLat, myrouteLng));
			myroutepolyline.setPoints(myroute);
			myroutepolyline.setColor(Color.GREEN);
			myroutepolyline.setWidth(10);
			mMapView.getOverlays().add(myroutepolyline);
			mMapView.invalidate();
	}

	// Chooses GPS over network among enabled providers; with neither it shows a toast and
	// registers no listener, though locationManager is still set for onDestroy.
	private void GetLocationLatLng() {
		// 获取地理位置管理器
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// 获取所有可用的位置提供器
		List<String> providers = locationManager.getProviders(true);
		if (providers.contains(LocationManager.GPS_PROVIDER)) {
			// 如果是GPS
			locationProvider = LocationManager.GPS_PROVIDER;
		} else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
			// 如果是网络
			locationProvider = LocationManager.NETWORK_PROVIDER;
		} else {
			Toast.makeText(this, "\u6ca1\u6709\u53ef\u7528\u7684\u4f4d\u7f6e\u63d0\u4f9b\u5668", Toast.LENGTH_SHORT).show();
			return;
		}
		Location location = locationManager
				.getLastKnownLocation(locationProvider);
		// The last known fix seeds the 10 m comparison in onLocationChanged.
		if (location != null) {
			PublicData.setLat(location.getLatitude()+"");
			PublicData.setLon(location.getLongitude()+"");
			routeLat = location.getLatitude();
			routeLon = location.getLongitude();
		}
		// Requests updates at most every 3000 ms and only after 1 m of movement.
		locationManager.requestLocationUpdates(locationProvider, 3000, 1,
				locationListener);
	}

	// Only onLocationChanged does any work; provider and status changes are ignored.
	LocationListener locationListener = new LocationListener() {

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onProviderDisabled(String provider) {

		}

		@Override
		public void onLocationChanged(Location location) {
			// 判断是否在多边形区域内
			Boolean isInPolygon = SpatialRelationUtil.isPolygonContainsPoint(
					latLngs_list,
					new LatLng(location.getLatitude(), location.getLongitude()));
			if (isInPolygon) {
				isIn1 = true;
				isTrue_BD = true;
				if (!isValidTiming) startTimevalid();
			} else {
				endTimevalid();
				isIn1 = false;
				isTrue_BD = false;
			}
			// A route point is recorded only after moving at least 10 m from the last recorded
			// point, so each recorded point is about 10 m or more from the previous one.
			if (Distance(location.getLongitude(), location.getLatitude(),
					routeLon, routeLat) >= 10){
						point_LatLngs.add(new LatLng(location.getLatitude(),
								location.getLongitude()));
						string_List.add(location.getLatitude() + "");
						string_List.add(location.getLongitude() + "");
						
						PublicData.setLat(location.getLatitude()+"") ;
						PublicData.setLon(location.getLongitude()+"") ;
						routeLat = location.getLatitude();
						routeLon = location.getLongitude();
						new Thread() {
							@Override
							public void run() {
								routeHandler.sendEmptyMessage(0);
							};
						}.start();
			}
		}
	};

	// The positive button opens the detail screen with every value as a string: time and validTime
	// as raw seconds, alltime as the hh:mm:ss text. This activity is not finished there. Cancel
	// does nothing, so the clocks stay stopped and only continue resumes them.
	public void initDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("\u8b66\u544a");
		builder.setMessage("\u662f\u5426\u786e\u5b9a\u7ed3\u675f");
		builder.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Activity_BDExeccise.this,
						Activity_Exercise_Detail.class);
				Bundle bd = new Bundle();
				bd.putString("OID", OID);
				bd.putString("validStep", mStepUsableValueView.getText().toString());
				bd.putString("step", mStepValueView.getText().toString());
				System.out.println(text_timer.getText().toString());
				bd.putString("alltime", tx_time.getText().toString());
				bd.putString("totalTime", time+"");
				bd.putString("validtime", validTime+"");
				bd.putString("calories", mCaloriesValueView.getText().toString());
				bd.putString("pointList", point_LatLngs.toString());
				bd.putStringArrayList("string_list", string_List);
				intent.putExtras(bd);
				startActivity(intent);
			}
		});
		builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {

			}
		});
		builder.show();
	}

	/***
	 * 计算两点之间的距离
	 * 
	 * @param long1
	 * @param lat1
	 * @param long2
	 * @param lat2
	 * @return
	 */
	public static double Distance(double long1, double lat1, double long2,
			double lat2) {
		// Haversine distance in metres on a sphere of radius 6378137 m, with degrees turned into
		// radians before use; a 0.0001-degree latitude gap gives 6378137 x 0.0001 x pi / 180,
		// about 11.13 m.
		double a, b, R;
		R = 6378137; // 地球半径
		lat1 = lat1 * Math.PI / 180.0;
		lat2 = lat2 * Math.PI / 180.0;
		a = lat1 - lat2;
		b = (long1 - long2) * Math.PI / 180.0;
		double d;
		double sa2, sb2;
		sa2 = Math.sin(a / 2.0);
		sb2 = Math.sin(b / 2.0);
		d = 2
				* R
				* Math.asin(Math.sqrt(sa2 * sa2 + Math.cos(lat1)
						* Math.cos(lat2) * sb2 * sb2));
		return d;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here; only a second press within 2 s finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void exit() {
		// The first press arms isExit and schedules mHandler1 to clear it after 2000 ms.
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), "\u518d\u6309\u4e00\u6b21\u540e\u9000",
					Toast.LENGTH_SHORT).show();
			mHandler1.sendEmptyMessageDelayed(0, 2000);
		} else {
			this.finish();
		}
	}

	// Static handler, so it lives apart from any instance; its only job is to clear isExit when
	// the delayed message arrives.
	private static Handler mHandler1 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}

	};
}
