/*
 * Presents a period picker with week, month, quarter and year tabs plus a back button. A tab tap
 * only restyles the tabs: the chosen label turns green and its underline shows, while the other
 * three turn dark and their underlines are gone. The selected period is not stored anywhere in
 * this class.
 */
package com.telvodex.bdhealth;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Activity_BillboardSeclet extends Activity implements View.OnClickListener {

	private ImageView img_back;
	private TextView text_week, text_month, text_quarter, text_year;
	private LinearLayout week_line, month_line, quarter_line, year_line;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_billboardseclet);
		// initView must run before setListener, because setListener uses the view fields that
		// initView fills.
		initView();
		setListener();
	}

	// 初始化View控件
	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		text_week = (TextView) findViewById(R.id.text_week);
		text_month = (TextView) findViewById(R.id.text_month);
		text_quarter = (TextView) findViewById(R.id.text_quarter);
		text_year = (TextView) findViewById(R.id.text_year);

		week_line = (LinearLayout) findViewById(R.id.week_line);
		month_line = (LinearLayout) findViewById(R.id.month_line);
		quarter_line = (LinearLayout) findViewById(R.id.quarter_line);
		year_line = (LinearLayout) findViewById(R.id.year_line);

	}

	// 设置点击监听
	public void setListener() {
		img_back.setOnClickListener(this);
		text_week.setOnClickListener(this);
		text_month.setOnClickListener(this);
		text_quarter.setOnClickListener(this);
		text_year.setOnClickListener(this);
	}

	/**
	 * Each case sets all four labels and all four underlines, so the result does not depend on
	 * which tab was selected before; until the first tap the layout's initial styling stands.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:

			finish();
			break;
		case R.id.text_week:
			text_week.setTextColor(getResources().getColor(R.color.green));
			text_month.setTextColor(getResources().getColor(R.color.dark));
			text_quarter.setTextColor(getResources().getColor(R.color.dark));
			text_year.setTextColor(getResources().getColor(R.color.dark));

			week_line.setVisibility(View.VISIBLE);
			month_line.setVisibility(View.GONE);
			quarter_line.setVisibility(View.GONE);
			year_line.setVisibility(View.GONE);

			break;
		case R.id.text_month:
			text_week.setTextColor(getResources().getColor(R.color.dark));
			text_month.setTextColor(getResources().getColor(R.color.green));
			text_quarter.setTextColor(getResources().getColor(R.color.dark));
			text_year.setTextColor(getResources().getColor(R.color.dark));

			week_line.setVisibility(View.GONE);
			month_line.setVisibility(View.VISIBLE);
			quarter_line.setVisibility(View.GONE);
			year_line.setVisibility(View.GONE);

			break;
		case R.id.text_quarter:
			text_week.setTextColor(getResources().getColor(R.color.dark));
			text_month.setTextColor(getResources().getColor(R.color.dark));
			text_quarter.setTextColor(getResources().getColor(R.color.green));
			text_year.setTextColor(getResources().getColor(R.color.dark));

			week_line.setVisibility(View.GONE);
			month_line.setVisibility(View.GONE);
			quarter_line.setVisibility(View.VISIBLE);
			year_line.setVisibility(View.GONE);

			break;
		case R.id.text_year:
			text_week.setTextColor(getResources().getColor(R.color.dark));
			text_month.setTextColor(getResources().getColor(R.color.dark));
			text_quarter.setTextColor(getResources().getColor(R.color.dark));
			text_year.setTextColor(getResources().getColor(R.color.green));

			week_line.setVisibility(View.GONE);
			month_line.setVisibility(View.GONE);
			quarter_line.setVisibility(View.GONE);
			year_line.setVisibility(View.VISIBLE);

			break;

		default:
			break;
		}
	}

}
