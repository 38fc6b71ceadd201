/*
 * Stand-in for Umeng share's SHARE_MEDIA (com.umeng.socialize, served by no registry here),
 * written from its callers: the platforms offered.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE
}
