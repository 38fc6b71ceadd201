/*
 * One forecast day: date, weather, temperature and wind stay exactly the strings in the response,
 * with no parsing.
 */
package com.telvodex.bdhealth;

/**
 * 一天的天气
 */
public class Weather_Data_Data {
	private String date;
	private String weather;
	private String temperature;
	private String wind;

	public String getDate() {
		return date;
	}

	public String getWeather() {
		return weather;
	}

	public String getTemperature() {
		return temperature;
	}

	public String getWind() {
		return wind;
	}
}
