package com.synodor.tileprovider.modules;

import com.synodor.tileprovider.SZMapTile;
import com.synodor.tileprovider.tilesource.ISZTileSource;

import java.io.InputStream;

/**
 * An archive from which tiles of a tile source can be read.
 */
public interface IArchiveFile {

	/**
	 * Returns null when the tile is not in the archive.
	 */
	InputStream getInputStream(ISZTileSource pTileSource, SZMapTile pTile);

}
