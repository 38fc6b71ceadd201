/*
 * Relays storage media broadcasts to the provider base it was built with. Every broadcast first
 * calls the static updateMediaState on that base, then a mounted action calls onMediaMounted and
 * an unmounted action calls onMediaUnmounted, while any other action only refreshes the state.
 */
package com.synodor.tileprovider.modules;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MediaMountReceiver extends BroadcastReceiver {
	final SZMapTileFileStorageProviderBase base;
    MediaMountReceiver(SZMapTileFileStorageProviderBase base) {
      this.base =base;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      
      SZMapTileFileStorageProviderBase.updateMediaState(this.base);
      
      if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
        
        base.onMediaMounted();

      } else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {
          base.onMediaUnmounted();
      }
    }
  }
