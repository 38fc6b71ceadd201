/*
 * Top level of a weather response: an error code plus one result per city, each holding that
 * city's daily forecasts.
 */
package com.telvodex.bdhealth;

import java.util.ArrayList;

/**
 * 百度天气接口的返回：error 为 0 表示成功
 */
public class Weather_Data {
	private int error;
	private ArrayList<Weather_Result_Info> results;

	public int getError() {
		return error;
	}

	public ArrayList<Weather_Result_Info> getResults() {
		return results;
	}
}
