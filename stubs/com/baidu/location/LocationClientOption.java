/*
 * Stand-in for Baidu's LocationClientOption (served by no registry here), written from its
 * callers: the time between fixes. Fixes are handed on in the device's own coordinates (WGS84)
 * whatever type is asked for.
 */
package com.baidu.location;

public class LocationClientOption {
	private int scanSpan;

	public void setCoorType(String coorType) {
	}

	/** Milliseconds between fixes. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	int getScanSpan() {
		return scanSpan;
	}
}
