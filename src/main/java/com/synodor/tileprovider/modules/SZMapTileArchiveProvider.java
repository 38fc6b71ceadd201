/*
 * Serves decoded tile bitmaps to the map view without blocking drawing. getMapTile checks a
 * byte-bounded LRU cache. On a miss it queues a read on a two-thread pool, and mPending lets at
 * most one read per key be queued or running at a time. The worker opens the tile from the current
 * archive, decodes it, stores it in the cache and asks the view to redraw, so the next onDraw
 * finds the tile in memory. The base class's mount callbacks re-resolve the archive, and detach
 * stops the pool.
 */
package com.synodor.tileprovider.modules;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.view.View;

import com.synodor.tileprovider.SZMapTile;
import com.synodor.tileprovider.constants.SZMapTileProviderConstants;
import com.synodor.tileprovider.tilesource.ISZTileSource;

import java.io.File;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 从离线缓存（OfflineCache）读取瓦片：在后台线程读取并解码，解码后的瓦片保存在内存中，
 * 每到一张就重绘地图视图。缺失的瓦片不绘制。
 */
public class SZMapTileArchiveProvider extends SZMapTileFileStorageProviderBase {
	private final View mView;
	private final ExecutorService mExecutor = Executors.newFixedThreadPool(2,
			new ConfigurablePriorityThreadFactory(Thread.NORM_PRIORITY - 1, "SZMapTileArchiveProvider"));
	// 按字节计算的内存缓存，取可用内存的八分之一
	private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
		// Each entry is weighed by its pixel bytes, so the constructor limit is a byte budget. For
		// example, a 256x256 ARGB_8888 tile counts as 262,144.
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	/**
	 * Holds the keys whose read is queued or running. It is synchronized because the drawing
	 * thread adds keys and pool threads remove them.
	 */
	private final Set<String> mPending = Collections.synchronizedSet(new HashSet<String>());
	/**
	 * Volatile so that pool threads see the archive that findArchive swaps in after a mount
	 * change.
	 */
	private volatile IArchiveFile mArchive;

	public SZMapTileArchiveProvider(View view) {
		super(view.getContext());
		mView = view;
		findArchive();
	}

	// 存储卡未挂载时不读瓦片
	private void findArchive() {
		mArchive = !isSdCardAvailable() ? null : ArchiveFileFactory.getArchiveFile(new File(SZMapTileProviderConstants.SZMAPDROID_PATH, "OfflineCache"));
	}

	/** 内存中有则返回，否则在后台读取并返回 null */
	public Bitmap getMapTile(final ISZTileSource tileSource, final SZMapTile tile) {
		final String key = tileSource.name() + "/" + tile.getZoomLevel() + "/" + tile.getX() + "/" + tile.getY();
		Bitmap bitmap = mCache.get(key);
		// add returns false while a read for this key is still pending, so repeated redraws during
		// loading queue no duplicate work.
		if (bitmap == null && mPending.add(key)) {
			mExecutor.execute(new Runnable() {
				@Override
				public void run() {
					try {
						// The field is read once, so the null check and the read use the same
						// archive even if it is swapped meanwhile.
						IArchiveFile archive = mArchive;
						InputStream in = archive == null ? null : archive.getInputStream(tileSource, tile);
						Bitmap decoded = in == null ? null : BitmapFactory.decodeStream(in);
						if (decoded != null) {
							mCache.put(key, decoded);
							mView.postInvalidate();
						}
					} finally {
						// Cleared in finally, so a failed, missing or undecodable tile is tried
						// again on a later draw.
						mPending.remove(key);
					}
				}
			});
		}
		return bitmap;
	}

	@Override
	protected void onMediaMounted() {
		findArchive();
		mView.postInvalidate();
	}

	@Override
	protected void onMediaUnmounted() {
		findArchive();
	}

	@Override
	public void detach() {
		super.detach();
		mExecutor.shutdownNow();
	}
}
