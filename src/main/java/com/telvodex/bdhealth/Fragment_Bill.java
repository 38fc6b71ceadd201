/*
 * Shows one ranking board as a pull-to-refresh list whose header holds the board's label and the
 * user's own rank. The host creates it through setData, which stores the request URL, stepId and
 * board text as arguments. onCreateView reads those arguments back, builds the header, reads the
 * token from preferences and sends the first GET request. Each successful reply builds a new
 * adapter from the rank list. Pull gestures go through setListener to a delayed Handler message
 * that ends the refresh state.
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
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 达人榜下面显示的listview和刷新
 */
public class Fragment_Bill extends Fragment {
    /**
     * One HttpUtils, created in onCreateView and reused for every request this fragment sends,
     * including the ones from pull-down refresh.
     */
    private HttpUtils httpUtils;
    private PullToRefreshListView biiboard_listview;
    private TextView text_billboard;
    private TextView text_shijian;
    private String url;
    private SharedPreferences sp;
    /**
     * Paging values sent as query parameters; nothing in this class changes them, so every request
     * asks for page 1 with 10 rows.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Read once in onCreateView from the "bd" preferences; a missing key yields the default passed
     * to getString.
     */
    private String token;
    /**
     * Created in initLoading and used only by the handler to stamp the last refresh time, so
     * initLoading must run before any refresh message is handled.
     */
    private SimpleDateFormat sdf;
    //刷新的上拉下拉
    private ILoadingLayout proxy;
    /**
     * proxy drives the top (pull-down) loading layout and proxy1 the bottom (pull-up) one; the
     * handler picks between them by message code.
     */
    private ILoadingLayout proxy1;
    private TextView text_paiming;
    private TextView tx_data;
    private String stepId;
    private View headView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bill, container, false);
        // Arguments exist only when the fragment came from setData; the keys url, text and stepId
        // must match the ones put there.
        url = getArguments().getString("url");
        String text = getArguments().getString("text");
        stepId = getArguments().getString("stepId");
        // Inflated with no parent, so the root's XML layout params are dropped; that is why
        // AbsListView.LayoutParams are set on it further down.
        headView = inflater.inflate(R.layout.headview, null);
        text_billboard = (TextView) headView.findViewById(R.id.text_biiboard);
        text_shijian= (TextView) headView.findViewById(R.id.text_shijian);
        //记录排名
        text_paiming = (TextView) headView.findViewById(R.id.text_paiming);
        // Looked up in the fragment's own view, not in the header.
        tx_data = (TextView) view.findViewById(R.id.tx_data);
        // Only the five board texts the host passes are matched; any other value leaves the label
        // as inflated, and each matching branch clears the time text.
        if (text.equals("日")){
            text_billboard.setText("日榜单数据记录时间");
            text_shijian.setText("");
        }else if (text.equals("周")){
            text_billboard.setText("周榜单数据记录时间");
            text_shijian.setText("");
        }else if (text.equals("月")){
            text_billboard.setText("月榜单数据记录时间");
            text_shijian.setText("");
        }else if (text.equals("季")){
            text_billboard.setText("季榜单数据记录时间");
            text_shijian.setText("");

        }else if (text.equals("年")){
            text_billboard.setText("年榜单数据记录时间");
            text_shijian.setText("");

        }
        biiboard_listview = (PullToRefreshListView) view.findViewById(R.id.biiboard_listview);

        // MATCH_PARENT width makes the header span the full list.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        headView.setLayoutParams(layoutParams);
        ListView lv = biiboard_listview.getRefreshableView();
        // Added before any adapter exists; ListView on older platform versions accepts header
        // views only before setAdapter, and the adapter is set only when the first reply arrives.
        lv.addHeaderView(headView);
        sp = getActivity().getSharedPreferences("bd", Context.MODE_PRIVATE);
        token = sp.getString("token", "");
        httpUtils = new HttpUtils();

        //请求数据
        initData(url,stepId);
        //初始化刷新控件
        initLoading();
        //初始化刷新监听
        setListener();
        return view;
    }

    /**
     * Sends one GET with token, page, pageSize and stepId, and fills the list when the reply comes
     * back after onCreateView has returned.
     */
    private void initData(String url, String id) {
        // A fresh list for each call, so a refresh replaces the shown rows instead of appending to
        // them.
        final List<BiiBoard_Bean.BillBorad_ResultBean> list=new ArrayList<>();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("page", String.valueOf(page));
        params.addQueryStringParameter("pageSize", String.valueOf(pageSize));
        params.addQueryStringParameter("stepId",id);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params,new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                // The reply may arrive after the fragment is detached, when getActivity() returns
                // null and no Toast can be built.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(),"网络访问失败",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                String json = info.result;
                Gson gson=new Gson();
                final BiiBoard_Bean bean = gson.fromJson(json, BiiBoard_Bean.class);

                System.out.println(bean.toString());
                // Rows change only when isOK is 1; otherwise the list keeps whatever it showed
                // before.
                if(bean.getIsOK()==1){
                    // The first userRank entry's num becomes the rank text; a num of 7, for
                    // example, shows as "7" through the string concatenation.
                    if(bean.getObjectResult().getUserRank().size()!=0){
                        text_paiming.setText(bean.getObjectResult().getUserRank().get(0).getNum()+"");
                    }
                    // An empty allRank list keeps the previous adapter rather than clearing the
                    // rows.
                    if(bean.getObjectResult().getAllRank().size()!=0){
                        for (int i = 0; i < bean.getObjectResult().getAllRank().size(); i++) {
                            list.add(bean.getObjectResult().getAllRank().get(i));
                        }
                        // A new adapter on each reply, so rows from an earlier reply are not kept.
                        BillBoardAdapter adapter = new BillBoardAdapter(getActivity());
                        adapter.setData(list);
                        biiboard_listview.setAdapter(adapter);
                    }

                }

            }




        });
    }

    /**
     * Sets the labels on both loading layouts and the timestamp format; it does not start any
     * refresh itself.
     */
    private void initLoading() {
        //设置模式为上拉和下拉
        biiboard_listview.setMode(PullToRefreshBase.Mode.BOTH);
        // The arguments (true, false) select the header layout shown when pulling down; the labels
        // set next change only that one.
        proxy = biiboard_listview.getLoadingLayoutProxy(true, false);
        // 1.让listview上方标签的内容变化成，以下拉刷新的形式
        proxy.setPullLabel("下拉刷新");
        // 2.让listview下方标签的内容变化成，以释放以刷新的形式
        proxy.setReleaseLabel("放开以刷新");
        // 3.让listview正在刷新的逻辑标签内容变化成，正在刷新......
        proxy.setRefreshingLabel("正在刷新......");
        //让listview显示，上次刷新的时间
        sdf = new SimpleDateFormat("yyyy-MM-dd:HH:mm:ss");

        //上拉刷新
        proxy1 = biiboard_listview.getLoadingLayoutProxy(false, true);
        // 4.让listview上方标签的内容变化成，以上拉加载的形式
        proxy1.setPullLabel("上拉加载");
        // 5.让listview下方标签的内容变化成，以释放以加载的形式,方法可以跟全局刷新设置方法一样
        proxy1.setReleaseLabel("上拉加载更多");
        // 6.让listview正在加载的逻辑标签内容变化成，正在加载......
        proxy1.setRefreshingLabel("加载中......");
    }

    /**
     * 实现刷新的监听
     */
    private void setListener() {
        //设置刷新的监听
        biiboard_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // Sends a new request and at once schedules message 1 for 3000 ms later; the spinner
            // stops then whether or not the reply has arrived.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新业务
                initData(url,stepId);
                Message msg = Message.obtain();
                msg.what = 1;
                handler.sendMessageDelayed(msg,3000);
            }

            // Sends no request; it only schedules message 2, so after 3000 ms the bottom spinner
            // closes and the rows stay as they were.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉刷新
                Message msg = Message.obtain();
                msg.what = 2;
                handler.sendMessageDelayed(msg,3000);
            }
        });
    }

    /**
     * Receives the delayed messages from setListener on the Looper of the thread that constructed
     * the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Code 1 comes from pull-down and stamps the top layout, code 2 from pull-up and
            // stamps the bottom one; any other code is ignored.
            switch (msg.what) {
                case 1:
                    //下拉刷新
                    // 判断当前是否以刷新式样显示数据
                    if(biiboard_listview.isRefreshing()){
                        //标签下方更新上一次刷新时间
                        proxy.setLastUpdatedLabel(sdf.format(new Date()));
                        // The isRefreshing check above skips the completion if the list has
                        // already left the refreshing state.
                        biiboard_listview.onRefreshComplete();
                    }

                    break;
                case 2:
                    //上拉加载
                    //判断当前是否以刷新式样显示数据
                    if(biiboard_listview.isRefreshing()){
                        //标签下方更新上一次刷新时间
                        proxy1.setLastUpdatedLabel(sdf.format(new Date()));
                        biiboard_listview.onRefreshComplete();
                    }
                    break;
            }
        }
    };
    /**
     * Returns a new fragment carrying the three values as arguments rather than changing the
     * instance it is called on; onCreateView depends on all three keys.
     */
    public Fragment_Bill setData(String url,String stepId,String text){
        Fragment_Bill fragment = new Fragment_Bill();
        Bundle args = new Bundle();
        args.putString("url",url);
        args.putString("stepId", stepId);
        args.putString("text",text);
        fragment.setArguments(args);
        return fragment;
    }

}
