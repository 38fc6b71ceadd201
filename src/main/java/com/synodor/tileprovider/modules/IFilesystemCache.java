/*
 * Declares one method that stores a tile's bytes for a tile source and returns a boolean.
 */
package com.synodor.tileprovider.modules;

import com.synodor.tileprovider.SZMapTile;
import com.synodor.tileprovider.tilesource.ISZTileSource;

public interface IFilesystemCache {

	boolean saveFile(ISZTileSource pTileSource, SZMapTile pTile, byte[] pByteArray);

}
