/*
 * Stand-in for Android-PullToRefresh's ILoadingLayout (served by no registry here), written from
 * its caller Fragment_Bill: the labels a pull shows.
 */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
	void setPullLabel(CharSequence label);

	void setReleaseLabel(CharSequence label);

	void setRefreshingLabel(CharSequence label);

	void setLastUpdatedLabel(CharSequence label);
}
