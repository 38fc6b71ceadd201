/*
 * Shows a trail's detail screen with three tabs (trail detail, activities, billboard) hosted as
 * fragments in one frame layout. onCreate reads the two trail objects from the launching intent
 * and builds all three fragments up front; the activities and billboard fragments receive only the
 * step id taken from the surrounding-trail data. Only the detail fragment is added at start. The
 * other two are added on their first tab tap and afterwards only shown or hidden, and each tap
 * also recolors the tab labels and toggles the underline under the chosen tab.
 */
package com.telvodex.bdhealth;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvodex.bdhealth.data.BD_footPathAroundListData;
import com.telvodex.bdhealth.data.BD_footPathListData;

import java.util.List;

//步道详情
public class Activity_BDDetail extends FragmentActivity implements View.OnClickListener {

	private ImageView img_back;
	private TextView bdtextview, hdtextview, billtextview;
	private LinearLayout billtextview_line, bdtextview_line, hdtextview_line;
	private FrameLayout bddetail_framelayout;
	private List<Fragment> list;
	private Fragment_BDDetail fragment_BDDetail;
	private Fragment_Activity fragment_Activity;
	private Fragment_Billboard fragment_Billboard;
	private FragmentManager manager;
	private FragmentTransaction transaction;
	
	private BD_footPathListData  bd_footPathListData;
	private BD_footPathAroundListData bdData;
	private String trialID;
	/**
	 * Each stays true until its fragment has been added to the container; adding the same fragment
	 * instance a second time makes the fragment manager throw.
	 */
	private boolean isFirst_Activity = true;
	private boolean isFirst_BillBoard = true;
	
	private double totalDistance;
	private int peopleCount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bddetail);
	
		img_back = (ImageView) findViewById(R.id.img_back);
		bdtextview = (TextView) findViewById(R.id.bdtextview);
		hdtextview = (TextView) findViewById(R.id.hdtextview);
		billtextview = (TextView) findViewById(R.id.billtextview);
		billtextview_line = (LinearLayout) findViewById(R.id.billtextview_line);
		bdtextview_line = (LinearLayout) findViewById(R.id.bdtextview_line);
		hdtextview_line = (LinearLayout) findViewById(R.id.hdtextview_line);
		bddetail_framelayout = (FrameLayout) findViewById(R.id.bdbetail_framelayout);
		 // Both extras are expected: bdData is dereferenced at once for its step id, and both
		 // objects are handed to the detail fragment.
		 bd_footPathListData=(BD_footPathListData) getIntent().getSerializableExtra("BDPath");
		 bdData=(BD_footPathAroundListData) getIntent().getSerializableExtra("bdData");
		 trialID=bdData.getStepId();
		 fragment_BDDetail = new Fragment_BDDetail().setData(bdData,bd_footPathListData);
		 fragment_Activity =new Fragment_Activity().setData(trialID);
		 fragment_Billboard = new Fragment_Billboard().setData(trialID);
		manager = getSupportFragmentManager();
		transaction = manager.beginTransaction();
		transaction.add(R.id.bdbetail_framelayout, fragment_BDDetail).show(fragment_BDDetail);
		transaction.commit();
		
		
		SetListener();
	}
	
	//设置监听
	public void SetListener(){
		img_back.setOnClickListener(this);
		bdtextview.setOnClickListener(this);
		hdtextview.setOnClickListener(this);
		billtextview.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		 // A fresh transaction is begun on every click because a committed transaction cannot be
		 // committed again; it is committed once after the switch, even for the back button, where
		 // nothing was queued.
		 manager = getSupportFragmentManager();
		transaction = manager.beginTransaction();
		switch (v.getId()) {
		case R.id.img_back:

			finish();

			break;
		case R.id.bdtextview:
			// The detail fragment was added in onCreate, so this tab only toggles visibility.
			transaction.show(fragment_BDDetail).hide(fragment_Activity).hide(fragment_Billboard);
			bdtextview.setTextColor(getResources().getColor(R.color.green));
			bdtextview_line.setVisibility(View.VISIBLE);

			hdtextview.setTextColor(getResources().getColor(R.color.blank));
			hdtextview_line.setVisibility(View.GONE);
			billtextview.setTextColor(getResources().getColor(R.color.blank));
			billtextview_line.setVisibility(View.GONE);
			break;
		case R.id.hdtextview:
			// The first tap adds the activities fragment and hides the others; later taps only
			// show and hide, so the fragment keeps its state between tab switches.
			if(isFirst_Activity)
			{
				transaction.add(R.id.bdbetail_framelayout, fragment_Activity).show(fragment_Activity).hide(fragment_BDDetail).hide(fragment_Billboard);
				isFirst_Activity = false;
				
			}else {
				transaction.show(fragment_Activity).hide(fragment_BDDetail).hide(fragment_Billboard);

			}		
			
			// Green text with a visible underline marks the selected tab, while the other two go
			// back to the plain color with no underline.
			hdtextview.setTextColor(getResources().getColor(R.color.green));
			hdtextview_line.setVisibility(View.VISIBLE);
			bdtextview.setTextColor(getResources().getColor(R.color.blank));
			bdtextview_line.setVisibility(View.GONE);
			billtextview.setTextColor(getResources().getColor(R.color.blank));
			billtextview_line.setVisibility(View.GONE);
				break;
		case R.id.billtextview:
			
			if(isFirst_BillBoard)
			{
				// Same first-add-then-toggle scheme as the activities tab, driven by
				// isFirst_BillBoard.
				transaction.add(R.id.bdbetail_framelayout, fragment_Billboard).show(fragment_Billboard).hide(fragment_BDDetail).hide(fragment_Activity);
				isFirst_BillBoard = false;
			}else {
				transaction.show(fragment_Billboard).hide(fragment_BDDetail).hide(fragment_Activity);
			}
		
			hdtextview.setTextColor(getResources().getColor(R.color.blank));
			hdtextview_line.setVisibility(View.GONE);
			bdtextview.setTextColor(getResources().getColor(R.color.blank));
			bdtextview_line.setVisibility(View.GONE);
			billtextview.setTextColor(getResources().getColor(R.color.green));
			billtextview_line.setVisibility(View.VISIBLE);
			
			break;

		default:
			break;
		}
		transaction.commit();
	}

}
