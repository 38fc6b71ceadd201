/*
 * Hosts a left sliding menu whose rows switch among six fragments in fralayout_main by showing one
 * and hiding the rest. onCreate builds the menu, starts one weather request and adds the search
 * fragment, or takes back fragments from a saved state. onResume rereads the nickname and login
 * token from the "bd" preferences. The person row needs that token: when it is empty, the row
 * opens the login screen instead. Pressing back twice within two seconds finishes the activity.
 */
package com.telvodex.bdhealth;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;

public class MainActivity extends FragmentActivity implements OnClickListener{
	private RelativeLayout rellayout_person,rellayout_weather,rellayout_bdresearch,rellayout_common,rellayout_news;
	private FragmentManager fm;
	private FragmentTransaction ft;
	private SharedPreferences sp;
	private SlidingMenu menu;
	private Fragment_Person fragment_Person;
	private Fragment_Weather fragment_Weather;
	private Fragment_BDSearch fragment_BDSearch;
	private Fragment_BDExercise fragment_BDExercise;
	private Fragment_Common fragment_Common;
	private Fragment_News fragment_News;
	/**
	 * Each flag stays true until its fragment has been added to the container. onClick adds a
	 * fragment on its first use and only shows it afterwards, so no fragment is added twice.
	 */
	private Boolean isFirst_Person = true,isFirst_Weather = true,isFirst_BDExercise = true,isFirst_Common = true,isFirst_Billboard = true,isFirst_News = true;
	private FrameLayout fralayout_main;
	private TextView tx_nickname,tx_temp;
	private String token,name;
	private Weather_Data weather_Data;
	private ArrayList<Weather_Result_Info> weather_Result_Infos;
	private ArrayList<Weather_Data_Data> weather_Data_Datas;
	private ImageView img_weather;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	
		// Image loads run at thread priority NORM_PRIORITY - 2, which is 3. Cached files get MD5
		// names, and LIFO means the most recently requested image loads first. init has to run
		// before any ImageLoader use.
		ImageLoaderConfiguration config= new ImageLoaderConfiguration.Builder(MainActivity.this)
		.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().
		discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);

		fralayout_main = (FrameLayout) findViewById(R.id.fralayout_main);
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.35f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.left);
		tx_nickname = (TextView) findViewById(R.id.tx_nickname);
		sp = this.getSharedPreferences("bd", Context.MODE_PRIVATE);
		name = sp.getString("nickname", "");
		if(!name.equalsIgnoreCase("") && name != null){
			tx_nickname.setText(name);
		}else{
			tx_nickname.setText("未命名");
		}
		weather_Result_Infos = new ArrayList<Weather_Result_Info>();
		weather_Data_Datas = new ArrayList<Weather_Data_Data>();
		fm = getSupportFragmentManager();
		// This transaction stays open until commit further down and carries only the first add of
		// the search fragment.
		ft = fm.beginTransaction();

		// This only starts the request. Its callback later writes tx_temp and img_weather, which
		// findViews assigns at the end of onCreate.
		initData();
		// Fresh instances are made every time; when state is restored, the loop below swaps in the
		// fragments the manager already holds.
		fragment_BDSearch = new Fragment_BDSearch();
		fragment_BDExercise = new Fragment_BDExercise();
		fragment_News = new Fragment_News();
		fragment_Person = new Fragment_Person();
		fragment_Weather = new Fragment_Weather();
		fragment_Common = new Fragment_Common();
		// A recreated activity (rotation, process restore) gets back the fragments added before; those
		// are taken over instead of adding a second search fragment.
		if(savedInstanceState == null){
			ft.add(R.id.fralayout_main, fragment_BDSearch).show(fragment_BDSearch);
		}else{
			// Restored fragments get their flag cleared, so onClick shows them instead of adding
			// them again. The search fragment has no flag because onCreate always has it in place.
			for(Fragment f : fm.getFragments()){
				if(f instanceof Fragment_BDSearch){
					fragment_BDSearch = (Fragment_BDSearch) f;
				}
				if(f instanceof Fragment_News){
					fragment_News = (Fragment_News) f;
					isFirst_News = false;
				}
				if(f instanceof Fragment_Common){
					fragment_Common = (Fragment_Common) f;
					isFirst_Common = false;
				}
				if(f instanceof Fragment_Weather){
					fragment_Weather = (Fragment_Weather) f;
					isFirst_Weather = false;
				}
				if(f instanceof Fragment_Person){
					fragment_Person = (Fragment_Person) f;
					isFirst_Person = false;
				}
			}
		}
		ft.commit();
		findViews();
	}
	private void findViews() {
		rellayout_person = (RelativeLayout) findViewById(R.id.rellayout_person);
		rellayout_weather = (RelativeLayout) findViewById(R.id.rellayout_weather);
		rellayout_bdresearch = (RelativeLayout) findViewById(R.id.rellayout_bdresearch);
		rellayout_common = (RelativeLayout) findViewById(R.id.rellayout_common);
		rellayout_news = (RelativeLayout) findViewById(R.id.rellayout_news);
		tx_temp = (TextView) findViewById(R.id.tx_temp);
		img_weather = (ImageView) findViewById(R.id.img_weather);
		rellayout_person.setOnClickListener(this);
		rellayout_weather.setOnClickListener(this);
		rellayout_bdresearch.setOnClickListener(this);
		rellayout_common.setOnClickListener(this);
		rellayout_news.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Each click uses a new transaction, which is committed after the switch, even when
		// nothing was changed.
		fm = getSupportFragmentManager();
		ft = fm.beginTransaction();
		switch (v.getId()) {
		case R.id.rellayout_news:
			if(isFirst_News)
				ft.add(R.id.fralayout_main, fragment_News).show(fragment_News).hide(fragment_Weather).hide(fragment_Person).hide(fragment_BDSearch).hide(fragment_BDExercise).hide(fragment_Common);
			else
				ft.show(fragment_News).hide(fragment_BDSearch).hide(fragment_Weather).hide(fragment_Person).hide(fragment_BDExercise).hide(fragment_Common);
			isFirst_News =false;
			break;
		
		case R.id.rellayout_common:
			if(isFirst_Common)
				ft.add(R.id.fralayout_main,fragment_Common).show(fragment_Common).hide(fragment_Weather).hide(fragment_Person).hide(fragment_BDSearch).hide(fragment_BDExercise).hide(fragment_News);
			else
				ft.show(fragment_Common).hide(fragment_BDSearch).hide(fragment_Weather).hide(fragment_Person).hide(fragment_BDExercise).hide(fragment_News);
			isFirst_Common = false;
			break;
		// The search fragment is added in onCreate, so here it is only shown.
		case R.id.rellayout_bdresearch:
			ft.show(fragment_BDSearch).hide(fragment_Weather).hide(fragment_Person).hide(fragment_BDExercise).hide(fragment_Common).hide(fragment_News);
			break;

		case R.id.rellayout_weather:
			if(isFirst_Weather)
				ft.add(R.id.fralayout_main, fragment_Weather).show(fragment_Weather).hide(fragment_Person).hide(fragment_BDExercise).hide(fragment_BDSearch).hide(fragment_Common).hide(fragment_News);
			else
				ft.show(fragment_Weather).hide(fragment_Person).hide(fragment_BDExercise).hide(fragment_BDSearch).hide(fragment_Common).hide(fragment_News);
			isFirst_Weather =false;
			break;

		case R.id.rellayout_person:
			// The token comes from onResume. A user returning from the login screen therefore gets
			// the person fragment on the next click, without a restart.
			if(!token.equalsIgnoreCase("") && token != null){
				if(isFirst_Person)
					ft.add(R.id.fralayout_main, fragment_Person).show(fragment_Person).hide(fragment_Weather).hide(fragment_BDExercise).hide(fragment_BDSearch).hide(fragment_Common).hide(fragment_News);
				else
					ft.show(fragment_Person).hide(fragment_Weather).hide(fragment_BDExercise).hide(fragment_BDSearch).hide(fragment_Common).hide(fragment_News);
				isFirst_Person =false;
			}else{
				Intent intent = new Intent(this,Activity_Login.class);
				startActivity(intent);
			}
			break;
		}
		ft.commit();
		// The menu is toggled after every row click, including the one that opens the login
		// screen.
		MenuShow();
	}

	public void Show(){
		System.out.println("开始健身");
	}

	public void MenuShow(){
		menu.toggle();
	}
	/**
	 * Sends one GET for JSON weather at the fixed coordinates 120.62,31.32. On success it fills
	 * the temperature text and picks a weather icon from the first day's entry.
	 */
	public void initData(){
		HttpUtils http = new HttpUtils();
		String url = "http://api.map.baidu.com/telematics/v3/weather?output=json&ak=YOUR_BAIDU_AK&mcode=YOUR_BAIDU_MCODE&location=120.62,31.32";
		System.out.println(url);
		http.send(HttpRequest.HttpMethod.GET, url , new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String message) {
				Toast.makeText(MainActivity.this, "网络访问失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				System.out.println(result);
				// Only a JSON object is read; any other body (an XML or HTML error page, a short or
				// empty body) is treated as an error reply.
				if(result.trim().startsWith("{")){
					weather_Data = new Gson().fromJson(result, Weather_Data.class);
					// An error value of 0 is the only case read further. A null result list leaves
					// the empty list created in onCreate in place.
					if(weather_Data.getError() == 0){
						if(weather_Data.getResults()!= null )
							weather_Result_Infos = weather_Data.getResults();
						if(weather_Result_Infos.size()!=0){
							// addAll appends to the list. Since this request runs once per
							// onCreate on a fresh list, index 0 is the first day of this reply.
							weather_Data_Datas.addAll(weather_Result_Infos.get(0).getWeather_data());
							if(weather_Data_Datas.size() != 0){
								// Drops the first 14 characters and the last one: a 20-character
								// date keeps indices 14 to 18. A date shorter than 15 characters
								// makes substring throw.
								tx_temp.setText(weather_Data_Datas.get(0).getDate().substring(14, weather_Data_Datas.get(0).getDate().length()-1));
								// The checks run in order and a later match overwrites an earlier
								// icon; a text holding both cloud and snow ends with the snow
								// icon. The sun icon needs an exact match. With no match, the
								// layout's own image stays.
								if(weather_Data_Datas.get(0).getWeather().contains("阴转雷阵雨") || weather_Data_Datas.get(0).getWeather().contains("雷阵雨转阴")){
									img_weather.setImageResource(R.drawable.img_rain);
								}
								if(weather_Data_Datas.get(0).getWeather().contains("多云")){
									img_weather.setImageResource(R.drawable.img_cloud);
								}
								if(weather_Data_Datas.get(0).getWeather().contains("雪")){
									img_weather.setImageResource(R.drawable.img_snow);
								}
								if(weather_Data_Datas.get(0).getWeather().equalsIgnoreCase("晴")){
									img_weather.setImageResource(R.drawable.img_sun);
								}
							}
						}
					}
				}else{
					Toast.makeText(MainActivity.this, "天气获取失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		sp = this.getSharedPreferences("bd", Context.MODE_PRIVATE);
		// Read on every resume so that a login finished in another activity takes effect here.
		token = sp.getString("token", "");
		name = sp.getString("nickname", "");
		if(!name.equalsIgnoreCase("") && name != null){
			tx_nickname.setText(name);
		}else{
			tx_nickname.setText("未命名");
		}
	}
	/**
	 * Static, so the flag is shared by every instance. The handler clears it once the delayed
	 * message arrives.
	 */
	private static boolean isExit = false;
	private static Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Returning true consumes the back key, so only exit() decides whether the activity
		// finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return true;
		} 
		return super.onKeyDown(keyCode, event);   
	}
	private void exit() {
		// The first press sets the flag, shows a hint and schedules a reset in 2000 ms. A second
		// press before that reset calls finish.
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), "再按一次后退键退出程序",
					Toast.LENGTH_SHORT).show();
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			finish();
		}
	}
}
