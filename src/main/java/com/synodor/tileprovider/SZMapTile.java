/*
 * An immutable tile address. The archive provider joins these three numbers with the source name
 * to make its memory-cache key.
 */
package com.synodor.tileprovider;

/**
 * 一张瓦片：层级、列号 x、行号 y。
 */
public class SZMapTile {
	private final int zoomLevel;
	private final int x;
	private final int y;

	public SZMapTile(int zoomLevel, int x, int y) {
		this.zoomLevel = zoomLevel;
		this.x = x;
		this.y = y;
	}

	public int getZoomLevel() {
		return zoomLevel;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
