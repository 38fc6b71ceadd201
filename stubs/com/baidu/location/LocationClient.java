/*
 * Stand-in for Baidu's location SDK client (com.baidu.location, served by no registry here),
 * written from its callers: start() asks the device's LocationManager for fixes from the GPS and
 * network providers that are on (the last known fix of each first) and hands each one, as it
 * comes, to the registered listeners on the main thread. Listeners may be registered, and start()
 * and stop() called, from any thread.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };

	private final LocationManager manager;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private final LocationListener fixes = this::deliver;
	private volatile LocationClientOption option = new LocationClientOption();

	public LocationClient(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		main.post(() -> {
			for (String provider : PROVIDERS) {
				if (manager.isProviderEnabled(provider)) {
					Location last = manager.getLastKnownLocation(provider);
					if (last != null) {
						deliver(last);
					}
					// Here a scan span of 0 keeps updates coming; Baidu's client then locates
					// once.
					manager.requestLocationUpdates(provider, option.getScanSpan(), 0, fixes, Looper.getMainLooper());
				}
			}
		});
	}

	public void stop() {
		main.post(() -> manager.removeUpdates(fixes));
	}

	private void deliver(Location location) {
		// Device degrees pass unconverted; Baidu's client reports in the option's coordinate type.
		BDLocation fix = new BDLocation(location.getLatitude(), location.getLongitude());
		for (BDLocationListener listener : listeners) {
			listener.onReceiveLocation(fix);
		}
	}
}
