/*
 * Adds nothing to BD_CourtData_Adapter; it only gives the morning list its own adapter type.
 */
package com.telvodex.bdhealth;

import android.content.Context;

import com.telvodex.bdhealth.adapter.BD_CourtData_Adapter;

/**
 * 晨晚练点列表：行与 BD_CourtData_Adapter 相同（名称、开放时间、地址）
 */
public class BD_Morning_Adapter extends BD_CourtData_Adapter {

	public BD_Morning_Adapter(Context context) {
		super(context);
	}
}
