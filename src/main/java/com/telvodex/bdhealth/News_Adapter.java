/*
 * Binds a list of NewsBean.NewsResultBean items to rows built from news_listview_item. Each row
 * shows a title, a release time, an optional summary and a logo that Picasso loads. setData stores
 * the list together with a name. A tap on a row opens Activity_News_Detail with the item's id and
 * that name as extras. setData must run before the adapter is attached, because getCount reads the
 * list size.
 */
package com.telvodex.bdhealth;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class News_Adapter extends BaseAdapter {
	private List<NewsBean.NewsResultBean> list;
	private Context context;
	private String name;

	public News_Adapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * The name is not shown in the rows; it is only passed on as the "name" extra when a row is
	 * opened.
	 */
	public void setData(List<NewsBean.NewsResultBean> list, String name) {
		this.list = list;
		this.name = name;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.news_listview_item, null);
			holder.tx_datetime = (TextView) convertView
					.findViewById(R.id.tx_datetime);
			holder.tx_title1 = (TextView) convertView
					.findViewById(R.id.tx_title1);
			holder.tx_title2 = (TextView) convertView
					.findViewById(R.id.tx_title2);
			holder.img_picture1 = (ImageView) convertView
					.findViewById(R.id.img_picture1);
			holder.relativelayout_news_listview_item = (RelativeLayout) convertView
					.findViewById(R.id.relativelayout_news_listview_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tx_title1.setText(list.get(position).getNewsTitle());
		holder.tx_datetime.setText(list.get(position).getReleaseTime());
		// A null or empty summary is set to blank text rather than skipped, so a recycled row does
		// not keep an older item's summary.
		if (list.get(position).getSimpleContent() == null
				|| list.get(position).getSimpleContent().equals(""))
			holder.tx_title2.setText("");
		else
			holder.tx_title2.setText(list.get(position).getSimpleContent());
		// Picasso binds the request to this ImageView, so when a row is recycled its new image
		// replaces the pending one.
		Picasso.with(context).load(list.get(position).getLogoImage())
				.into(holder.img_picture1);
		// The listener is set on every bind so it uses the current position. That is why position
		// is final: the anonymous class reads it later.
		holder.relativelayout_news_listview_item
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								Activity_News_Detail.class);
						// The detail screen receives only the id and name, so it has to load the
						// item content itself.
						intent.putExtra("id", list.get(position).getId());
						intent.putExtra("name", name);
						context.startActivity(intent);
					}
				});

		return convertView;
	}

	public class ViewHolder {
		TextView tx_title1, tx_title2, tx_datetime;
		RelativeLayout relativelayout_news_listview_item;
		ImageView img_picture1;
	}
}
