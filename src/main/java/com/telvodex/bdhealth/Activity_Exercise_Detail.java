/*
 * Shows the summary of one finished exercise session passed in through the launching Intent, draws
 * its route on the map and lets the user save or share it. onCreate reads the Intent extras and
 * the stored login values, fills the text views, then calls setListener and DrawRoute. Pressing
 * back opens initDialog. The dialog's confirm button uploads the step and time counts, mood text,
 * address and raw point string as GET query parameters, and finishes on a success flag of 1. Its
 * decline button clears isQuit, so the next back press leaves without asking.
 */
package com.telvodex.bdhealth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telvodex.bdhealth.data.CoordinateTransformData;
import com.telvodex.bdhealth.data.Message_Data;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.synodor.util.SZGeoPoint;
import com.synodor.views.SZMapController;
import com.synodor.views.SZMapView;
import com.synodor.views.overlay.Polyline;
import com.szmap.projection.Convertor;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMusic;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Activity_Exercise_Detail extends Activity implements
		View.OnClickListener {
	private TextView text_share ;
	private ImageView img_back;
	private TextView tx_step, tx_time, tx_energy, tx_date;
	private EditText et_mood  ;
	private SharedPreferences sp;
	private String step, validStep, totalTime, validtime, calories,
			time, token,OID , phone ;
	private String pointList ;
	private Calendar calendar;
	private SZMapView mapView;
	private SZMapController mapController;
	private List<String> list ;
	private TextView et_address ;
	/**
	 * Starts true so a back press asks whether to save; only the dialog's decline button sets it
	 * false.
	 */
	private boolean isQuit = true   ;
	private String url = "http://203.0.113.10:8003/sharedService/Ashx_Member.ashx?method=uploadInfo" ;
	/**
	 * Bounding box of the route in converted coordinates, seeded from the first point in
	 * DrawRoute; the map is centered on its midpoint.
	 */
	private Double minlat =  0.0 , minlon = 0.0 , maxlat = 0.0 , maxlon = 0.0 ;

	
	private UMusic music = new UMusic("http://music.huoxing.com/upload/20130330/1364651263157_1085.mp3");
	private UMVideo video = new UMVideo("http://video.sina.com.cn/p/sports/cba/v/2013-10-22/144463050817.html");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exercise_detail);
		text_share = (TextView) findViewById(R.id.text_share);
		tx_step = (TextView) findViewById(R.id.tx_step);
		tx_time = (TextView) findViewById(R.id.tx_time);
		tx_energy = (TextView) findViewById(R.id.tx_energy);
		img_back = (ImageView) findViewById(R.id.img_back);
		mapView = (SZMapView) findViewById(R.id.bmapview);
		et_address = (TextView) findViewById(R.id.tx_address) ;
		et_mood = (EditText) findViewById(R.id.et_mood) ;
		tx_date = (TextView) findViewById(R.id.tx_date);
		mapController = new SZMapController(mapView);
		mapView.setMinZoomLevel(2);
		mapController.setZoom(mapView.getMaxZoomLevel() - 2);
		list = new ArrayList<String>() ;
		OID = getIntent().getStringExtra("OID") ; 
		validStep = getIntent().getStringExtra("validStep");
		step = getIntent().getStringExtra("step");
		totalTime = getIntent().getStringExtra("totalTime");
		time = getIntent().getStringExtra("alltime");
		validtime = getIntent().getStringExtra("validtime");
		calories = getIntent().getStringExtra("calories");
		pointList = getIntent().getStringExtra("pointList");
		list = getIntent().getStringArrayListExtra("string_list") ;
		
			calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			// Calendar.MONTH counts from zero, so March gives 2 and is shown as 3; the date shown
			// is the current date when the screen opens, not a value from the Intent.
			int month = 1 + calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			tx_date.setText(year + "年" + month + "月" + day + "日");
			tx_step.setText(step);
			tx_time.setText(time);
			tx_energy.setText(calories);
			sp = getSharedPreferences("bd", MODE_PRIVATE);
			token = sp.getString("token", "");
			phone = sp.getString("phone", phone);

		httpUtils = new HttpUtils();

		setListener();
		DrawRoute() ;
	}

	/**
	 * Converts the Intent's coordinate strings to map points, draws them as one polyline and
	 * centers the map on their bounding box. Nothing is drawn unless the list holds more than two
	 * entries, so a single pair of strings leaves the map empty.
	 */
	private void DrawRoute() {
		ArrayList<SZGeoPoint> lstPt = new ArrayList<SZGeoPoint>();
		Polyline polyline = new Polyline(this);
		if (list.size() > 2) {
			Double pointlng = 0.0, pointlat = 0.0 ;
			// entries alternate: latitude, then longitude
			for (int i = 0; i < list.size() / 2; i++) {
				String temp;
				// Even indexes are read as the longitude string and odd indexes as the latitude
				// string, each with its text prefix removed before parsing. The converter takes
				// latitude first and returns JSON that Gson reads back. Integer division drops an
				// unpaired last entry, so five entries give two points.
				temp = Convertor.getInstance().fromWGS2SUZHOU(Double.valueOf(list.get(i * 2 + 1).replace("latitude:", "")), Double.valueOf(list.get(i * 2).replace("longitude:", "")));
				Gson gson = new Gson() ;
				CoordinateTransformData data ;
				data = gson.fromJson(temp, CoordinateTransformData.class) ;
				pointlng = data.getLon();			
				pointlat = data.getLat() ;
				lstPt.add(new SZGeoPoint(pointlat, pointlng));
				// Seeds all four bounds from the first point so the comparisons below start from a
				// real coordinate rather than the 0.0 defaults.
				if (i == 0) {
					minlat = maxlat = pointlat;
					minlon = maxlon = pointlng ;
				}
			
			}
			
			
			// Widens the box point by point; for latitudes 31.2, 31.5 and 31.3 the box spans 31.2
			// to 31.5 and the center latitude becomes 31.35.
			for(int i = 0 ; i < lstPt.size() ; i ++){
				if(lstPt.get(i).getLatitude() > maxlat){
					maxlat = lstPt.get(i).getLatitude() ;
				}
				if(lstPt.get(i).getLatitude() < minlat){
					minlat = lstPt.get(i).getLatitude() ;
				}
				if(lstPt.get(i).getLongitude() > maxlon){
					maxlon = lstPt.get(i).getLongitude() ;
				}
				if(lstPt.get(i).getLongitude() < minlon ){
					minlon = lstPt.get(i).getLongitude() ;
				}
				
				
				
			}
			polyline.setPoints(lstPt);
			polyline.setColor(Color.parseColor("#31daae"));
			polyline.setWidth(15);
			mapController
					.setCenter(new SZGeoPoint((maxlat + minlat) / 2, (maxlon + minlon) / 2));
			mapView.getOverlays().add(polyline);
			mapView.invalidate();
		}
	}

	/**
	 * Builds and shows the save prompt. Neither button calls finish directly: declining only
	 * clears isQuit, and confirming closes the screen only after the server reports success.
	 */
	public void initDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("保存本次记录");
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				isQuit = false ;
			}
		});

		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// With a stored token the record is uploaded; otherwise the login screen is opened
				// on top and this screen stays, so the user can come back and confirm again.
				if (!token.equals("")&&token!=null) {
					String address = et_address.getText().toString().trim() ;
					String description = et_mood.getText().toString().trim() ;
					RequestParams params = new RequestParams() ;
					// Every value travels as a query parameter on a GET request, including the raw
					// point string under roadmap; the parameter names are what the server reads.
					params.addQueryStringParameter("phone", phone) ;
					params.addQueryStringParameter("address", address) ;
					params.addQueryStringParameter("token", token) ;
					params.addQueryStringParameter("totoalSteps", step) ;
					params.addQueryStringParameter("validSteps", validStep) ;
					params.addQueryStringParameter("totalTimes", totalTime) ;
					params.addQueryStringParameter("validTimes", validtime) ;
					params.addQueryStringParameter("description", description) ;
					params.addQueryStringParameter("stepsId", OID) ;
					params.addQueryStringParameter("roadmap", pointList) ;
					
					
					httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
						
						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							
							String json = arg0.result ;
							
							Gson gson = new Gson() ;
							Message_Data upLoadInfo_Bean = gson.fromJson(json, Message_Data.class) ;
							// The server's message is toasted on both branches; only a flag of 1
							// also closes the screen, so on any other value the user can edit and
							// retry.
							if(upLoadInfo_Bean.getIsOK() == 1){
								Toast.makeText(Activity_Exercise_Detail.this, upLoadInfo_Bean.getMessage(), Toast.LENGTH_SHORT).show() ;
							
							   finish() ;
							}else{
								Toast.makeText(Activity_Exercise_Detail.this, upLoadInfo_Bean.getMessage(), Toast.LENGTH_SHORT).show() ;

							}
							
							
						}
						
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Toast.makeText(Activity_Exercise_Detail.this, "网络访问失败", Toast.LENGTH_SHORT).show() ;
						}
					});
				}else {
					Intent intent = new Intent(
							Activity_Exercise_Detail.this,
							Activity_Login.class);
					startActivity(intent);
				}
				
			}
		});

		builder.show();
	}
	
	private HttpUtils httpUtils ;


	public void setListener() {

		img_back.setOnClickListener(this);
		text_share.setOnClickListener(this);
	
	}

	public void onClick(View v) {
		switch (v.getId()) {

		// The first back press asks to save; once the user has declined, back simply finishes.
		case R.id.img_back:
			if(isQuit){
				initDialog() ;
			}else{
				finish();
			}
			
			break;
		case R.id.text_share:
		
			SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]
                    {
                     SHARE_MEDIA.WEIXIN,
                     SHARE_MEDIA.WEIXIN_CIRCLE
             };
			// Shares the app icon bitmap as the image; the title and target link are fixed rather
			// than taken from this session.
			UMImage image = new UMImage(Activity_Exercise_Detail.this, BitmapFactory.decodeResource(getResources(), R.drawable.icon));

			new ShareAction(Activity_Exercise_Detail.this).setDisplayList( displaylist )
            .withTitle( "abc" )
            .withMedia( image )
          
            .withTargetUrl("http://www.baidu.com")
            .setListenerList(umShareListener, umShareListener)
            .open();
			break;
		}
	}

	private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(Activity_Exercise_Detail.this,"分享成功",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(Activity_Exercise_Detail.this,"分享错误",Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(Activity_Exercise_Detail.this,"取消分享",Toast.LENGTH_SHORT).show();

        }
    };

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	    super.onActivityResult(requestCode, resultCode, data);
	    // Hands results to the share SDK so it can deliver the outcome to umShareListener after
	    // another screen returns.
	    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	
	
	
}
