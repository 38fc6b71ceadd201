/*
 * Finds a tile's bytes in an ArcGIS compact cache, where each level directory holds bundles of
 * 128×128 tiles: a .bundlx index of 5-byte offsets and a .bundle of length-prefixed records.
 * getInputStream builds the cache folder from the tile source name and checks that it exists. It
 * then asks getTileEncrypt for the bytes and wraps them in a ByteArrayInputStream, or returns null
 * on any failure. getTile does the same lookup without the byte remapping and the file-existence
 * check.
 */
package com.synodor.tileprovider.modules;

import android.util.Log;

import com.synodor.tileprovider.SZMapTile;
import com.synodor.tileprovider.constants.SZMapTileProviderConstants;
import com.synodor.tileprovider.tilesource.ISZTileSource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Reads tiles from an ArcGIS compact cache (.bundlx/.bundle) stored below the
 * offline cache directory.
 */
public class ArcGISCacheArchive implements IArchiveFile{

	@Override
	public InputStream getInputStream(ISZTileSource pTileSource, SZMapTile pTile) {
		// The tile source name names the cache folder under OfflineCache, and an empty name
		// returns null before any file access.
		String lJobId = pTileSource.name();
		InputStream ins = null;
		if (lJobId.equals("")) {
			if (SZMapTileProviderConstants.TILE_DEBUG_MODE) {
				Log.e("ArcGISCache", "Failed:" + pTileSource.name() + "/" + pTile.getZoomLevel() + "/" + pTile.getX() + "/" + pTile.getY());				
			}
			return ins;
		}
		
		String lBasePath = SZMapTileProviderConstants.SZMAPDROID_PATH + File.separator + "OfflineCache" + File.separator + lJobId;
		File basePath = new File(lBasePath);
		// The path is SZMAPDROID_PATH/OfflineCache/<source name>, and it must already be a
		// directory or null is returned.
		boolean lExist = basePath.isDirectory();
		if (!lExist) {
			if (SZMapTileProviderConstants.TILE_DEBUG_MODE) {
				Log.wtf("ArcGISCache", "Failed:" + pTileSource.name() + "/" + pTile.getZoomLevel() + "/" + pTile.getX() + "/" + pTile.getY());				
			}
			return ins;
		}
		
		int lZoomLevel = pTile.getZoomLevel();
		int lRow = pTile.getY();
		int lCol = pTile.getX();
		
		// Tile Y is passed as the bundle row and tile X as the column.
		byte[] pic = getTileEncrypt(lBasePath, lZoomLevel, lRow, lCol);
		if (pic==null || pic.length<=0) {
			if (SZMapTileProviderConstants.TILE_DEBUG_MODE) {
				Log.wtf("ArcGISCache", "Failed:" + pTileSource.name() + "/" + pTile.getZoomLevel() + "/" + pTile.getX() + "/" + pTile.getY());				
			}
			return ins;
		}
		ins= new ByteArrayInputStream(pic);
		
		if (SZMapTileProviderConstants.TILE_DEBUG_MODE) {
			Log.wtf("ArcGISCache", "Successed:" + pTileSource.name() + "/" + pTile.getZoomLevel() + "/" + pTile.getX() + "/" + pTile.getY());				
		}
		
		return ins;
	}
	
	/**
	 * Floors row and column to multiples of 128 to name the bundle, reads the tile's 5-byte offset
	 * from the .bundlx index, then reads a 4-byte length and that many bytes from the .bundle.
	 */
	public byte[] getTile(String basePath, int level, int row, int col) {
        FileInputStream indexFile = null;
        FileInputStream bundFile = null;
        try {
            String strLevel = "L" + String.format("%02d", level);
            
            // Integer division floors to the bundle's first row: row 300 gives 300/128*128 = 256,
            // written as R0100 by the uppercase four-digit hex format.
            int r = row/128*128;
           
            String strRow =  "R" + String.format("%04X", r);
            
            int c = col/128*128;
            
            String strCol = "C" + String.format("%04X", c);
            
            String binPath = String.format("%s/%s/%s%s", basePath, strLevel, strRow, strCol);

            String indexFilePath= binPath+".bundlx";
            
            String bundFilePath = binPath +".bundle";
            
            // The index has a 16-byte header and then 5-byte entries, 128 per column, so the skip
            // is ((col - c)*128 + (row - r))*5 + 16; row 300, col 130 gives (2*128 + 44)*5 + 16 =
            // 1516.
            indexFile = new FileInputStream(indexFilePath);
            // 这里注意能否正常操作xy坐标？
            indexFile.skip( ( (col - c)*128 + (row - r) ) * 5 + 16);
            
            byte[] indexArr = new byte[5];
            indexFile.read(indexArr);
            // The five bytes form a little-endian offset (16*16 is 256): bytes 10 02 00 00 00 in
            // hex give 0x10 + 0x02*256 = 528, and the 16L factors keep the top two bytes in long
            // arithmetic.
            long offset = (indexArr[4] & 0xFF)*16L*16*16*16*16*16*16*16 + (indexArr[3] & 0xFF)*16L*16*16*16*16*16 + (indexArr[2] & 0xFF)*16*16*16*16 + (indexArr[1] & 0xFF)*16*16 + (indexArr[0] & 0xFF);
            
            bundFile = new FileInputStream(bundFilePath);
            
            bundFile.skip(offset);
            
            byte[] length = new byte[4];
            bundFile.read(length);
            
            // The record at that offset starts with a 4-byte little-endian length, so 00 04 00 00
            // means 0x04*256 = 1024 bytes of tile data follow.
            byte[] buffer = new byte[(length[0] & 0xFF) + (length[1] & 0xFF)*16*16 + (length[2] & 0xFF)*16*16*16*16 + (length[3] & 0xFF)*16*16*16*16*16*16];
            bundFile.read(buffer);
            
            return buffer;
            
        } catch (Exception e) {
            // Any exception, such as a missing bundle file, is logged only in debug mode and
            // returned as null.
            if (SZMapTileProviderConstants.TILE_DEBUG_MODE) {
                Log.wtf("ArcGISCache Error", e.getMessage());
            }
            return null;
        } finally {
            // A stream still null because an earlier step failed throws NullPointerException on
            // close, which the empty catch absorbs.
            try {
                indexFile.close();
            } catch (Exception e) {
            }
            try {
                bundFile.close();
            } catch (Exception e) {
            }
        }
    }
	
