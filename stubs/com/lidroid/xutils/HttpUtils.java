/*
 * Stand-in for xUtils 2's HttpUtils (com.lidroid.xutils, served by no registry here), written from
 * its callers: send() runs the request with HttpURLConnection (which honours the JVM's
 * http.proxyHost/http.proxyPort) on a small pool, reads the body as UTF-8 and posts onSuccess, or
 * onFailure for an error status or a failed connection, to the main looper.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
	/** Responses are never cached here, so clearing drops nothing. */
	public static final HttpCache sHttpCache = new HttpCache();

	private static final ExecutorService POOL = Executors.newFixedThreadPool(3, r -> {
		Thread t = new Thread(r, "HttpUtils");
		t.setDaemon(true);
		return t;
	});

	public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
		send(method, url, null, callBack);
	}

	@SuppressWarnings("unchecked")
	public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params,
			RequestCallBack<T> callBack) {
		String target = params == null ? url : params.appendTo(url);
		Handler main = new Handler(Looper.getMainLooper());
		POOL.execute(() -> {
			try {
				String body = request(method, target);
				main.post(() -> callBack.onSuccess(new ResponseInfo<T>((T) body)));
			} catch (IOException e) {
				HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e.toString());
				main.post(() -> callBack.onFailure(error, error.getMessage()));
			}
		});
	}

	private static String request(HttpRequest.HttpMethod method, String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod(method.name());
			if (method == HttpRequest.HttpMethod.POST) {
				// the pairs are in the query string: an empty body
				conn.setDoOutput(true);
				conn.getOutputStream().close();
			}
			int code = conn.getResponseCode();
			if (code >= 300) {
				throw new HttpException(code + " " + conn.getResponseMessage());
			}
			try (InputStream in = conn.getInputStream()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
				return out.toString(StandardCharsets.UTF_8.name());
			}
		} finally {
			conn.disconnect();
		}
	}

	public static class HttpCache {
		public void clear() {
		}
	}
}
