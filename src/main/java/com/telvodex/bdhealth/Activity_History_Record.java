/*
 * Lists the user's past step records page by page from the server and rebuilds the rows on pull
 * gestures. onCreate sets up the adapter over a shared result list, the pull-to-refresh control
 * and the stored token, then loads the first page. Pulling down resets offset to 0 and replaces
 * the rows; pulling up moves offset forward by limit and appends that page's rows. Both gestures
 * go through GetDataTask, which waits a second and then calls HttpRequest, whose callback fills
 * the list and adds one view per record.
 */
package com.telvodex.bdhealth;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.telvodex.bdhealth.adapter.Adapter_History_Record;
import com.telvodex.bdhealth.data.Person_History_Record_Data;
import com.telvodex.bdhealth.data.Person_History_Record_objectResult;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

public class Activity_History_Record extends Activity {
	private ImageView img_back;
	private Adapter_History_Record adapter_History_Record;
	private PullToRefreshScrollView pullToRefreshScrollView;
	private LinearLayout linlayout_history_record;
	private ArrayList<Person_History_Record_objectResult> person_History_Record_objectResults;
	private Person_History_Record_Data person_History_Record_Data;
	private SharedPreferences sp;
	/**
	 * offset is the index of the first record requested and limit the page size; pulling up asks
	 * for offsets 0, 10, 20 in turn.
	 */
	private int offset = 0, limit = 10;
	private String token;
	/**
	 * isFirst is true only for the load started by onCreate, which keeps a failed first load
	 * silent; isPullDown tells the callback whether to clear existing rows.
	 */
	private Boolean isPullDown = false,isFirst = true;
	private String lastResult="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_historicalrecord);
		img_back = (ImageView) findViewById(R.id.img_back);
		linlayout_history_record = (LinearLayout) findViewById(R.id.linlayout_history_record);
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		person_History_Record_objectResults = new ArrayList<Person_History_Record_objectResult>();

		adapter_History_Record = new Adapter_History_Record(
				this, person_History_Record_objectResults);

		sp = getSharedPreferences("bd", MODE_PRIVATE);
		token = sp.getString("token", "");

		pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshScrollView
				.setReleaseLabel("加载更多", PullToRefreshBase.Mode.PULL_FROM_END);
		pullToRefreshScrollView
				.setReleaseLabel("松开刷新", PullToRefreshBase.Mode.PULL_FROM_START);
		pullToRefreshScrollView.setPullLabel("上拉加载", PullToRefreshBase.Mode.PULL_FROM_END);

		pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				isPullDown = true;
				isFirst = false;
				new GetDataTask().execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				isFirst = false;
				isPullDown = false;
				new GetDataTask().execute();
			}
		});
		HttpRequest();
	}

	private void HttpRequest() {
		HttpUtils http = new HttpUtils();
		// Empties the library's shared response cache so a repeated request with equal parameters
		// is sent again.
		HttpUtils.sHttpCache.clear();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("offset", String.valueOf(offset));
		params.addQueryStringParameter("limit", String.valueOf(limit));
		String url = "http://203.0.113.10:8003/sharedService/Ashx_Member.ashx?method=getUserHistorySteps";
		http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// The refresh indicator is stopped first, on failure and success alike, so the
				// control accepts the next pull.
				pullToRefreshScrollView.onRefreshComplete();
				if(!isFirst){
				Toast.makeText(Activity_History_Record.this, "请求失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				pullToRefreshScrollView.onRefreshComplete();
				String result = arg0.result;
				System.out.println(result);
				// skip rebuilding the list when the response is unchanged
				if(!result.equalsIgnoreCase(lastResult)){
				if (isPullDown) {
					linlayout_history_record.removeAllViews();
				}
				// The list holds only the page just received; earlier pages remain only as views
				// already in the layout.
				person_History_Record_objectResults.clear();
				person_History_Record_Data = new Gson().fromJson(result,
						Person_History_Record_Data.class);
				if (person_History_Record_Data.getIsOK() == 1) {
					if (person_History_Record_Data.getObjectResult() != null) {
						person_History_Record_objectResults
								.addAll(person_History_Record_Data
										.getObjectResult());
						// An empty page shows a toast and adds no rows; offset has already
						// advanced on a pull up, so the next pull asks for the page after it.
						if (person_History_Record_objectResults.size() == 0) {
							Toast.makeText(Activity_History_Record.this,
									"没有数据...", Toast.LENGTH_SHORT).show();
						} else {
							adapter_History_Record.notifyDataSetChanged();
							layoutaddview();
						}
					}
				} 
				}
				// Stored even when unchanged, so the comparison always uses the latest response.
				lastResult = result;	
			}

			// Builds one row per record of the current page through the adapter and appends it, so
			// a pull up grows the layout downward.
			private void layoutaddview() {
				for (int i = 0; i < person_History_Record_objectResults.size(); i++) {
					linlayout_history_record.addView(adapter_History_Record
							.getView(i, null, linlayout_history_record));
				}

			}
		});
	}

	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			try {
				// The one-second pause runs on the task's background thread, before the offset
				// change and the request.
				Thread.sleep(1000);
				if (isPullDown) {
					offset = 0;
					HttpRequest();
				} else {
					offset = offset + limit;
					HttpRequest();
				}
			} catch (InterruptedException e) {

			}
			// Nothing is returned; rows change only in the HTTP callback.
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			super.onPostExecute(result);
		}
	}
}
