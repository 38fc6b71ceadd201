/*
 * Serves pages to a fragment pager from a caller-supplied list: position i shows the list's i-th
 * fragment, and the page count is the list size.
 */
package com.telvodex.bdhealth;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的页面：按列表顺序显示各个 Fragment
 */
public class ViewPager_Adapter extends FragmentPagerAdapter {
	private List<Fragment> list;

	public ViewPager_Adapter(FragmentManager fm, List<Fragment> list) {
		super(fm);
		// The list is kept by reference, not copied, so later changes by the caller show up in
		// getItem and getCount.
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
