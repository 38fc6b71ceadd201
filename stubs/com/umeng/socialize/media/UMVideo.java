/*
 * Stand-in for Umeng share's UMVideo (served by no registry here), written from its caller
 * Activity_Exercise_Detail, which makes one and shares none.
 */
package com.umeng.socialize.media;

public class UMVideo {
	/**
	 * The url is dropped here, unlike Umeng's UMVideo, which keeps it as the video to share.
	 */
	public UMVideo(String url) {
	}
}
