/*
 * Stores byte arrays by long key in two files in one directory: data.dat holds payloads back to
 * back and index.dat holds one fixed-size record per write, mirrored in memory by indexMap.
 * ReadOpen loads the index and opens readers, and WriteOpen opens writers. Get needs the readers,
 * and Add needs both because it reads back an existing entry. Flush and Flush2 bulk-write lists of
 * items, and passing the size limit in Add wipes everything through CutCache.
 */
package com.synodor.tileprovider.modules;

import android.util.Log;

import com.synodor.tileprovider.constants.SZMapTileProviderConstants;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

public class LargeKeyData {

	/**
	 * instance is created lazily, but dirPath is static and set by every constructor call, so all
	 * instances share the last path given.
	 */
	private static LargeKeyData instance = null;
	private static String dirPath;

	RandomAccessFile dataReader = null;
	RandomAccessFile indexReader = null;

	RandomAccessFile dataWriter = null;
	RandomAccessFile indexWriter = null;

	/**
	 * Maps each key to its current record in data.dat; ReadOpen fills it from index.dat, and Add,
	 * Flush and Flush2 update it as they write.
	 */
	Hashtable<Long, IndexEntry> indexMap = new Hashtable<Long, IndexEntry>();

	public LargeKeyData(String sdpath) {
		dirPath = sdpath;
		try {
			File file = new File(dirPath);
			if (!file.exists())
				file.mkdir();
		} catch (Exception e) {
		}
	}

	public void Close() {
		closeQuietly(dataReader);
		closeQuietly(indexReader);

		closeQuietly(dataWriter);
		closeQuietly(indexWriter);
	}

	public static LargeKeyData getInstance(String sdpath) {
		if (instance == null)
			instance = new LargeKeyData(sdpath);

		return instance;
	}

	public void ReadOpen() throws Exception {
		String dataPath = dirPath + "/data.dat";
		String indexPath = dirPath + "/index.dat";
		try {
			dataReader = new RandomAccessFile(dataPath, "r");
			indexReader = new RandomAccessFile(indexPath, "r");
		} catch (FileNotFoundException e1) {
			throw e1;
		}

		Long mkey = null;

		// Each index record is 24 bytes: long key, int offset, int length, long time. The loop
		// ends only when a read throws, usually EOFException at end of file, and a partial
		// trailing record is dropped.
		try {
			mkey = indexReader.readLong();
			while (mkey != null) {
				IndexEntry entry = new IndexEntry();
				entry.mOff = indexReader.readInt();
				entry.mLength = indexReader.readInt();
				entry.mTime = indexReader.readLong();

				// For a key written more than once the record with the larger time wins; on equal
				// times the earlier record stays.
				if (indexMap.containsKey(mkey) == false)
					indexMap.put(mkey, entry);
				else {
					IndexEntry oldEntry = indexMap.get(mkey);
					if (oldEntry.mTime < entry.mTime) {
						indexMap.remove(mkey);
						indexMap.put(mkey, entry);
					}
				}
				mkey = indexReader.readLong();
			}
		} catch (Exception e) {
		}

	}

	public void WriteOpen() throws Exception {
		File datafile = new File(dirPath + "/data.dat");
		File indexfile = new File(dirPath + "/index.dat");
		try {

			File file = new File(dirPath + "/");
			if (!file.exists())
				file.mkdirs();

			// Mode rwd writes file content through to storage on each write, and existing files
			// are opened without truncation.
			dataWriter = new RandomAccessFile(datafile, "rwd");
			indexWriter = new RandomAccessFile(indexfile, "rwd");
		} catch (FileNotFoundException e) {
			throw e;
		}

	}

	/**
	 * An unknown key returns null, as does any exception, such as a null dataReader before
	 * ReadOpen; the returned time is the one stored with the record.
	 */
	public DataItem Get(Long Key, Long ftime) {
		synchronized (this) {
			if (indexMap.containsKey(Key) == false)
				return null;

			DataItem item;
			try {
				IndexEntry mIndex = indexMap.get(Key);
				dataReader.seek(0);
				dataReader.skipBytes(mIndex.mOff);

				byte[] data = new byte[mIndex.mLength];

				dataReader.read(data, 0, mIndex.mLength);

				item = new DataItem(mIndex.mTime, data);

			} catch (Exception e) {
				item = null;
			}
			return item;
		}
	}

