/*
 * Shows a list of knowledge items fetched from the server, plus a home icon that asks the hosting
 * activity to open its drawer menu. onCreateView looks up the views and then initData sends one
 * GET request; the reply is parsed and given to a News_Adapter on the list. The click listener is
 * registered after the request is sent, and the reply arrives later.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 常识
 */
public class Fragment_Common extends Fragment implements View.OnClickListener {
    private ImageView img_home;
    private ListView common_listview;
    private List<NewsBean.NewsResultBean> list;
    private HttpUtils httpUtils;
    /**
     * Endpoint for the knowledge list; the request sends no extra query parameters.
     */
    private String url="http://203.0.113.10:8003/sharedService/Ashx_News.ashx?method=getKnowledges";
    private News_Adapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common, null);
        img_home = (ImageView) view.findViewById(R.id.img_home);
        common_listview = (ListView) view.findViewById(R.id.common_listview);
        initData();
        initOnclickListener();
        return view;
    }

    private void initData() {
        // The list and the HttpUtils are created anew on each call, so the rows come only from the
        // latest reply.
        list = new ArrayList<>();
        httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                // Also reached from onSuccess, with both arguments null, when the reply can't be
                // used.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络访问失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                String json = info.result;
                Gson gson = new Gson();
                NewsBean newsBean = gson.fromJson(json, NewsBean.class);
                // An empty body or a reply without the list counts as a failed request.
                if (newsBean == null || newsBean.getObjectResult() == null) {
                    onFailure(null, null);
                    return;
                }
                // Copies every item; an empty list still installs an adapter, which then shows no
                // rows.
                for (int i = 0; i < newsBean.getObjectResult().size(); i++) {
                    list.add(newsBean.getObjectResult().get(i));
                }
                adapter = new News_Adapter(getActivity());
                // The second argument is the detail title the adapter receives along with the
                // data.
                adapter.setData(list,"健身常识详情");
                common_listview.setAdapter(adapter);
            }
        });

    }

    private void initOnclickListener() {
        img_home.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_home:
                // The host must be MainActivity for this cast to succeed.
                MainActivity mainActivity = (MainActivity) getActivity();
                //触发抽屉的动画
                mainActivity.MenuShow();
                break;
        }
    }
}
