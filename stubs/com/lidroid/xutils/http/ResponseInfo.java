/*
 * Stand-in for xUtils 2's ResponseInfo (served by no registry here), written from its callers:
 * the response body.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
