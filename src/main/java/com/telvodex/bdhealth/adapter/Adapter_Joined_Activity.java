/*
 * Shows joined activities in a list, one row per Person_Joined_Activity_objectResult. getView
 * inflates a row, starts loading the activity image from a URL, and fills the title, start time
 * and address. A null list gives zero rows, and a list set through the setter needs
 * notifyDataSetChanged before it appears.
 */
package com.telvodex.bdhealth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvodex.bdhealth.ImageLoadHelper;
import com.telvodex.bdhealth.R;
import com.telvodex.bdhealth.data.Person_Joined_Activity_objectResult;

import java.util.ArrayList;

public class Adapter_Joined_Activity extends BaseAdapter {
	Context context;
	ArrayList<Person_Joined_Activity_objectResult> person_Joined_Activity_objectResults;
	public Adapter_Joined_Activity(Context context, ArrayList<Person_Joined_Activity_objectResult> person_Joined_Activity_objectResults) {
		this.context = context;
		this.person_Joined_Activity_objectResults = person_Joined_Activity_objectResults;
	}

	@Override
	public int getCount() {
		// Zero rows for a null list keeps getItem and getView from reading it.
		return person_Joined_Activity_objectResults==null ? 0: person_Joined_Activity_objectResults.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Positions outside the list throw IndexOutOfBoundsException.
		return person_Joined_Activity_objectResults.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position serves as the id, so ids shift when the list changes.
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		// The parent supplies layout params only; the list view attaches the row.
		View view = LayoutInflater.from(context).inflate(R.layout.adapter_joined_ativity, arg2, false);
		ImageView img_activity = (ImageView) view.findViewById(R.id.img_activity);
		TextView tx_activity_theme = (TextView) view.findViewById(R.id.tx_activity_theme);
		TextView tx_time = (TextView) view.findViewById(R.id.tx_time);
		TextView tx_weizhi = (TextView) view.findViewById(R.id.tx_weizhi);
		Person_Joined_Activity_objectResult person_Joined_Activity_objectResult = person_Joined_Activity_objectResults.get(arg0);
		// The URL is the R.string.http text followed by the record's image path. ImageLoadHelper
		// then puts the image into img_activity.
		ImageLoadHelper.displayImage2Url(context.getString(R.string.http)+person_Joined_Activity_objectResult.getImg(), img_activity);
		tx_activity_theme.setText(person_Joined_Activity_objectResult.getTitle());
		tx_time.setText(person_Joined_Activity_objectResult.getStartTime());
		tx_weizhi.setText(person_Joined_Activity_objectResult.getAddress());
		return view;
	}
	

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public ArrayList<Person_Joined_Activity_objectResult> getPerson_Joined_Activity_objectResults() {
		return person_Joined_Activity_objectResults;
	}

	/**
	 * The list view keeps showing old rows until notifyDataSetChanged is called.
	 */
	public void setPerson_Joined_Activity_objectResults(
			ArrayList<Person_Joined_Activity_objectResult> person_Joined_Activity_objectResults) {
		this.person_Joined_Activity_objectResults = person_Joined_Activity_objectResults;
	}

}
