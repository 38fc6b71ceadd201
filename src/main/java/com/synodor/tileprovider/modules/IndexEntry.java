package com.synodor.tileprovider.modules;

/**
 * One record of LargeKeyData's index: offset and length in data.dat, and the time it was written.
 */
public class IndexEntry {
	/**
	 * Offset and length are int, so only the first 2^31 - 1 bytes of data.dat can be addressed.
	 */
	public int mOff;
	public int mLength;
	public long mTime;
}
