/*
 * Stand-in for xUtils 2's HttpException (served by no registry here), written from its callers:
 * an error status or a failed connection.
 */
package com.lidroid.xutils.exception;

import java.io.IOException;

public class HttpException extends IOException {
	public HttpException(String message) {
		super(message);
	}
}
