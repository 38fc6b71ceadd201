package com.telvodex.bdhealth;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvodex.bdhealth.SportClass_Bean.Sport_Bean;

import java.util.List;

/**
 * 健身大课堂列表：名称、开放时间、地址，行布局与 ListView_Search_Adapter 相同
 */
public class BD_Class_Adapter extends BaseAdapter {
	private List<Sport_Bean> list;
	private Context context;

	public BD_Class_Adapter(Context context) {
		this.context = context;
	}

	public void setData(List<Sport_Bean> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_search_item, null);
			holder.bd_path = (TextView) convertView.findViewById(R.id.bd_path);
			holder.bd_distance = (TextView) convertView.findViewById(R.id.bd_distance);
			holder.bd_address = (TextView) convertView.findViewById(R.id.tx_address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.bd_path.setText(list.get(position).getName());
		holder.bd_distance.setText(list.get(position).getOpenTime());
		holder.bd_address.setText(list.get(position).getAddress());
		return convertView;
	}

	class ViewHolder {
		TextView bd_path, bd_distance, bd_address;
	}
}
