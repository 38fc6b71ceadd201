/*
 * Shows a wheel of exercise-goal durations and mirrors the selected one in a text view.
 */
package com.telvodex.bdhealth;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.weidongjian.meitu.wheelviewdemo.view.LoopListener;
import com.weidongjian.meitu.wheelviewdemo.view.LoopView;

import java.util.ArrayList;

public class Activity_Exercise_Goal extends Activity{
	
	private TextView tx_goal;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exercise_goal);
		tx_goal = (TextView) findViewById(R.id.tx_goal);
		LoopView loopView = (LoopView) findViewById(R.id.loopView);
		final ArrayList<String> list = new ArrayList<String>();
		// Builds ten options from 5 to 50 minutes in steps of 5; i = 3 gives 15.
		for (int i = 1; i < 11; i++) {
			list.add(5*i + "分钟");
		}
		loopView.setNotLoop();
		// 滚动监听
		loopView.setListener(new LoopListener() {
			@Override
			public void onItemSelect(int item) {
				// The wheel's index maps directly into the same list that feeds the wheel.
				tx_goal.setText(list.get(item));
			}
		});
		// 设置原始数据
		loopView.setArrayList(list);
		// 设置初始位置
		loopView.setPosition(0);
		// 设置字体大小
		loopView.setTextSize(20);
		

		
	}
	
	
	

}
