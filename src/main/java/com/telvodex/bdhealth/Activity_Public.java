/*
 * Presents six fragment pages in a ViewPager under a row of six text tabs, and keeps the tab
 * styling in step with the page shown. initData fills list in a fixed order, and that order is the
 * index contract: page i belongs to the i-th tab (tx_rest, tx_tea, tx_water, tx_toilet,
 * tx_hospital, tx_food). The selection can change in two ways: a tap in onClick jumps the pager,
 * and a swipe reaches onPageSelected. Both paths write the same styles: green text on tx_bottom
 * for the chosen tab, and black text on tx_bottom_bai for the other five.
 */
package com.telvodex.bdhealth;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class Activity_Public extends FragmentActivity implements
		View.OnClickListener {
	/**
	 * Shows one fragment from list at a time. Its current index is the selection that the tabs
	 * mirror.
	 */
	private ViewPager viewPager;
	private TextView tx_rest, tx_tea, tx_water, tx_toilet, tx_hospital, tx_food;
	private ImageView img_back;
	/**
	 * Holds the page fragments in display order, so index i is page i. It is created in onCreate
	 * before initData appends to it.
	 */
	private List<Fragment> list;
	private RadioGroup radioGroup;
	private HorizontalScrollView horizontalScrollView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_public);
		list = new ArrayList<Fragment>();
		initView();
		// initData has to run before the adapter is built. Swapping these calls would hand the
		// adapter an empty list at construction.
		initData();
		ViewPager_Adapter adapter=new ViewPager_Adapter(getSupportFragmentManager(),list);
		viewPager.setAdapter(adapter);
		// The pager opens on page 0, and setting the adapter does not call onPageSelected for that
		// first page. The tx_rest tab is therefore highlighted by hand here. The other tabs keep
		// the layout's styling until the page changes.
		tx_rest.setTextColor(getResources().getColor(R.color.green));
		tx_rest.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom));
		initListener();
	}

	/**
	 * Routes taps on the six tabs and on the back image to onClick. It also registers the
	 * page-change callback that restyles the tabs after a swipe.
	 */
	private void initListener() {
		tx_rest.setOnClickListener(this);
		tx_tea.setOnClickListener(this);
		tx_water.setOnClickListener(this);
		tx_toilet.setOnClickListener(this);
		tx_hospital.setOnClickListener(this);
		tx_food.setOnClickListener(this);
		img_back.setOnClickListener(this);
		// setOnPageChangeListener holds a single listener. A later call with another listener
		// would replace this one and stop the swipe-driven highlighting.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
					// Each branch marks exactly one tab as selected and resets the other five, so
					// the outcome does not depend on which tab was lit before. Positions run from
					// 0 to 5 because list has six pages. Any other value matches no branch and
					// leaves the tabs as they were.
					if (position == 0) {
						tx_rest.setTextColor(getResources().getColor(R.color.green));
						tx_rest.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom));
						tx_tea.setTextColor(Color.BLACK);
						tx_tea.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom_bai));
						tx_water.setTextColor(Color.BLACK);
						tx_water.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom_bai));
						tx_toilet.setTextColor(Color.BLACK);
						tx_toilet.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom_bai));
						tx_hospital.setTextColor(Color.BLACK);
						tx_hospital.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom_bai));
						tx_food.setTextColor(Color.BLACK);
						tx_food.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom_bai));
					}else if(position ==1 ){
						tx_rest.setTextColor(Color.BLACK);
						tx_rest.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom_bai));
						tx_tea.setTextColor(getResources().getColor(R.color.green));
						tx_tea.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom));
						tx_water.setTextColor(Color.BLACK);
						tx_water.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom_bai));
						tx_toilet.setTextColor(Color.BLACK);
						tx_toilet.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom_bai));
						tx_hospital.setTextColor(Color.BLACK);
						tx_hospital.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom_bai));
						tx_food.setTextColor(Color.BLACK);
						tx_food.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom_bai));
					}else if(position ==2 ){
						tx_rest.setTextColor(Color.BLACK);
						tx_rest.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom_bai));
						tx_tea.setTextColor(Color.BLACK);
						tx_tea.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom_bai));
						tx_water.setTextColor(getResources().getColor(R.color.green));
						tx_water.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom));
						tx_toilet.setTextColor(Color.BLACK);
						tx_toilet.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom_bai));
						tx_hospital.setTextColor(Color.BLACK);
						tx_hospital.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom_bai));
						tx_food.setTextColor(Color.BLACK);
						tx_food.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom_bai));
					}else if(position ==3 ){
						tx_rest.setTextColor(Color.BLACK);
						tx_rest.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom_bai));
						tx_tea.setTextColor(Color.BLACK);
						tx_tea.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom_bai));
						tx_water.setTextColor(Color.BLACK);
						tx_water.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom_bai));
						tx_toilet.setTextColor(getResources().getColor(R.color.green));
						tx_toilet.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom));
						tx_hospital.setTextColor(Color.BLACK);
						tx_hospital.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom_bai));
						tx_food.setTextColor(Color.BLACK);
						tx_food.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom_bai));
					}else if(position ==4 ){
						tx_rest.setTextColor(Color.BLACK);
						tx_rest.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom_bai));
						tx_tea.setTextColor(Color.BLACK);
						tx_tea.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom_bai));
						tx_water.setTextColor(Color.BLACK);
						tx_water.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom_bai));
						tx_toilet.setTextColor(Color.BLACK);
						tx_toilet.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom_bai));
						tx_hospital.setTextColor(getResources().getColor(R.color.green));
						tx_hospital.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom));
						tx_food.setTextColor(Color.BLACK);
						tx_food.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom_bai));
					}else if(position ==5 ){
						tx_rest.setTextColor(Color.BLACK);
						tx_rest.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom_bai));
						tx_tea.setTextColor(Color.BLACK);
						tx_tea.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom_bai));
						tx_water.setTextColor(Color.BLACK);
						tx_water.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom_bai));
						tx_toilet.setTextColor(Color.BLACK);
						tx_toilet.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom_bai));
						tx_hospital.setTextColor(Color.BLACK);
						tx_hospital.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom_bai));
						tx_food.setTextColor(getResources().getColor(R.color.green));
						tx_food.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom));
					}
			}
			
			// Scroll progress is ignored. Styling changes only when onPageSelected reports a new
			// page.
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	/**
	 * The order here defines the page indices: tx_rest 0, tx_tea 1, tx_water 2, tx_toilet 3,
	 * tx_hospital 4, tx_food 5. These must match the positions tested in onPageSelected and the
	 * values passed to setCurrentItem in onClick. Inserting or reordering a page means updating
	 * both places in step. Each label string is passed unchanged to Fragment_Public.newInstance.
	 */
	private void initData() {
		list.add(Fragment_Public.newInstance("休息区"));
		list.add(Fragment_Public.newInstance("茶室"));
		list.add(Fragment_Public.newInstance("饮水点"));
		list.add(Fragment_Public.newInstance("公厕"));
		list.add(Fragment_Public.newInstance("急救"));
		list.add(Fragment_Public.newInstance("餐饮"));
	}

	/**
	 * This must run after setContentView, because findViewById searches the inflated layout. The
	 * hospital tab's id is spelled tx_hosptial, and onClick matches that same id.
	 */
	private void initView() {
		horizontalScrollView=(HorizontalScrollView) findViewById(R.id.horizontal_scollview);
		img_back = (ImageView) findViewById(R.id.img_back);
		viewPager = (ViewPager) findViewById(R.id.public_viewpager);
		tx_rest = (TextView) findViewById(R.id.tx_rest);
		tx_tea = (TextView) findViewById(R.id.tx_tea);
		tx_water = (TextView) findViewById(R.id.tx_water);
		tx_toilet = (TextView) findViewById(R.id.tx_toilet);
		tx_hospital = (TextView) findViewById(R.id.tx_hosptial);
		tx_food = (TextView) findViewById(R.id.tx_food);
	}

	@Override
	public void onClick(View v) {
		// There is no default branch, so an id without a case is ignored.
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.tx_rest:
			// When the page actually changes, setCurrentItem also triggers onPageSelected, so the
			// same styling is written twice. Tapping the tab that is already shown restyles only
			// here.
			viewPager.setCurrentItem(0);
			tx_rest.setTextColor(getResources().getColor(R.color.green));
			tx_rest.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom));
			tx_tea.setTextColor(Color.BLACK);
			tx_tea.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom_bai));
			tx_water.setTextColor(Color.BLACK);
			tx_water.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom_bai));
			tx_toilet.setTextColor(Color.BLACK);
			tx_toilet.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom_bai));
			tx_hospital.setTextColor(Color.BLACK);
			tx_hospital.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom_bai));
			tx_food.setTextColor(Color.BLACK);
			tx_food.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom_bai));
			break;
		case R.id.tx_tea:
			// Index 1 must match tx_tea's slot in initData.
			viewPager.setCurrentItem(1);
			tx_rest.setTextColor(Color.BLACK);
			tx_rest.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom_bai));
			tx_tea.setTextColor(getResources().getColor(R.color.green));
			tx_tea.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom));
			tx_water.setTextColor(Color.BLACK);
			tx_water.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom_bai));
			tx_toilet.setTextColor(Color.BLACK);
			tx_toilet.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom_bai));
			tx_hospital.setTextColor(Color.BLACK);
			tx_hospital.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom_bai));
			tx_food.setTextColor(Color.BLACK);
			tx_food.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom_bai));
			break;
		case R.id.tx_water:
			// Index 2 matches tx_water's slot in initData.
			viewPager.setCurrentItem(2);
			tx_rest.setTextColor(Color.BLACK);
			tx_rest.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom_bai));
			tx_tea.setTextColor(Color.BLACK);
			tx_tea.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom_bai));
			tx_water.setTextColor(getResources().getColor(R.color.green));
			tx_water.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom));
			tx_toilet.setTextColor(Color.BLACK);
			tx_toilet.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom_bai));
			tx_hospital.setTextColor(Color.BLACK);
			tx_hospital.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom_bai));
			tx_food.setTextColor(Color.BLACK);
			tx_food.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom_bai));
			break;
		case R.id.tx_toilet:
			// Index 3 matches tx_toilet's slot in initData.
			viewPager.setCurrentItem(3);
			tx_rest.setTextColor(Color.BLACK);
			tx_rest.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom_bai));
			tx_tea.setTextColor(Color.BLACK);
			tx_tea.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom_bai));
			tx_water.setTextColor(Color.BLACK);
			tx_water.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom_bai));
			tx_toilet.setTextColor(getResources().getColor(R.color.green));
			tx_toilet.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom));
			tx_hospital.setTextColor(Color.BLACK);
			tx_hospital.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom_bai));
			tx_food.setTextColor(Color.BLACK);
			tx_food.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom_bai));
			break;
		// This is the id bound to tx_hospital in initView, and it maps to page 4.
		case R.id.tx_hosptial:
			viewPager.setCurrentItem(4);
			tx_rest.setTextColor(Color.BLACK);
			tx_rest.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom_bai));
			tx_tea.setTextColor(Color.BLACK);
			tx_tea.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom_bai));
			tx_water.setTextColor(Color.BLACK);
			tx_water.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom_bai));
			tx_toilet.setTextColor(Color.BLACK);
			tx_toilet.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom_bai));
			tx_hospital.setTextColor(getResources().getColor(R.color.green));
			tx_hospital.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom));
			tx_food.setTextColor(Color.BLACK);
			tx_food.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom_bai));
			break;
		case R.id.tx_food:
			// Index 5 is the highest valid position, since list holds six fragments.
			viewPager.setCurrentItem(5);
			tx_rest.setTextColor(Color.BLACK);
			tx_rest.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom_bai));
			tx_tea.setTextColor(Color.BLACK);
			tx_tea.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom_bai));
			tx_water.setTextColor(Color.BLACK);
			tx_water.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom_bai));
			tx_toilet.setTextColor(Color.BLACK);
			tx_toilet.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom_bai));
			tx_hospital.setTextColor(Color.BLACK);
			tx_hospital.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom_bai));
			tx_food.setTextColor(getResources().getColor(R.color.green));
			tx_food.setBackgroundDrawable(getResources().getDrawable(R.drawable.tx_bottom));
			break;
		}
	}

}
