package com.synodor.tileprovider.tilesource;

/**
 * A tile source: its name is the folder of its tiles below OfflineCache.
 */
public interface ISZTileSource {

	/**
	 * The name is also part of the provider's memory-cache key, so it must differ between sources.
	 */
	String name();

	int getMinimumZoomLevel();

	int getMaximumZoomLevel();
}
