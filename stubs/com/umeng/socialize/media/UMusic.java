/*
 * Stand-in for Umeng share's UMusic (served by no registry here), written from its caller
 * Activity_Exercise_Detail, which makes one and shares none.
 */
package com.umeng.socialize.media;

public class UMusic {
	/**
	 * The url is dropped here, unlike Umeng's UMusic, which keeps it as the music to share.
	 */
	public UMusic(String url) {
	}
}
