/*
 * Inflates a static layout and adds no behaviour, using the platform android.app.Fragment rather
 * than the support one.
 */
package com.telvodex.bdhealth;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment_BDDeviate extends Fragment{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_bddeviate, null);
		return view;
	}
}