	public boolean Add(Long Key, byte[] mdata) throws Exception {
		boolean ret = false;
		synchronized (this) {
			// Re-adding identical bytes returns false without writing. Different bytes drop the
			// old mapping and append a new record, and the old bytes stay in data.dat.
			if (indexMap.containsKey(Key) == true) {
				DataItem mitem = Get(Key, null);

				// Equal bytes are not appended again.
				if (Arrays.equals(mdata, mitem.mdata))
					return false;
				indexMap.remove(Key);
			}

			// With null or empty data nothing is written and false is returned, though an existing
			// key was already removed from indexMap above.
			if (mdata != null && mdata.length >= 1) {
				try {

					IndexEntry mLEntry = new IndexEntry();

					dataWriter.seek(0);
					indexWriter.seek(0);

					// Appends at the end: a 1000-byte data.dat and a 200-byte item give the record
					// (key, 1000, 200, now) and a 1200-byte file, and seek(0) followed by
					// skipBytes(length) moves each pointer to its file's end.
					mLEntry.mOff = (int) dataWriter.length();
					mLEntry.mLength = mdata.length;
					mLEntry.mTime = System.currentTimeMillis();

					dataWriter
							.skipBytes(Long.valueOf(dataWriter.length())
									.intValue());
					indexWriter.skipBytes(Long.valueOf(indexWriter.length())
							.intValue());

					dataWriter.write(mdata);

					indexWriter.writeLong(Key);
					indexWriter.writeInt(mLEntry.mOff);
					indexWriter.writeInt(mLEntry.mLength);
					indexWriter.writeLong(mLEntry.mTime);

					indexMap.put(Key, mLEntry);
					// Passing the size limit truncates both files and the whole index, including
					// the entry just added, yet true is still returned.
					if (dataWriter.length() > SZMapTileProviderConstants.MAX_TILE_CAHCE_DATA_SIZE) {
						CutCache();
					}
					return true;

				} catch (IOException e) {
					throw e;
				}
			}
		}

		return ret;
	}

	/**
	 * Writes at the current file pointer and numbers offsets from 0, so it assumes both files are
	 * empty and positioned at their start. It always returns false and passes write errors on.
	 */
	public boolean Flush(ArrayList<DataItem> items, ArrayList<Long> idkeys)
			throws Exception {
		boolean ret = false;

		int off = 0;
		long time1 = 0, time3 = 0, time4 = 0, time5 = 0;
		try {
			// Offsets grow by each item's length, so items of 100 and 50 bytes get offsets 0 and
			// 100; items and idkeys are paired by position.
			for (int i = 0; i < idkeys.size(); i++) {
				long mTime1 = System.currentTimeMillis();

				Long mkey = idkeys.get(i);
				Long mfTime = items.get(i).mtime;
				byte[] mdata = items.get(i).mdata;

				IndexEntry mLEntry = new IndexEntry();
				mLEntry.mOff = off;
				mLEntry.mLength = mdata.length;
				mLEntry.mTime = mfTime;
				long mTime2 = System.currentTimeMillis();
				time1 += (mTime2 - mTime1);

				long mTime3 = System.currentTimeMillis();

				dataWriter.write(mdata);

				long mTime4 = System.currentTimeMillis();
				time3 += (mTime4 - mTime3);

				long mTime5 = System.currentTimeMillis();

				indexWriter.writeLong(mkey);
				indexWriter.writeInt(mLEntry.mOff);
				indexWriter.writeInt(mLEntry.mLength);
				indexWriter.writeLong(mLEntry.mTime);

				long mTime6 = System.currentTimeMillis();
				time4 += (mTime6 - mTime5);

				long mTime7 = System.currentTimeMillis();
				indexMap.put(mkey, mLEntry);
				off += mdata.length;

				long mTime8 = System.currentTimeMillis();
				time5 += (mTime8 - mTime7);

			}
			long time = 0;
			time += (time1 + time3 + time4 + time5);
			Log.wtf("TimeAll", "" + time);
			Log.wtf("Time1", "" + time1);
			Log.wtf("Time3", "" + time3);
			Log.wtf("Time4", "" + time4);
			Log.wtf("Time5", "" + time5);

		} catch (Exception e) {
			throw e;
		}

		return ret;
	}

