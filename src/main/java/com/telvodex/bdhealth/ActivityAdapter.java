/*
 * Binds a list of activity entries to list rows, showing each entry's start time, title and remote
 * image, plus a join button whose look depends on the entry's attendance flag. setData swaps in
 * the list and refreshes the view. getCount, getItem and getView all read that list, so setData
 * must run before the list view queries the adapter. Tapping the join button of an entry not yet
 * joined opens Activity_Join with the whole entry passed as a serializable extra.
 */
package com.telvodex.bdhealth;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class ActivityAdapter extends BaseAdapter {

	private Context context;
	private List<ActivityBean.ResultBean> list;

	public ActivityAdapter(Context context) {
		this.context = context;

	}

	/**
	 * Keeps the caller's list by reference and asks the attached view to redraw; later changes to
	 * that list appear only after another notify.
	 */
	public void setData(List<ActivityBean.ResultBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids do not stay tied to an entry across setData
		// calls.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// Rows are inflated once and then recycled: the holder with the looked-up child views is
		// stored as the view's tag and fetched back when convertView is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activitylistview_item, null);
			holder.text_activitylistview_item_join = (TextView) convertView.findViewById(R.id.text_activitylistview_item_join);
			holder.text_activitylistview_item_title = (TextView) convertView.findViewById(R.id.text_activitylistview_item_title);
			holder.text_activitylistview_item_time = (TextView) convertView.findViewById(R.id.text_activitylistview_item_time);
			holder.img_activitylistview_item = (ImageView) convertView.findViewById(R.id.img_activitylistview_item);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.text_activitylistview_item_time.setText(list.get(position).getStartTime());
		holder.text_activitylistview_item_title.setText(list.get(position).getTitle());
		// The image address is the http string resource followed by the entry's image path, and
		// Picasso loads it asynchronously into the row's image view.
		String image = context.getString(R.string.http) + list.get(position).getImg();
		Picasso.with(context).load(image).into(holder.img_activitylistview_item);

		// A recycled row still carries the previous entry's button state, so each branch sets
		// text, background and clickability; an attend value other than "1" or "0" leaves that
		// state as it was.
		if (list.get(position).getIsAttend().equalsIgnoreCase("1")) {
			holder.text_activitylistview_item_join.setText("已参加");
			holder.text_activitylistview_item_join.setBackgroundResource(R.drawable.item_corner_bai);
			holder.text_activitylistview_item_join.setClickable(false);
		} else if (list.get(position).getIsAttend().equalsIgnoreCase("0")) {
			holder.text_activitylistview_item_join.setClickable(true);
			holder.text_activitylistview_item_join.setText("点击参加");
			holder.text_activitylistview_item_join.setBackgroundResource(R.drawable.item_corners);

		}

		// A new listener is attached on every bind, so the captured position always matches the
		// entry this row currently shows.
		holder.text_activitylistview_item_join.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 已参加的活动不再打开报名界面
				if (list.get(position).getIsAttend().equalsIgnoreCase("1")) {
					return;
				}
				SharedPreferences sharedPreferences = context.getSharedPreferences("bd", Context.MODE_PRIVATE);
				String token = sharedPreferences.getString("token", "");

				Intent intent = new Intent(context, Activity_Join.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("activity", list.get(position));
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Caches a row's child views so findViewById runs only when the row is first inflated.
	 */
	class ViewHolder {
		// 活动标题
		TextView text_activitylistview_item_title;
		// 活动开始时间
		TextView text_activitylistview_item_time;
		// 点击参加
		TextView text_activitylistview_item_join;
		// 活动图标

		ImageView img_activitylistview_item;

	}

}
