/*
 * Shows a fixed search-result screen: tapping the rellayout_bd row opens Activity_BDDetail, and
 * tapping the back image finishes this activity.
 */
package com.telvodex.bdhealth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class Activity_List_BDSearch extends Activity {

	private RelativeLayout rellayout_bd;
	private ImageView img_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_bdsearch);

		rellayout_bd = (RelativeLayout) findViewById(R.id.rellayout_bd);

		rellayout_bd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The intent carries no extras, so Activity_BDDetail receives nothing from this
				// screen.
				Intent intent = new Intent(Activity_List_BDSearch.this,
						Activity_BDDetail.class);
				startActivity(intent);
			}
		});

		img_back = (ImageView) findViewById(R.id.img_back);

		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
	}
}