	public boolean Flush2(ArrayList<DataItem> items, ArrayList<Long> idkeys)
			throws Exception {
		boolean ret = false;
		int BUFFER_SIZE = 1024 * 1024;
		byte[] buffer = new byte[BUFFER_SIZE];
		int buffered = 0;

		int off = 0;
		long time1 = 0, time2 = 0, time3 = 0, time4 = 0, time5 = 0;
		try {
			for (int i = 0; i < idkeys.size(); i++) {
				long mTime1 = System.currentTimeMillis();

				Long mkey = idkeys.get(i);
				Long mfTime = items.get(i).mtime;
				byte[] mdata = items.get(i).mdata;

				IndexEntry mLEntry = new IndexEntry();
				mLEntry.mOff = off;
				mLEntry.mLength = mdata.length;
				mLEntry.mTime = mfTime;
				long mTime2 = System.currentTimeMillis();
				time1 += (mTime2 - mTime1);

				long mTime3 = System.currentTimeMillis();

				// Data goes through a 1 MiB buffer while index records are written per item. With
				// items of 600, 600 and 10 KiB, the first is buffered and the second flushes 600
				// KiB and takes its place. The last flushes the second, and the write after the
				// loop stores it, so file positions match offsets 0, 600 and 1200 KiB.
				if ((mdata.length + buffered < BUFFER_SIZE)
						&& i != idkeys.size() - 1) {
					System.arraycopy(mdata, 0, buffer, buffered, mdata.length);
					buffered += mdata.length;
				} else if (mdata.length + buffered >= BUFFER_SIZE
						|| i == idkeys.size() - 1) {
					// This branch writes only what is already buffered and then starts the buffer
					// with the current item; the last item is written after the loop.
					byte[] temp = new byte[buffered];
					System.arraycopy(buffer, 0, temp, 0, buffered);

					long mTime4 = System.currentTimeMillis();

					dataWriter.write(temp);

					long mTime5 = System.currentTimeMillis();
					time2 += (mTime5 - mTime4);
					System.arraycopy(mdata, 0, buffer, 0, mdata.length);
					buffered = mdata.length;
				}
				long mTime6 = System.currentTimeMillis();
				time3 += (mTime6 - mTime3);

				long mTime7 = System.currentTimeMillis();

				indexWriter.writeLong(mkey);
				indexWriter.writeInt(mLEntry.mOff);
				indexWriter.writeInt(mLEntry.mLength);
				indexWriter.writeLong(mLEntry.mTime);

				long mTime8 = System.currentTimeMillis();
				time4 += (mTime8 - mTime7);

				long mTime9 = System.currentTimeMillis();
				indexMap.put(mkey, mLEntry);
				off += mdata.length;

				long mTime10 = System.currentTimeMillis();
				time5 += (mTime10 - mTime9);

			}
			dataWriter.write(buffer, 0, buffered);
			long time = 0;
			time += (time1 + time2 + time3 + time4 + time5);
			Log.wtf("TimeAll", "" + time);
			Log.wtf("BufferSize", "" + BUFFER_SIZE);
			Log.wtf("Time1", "" + time1);
			Log.wtf("Time2", "" + time2);
			Log.wtf("Time3", "" + time3);
			Log.wtf("Time4", "" + time4);
			Log.wtf("Time5", "" + time5);

		} catch (Exception e) {
			throw e;
		}

		return ret;
	}

	public void CutCache() {
		synchronized (this) {
			ClearCache();
		}
	}

	/**
	 * Truncates both files to zero and empties indexMap, and returns false if a writer is not open
	 * or truncation fails.
	 */
	public boolean ClearCache() {
		try {
			dataWriter.setLength(0);
			indexWriter.setLength(0);
			indexMap.clear();
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Inner class, so each instance belongs to a LargeKeyData; Get fills it with the stored time
	 * and a newly read byte array.
	 */
	public class DataItem {
		public DataItem(long time, byte[] data) {
			mtime = time;
			mdata = data;
		}

		public long mtime;
		public byte[] mdata;
	}

	private void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ioe) {
				// ignore
			}
		}
	}

}
