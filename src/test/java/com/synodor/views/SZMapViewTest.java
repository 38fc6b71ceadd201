/*
 * Drives a real SZMapView in a Robolectric activity with native graphics, so drawing yields real
 * pixels. setUp lays the view out and records its centre. The tests draw a one-tile offline
 * bundle, route taps to a marker or to the map's click listener, clamp zoom levels, and place a
 * polyline and a marker at known pixel offsets. Helpers render the view into a bitmap, send taps,
 * make solid icons, and write bundle files in the layout the archive reader expects.
 */
package com.synodor.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.synodor.SZTileSystem;
import com.synodor.events.MapListener;
import com.synodor.events.ScrollEvent;
import com.synodor.events.ZoomEvent;
import com.synodor.tileprovider.constants.SZMapTileProviderConstants;
import com.synodor.tileprovider.tilesource.SZTileSourceFactory;
import com.synodor.util.SZGeoPoint;
import com.synodor.views.overlay.PoiOverlay;
import com.synodor.views.overlay.Polyline;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SZMapViewTest {
	private Activity activity;
	private SZMapView mapView;
	private int cx;
	private int cy;

	@Before
	public void setUp() {
		// Creates the map storage root before the view is built and before any test writes a
		// bundle beneath it.
		SZMapTileProviderConstants.SZMAPDROID_PATH.mkdirs();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		mapView = new SZMapView(activity);
		activity.setContentView(mapView);
		// Running the main looper completes layout, so width and height are known; they must
		// exceed 300 because later probes reach 140 pixels from the centre.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(mapView.getWidth() > 300 && mapView.getHeight() > 300);
		cx = mapView.getWidth() / 2;
		cy = mapView.getHeight() / 2;
	}

	@Test
	public void drawsAnOfflineTileAtItsPlace() throws Exception {
		int zoom = 2, col = 2, row = 1;
		// Only this one red tile, level 2, column 2, row 1, exists in the cache.
		writeTile(zoom, row, col, Color.RED);
		// the provider reads the cache once the media is mounted
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The broadcast carries the storage root as its data; idling the looper lets its receivers
		// run.
		mapView.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(SZMapTileProviderConstants.SZMAPDROID_PATH)));
		shadowOf(Looper.getMainLooper()).idle();
		mapView.getController().setZoom(zoom);
		// 视图中心对准该瓦片的中心
		mapView.getController().setCenter(SZTileSystem.PixelXYToLatLong(col * 256 + 128, row * 256 + 128, zoom, null));

		Bitmap screen = render();
		// The tile can appear only after later passes, so rendering is retried every 20 ms for up
		// to 250 rounds, about five seconds, until the centre is red.
		for (int i = 0; i < 250 && screen.getPixel(cx, cy) != Color.RED; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			screen = render();
		}
		assertEquals(Color.RED, screen.getPixel(cx, cy));
		// The tile reaches 128 pixels each way from the centre, so 120 pixels left and down is
		// still inside it.
		assertEquals(Color.RED, screen.getPixel(cx - 120, cy + 120));
		// 相邻瓦片不在缓存中：露出背景
		assertNotEquals(Color.RED, screen.getPixel(cx - 140, cy));
		assertNotEquals(Color.RED, screen.getPixel(cx, cy + 140));
	}

	@Test
	public void aMarkerTapReachesItsListenerAndOtherTapsReachOnPressEvent() {
		final List<String> calls = new ArrayList<String>();
		// A 20 × 20 blue marker at the current map centre.
		PoiOverlay poi = new PoiOverlay(mapView);
		poi.setPosition(mapView.getMapCenter());
		poi.setIcon(solid(Color.BLUE));
		poi.setOnMarkerClickListener(new PoiOverlay.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(PoiOverlay item, SZMapView view) {
				calls.add("marker");
				return false;
			}
		});
		mapView.getOverlays().add(poi);
		mapView.setOnClickListener(new SZMapView.OnClickListener() {
			@Override
			public boolean onPressEvent(PointF point) {
				calls.add("press " + (int) point.x + "," + (int) point.y);
				return true;
			}
		});

		// Ten pixels above centre hits the marker; its listener returns false, yet onPressEvent is
		// not called for that tap.
		tap(cx, cy - 10);
		assertEquals(Arrays.asList("marker"), calls);
		// A tap away from the marker reaches onPressEvent with the tap's view coordinates.
		tap(cx + 60, cy + 40);
		assertEquals(Arrays.asList("marker", "press " + (cx + 60) + "," + (cy + 40)), calls);
	}

	@Test
	public void zoomStaysInRangeAndReportsOnZoom() {
		final List<Integer> zooms = new ArrayList<Integer>();
		mapView.setMapListener(new MapListener() {
			@Override
			public boolean onScroll(ScrollEvent event) {
				return false;
			}

			@Override
			public boolean onZoom(ZoomEvent event) {
				// Records the level after each zoom event, so the list shows which calls actually
				// raised one.
				zooms.add(mapView.getZoomLevel());
				return false;
			}
		});
		// A second controller on the same view; its calls must still pass through the view's
		// limits.
		SZMapController controller = new SZMapController(mapView);
		mapView.setMinZoomLevel(2);
		controller.setZoom(mapView.getMaxZoomLevel() + 3);
		controller.zoomIn();
		// setZoom(max + 3) clamps to the maximum, and zoomIn there leaves it unchanged.
		assertEquals(mapView.getMaxZoomLevel(), mapView.getZoomLevel());
		controller.zoomOut();
		controller.setZoom(0);
		controller.zoomOut();
		assertEquals(2, mapView.getZoomLevel());
		// The expected list traces the calls: setMinZoomLevel(2) reports 2, setZoom jumps to the
		// maximum 10, zoomIn at the maximum reports nothing, zoomOut gives 9, setZoom(0) clamps to
		// 2, and zoomOut at the minimum reports nothing.
		assertEquals(Arrays.asList(2, 10, 9, 2), zooms);
	}

	@Test
	public void aPolylineAndAMarkerAreDrawnAtTheirPoints() {
		int zoom = 8;
		// Map units per pixel at level 8, so an offset of n pixels is n × metresPerPixel units.
		double metresPerPixel = SZTileSystem.GroundResolution(zoom);
		mapView.getController().setZoom(zoom);
		mapView.getController().setCenter(new SZGeoPoint(40000, 50000));
		Polyline line = new Polyline(activity);
		// A horizontal line through the centre, from 100 pixels west to 100 pixels east.
		line.setPoints(Arrays.asList(new SZGeoPoint(40000, 50000 - 100 * metresPerPixel),
				new SZGeoPoint(40000, 50000 + 100 * metresPerPixel)));
		line.setColor(Color.GREEN);
		line.setWidth(6);
		mapView.getOverlays().add(line);
		// 标注在中心以北 60 像素处，图标底边中点对准该点
		PoiOverlay poi = new PoiOverlay(mapView);
		// Adding to latitude moves north, which is up the screen.
		poi.setPosition(new SZGeoPoint(40000 + 60 * metresPerPixel, 50000));
		// Anchor (0.5, 1) puts the icon's bottom centre on the point, so the 20-pixel icon covers
		// rows cy − 80 to cy − 60.
		poi.setAnchor(0.5f, 1.0f);
		poi.setIcon(solid(Color.BLUE));
		mapView.getOverlays().add(poi);

		Bitmap screen = render();
		// Points 50 and 90 pixels from the centre lie on the line.
		assertEquals(Color.GREEN, screen.getPixel(cx + 50, cy));
		assertEquals(Color.GREEN, screen.getPixel(cx - 90, cy));
		// The line is 6 pixels wide, so 10 pixels below it is off the line, and 110 pixels east is
		// past its 100-pixel end.
		assertNotEquals(Color.GREEN, screen.getPixel(cx + 50, cy + 10));
		assertNotEquals(Color.GREEN, screen.getPixel(cx + 110, cy));
		// cy − 70 is inside the icon; cy − 50 is below it and cy − 90 above it.
		assertEquals(Color.BLUE, screen.getPixel(cx, cy - 70));
		assertNotEquals(Color.BLUE, screen.getPixel(cx, cy - 50));
		assertNotEquals(Color.BLUE, screen.getPixel(cx, cy - 90));
	}

	private Bitmap render() {
		// ARGB_8888 lets pixels compare exactly with Color constants.
		Bitmap bitmap = Bitmap.createBitmap(mapView.getWidth(), mapView.getHeight(), Bitmap.Config.ARGB_8888);
		mapView.draw(new Canvas(bitmap));
		return bitmap;
	}

	private void tap(float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down and up at one spot, 50 ms apart, form a tap rather than a drag.
		mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// 单击要等双击超时后才确认
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 100));
	}

	private BitmapDrawable solid(int color) {
		// A solid 20 × 20 image used as a marker icon.
		Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return new BitmapDrawable(activity.getResources(), bitmap);
	}

	/** 写一个紧凑型缓存包（.bundlx 索引 + .bundle 数据），其中只有一张单色 PNG 瓦片 */
	private void writeTile(int zoom, int row, int col, int color) throws IOException {
		// A 256-pixel square tile in one colour, encoded as PNG at quality 100.
		Bitmap tile = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
		tile.eraseColor(color);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		tile.compress(Bitmap.CompressFormat.PNG, 100, png);
		File dir = new File(SZMapTileProviderConstants.SZMAPDROID_PATH,
				"OfflineCache/" + SZTileSourceFactory.SZ_MAP.name() + "/L0" + zoom);
		dir.mkdirs();
		// 索引：16 字节头，之后每张瓦片 5 字节小端偏移，按列优先排列
		int offset = 30;
		byte[] index = new byte[16 + 128 * 128 * 5];
		// Rows and columns below 128 share bundle R0000C0000; column 2, row 1 sits at 16 + (2 ×
		// 128 + 1) × 5 = 1301.
		index[16 + (col * 128 + row) * 5] = obfuscate(offset);
		write(new File(dir, "R0000C0000.bundlx"), index);
		ByteArrayOutputStream bundle = new ByteArrayOutputStream();
		bundle.write(new byte[offset]);
		int n = png.size();
		// The PNG length in four little-endian bytes, just before the image data.
		bundle.write(new byte[] { (byte) n, (byte) (n >> 8), (byte) (n >> 16), (byte) (n >> 24) });
		png.writeTo(bundle);
		write(new File(dir, "R0000C0000.bundle"), bundle.toByteArray());
	}

	/** 索引字节的混淆：1..19 与 21..39、41..59 与 61..79、81..99 与 101..119 互换 */
	private static byte obfuscate(int b) {
		if (b % 20 == 0 || b >= 120) {
			return (byte) b;
		}
		// (b / 20) % 2 picks the direction: 30 → 10 and 10 → 30.
		return (byte) ((b / 20) % 2 == 0 ? b + 20 : b - 20);
	}

	private static void write(File file, byte[] data) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		// finally closes the file even when the write throws.
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}
}
