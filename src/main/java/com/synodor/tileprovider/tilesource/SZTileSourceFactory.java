/*
 * Holds the two shared tile sources. Each name doubles as the folder below the offline cache. Both
 * allow levels zero to ten, which SZMapView uses to clamp its zoom.
 */
package com.synodor.tileprovider.tilesource;

/**
 * 电子地图与影像地图两个离线瓦片源。
 */
public class SZTileSourceFactory {

	public static final ISZTileSource SZ_MAP = new SZTileSource("SZMap", 0, 10);

	public static final ISZTileSource SZ_SATELLITE = new SZTileSource("SZSatellite", 0, 10);

	private static class SZTileSource implements ISZTileSource {
		private final String name;
		private final int minZoom;
		private final int maxZoom;

		SZTileSource(String name, int minZoom, int maxZoom) {
			this.name = name;
			this.minZoom = minZoom;
			this.maxZoom = maxZoom;
		}

		@Override
		public String name() {
			return name;
		}

		@Override
		public int getMinimumZoomLevel() {
			return minZoom;
		}

		@Override
		public int getMaximumZoomLevel() {
			return maxZoom;
		}
	}
}
