/*
 * Shows today's weather and a three-day forecast. When the view is created it binds every label
 * and icon, then sends one GET to the Baidu weather service. The callback parses the JSON reply
 * with Gson into Weather_Data and writes the first result's forecast days into those widgets. The
 * callback relies on the view fields bound in onCreateView, so the request has to be started after
 * binding. The home icon passes control to the hosting MainActivity's menu.
 */
package com.telvodex.bdhealth;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

public class Fragment_Weather extends Fragment{
	private ImageView img_home;
	private TextView tx_today,  tx_today_temp, tx_today_weather, tx_today_wind, tx_pm,
			tx_air_quality, tx_next_oneday, tx_temp_next_oneday,
			tx_weather_next_oneday, tx_wind_next_oneday, tx_next_twoday,
			tx_temp_next_twoday, tx_weather_next_twoday, tx_wind_next_twoday,
			tx_next_threeday, tx_temp_next_threeday, tx_weather_next_threeday,
			tx_wind_next_threeday;
	private ImageView img_today_weather,img_next_oneday,img_next_twoday,img_next_threeday;
	/**
	 * Results from the last reply; it starts as an empty list, so a reply whose results are null
	 * leaves it empty and the size check skips the whole update.
	 */
	private ArrayList<Weather_Result_Info> weather_Result_Infos;
	/**
	 * Forecast days copied from the first result: index 0 is today and indices 1 to 3 fill the
	 * three next-day rows.
	 */
	private ArrayList<Weather_Data_Data> weather_Data_Datas; 
	private Weather_Data weather_Data;
	