	/**
	 * Same lookup as getTile, but it uses lowercase hex names, returns null when either bundle
	 * file is absent, and remaps each index byte before decoding the offset.
	 */
	public byte[] getTileEncrypt(String basePath, int level, int row, int col) {
        FileInputStream indexFile = null;
        FileInputStream bundFile = null;
        try {
        	
            // Keeps the last two characters of "0" + level: level 5 gives L05, and level 12 gives
            // "012", then L12.
            String strLevel = "0" + level;
            int l = strLevel.length();
            if (l > 2){
            	strLevel = strLevel.substring(l-2);
            }
            strLevel = "L" + strLevel;
        	
            int r = row/128*128;
            // toHexString gives lowercase digits and "000" pads to at least four: r = 2688 gives
            // "a80", then "000a80", trimmed to R0a80, where getTile would write R0A80.
            String strRow = "000" + Integer.toHexString(r);
            l = strRow.length();
            if (l > 4) {
            	strRow = strRow.substring(l-4);
            }
            strRow = "R" + strRow;
            
            int c = col/128*128;
            String strCol = "000" + Integer.toHexString(c);
            l = strCol.length();
            if (l > 4) {
            	strCol = strCol.substring(l-4);
            }
            strCol = "C" + strCol;
            
            
            String binPath = String.format("%s/%s/%s%s", basePath, strLevel, strRow, strCol);

            String indexFilePath= binPath+".bundlx";
            
            String bundFilePath = binPath +".bundle";
            
            File bundle = new File(bundFilePath);
            File index = new File(indexFilePath);
            // Returning here, before any stream opens, leaves both streams null for the finally
            // block.
            if(!(bundle.exists())||!(index.exists())){
            	return null;
            }
            indexFile = new FileInputStream(indexFilePath);
            // 这里注意能否正常操作xy坐标？
            indexFile.skip( ( (col - c)*128 + (row - r) ) * 5 + 16);
            
            byte[] indexArr = new byte[5];
            indexFile.read(indexArr);
            
            // Undo the index obfuscation: bytes are shifted by 20 within alternating ranges
            for (int i=0; i<5; i++) {
            	// Bytes compare as signed values, so only 1–19, 21–39, 41–59, 61–79, 81–99 and
            	// 101–119 change (5 becomes 25, 25 becomes 5); 0, 20, 40, 60, 80, 100, values of
            	// 120 and up, and negative bytes stay as they are.
            	if (indexArr[i]>0 && indexArr[i]<20) {
            		indexArr[i] = (byte)(indexArr[i]+20);
            	} else if (indexArr[i]>20 && indexArr[i]<40) {
            		indexArr[i] = (byte)(indexArr[i]-20);
            	} else if (indexArr[i]>40 && indexArr[i]<60) {
            		indexArr[i] = (byte)(indexArr[i]+20);
            	} else if (indexArr[i]>60 && indexArr[i]<80) {
            		indexArr[i] = (byte)(indexArr[i]-20);
            	} else if (indexArr[i]>80 && indexArr[i]<100) {
            		indexArr[i] = (byte)(indexArr[i]+20);
            	} else if (indexArr[i]>100 && indexArr[i]<120) {
            		indexArr[i] = (byte)(indexArr[i]-20);
            	}
            }
            
            long offset = (indexArr[4] & 0xFF)*16L*16*16*16*16*16*16*16 + (indexArr[3] & 0xFF)*16L*16*16*16*16*16 + (indexArr[2] & 0xFF)*16*16*16*16 + (indexArr[1] & 0xFF)*16*16 + (indexArr[0] & 0xFF);
            
            bundFile = new FileInputStream(bundFilePath);
            
            bundFile.skip(offset);
            
            byte[] length = new byte[4];
            bundFile.read(length);
            
            byte[] buffer = new byte[(length[0] & 0xFF) + (length[1] & 0xFF)*16*16 + (length[2] & 0xFF)*16*16*16*16 + (length[3] & 0xFF)*16*16*16*16*16*16];
            bundFile.read(buffer);
            
            return buffer;
            
        } catch (Exception e) {
          e.printStackTrace();
            return null;
        } finally {
            try {
                indexFile.close();
            } catch (Exception e) {
            }
            try {
                bundFile.close();
            } catch (Exception e) {
            }
        }       
    }

}
