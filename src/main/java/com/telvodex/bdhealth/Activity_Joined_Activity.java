/*
 * Shows the activities the logged-in member has joined, fetched page by page from a web service
 * using the token that Activity_Login stores in the "bd" preferences. onCreate sets up a
 * pull-to-refresh scroll view and makes the first request. Pulling down reloads from offset 0, and
 * pulling up advances the offset by one page. Both gestures go through GetDataTask, which waits
 * briefly and then calls HttpRequest. The offset, the isPullDown and isFirst flags and lastResult
 * are shared by these paths and the response callback, which parses the JSON and adds one
 * adapter-built view per item to a LinearLayout.
 */
package com.telvodex.bdhealth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.telvodex.bdhealth.adapter.Adapter_Joined_Activity;
import com.telvodex.bdhealth.data.Person_Joined_Activity_Data;
import com.telvodex.bdhealth.data.Person_Joined_Activity_objectResult;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

public class Activity_Joined_Activity extends Activity {

	private ImageView img_back;
	private SharedPreferences sp;
	private Person_Joined_Activity_Data person_Joined_Activity_Data;
	private ArrayList<Person_Joined_Activity_objectResult> person_Joined_Activity_objectResults;
	private Adapter_Joined_Activity adapter_Joined_Activity;
	private String token;
	private PullToRefreshScrollView pullToRefreshScrollView;
	private LinearLayout linlayout_joined_activity;
	/**
	 * Row offset of the page to request; GetDataTask either resets it to 0 or advances it by limit
	 * before each refresh request.
	 */
	private int offset = 0;
	private int limit = 10;
	/**
	 * True when the pending request came from a pull-down, which makes the callback remove the
	 * existing item views before adding new ones.
	 */
	private Boolean isPullDown = false ;
	/**
	 * True only for the request made from onCreate; it keeps the failure toast from appearing on
	 * the initial load.
	 */
	private Boolean isFirst = true ;
	/**
	 * Raw body of the previous response; an identical next response is ignored, so the same page
	 * is not added twice.
	 */
	private String lastResult = "" ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageLoadHelper.init(this);
		setContentView(R.layout.activity_joined_activity);
		img_back = (ImageView) findViewById(R.id.img_back);
		sp = getSharedPreferences("bd", Context.MODE_PRIVATE);
		token = sp.getString("token", "");
		linlayout_joined_activity = (LinearLayout) findViewById(R.id.linlayout_joined_activity);
		person_Joined_Activity_objectResults = new ArrayList<Person_Joined_Activity_objectResult>();
		adapter_Joined_Activity = new Adapter_Joined_Activity(this,person_Joined_Activity_objectResults);
		img_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();
			}
		});
		pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		// BOTH enables the pull-down (reload) and pull-up (next page) gestures, which are handled
		// by the two callbacks below.
		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshScrollView.setReleaseLabel("加载更多", PullToRefreshBase.Mode.PULL_FROM_END);
		pullToRefreshScrollView.setReleaseLabel("松开刷新",
				PullToRefreshBase.Mode.PULL_FROM_START);
		pullToRefreshScrollView.setPullLabel("上拉加载", PullToRefreshBase.Mode.PULL_FROM_END);
		pullToRefreshScrollView
		.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
			   isPullDown = true ; 
			   isFirst = false ;
			   // A new task is created for each pull because an AsyncTask instance can be executed
			   // only once.
			   new GetDataTask().execute();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
			 isFirst = false ;
			 isPullDown = false ;
			 new GetDataTask().execute();
			}
		});
		HttpRequest();
	}

	private void HttpRequest() {
		HttpUtils http = new HttpUtils();
		// Clearing the shared xUtils cache makes every GET go to the network, so a refresh with
		// the same offset gets a fresh response.
		HttpUtils.sHttpCache.clear();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("offset", String.valueOf(offset));
		params.addQueryStringParameter("limit", String.valueOf(limit));
		String url = "http://203.0.113.10:8003/sharedService/Ashx_Activity.ashx?method=getMemberActivity";
		http.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {
			
					public void onFailure(HttpException exception, String message) {
						// Called on both outcomes so the pull-to-refresh header or footer stops
						// its refreshing state.
						pullToRefreshScrollView.onRefreshComplete();
						if(!isFirst){
							Toast.makeText(Activity_Joined_Activity.this, "请求失败", Toast.LENGTH_SHORT).show();
						}
					}
			
					public void onSuccess(ResponseInfo<String> responseInfo) {
						pullToRefreshScrollView.onRefreshComplete();
						String result = responseInfo.result ;
						System.out.println(result);
					    if(!result.equalsIgnoreCase(lastResult)){
					    	
					    	// Only a pull-down reload wipes the displayed rows; a pull-up keeps
					    	// them and appends the next page below.
					    	if(isPullDown){
					    		linlayout_joined_activity.removeAllViews();
					    	}
					    	// The list holds just the latest page, so layoutaddview adds views for
					    	// that page only, not for every page loaded so far.
					    	person_Joined_Activity_objectResults.clear();
					    	person_Joined_Activity_Data =new Gson().fromJson(result,
					    			Person_Joined_Activity_Data.class);
							// Items are used only when the service reports isOK equal to 1 and
							// sends a non-null list; otherwise nothing is added on screen.
							if (person_Joined_Activity_Data.getIsOK() == 1&&person_Joined_Activity_Data
									.getObjectResult() != null) {
								person_Joined_Activity_objectResults.addAll(person_Joined_Activity_Data.getObjectResult());
								if (person_Joined_Activity_objectResults.size() == 0) {
									Toast.makeText(Activity_Joined_Activity.this, "没有数据...",
											Toast.LENGTH_SHORT).show();

								} else {
									adapter_Joined_Activity.notifyDataSetChanged();
									layoutaddview() ;
								}

							
							}
							
					    }
					    // Recorded even when unchanged, so the next comparison is against the
					    // newest body.
					    lastResult = result ;
					}

					// Builds each row through the adapter's getView with no recycled view and adds
					// it to the layout in list order.
					private void layoutaddview() {
						for(int i=0;i<person_Joined_Activity_objectResults.size();i++){
							linlayout_joined_activity.addView(adapter_Joined_Activity.getView(i, null, linlayout_joined_activity));
						}
					}
				});
	}

	/**
	 * Runs the delay off the main thread, then sets the offset and issues the request for the pull
	 * direction chosen in the listener.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			// Short delay, then request the first page again or the next one.
			try {
				Thread.sleep(1000);
				if (isPullDown) {
					offset = 0 ;
					HttpRequest();
				} else {
					// With limit 10, successive pull-ups request offsets 10, 20, 30; a pull-down
					// sets it back to 0.
					offset += limit;
					HttpRequest();

				}
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			super.onPostExecute(result);
		}
	}
}
