/*
 * Shows history records in a list, one row per Person_History_Record_objectResult in the held
 * list. getCount sizes the list, and getView inflates a row and copies six text values from the
 * record at that position into it. The list can be replaced through the setter, but the list view
 * only redraws when the caller notifies it.
 */
package com.telvodex.bdhealth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvodex.bdhealth.R;
import com.telvodex.bdhealth.data.Person_History_Record_objectResult;

import java.util.ArrayList;

public class Adapter_History_Record extends BaseAdapter {
	Context context;
	ArrayList<Person_History_Record_objectResult> person_History_Record_objectResults;
	public Adapter_History_Record(Context context, ArrayList<Person_History_Record_objectResult> person_History_Record_objectResults) {
		this.context = context;
		this.person_History_Record_objectResults = person_History_Record_objectResults;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no items.
		return person_History_Record_objectResults==null ? 0: person_History_Record_objectResults.size();
	}

	@Override
	public Object getItem(int arg0) {
		// A position outside the list throws IndexOutOfBoundsException.
		return person_History_Record_objectResults.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The id is the position, so a given record's id changes when records before it are
		// inserted or removed.
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		// Passing the parent gives the row its layout params; attachToRoot is false because the
		// list view adds the row itself.
		View view = LayoutInflater.from(context).inflate(R.layout.adapter_history_record, arg2, false);
		TextView bd_name = (TextView) view.findViewById(R.id.bd_name);
		TextView tx_date = (TextView) view.findViewById(R.id.tx_date);
		TextView tx_total_time = (TextView) view.findViewById(R.id.tx_total_time);
		TextView tx_valid_time = (TextView) view.findViewById(R.id.tx_valid_time);
		TextView tx_total_step = (TextView) view.findViewById(R.id.tx_total_step);
		TextView tx_valid_step = (TextView) view.findViewById(R.id.tx_valid_step);
		Person_History_Record_objectResult person_History_Record_objectResult = person_History_Record_objectResults.get(arg0);
		// The record's phone value fills the bd_name view.
		bd_name.setText(person_History_Record_objectResult.getPhone());
		tx_date.setText(person_History_Record_objectResult.getTime());
		tx_total_time.setText(person_History_Record_objectResult.getTotalTimes());
		tx_valid_time.setText(person_History_Record_objectResult.getValidTimes());
		tx_total_step.setText(person_History_Record_objectResult.getTotoalSteps());
		tx_valid_step.setText(person_History_Record_objectResult.getValidSteps());
		return view;
	}
	
	

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public ArrayList<Person_History_Record_objectResult> getPerson_History_Record_objectResults() {
		return person_History_Record_objectResults;
	}

	/**
	 * Replacing the list does not redraw; call notifyDataSetChanged on the adapter afterwards.
	 */
	public void setPerson_History_Record_objectResults(
			ArrayList<Person_History_Record_objectResult> person_History_Record_objectResults) {
		this.person_History_Record_objectResults = person_History_Record_objectResults;
	}

}
