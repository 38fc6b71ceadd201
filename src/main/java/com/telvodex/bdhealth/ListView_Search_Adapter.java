/*
 * Shows a list of BD_footPathAroundListData as rows built from listview_search_item. setData
 * replaces the whole list and tells the ListView to redraw. getView reuses recycled rows through a
 * ViewHolder kept in the view tag. Because list starts out null and getCount reads its size,
 * setData has to come before the adapter is attached.
 */
package com.telvodex.bdhealth;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvodex.bdhealth.data.BD_footPathAroundListData;

import java.util.List;

public class ListView_Search_Adapter extends BaseAdapter{
	private List<BD_footPathAroundListData> list;
	private Context context;
	public ListView_Search_Adapter(Context context){
		this.context = context;
	}
	public void setData(List<BD_footPathAroundListData> list){
		this.list = list;
		// Without this call, a list that is already shown would keep its old rows.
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
		// The row position doubles as its id, so ids are not stable when the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_search_item,null);
			holder.linearlayout_listview = (LinearLayout) convertView.findViewById(R.id.linearlayout_listview);
			holder.bd_path = (TextView) convertView.findViewById(R.id.bd_path);
			holder.bd_distance = (TextView) convertView.findViewById(R.id.bd_distance);
			holder.bd_address = (TextView) convertView.findViewById(R.id.tx_address);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		holder.bd_path.setText(list.get(position).getName());
		// Two decimals are kept: a distance of 1.236 shows as "1.24" between the fixed label and
		// "km".
		holder.bd_distance.setText("离当前位置"+String.format("%.2f", list.get(position).getDistance())+"km");
		
		return convertView;
	}

	class ViewHolder{
		TextView bd_path,bd_distance,bd_address;
		LinearLayout linearlayout_listview;
	}
}
