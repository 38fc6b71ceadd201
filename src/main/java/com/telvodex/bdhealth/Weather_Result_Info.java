/*
 * One city's weather: the PM2.5 value as a string, plus a list of Weather_Data_Data entries for
 * its days.
 */
package com.telvodex.bdhealth;

import java.util.ArrayList;

/**
 * 一个城市的天气：pm25 和四天的天气
 */
public class Weather_Result_Info {
	private String pm25;
	private ArrayList<Weather_Data_Data> weather_data;

	public String getPm25() {
		return pm25;
	}

	public ArrayList<Weather_Data_Data> getWeather_data() {
		return weather_data;
	}
}
