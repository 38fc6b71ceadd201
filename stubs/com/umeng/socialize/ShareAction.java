/*
 * Stand-in for Umeng share's ShareAction (served by no registry here), written from its caller
 * Activity_Exercise_Detail: open() hands the title and the link to the system's share sheet as
 * text. Which app the user picks is not known here, so the outcome, as the sheet returns it to
 * the activity's onActivityResult and on to UMShareAPI, goes to the first platform's listener.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
	static final int REQUEST_CODE = 0x5e1;

	private final Activity activity;
	private SHARE_MEDIA[] platforms = {};
	private UMShareListener[] listeners = {};
	private String title, targetUrl;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
		this.platforms = platforms;
		return this;
	}

	public ShareAction withTitle(String title) {
		this.title = title;
		return this;
	}

	/** The share sheet takes text: the image is not sent. */
	public ShareAction withMedia(UMImage image) {
		return this;
	}

	public ShareAction withTargetUrl(String url) {
		targetUrl = url;
		return this;
	}

	/** One listener for each platform of the display list, in order. */
	public ShareAction setListenerList(UMShareListener... listeners) {
		this.listeners = listeners;
		return this;
	}

	public void open() {
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, title + " " + targetUrl);
		UMShareAPI.get(activity).expect(platforms.length > 0 ? platforms[0] : null,
				listeners.length > 0 ? listeners[0] : null);
		activity.startActivityForResult(Intent.createChooser(send, title), REQUEST_CODE);
	}
}
