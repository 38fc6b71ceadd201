/*
 * Tracks whether external storage is mounted, for subclasses that read tile files. The constructor
 * samples the state first, then registers a receiver for mount and unmount broadcasts on file
 * URIs. updateMediaState lets that receiver refresh the flag, and subclasses override the two
 * onMedia hooks. detach must be called to unregister the receiver.
 */
package com.synodor.tileprovider.modules;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

/**
 * Base of the tile providers that read files on external storage: it follows the media's mount
 * state through MediaMountReceiver.
 */
public abstract class SZMapTileFileStorageProviderBase {
	private final Context mContext;
	private final MediaMountReceiver mBroadcastReceiver;
	/**
	 * The initial true is replaced by checkSdCard in this constructor before any subclass code can
	 * read it.
	 */
	private boolean mSdCardAvailable = true;

	public SZMapTileFileStorageProviderBase(Context context) {
		mContext = context;
		checkSdCard();
		mBroadcastReceiver = new MediaMountReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addDataScheme("file");
		mContext.registerReceiver(mBroadcastReceiver, filter);
	}

	static void updateMediaState(SZMapTileFileStorageProviderBase base) {
		base.checkSdCard();
	}

	private void checkSdCard() {
		mSdCardAvailable = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	protected boolean isSdCardAvailable() {
		return mSdCardAvailable;
	}

	protected void onMediaMounted() {
	}

	protected void onMediaUnmounted() {
	}

	public void detach() {
		mContext.unregisterReceiver(mBroadcastReceiver);
	}
}
