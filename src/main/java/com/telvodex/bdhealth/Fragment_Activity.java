/*
 * Loads the activity list for one trial site and shows it in a ListView. The fragment is built
 * through setData, which puts the trial ID into its arguments. onCreateView reads that ID, takes
 * the login token from the "bd" preferences and sends a GET request with both as query parameters.
 * onResume sends the same request again each time the screen comes back. A successful, non-empty
 * reply is parsed with Gson and copied into a fresh list, then passed to the handler, which puts a
 * new adapter on the list on the handler's thread.
 */
package com.telvodex.bdhealth;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

//前往并参加专区界面
public class Fragment_Activity extends Fragment{
	private List<ActivityBean.ResultBean> list;
	private ListView listView;
	private String url="http://203.0.113.10:8003/sharedService/Ashx_Activity.ashx?method=getActivityList";
	private HttpUtils httpUtils;
	private SharedPreferences sp;
	private ActivityAdapter adapter;
	private String trialID;
	private String token;
	/**
	 * A no-argument Handler binds to the Looper of the thread that builds the fragment, so the
	 * HTTP callbacks hand results over here. Only message code 1 is acted on, and each delivery
	 * replaces the adapter rather than updating the old one.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				list=(List<ActivityBean.ResultBean>) msg.obj;
				adapter=new ActivityAdapter(getActivity());
				adapter.setData(list);
				listView.setAdapter(adapter);
				break;

			default:
				break;
			}
		}
		
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_activity, null);
		listView=(ListView)view.findViewById(R.id.fragment_listview);
		//获取试点ID
		trialID=(String) getArguments().get("trialID");
		System.out.println(trialID);
		sp=getActivity().getSharedPreferences("bd", Context.MODE_PRIVATE);
		// An empty string is sent as the token when none has been saved.
		token=sp.getString("token", "");
		initData();
		return view;
	}
	public void initData(){
		// httpUtils is created only here, so onResume relies on onCreateView having run first,
		// which the fragment lifecycle ensures.
		httpUtils=new HttpUtils();
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("id",trialID);
		params.addQueryStringParameter("token",token);
		System.out.println(trialID);
		httpUtils.send(HttpMethod.GET,url ,params,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// The reply can arrive after the fragment is detached, when getActivity() is null,
				// so the toast is skipped then.
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "网络访问失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String json=arg0.result;
				List<ActivityBean.ResultBean> newList=new ArrayList<ActivityBean.ResultBean>();
				Gson gson=new Gson();
				ActivityBean bean=gson.fromJson(json,ActivityBean.class);
				// A reply whose isOK is not 1, or whose result list is empty, leaves the list on
				// screen as it was.
				if(bean.getIsOK()==1&&bean.getObjectResult().size()!=0){
					newList.addAll(bean.getObjectResult());
					Message msg=Message.obtain();
					msg.what=1;
					msg.obj=newList;
					handler.sendMessage(msg);
				}
			}
			
		});
	}
	//创建带试点ID的新实例
	public Fragment_Activity setData(String trialID){
		// Builds and returns a new instance, leaving the receiver untouched, so any instance can
		// be used to call it.
		Fragment_Activity fragment=new Fragment_Activity();
		Bundle bundle=new Bundle();
		bundle.putString("trialID", trialID);
		fragment.setArguments(bundle);
		return fragment;
	}
	//每次加载到页面时都获取最新数据
	@Override
	public void onResume() {
		super.onResume();
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("id",trialID);
		params.addQueryStringParameter("token",token);
		// On first display this runs right after onCreateView, so two identical requests are sent,
		// and the handler may set an adapter twice.
		httpUtils.send(HttpMethod.GET, url,params,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "网络访问失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String json=arg0.result;
				List<ActivityBean.ResultBean> newList=new ArrayList<ActivityBean.ResultBean>();
				System.out.println(json);
				Gson gson=new Gson();
				ActivityBean bean=gson.fromJson(json,ActivityBean.class);
				if(bean.getIsOK()==1&&bean.getObjectResult().size()!=0){
					newList.addAll(bean.getObjectResult());
					Message msg=Message.obtain();
					msg.what=1;
					msg.obj=newList;
					handler.sendMessage(msg);
				}
			}
			
		});
	}
}
