/*
 * Stand-in for Umeng share's UMImage (served by no registry here), written from its caller
 * Activity_Exercise_Detail: an image to share (the text-only share sheet does not send it).
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
	/**
	 * The bitmap is dropped here, unlike Umeng's UMImage, which keeps it as the image to share.
	 */
	public UMImage(Context context, Bitmap bitmap) {
	}
}
