/*
 * The news tab. When its view is created it sends one GET request through xUtils, parses the body
 * with Gson into NewsBean, and fills the list with a News_Adapter given a fixed detail-page title.
 * Both failures and replies without a list end in a short toast. The home button asks the host to
 * open its drawer, so the fragment must be hosted by MainActivity.
 */
package com.telvodex.bdhealth;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 新闻
 */
public class Fragment_News extends Fragment implements View.OnClickListener {
	private ImageView img_home;
	private ListView common_listview;
	private String url = "http://203.0.113.10:8003/sharedService/Ashx_News.ashx?method=getNews";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null parent drops the root element's layout parameters.
		View view = inflater.inflate(R.layout.fragment_news, null);
		img_home = (ImageView) view.findViewById(R.id.img_home);
		common_listview = (ListView) view.findViewById(R.id.common_listview);
		img_home.setOnClickListener(this);
		// The request is sent again every time the view is recreated, for example on return from
		// the back stack.
		initData();
		return view;
	}

	private void initData() {
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String s) {
				// The callback can arrive after the fragment has left its activity. getActivity is
				// then null, so the toast is skipped.
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "网络访问失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				NewsBean newsBean = new Gson().fromJson(info.result, NewsBean.class);
				// An empty body or a reply without the list counts as a failed request.
				if (newsBean == null || newsBean.getObjectResult() == null) {
					// Reuses the failure path with null arguments, which onFailure never reads.
					onFailure(null, null);
					return;
				}
				News_Adapter adapter = new News_Adapter(getActivity());
				adapter.setData(newsBean.getObjectResult(), "新闻详情");
				common_listview.setAdapter(adapter);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_home:
			MainActivity mainActivity = (MainActivity) getActivity();
			//触发抽屉的动画
			mainActivity.MenuShow();
			break;
		}
	}
}
