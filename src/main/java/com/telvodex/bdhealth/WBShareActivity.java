/*
 * Adds nothing itself and inherits all behavior from WBShareCallBackActivity.
 */
package com.telvodex.bdhealth;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity{
}