	 @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                             Bundle savedInstanceState) {
	    	 View view=inflater.inflate(R.layout.fragment_weather, null);
	    	 tx_today = (TextView) view.findViewById(R.id.tx_today);
				tx_today_temp = (TextView) view.findViewById(R.id.tx_today_temp);
				tx_today_weather = (TextView) view
						.findViewById(R.id.tx_today_weather);
				tx_today_wind = (TextView) view.findViewById(R.id.tx_today_wind);
				tx_pm = (TextView) view.findViewById(R.id.tx_pm);
				tx_air_quality = (TextView) view.findViewById(R.id.tx_air_quality);
				tx_next_oneday = (TextView) view.findViewById(R.id.tx_next_oneday);
				tx_temp_next_oneday = (TextView) view
						.findViewById(R.id.tx_temp_next_oneday);
				tx_weather_next_oneday = (TextView) view
						.findViewById(R.id.tx_weather_next_oneday);
				tx_wind_next_oneday = (TextView) view
						.findViewById(R.id.tx_wind_next_oneday);

				tx_next_twoday = (TextView) view.findViewById(R.id.tx_next_twoday);
				tx_temp_next_twoday = (TextView) view
						.findViewById(R.id.tx_temp_next_twoday);
				tx_weather_next_twoday = (TextView) view
						.findViewById(R.id.tx_weather_next_twoday);
				tx_wind_next_twoday = (TextView) view
						.findViewById(R.id.tx_wind_next_twoday);
				tx_next_threeday = (TextView) view.findViewById(R.id.tx_next_threeday);
				tx_temp_next_threeday = (TextView) view
						.findViewById(R.id.tx_temp_next_threeday);
				tx_weather_next_threeday = (TextView) view
						.findViewById(R.id.tx_weather_next_threeday);
				tx_wind_next_threeday = (TextView) view
						.findViewById(R.id.tx_wind_next_threeday);
				img_today_weather = (ImageView) view
						.findViewById(R.id.img_today_weather);
				img_next_oneday = (ImageView) view.findViewById(R.id.img_next_oneday);
				img_next_twoday = (ImageView) view.findViewById(R.id.img_next_twoday);
				img_next_threeday = (ImageView) view
						.findViewById(R.id.img_next_threeday);
				img_home=(ImageView) view.findViewById(R.id.img_home);
				img_home.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The cast requires the host to be MainActivity; any other host throws
						// ClassCastException when the icon is tapped.
						MainActivity mActivity=(MainActivity) getActivity();
						mActivity.MenuShow();
					}
				});
				
				// Both lists are created before the request so the callback never meets null, and
				// they are recreated for each new view so the addAll in the callback does not
				// stack days from an earlier view.
				weather_Result_Infos = new ArrayList<Weather_Result_Info>();
				weather_Data_Datas=new ArrayList<Weather_Data_Data>();
	    	 FindView();
	    	// Runs after all findViewById calls because the response callback writes straight into
	    	// these fields.
	    	WeatherHttpRequest();
	         return view;
	    }
		private void FindView() 
		{
		}
		// 获取天氣信息数据内容，并更新数据
		private void WeatherHttpRequest() {
			// A fresh HttpUtils is built for every call, and each call sends exactly one GET.
			HttpUtils http = new HttpUtils();
			// 引用百度天气接口
			String url = "http://api.map.baidu.com/telematics/v3/weather?output=json&ak=YOUR_API_KEY&mcode=YOUR_MCODE&location=120.62,31.32";
			System.out.println(url);
			http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					// The reply can arrive after the fragment has left its activity, when
					// getActivity() returns null; the guard then drops the "network access failed"
					// toast.
					if (getActivity() != null) {
						Toast.makeText(getActivity(), "网络访问失败",
								Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					String result = arg0.result;
					System.out.println(result);
					// The Baidu weather endpoint answers with an XML error page instead of JSON
					// when the request is refused, so any body that is not a JSON object (also an
					// HTML page, a short or empty body) is treated as a failed fetch.
					if (!result.trim().startsWith("{")) {
						if (getActivity() != null) {
							Toast.makeText(getActivity(), "天气获取失败",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						// 把json字符串转化为对象
						weather_Data = new Gson().fromJson(result,Weather_Data.class);
						// Only error code 0 goes on; any other code leaves the widgets unchanged
						// and shows no message.
						if (weather_Data.getError()== 0) {
							if (weather_Data.getResults() != null) {
								weather_Result_Infos=weather_Data.getResults();
							}
							if(weather_Result_Infos.size()!=0){
								weather_Data_Datas.addAll(weather_Result_Infos.get(0).getWeather_data());
								if(weather_Data_Datas.size()!=0){
									// The air-quality label takes the first result's pm25 value;
									// tx_pm is bound but never written here.
									tx_air_quality.setText(weather_Result_Infos.get(0).getPm25());
									// Keeps the first nine characters of today's date string, so
									// the date must have at least nine characters or substring
									// throws.
									tx_today.setText(weather_Data_Datas.get(0).getDate().substring(0, 9));
									tx_today_temp.setText(weather_Data_Datas.get(0).getTemperature());
									tx_today_weather.setText(weather_Data_Datas.get(0).getWeather());
									tx_today_wind.setText(weather_Data_Datas.get(0).getWind());
									
									// Indices 1 to 3 are read with no further size check, so the
									// reply must carry at least four days; with fewer, get()
									// throws IndexOutOfBoundsException inside the callback.
									tx_next_oneday.setText(weather_Data_Datas.get(1).getDate());
									tx_temp_next_oneday.setText(weather_Data_Datas.get(1).getTemperature());
									tx_weather_next_oneday.setText(weather_Data_Datas.get(1).getWeather());
									tx_wind_next_oneday.setText(weather_Data_Datas.get(1).getWind());
									
									tx_next_twoday.setText(weather_Data_Datas.get(2).getDate());
									tx_temp_next_twoday.setText(weather_Data_Datas.get(2).getTemperature());
									tx_weather_next_twoday.setText(weather_Data_Datas.get(2).getWeather());
									tx_wind_next_twoday.setText(weather_Data_Datas.get(2).getWind());
									
									tx_next_threeday.setText(weather_Data_Datas.get(3).getDate());
									tx_temp_next_threeday.setText(weather_Data_Datas.get(3).getTemperature());
									tx_weather_next_threeday.setText(weather_Data_Datas.get(3).getWeather());
									tx_wind_next_threeday.setText(weather_Data_Datas.get(3).getWind());
									
									// The icon tests run one after another with no else, so the
									// last match wins: "多云转雪" first sets the cloud icon and then
									// the snow icon. Rain is chosen only for the two listed
									// phrases, and sun only when the whole text is exactly "晴", so
									// "晴转多云" gets the cloud icon. Text that matches none of the
									// tests keeps the icon set in the layout.
									if (weather_Data_Datas.get(0).getWeather().contains("阴转雷阵雨")||weather_Data_Datas.get(0).getWeather().contains("雷阵雨转阴")) 
									{
										img_today_weather
												.setImageResource(R.drawable.img_rain);
									}
									if (weather_Data_Datas.get(0).getWeather().contains("多云"))
									{
										img_today_weather
												.setImageResource(R.drawable.img_cloud);
									}
									if ( weather_Data_Datas.get(0).getWeather().contains("雪")) 
									{
										img_today_weather
												.setImageResource(R.drawable.img_snow);
									}
									if ( weather_Data_Datas.get(0).getWeather().equalsIgnoreCase("晴"))
									{
										img_today_weather
												.setImageResource(R.drawable.img_sun);
									}
									// The same four tests, in the same order with the last match
									// winning, choose the icon for the next day.
									if (weather_Data_Datas.get(1).getWeather().contains( "阴转雷阵雨")||weather_Data_Datas.get(1).getWeather().contains( "雷阵雨转阴")) 
									{
										img_next_oneday
												.setImageResource(R.drawable.img_rain);
									}
									if (weather_Data_Datas.get(1).getWeather().contains( "多云"))
									{
										img_next_oneday
												.setImageResource(R.drawable.img_cloud);
									}
									if (weather_Data_Datas.get(1).getWeather().contains( "雪")) 
									{
										img_next_oneday
												.setImageResource(R.drawable.img_snow);
									}
									if (weather_Data_Datas.get(1).getWeather().equalsIgnoreCase( "晴"))
									{
										img_next_oneday
												.setImageResource(R.drawable.img_sun);
									}
									// The same four tests choose the icon for the day after next.
									if (weather_Data_Datas.get(2).getWeather().contains( "阴转雷阵雨")||weather_Data_Datas.get(2).getWeather().contains("雷阵雨转阴")) 
									{
										img_next_twoday
												.setImageResource(R.drawable.img_rain);
									}
									if (weather_Data_Datas.get(2).getWeather().contains( "多云"))
									{
										img_next_twoday
												.setImageResource(R.drawable.img_cloud);
									}
									if (weather_Data_Datas.get(2).getWeather().contains( "雪"))
									{
										img_next_twoday
												.setImageResource(R.drawable.img_snow);
									}
									if (weather_Data_Datas.get(2).getWeather().equalsIgnoreCase( "晴"))
									{
										img_next_twoday
												.setImageResource(R.drawable.img_sun);
									}
									// The same four tests choose the icon for the third forecast
									// day, the last entry read from the list.
									if (weather_Data_Datas.get(3).getWeather().contains( "阴转雷阵雨")||weather_Data_Datas.get(3).getWeather().contains("雷阵雨转阴")) 
									{
										img_next_threeday
												.setImageResource(R.drawable.img_rain);
									}
									if (weather_Data_Datas.get(3).getWeather().contains( "多云"))
									{
										img_next_threeday
												.setImageResource(R.drawable.img_cloud);
									}
									if (weather_Data_Datas.get(3).getWeather().contains( "雪"))
									{
										img_next_threeday
												.setImageResource(R.drawable.img_snow);
									}
									if (weather_Data_Datas.get(3).getWeather().equalsIgnoreCase( "晴"))
									{
										img_next_threeday
												.setImageResource(R.drawable.img_sun);
									}
								}
							}
						}
					}
				}

			});
		}
	
}
