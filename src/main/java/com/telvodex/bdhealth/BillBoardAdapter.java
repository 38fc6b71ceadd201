/*
 * Binds leaderboard rows to a list view, inflating one billboard_listview_item per row. setData
 * swaps in a new list and refreshes the view. getView shows medal images for the first three rows
 * and a one-based rank number for the rest, along with nickname and both step counts.
 */
package com.telvodex.bdhealth;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class BillBoardAdapter extends BaseAdapter {

	private Context context;

	private List<BiiBoard_Bean.BillBorad_ResultBean> list;

	public BillBoardAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Must be called before the view asks for rows, because getCount reads list.size() and list
	 * starts out null.
	 */
	public void setData(List<BiiBoard_Bean.BillBorad_ResultBean> list) {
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
		// Row ids are positions, so an item's id changes whenever setData supplies a reordered
		// list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored. Because rows are never
		// reused, a medal background set for rows 0–2 cannot carry over into another row.
		ViewHolder holder = new ViewHolder();
		convertView = LayoutInflater.from(context).inflate(
				R.layout.billboard_listview_item, null);
		holder.text_billboard_item_bill = (TextView) convertView
				.findViewById(R.id.text_billboard_item_bill);
		holder.text_billboard_item_name = (TextView) convertView
				.findViewById(R.id.text_billboard_item_name);
		holder.text_billboard_item_bdstep = (TextView) convertView
				.findViewById(R.id.text_billboard_item_bdstep);
		holder.text_billboard_item_allstep = (TextView) convertView
				.findViewById(R.id.text_billboard_item_allstep);

		// The first three places show a medal instead of the rank number
		if (position == 0) {
			holder.text_billboard_item_bill
					.setBackground(context.getResources().getDrawable(
							R.drawable.paihangbang_img_jinpai));
			holder.text_billboard_item_bill.setText("");
			holder.text_billboard_item_bdstep.setText(list.get(position)
					.getValidSteps() + "");
		} else if (position == 1) {
			holder.text_billboard_item_bill
					.setBackground(context.getResources().getDrawable(
							R.drawable.paihangbang_img_yinpai));
			holder.text_billboard_item_bill.setText("");
		} else if (position == 2) {
			holder.text_billboard_item_bill
					.setBackground(context.getResources().getDrawable(
							R.drawable.paihangbang_img_tongpai));
			holder.text_billboard_item_bill.setText("");
		} else {
			// Ranks are one-based: position 3 shows 4 and position 10 shows 11.
			holder.text_billboard_item_bill.setText((position + 1) + "");
		}

		holder.text_billboard_item_allstep.setText(list.get(position)
				.getTotoalSteps() + "");
		holder.text_billboard_item_name.setText(list.get(position).getNickname());
		holder.text_billboard_item_bdstep.setText(list.get(position)
				.getValidSteps()
				+ "");

		return convertView;
	}

	/**
	 * Groups the four text views of one row; each holder is used only within a single getView
	 * call.
	 */
	public class ViewHolder {
		TextView text_billboard_item_bill;
		TextView text_billboard_item_name;
		TextView text_billboard_item_bdstep;
		TextView text_billboard_item_allstep;
	}

}
