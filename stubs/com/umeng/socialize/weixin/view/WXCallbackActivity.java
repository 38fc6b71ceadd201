/*
 * Stand-in for Umeng share's WeChat callback screen (served by no registry here), the base of
 * wxapi.WXEntryActivity: no share service calls back here, so it closes at once.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
