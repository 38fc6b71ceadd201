/*
 * A page for one public-facility category. It only shows the category label passed through its
 * arguments.
 */
package com.telvodex.bdhealth;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 公共设施的一类（休息区、茶室……），类别放在参数 category 中
 */
public class Fragment_Public extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_public, container, false);
		TextView tx_category = (TextView) view.findViewById(R.id.tx_category);
		// Requires creation through newInstance: without an arguments Bundle, getArguments returns
		// null.
		tx_category.setText(getArguments().getString("category"));
		return view;
	}

	//创建带类别的新实例
	public static Fragment_Public newInstance(String category) {
		Fragment_Public fragment = new Fragment_Public();
		Bundle bundle = new Bundle();
		bundle.putString("category", category);
		// Arguments are kept when the platform recreates the fragment, unlike constructor
		// parameters.
		fragment.setArguments(bundle);
		return fragment;
	}
}
