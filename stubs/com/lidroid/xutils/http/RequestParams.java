/*
 * Stand-in for xUtils 2's RequestParams (served by no registry here), written from its callers:
 * query-string pairs, URL-encoded as UTF-8, that go into the URL for GET and POST alike.
 */
package com.lidroid.xutils.http;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class RequestParams {
	private final StringBuilder query = new StringBuilder();

	/** A null value sends the name alone. */
	public void addQueryStringParameter(String name, String value) {
		if (query.length() > 0) {
			query.append('&');
		}
		query.append(URLEncoder.encode(name, StandardCharsets.UTF_8));
		if (value != null) {
			query.append('=').append(URLEncoder.encode(value, StandardCharsets.UTF_8));
		}
	}

	public String appendTo(String url) {
		if (query.length() == 0) {
			return url;
		}
		return url + (url.contains("?") ? "&" : "?") + query;
	}
}
