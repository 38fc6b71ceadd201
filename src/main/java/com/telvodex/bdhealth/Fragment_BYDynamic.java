/*
 * Wires three click targets on a static layout. The home icon calls MenuShow on the host, the row
 * opens Activity_Dynamic_Detail, and the add icon opens Activity_Release_Dynamic.
 */
package com.telvodex.bdhealth;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

//本底打卡界面
public class Fragment_BYDynamic extends Fragment{
	private ImageView img_home,img_add;
	private RelativeLayout rellayout_bydynamic;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_bydynamic, null);
		img_home=(ImageView) view.findViewById(R.id.img_home);
		img_add=(ImageView) view.findViewById(R.id.img_add);
		rellayout_bydynamic=(RelativeLayout) view.findViewById(R.id.rellayout_bydynamic);
		img_home.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The cast requires the host to be MainActivity; any other host throws a
				// ClassCastException.
				MainActivity activity=(MainActivity) getActivity();
				activity.MenuShow();
			}
		});
		rellayout_bydynamic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tap starts a new detail activity, and this fragment passes no extras to it.
				Intent intent = new Intent(getActivity(), Activity_Dynamic_Detail.class);
				startActivity(intent);
			}
		});
		img_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), Activity_Release_Dynamic.class);
				startActivity(intent);
			}
		});
		return view;
	}
}
