/*
 * Stand-in for Umeng share's UMShareAPI (served by no registry here), written from its caller
 * Activity_Exercise_Detail: onActivityResult passes the share sheet's outcome to the listener that
 * ShareAction.open() left: onResult for RESULT_OK, onCancel otherwise.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
	private static final UMShareAPI instance = new UMShareAPI();
	private SHARE_MEDIA platform;
	private UMShareListener listener;

	public static UMShareAPI get(Context context) {
		return instance;
	}

	void expect(SHARE_MEDIA platform, UMShareListener listener) {
		this.platform = platform;
		this.listener = listener;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != ShareAction.REQUEST_CODE || listener == null) {
			return;
		}
		UMShareListener done = listener;
		listener = null;
		if (resultCode == Activity.RESULT_OK) {
			done.onResult(platform);
		} else {
			done.onCancel(platform);
		}
	}
}
