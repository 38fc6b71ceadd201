/*
 * The profile tab. It shows the saved nickname, sends the home button to the host's drawer, and
 * sends five rows each to its own activity.
 */
package com.telvodex.bdhealth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 个人中心：昵称和各个入口
 */
public class Fragment_Person extends Fragment implements View.OnClickListener {
	private TextView tx_nickname;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_person, null);
		tx_nickname = (TextView) view.findViewById(R.id.tx_person_nickname);
		view.findViewById(R.id.img_home).setOnClickListener(this);
		view.findViewById(R.id.tx_history_record).setOnClickListener(this);
		view.findViewById(R.id.tx_joined_activity).setOnClickListener(this);
		view.findViewById(R.id.tx_edit_info).setOnClickListener(this);
		view.findViewById(R.id.tx_exercise_goal).setOnClickListener(this);
		view.findViewById(R.id.tx_setting).setOnClickListener(this);
		return view;
	}

	//修改昵称回来后显示新的昵称
	@Override
	public void onResume() {
		super.onResume();
		// Reads the private "bd" preferences file. A missing or empty nickname falls back to the
		// placeholder text.
		String name = getActivity().getSharedPreferences("bd", Context.MODE_PRIVATE).getString("nickname", "");
		tx_nickname.setText(name.equals("") ? "未命名" : name);
	}

	@Override
	public void onClick(View v) {
		// Set by the switch. Home returns early because it opens the drawer instead of an
		// activity.
		Class<?> cls = null;
		switch (v.getId()) {
		case R.id.img_home:
			MainActivity mainActivity = (MainActivity) getActivity();
			//触发抽屉的动画
			mainActivity.MenuShow();
			return;
		case R.id.tx_history_record:
			cls = Activity_History_Record.class;
			break;
		case R.id.tx_joined_activity:
			cls = Activity_Joined_Activity.class;
			break;
		case R.id.tx_edit_info:
			cls = Activity_Edit_Info.class;
			break;
		case R.id.tx_exercise_goal:
			cls = Activity_Exercise_Goal.class;
			break;
		case R.id.tx_setting:
			cls = Activity_BDSetting.class;
			break;
		}
		// One explicit intent serves all five rows; only the target class differs.
		startActivity(new Intent(getActivity(), cls));
	}
}
