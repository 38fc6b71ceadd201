/*
 * Hosts five ranking boards (day, week, month, quarter and year) as pages of a ViewPager, with a
 * row of tab labels above it. The host builds it through setData with a trial id, and onCreateView
 * passes that id as stepId to each Fragment_Bill page together with that board's URL and text. Tab
 * taps and page swipes lead to the same highlight: the chosen tab turns green with its underline
 * visible, and the other four take the blank color with their underlines gone. Page index i, tab i
 * and position i refer to the same board.
 */
package com.telvodex.bdhealth;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 达人榜的主界面
 */
public class Fragment_Billboard extends Fragment implements View.OnClickListener {
    /**
     * Root view kept in a field so initView can look up its children after inflation.
     */
    private View view;
    /**
     * Pages in position order 0 to 4, filled by initData and handed to the adapter.
     */
    private List<Fragment> list;
    private ViewPager viewPager;
   //字样
    private TextView text_day;
    /**
     * Tab labels; only their text color changes, between green for the current board and blank for
     * the rest.
     */
    private TextView text_month;
    private TextView text_quarter;
    private TextView text_week;
    private TextView text_year;
    //分界线
    private LinearLayout day_line;
    /**
     * Underlines below the tabs; after any page selection or tab tap exactly one of the five is
     * VISIBLE.
     */
    private LinearLayout week_line;
    private LinearLayout month_line;
    private LinearLayout quarter_line;
    private LinearLayout year_line;
    /**
     * Ranking endpoints, one per board, differing only in the method query parameter; each goes to
     * the page at the same index in initData.
     */
    private String day_url="http://203.0.113.10:8003/sharedService/Ashx_Member.ashx?method=getDayRankingList";
    private String week_url="http://203.0.113.10:8003/sharedService/Ashx_Member.ashx?method=getWeekRankingList";
    private String month_url="http://203.0.113.10:8003/sharedService/Ashx_Member.ashx?method=getMonthRankingList";
    private String quarter_url="http://203.0.113.10:8003/sharedService/Ashx_Member.ashx?method=getQuarterRankingList";
    private String year_url="http://203.0.113.10:8003/sharedService/Ashx_Member.ashx?method=getYearRankingList";
    private ViewPager_Adapter adapter;
    private String[] textStrings={"日","周","月","季","年"};
    private List<String> url_list;
    /**
     * Trial id read from the trialID argument and forwarded to every page, where it is stored
     * under the stepId key.
     */
    private String stepId;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root must be inflated before initView, which reads every child from this field.
        view = inflater.inflate(R.layout.fragment_billboard, null);
        //获取参数
        stepId = (String) getArguments().get("trialID");
        System.out.println(stepId);
        //初始化布局
        initView();
        //初始化数据
        list=new ArrayList<>();
        // The list must exist before initData adds to it and before the adapter is built from it.
        initData();
        //适配器
         adapter = new ViewPager_Adapter(getChildFragmentManager(), list);
        viewPager.setAdapter(adapter);
        //点击事件
        setListener();
        return view;
    }

    /**
     * Creates the five pages; setData is called on a throwaway instance and returns the fragment
     * actually kept. The order of these calls fixes the page positions that both the page listener
     * and onClick rely on.
     */
    private void initData() {
        list.add(new Fragment_Bill().setData(day_url, stepId, "日"));
        list.add(new Fragment_Bill().setData(week_url,stepId,"周"));
        list.add(new Fragment_Bill().setData(month_url, stepId, "月"));
        list.add(new Fragment_Bill().setData(quarter_url, stepId, "季"));
        list.add(new Fragment_Bill().setData(year_url,stepId,"年"));
    }

    /**
     * Looks up the five tab labels, the five underlines and the pager; it must run before
     * setListener and before the adapter is set, since both use these fields.
     */
    private void initView() {
        text_day = (TextView) view.findViewById(R.id.text_day);
        text_week= (TextView) view.findViewById(R.id.text_week);
        text_month= (TextView) view.findViewById(R.id.text_month);
        text_quarter= (TextView) view.findViewById(R.id.text_quarter);
        text_year= (TextView) view.findViewById(R.id.text_year);

        //分界线
        day_line = (LinearLayout) view.findViewById(R.id.day_line);
        week_line = (LinearLayout) view.findViewById(R.id.week_line);
        month_line = (LinearLayout) view.findViewById(R.id.month_line);
        quarter_line = (LinearLayout) view.findViewById(R.id.quarter_line);
        year_line = (LinearLayout) view.findViewById(R.id.year_line);
        // The pager is found in the same root view as the tabs.
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);

    }

    /**
     * Every tab uses this fragment as its click listener, and the pager gets a listener that
     * restyles the tabs when a page settles, so swiping and tapping show the same state.
     */
    public void setListener() {
        text_day.setOnClickListener(this);
        text_week.setOnClickListener(this);
        text_month.setOnClickListener(this);
        text_quarter.setOnClickListener(this);
        // All five tabs share onClick, which tells them apart by view id.
        text_year.setOnClickListener(this);
       //设置ViewPager的页面切换监听,通过编号,找到其位置,把其准确的显示
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Positions map 0 to day, 1 to week, 2 to month and 3 to quarter; the final else
                // handles position 4, the year board.
                if (position==0) {
                    //设置字体颜色,设置状态
                    text_day.setTextColor(getResources().getColor(R.color.green));
                    text_week.setTextColor(getResources().getColor(R.color.blank));
                    text_month.setTextColor(getResources().getColor(R.color.blank));
                    text_quarter.setTextColor(getResources().getColor(R.color.blank));
                    text_year.setTextColor(getResources().getColor(R.color.blank));
                    //设置分界显示和隐藏
                    day_line.setVisibility(View.VISIBLE);
                    week_line.setVisibility(View.GONE);
                    month_line.setVisibility(View.GONE);
                    quarter_line.setVisibility(View.GONE);
                    year_line.setVisibility(View.GONE);
                } else if (position==1) {
                    //设置字体颜色,设置状态
                    text_day.setTextColor(getResources().getColor(R.color.blank));
                    text_week.setTextColor(getResources().getColor(R.color.green));
                    text_month.setTextColor(getResources().getColor(R.color.blank));
                    text_quarter.setTextColor(getResources().getColor(R.color.blank));
                    text_year.setTextColor(getResources().getColor(R.color.blank));
                    //设置分界显示和隐藏
                    day_line.setVisibility(View.GONE);
                    week_line.setVisibility(View.VISIBLE);
                    month_line.setVisibility(View.GONE);
                    quarter_line.setVisibility(View.GONE);
                    year_line.setVisibility(View.GONE);
                } else if (position==2) {
                    //设置字体颜色,设置状态
                    text_day.setTextColor(getResources().getColor(R.color.blank));
                    text_week.setTextColor(getResources().getColor(R.color.blank));
                    text_month.setTextColor(getResources().getColor(R.color.green));
                    text_quarter.setTextColor(getResources().getColor(R.color.blank));
                    text_year.setTextColor(getResources().getColor(R.color.blank));
                    //设置分界显示和隐藏
                    day_line.setVisibility(View.GONE);
                    week_line.setVisibility(View.GONE);
                    month_line.setVisibility(View.VISIBLE);
                    quarter_line.setVisibility(View.GONE);
                    year_line.setVisibility(View.GONE);
                } else if (position==3) {
                    //设置字体颜色,设置状态
                    text_day.setTextColor(getResources().getColor(R.color.blank));
                    text_week.setTextColor(getResources().getColor(R.color.blank));
                    text_month.setTextColor(getResources().getColor(R.color.blank));
                    text_quarter.setTextColor(getResources().getColor(R.color.green));
                    text_year.setTextColor(getResources().getColor(R.color.blank));
                    //设置分界显示和隐藏
                    day_line.setVisibility(View.GONE);
                    week_line.setVisibility(View.GONE);
                    month_line.setVisibility(View.GONE);
                    quarter_line.setVisibility(View.VISIBLE);
                    year_line.setVisibility(View.GONE);
                } else {
                    //设置字体颜色,设置状态
                    text_day.setTextColor(getResources().getColor(R.color.blank));
                    text_week.setTextColor(getResources().getColor(R.color.blank));
                    text_month.setTextColor(getResources().getColor(R.color.blank));
                    text_quarter.setTextColor(getResources().getColor(R.color.blank));
                    text_year.setTextColor(getResources().getColor(R.color.green));
                    //设置分界显示和隐藏
                    day_line.setVisibility(View.GONE);
                    week_line.setVisibility(View.GONE);
                    month_line.setVisibility(View.GONE);
                    quarter_line.setVisibility(View.GONE);
                    year_line.setVisibility(View.VISIBLE);
                }
            }

            // Scroll progress and scroll state are not needed; only the settled selection restyles
            // the tabs.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id; each case styles the tabs and then moves the pager
        // to the matching page.
        int id = v.getId();
        switch (id){
            case R.id.text_day:
                //设置字体颜色,设置状态
                text_day.setTextColor(getResources().getColor(R.color.green));
                text_week.setTextColor(getResources().getColor(R.color.blank));
                text_month.setTextColor(getResources().getColor(R.color.blank));
                text_quarter.setTextColor(getResources().getColor(R.color.blank));
                text_year.setTextColor(getResources().getColor(R.color.blank));
                //设置分界显示和隐藏
                day_line.setVisibility(View.VISIBLE);
                week_line.setVisibility(View.GONE);
                month_line.setVisibility(View.GONE);
                quarter_line.setVisibility(View.GONE);
                year_line.setVisibility(View.GONE);
                // setCurrentItem fires onPageSelected when the page actually changes, which
                // applies the same styling again; tapping the tab already shown restyles without a
                // page change.
                viewPager.setCurrentItem(0);
                break;
            case R.id.text_week:
                //设置字体颜色,设置状态
                text_day.setTextColor(getResources().getColor(R.color.blank));
                text_week.setTextColor(getResources().getColor(R.color.green));
                text_month.setTextColor(getResources().getColor(R.color.blank));
                text_quarter.setTextColor(getResources().getColor(R.color.blank));
                text_year.setTextColor(getResources().getColor(R.color.blank));
                //设置分界显示和隐藏
                day_line.setVisibility(View.GONE);
                week_line.setVisibility(View.VISIBLE);
                month_line.setVisibility(View.GONE);
                quarter_line.setVisibility(View.GONE);
                year_line.setVisibility(View.GONE);
                // Index 1 matches the week page added second in initData.
                viewPager.setCurrentItem(1);
                break;
            case R.id.text_month:
                //设置字体颜色,设置状态
                text_day.setTextColor(getResources().getColor(R.color.blank));
                text_week.setTextColor(getResources().getColor(R.color.blank));
                text_month.setTextColor(getResources().getColor(R.color.green));
                text_quarter.setTextColor(getResources().getColor(R.color.blank));
                text_year.setTextColor(getResources().getColor(R.color.blank));
                //设置分界显示和隐藏
                day_line.setVisibility(View.GONE);
                week_line.setVisibility(View.GONE);
                month_line.setVisibility(View.VISIBLE);
                quarter_line.setVisibility(View.GONE);
                year_line.setVisibility(View.GONE);
                // Index 2 matches the month page.
                viewPager.setCurrentItem(2);
                break;
            case R.id.text_quarter:
                //设置字体颜色,设置状态
                text_day.setTextColor(getResources().getColor(R.color.blank));
                text_week.setTextColor(getResources().getColor(R.color.blank));
                text_month.setTextColor(getResources().getColor(R.color.blank));
                text_quarter.setTextColor(getResources().getColor(R.color.green));
                text_year.setTextColor(getResources().getColor(R.color.blank));
                //设置分界显示和隐藏
                day_line.setVisibility(View.GONE);
                week_line.setVisibility(View.GONE);
                month_line.setVisibility(View.GONE);
                quarter_line.setVisibility(View.VISIBLE);
                year_line.setVisibility(View.GONE);
                // Index 3 matches the quarter page.
                viewPager.setCurrentItem(3);
                break;
            case R.id.text_year:
                //设置字体颜色,设置状态
                text_day.setTextColor(getResources().getColor(R.color.blank));
                text_week.setTextColor(getResources().getColor(R.color.blank));
                text_month.setTextColor(getResources().getColor(R.color.blank));
                text_quarter.setTextColor(getResources().getColor(R.color.blank));
                text_year.setTextColor(getResources().getColor(R.color.green));
                //设置分界显示和隐藏
                day_line.setVisibility(View.GONE);
                week_line.setVisibility(View.GONE);
                month_line.setVisibility(View.GONE);
                quarter_line.setVisibility(View.GONE);
                year_line.setVisibility(View.VISIBLE);
                // Index 4 is the year page, the last one in the list.
                viewPager.setCurrentItem(4);
                break;
        }
    }
    /**
     * Returns a new fragment carrying the trial id as an argument rather than changing the
     * instance it is called on; onCreateView reads it back under the same key.
     */
    public Fragment_Billboard setData(String trialID){
        Fragment_Billboard fragment = new Fragment_Billboard();
        Bundle args = new Bundle();
        args.putString("trialID", trialID);
        fragment.setArguments(args);
        return fragment;
    }
}
