/*
 * Exercises offline tile storage. LargeKeyData keeps byte values under long keys in a directory:
 * tests add values, reopen the directory to prove they persisted, check that the newer of two
 * writes wins, and check that an oversized add empties the store. A compact bundle, with a .bundlx
 * index and a .bundle data file, is built by hand so the archive from ArchiveFileFactory can
 * return one tile and null for tiles it does not hold.
 */
package com.synodor.tileprovider.modules;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.synodor.tileprovider.SZMapTile;
import com.synodor.tileprovider.constants.SZMapTileProviderConstants;
import com.synodor.tileprovider.tilesource.SZTileSourceFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OfflineCacheTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Calls WriteOpen and then ReadOpen, the order both reopening steps here rely on.
	 */
	private LargeKeyData open(File dir) throws Exception {
		LargeKeyData data = new LargeKeyData(dir.getPath());
		data.WriteOpen();
		data.ReadOpen();
		return data;
	}

	@Test
	public void largeKeyDataKeepsValuesAcrossReopenAndNewestWins() throws Exception {
		File dir = tmp.newFolder("cache");
		LargeKeyData data = open(dir);
		// Add returns true when the value is stored.
		assertTrue(data.Add(1L, new byte[] {1, 2, 3}));
		assertTrue(data.Add(2L, new byte[] {4}));
		// The pause gives the second write of key 1 a later time than the first, so after
		// reopening {7, 8} must win over {1, 2, 3}.
		Thread.sleep(5);
		assertTrue(data.Add(1L, new byte[] {7, 8}));
		data.Close();

		LargeKeyData reopened = open(dir);
		assertArrayEquals(new byte[] {7, 8}, reopened.Get(1L, null).mdata);
		assertArrayEquals(new byte[] {4}, reopened.Get(2L, null).mdata);
		// A key that was never added yields null, not an empty item.
		assertNull(reopened.Get(3L, null));

		// past the size limit the whole cache is dropped
		reopened.Add(3L, new byte[(int) SZMapTileProviderConstants.MAX_TILE_CAHCE_DATA_SIZE + 1]);
		// Key 1, written before the oversized add, is gone, and data.dat in the directory is left
		// at zero bytes.
		assertNull(reopened.Get(1L, null));
		assertEquals(0, new File(dir, "data.dat").length());
		reopened.Close();
	}

	@Test
	public void flush2WritesEveryItemOfTheBatch() throws Exception {
		File dir = tmp.newFolder("batch");
		LargeKeyData data = new LargeKeyData(dir.getPath());
		data.WriteOpen();
		ArrayList<LargeKeyData.DataItem> items = new ArrayList<LargeKeyData.DataItem>();
		// DataItem is an inner class, so it is built through an instance with data.new.
		items.add(data.new DataItem(1, new byte[] {1, 2}));
		items.add(data.new DataItem(2, new byte[] {3, 4, 5}));
		// Flush2 pairs the i-th item with the i-th key of the second list, so the reads use keys
		// 10 and 11, not the numbers given to DataItem.
		data.Flush2(items, new ArrayList<Long>(Arrays.asList(10L, 11L)));
		data.Close();

		LargeKeyData reopened = open(dir);
		assertArrayEquals(new byte[] {1, 2}, reopened.Get(10L, null).mdata);
		assertArrayEquals(new byte[] {3, 4, 5}, reopened.Get(11L, null).mdata);
		reopened.Close();
	}

	/** The index obfuscation swaps 1..19 with 21..39, 41..59 with 61..79, 81..99 with 101..119. */
	private static byte obfuscate(int b) {
		// Multiples of 20 and values of 120 or more map to themselves.
		if (b % 20 == 0 || b >= 120) {
			return (byte) b;
		}
		// An even block of twenty shifts up and an odd one shifts down: 5 → 25 and 25 → 5, so
		// applying it twice returns the input.
		return (byte) ((b / 20) % 2 == 0 ? b + 20 : b - 20);
	}

	@Test
	public void arcGisArchiveReadsTileFromCompactBundle() throws Exception {
		// Row 130 lies in the bundle whose rows start at 128, hence R0080 (0x80 = 128) in the file
		// names and row slot 130 − 128 = 2; column 5 is in C0000.
		int level = 3, row = 130, col = 5;
		byte[] tile = "tile-bytes".getBytes("UTF-8");
		// A level's bundles sit under OfflineCache/<source name>/L<two-digit level>, here L03.
		File job = new File(SZMapTileProviderConstants.SZMAPDROID_PATH, "OfflineCache/" + SZTileSourceFactory.SZ_MAP.name() + "/L03");
		job.mkdirs();
		int offset = 0x5A1; // bytes 0xA1, 0x05: one of them in a swapped range
		// 16-byte header, then 5 bytes for each tile of a 128 × 128 bundle: 16 + 16384 × 5 =
		// 81,936 bytes.
		byte[] index = new byte[16 + 128 * 128 * 5];
		// Entries run column by column: 16 + (5 × 128 + 2) × 5 = 3226.
		int entry = 16 + ((col - 0) * 128 + (row - 128)) * 5;
		// Only the two low offset bytes are set. 0xA1 = 161 is 120 or more and stays as it is,
		// while 0x05 becomes 25, so the reader must map it back to get 0x5A1.
		index[entry] = obfuscate(offset & 0xFF);
		index[entry + 1] = obfuscate(offset >> 8);
		ByteArrayOutputStream bundle = new ByteArrayOutputStream();
		// Zero padding puts the tile record at byte 0x5A1 = 1441.
		bundle.write(new byte[offset]);
		// A record is a 4-byte little-endian length, here 10 for "tile-bytes", followed by the
		// tile bytes.
		bundle.write(new byte[] {(byte) tile.length, 0, 0, 0});
		bundle.write(tile);
		write(new File(job, "R0080C0000.bundlx"), index);
		write(new File(job, "R0080C0000.bundle"), bundle.toByteArray());

		// The archive is opened on the OfflineCache root; the lookup below must find the source
		// folder, level folder and bundle files from the tile alone.
		IArchiveFile archive = ArchiveFileFactory.getArchiveFile(new File(SZMapTileProviderConstants.SZMAPDROID_PATH, "OfflineCache"));
		InputStream in = archive.getInputStream(SZTileSourceFactory.SZ_MAP, new SZMapTile(level, col, row));
		byte[] read = new byte[tile.length];
		// One read must return all 10 tile bytes.
		assertEquals(tile.length, in.read(read));
		assertArrayEquals(tile, read);

		// Column 133 falls in bundle C0080, which was never written, so null is expected; the same
		// tile under the satellite source has no folder and must also give null.
		assertNull(archive.getInputStream(SZTileSourceFactory.SZ_MAP, new SZMapTile(level, col + 128, row)));
		assertNull(archive.getInputStream(SZTileSourceFactory.SZ_SATELLITE, new SZMapTile(level, col, row)));
	}

	private static void write(File file, byte[] bytes) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		out.write(bytes);
		out.close();
	}
}
