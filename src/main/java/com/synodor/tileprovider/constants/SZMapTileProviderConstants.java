/*
 * Shared settings for the tile providers. The storage folder is a static final value, so it is
 * resolved once, when this interface is first initialised.
 */
package com.synodor.tileprovider.constants;

import android.os.Environment;

import java.io.File;

public interface SZMapTileProviderConstants {

	public static final boolean TILE_DEBUG_MODE = false;

	/** 地图数据在外部存储上的目录，离线瓦片在其下的 OfflineCache 中 */
	public static final File SZMAPDROID_PATH = new File(Environment.getExternalStorageDirectory(), "szmapdroid");

	/** 瓦片缓存数据文件的上限（字节） */
	public static final long MAX_TILE_CAHCE_DATA_SIZE = 50L * 1024 * 1024;
}
