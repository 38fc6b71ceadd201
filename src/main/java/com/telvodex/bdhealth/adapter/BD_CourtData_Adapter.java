/*
 * Binds any list of BD_courtListData or its subclasses to ListView rows with three text fields.
 * setData swaps in the list and asks the view to redraw. getView reuses recycled rows through a
 * ViewHolder kept in the row's tag, so the three findViewById lookups run once per inflated row
 * rather than once per bind.
 */
package com.telvodex.bdhealth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvodex.bdhealth.R;
import com.telvodex.bdhealth.data.BD_courtListData;

import java.util.List;

/**
 * 球场、体育公园、大型场馆（以及晨晚练点、健身大课堂）列表：名称、开放时间、地址，行布局与 ListView_Search_Adapter 相同
 */
public class BD_CourtData_Adapter extends BaseAdapter {
	/**
	 * The wildcard type lets the same adapter take CourtBean, MorningData or SportClass_Bean
	 * record lists without copying them.
	 */
	private List<? extends BD_courtListData> list;
	private Context context;

	public BD_CourtData_Adapter(Context context) {
		this.context = context;
	}

	/**
	 * Call this before the adapter is shown: list starts null, and getCount and getView
	 * dereference it.
	 */
	public void setData(List<? extends BD_courtListData> list) {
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
		// Ids are plain positions, so they do not identify a record once setData replaces the
		// list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent means the layout params on the row's XML root are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_search_item, null);
			holder.bd_path = (TextView) convertView.findViewById(R.id.bd_path);
			holder.bd_distance = (TextView) convertView.findViewById(R.id.bd_distance);
			holder.bd_address = (TextView) convertView.findViewById(R.id.tx_address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The view ids come from the shared search row, so bd_distance shows the opening time
		// here, not a distance.
		holder.bd_path.setText(list.get(position).getName());
		holder.bd_distance.setText(list.get(position).getOpenTime());
		holder.bd_address.setText(list.get(position).getAddress());
		return convertView;
	}

	/**
	 * Caches the three row TextViews so a recycled row needs no further lookups.
	 */
	class ViewHolder {
		TextView bd_path, bd_distance, bd_address;
	}
}
