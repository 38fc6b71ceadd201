/*
 * Adds no members; every callback comes from the Umeng WXCallbackActivity it extends.
 */
package com.telvodex.bdhealth.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
