package com.telvodex.bdhealth;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;

import com.telvodex.standin.StandInServer;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * Starts the stand-in server on the sample data with the proxy setting pointed at it, and idles
 * the main looper until a condition holds.
 */
public final class TestSupport {

	private TestSupport() {
	}

	/**
	 * All plain-http traffic in this JVM goes through the server as a proxy, so requests to any
	 * host name reach it; https is not routed this way.
	 */
	public static StandInServer startServer() throws Exception {
		StandInServer server = StandInServer.start(new File("stubs/com/telvodex/standin/sample.json"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		// Set only after the start, because the port is not known before then.
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		return server;
	}

	/** Enables the GPS provider and gives the device a fix (WGS84 degrees). */
	public static void giveFix(double lat, double lng) {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setAccuracy(5);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(manager).simulateLocation(location);
	}

	/** Idles the main looper until the condition holds; fails after ten seconds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// 10000 ms of wall-clock time.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			// The condition is checked after each idle and before the deadline check, so a
			// condition met at the last moment still passes.
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met within 10 s");
			}
			// The pause lets other threads, such as those waiting on network replies, make
			// progress before the next idle.
			Thread.sleep(20);
		}
	}
}
