/*
 * Checks two map basics under Robolectric. SZTileSystem converts a planar point to level-6 pixels
 * and back, and pixels to tile indices and back, and the default resource proxy returns its label
 * strings and loads its bundled bitmap and drawable.
 */
package com.synodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;

import com.synodor.util.SZGeoPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapBasicsTest {

	@Test
	public void tileSystemRoundTripsPlanarPointsThroughPixelsAndTiles() {
		// Latitude 55000 is the northing and sets y, longitude 62000 the easting and sets x; x
		// works out to 82000 / 150000 × 16384 ≈ 8956.6.
		PointF pixel = SZTileSystem.LatLongToPixelXY(55000, 62000, 6, null);
		// level 6: 256 << 6 px over 150000 units, top-left at (-20000, 130000)
		assertEquals((62000 + 20000) / 150000.0 * 16384, pixel.x, 0.5);
		// y grows down from the top edge: (130000 − 55000) / 150000 × 16384 = 8192.
		assertEquals((130000 - 55000) / 150000.0 * 16384, pixel.y, 0.5);
		SZGeoPoint back = SZTileSystem.PixelXYToLatLong(pixel.x, pixel.y, 6, null);
		// Going back from the pixel must recover both inputs within 0.01 units.
		assertEquals(55000, back.getLatitude(), 0.01);
		assertEquals(62000, back.getLongitude(), 0.01);

		// A tile is 256 pixels wide, so tile x = 8956 / 256 = 34 and tile y = 8192 / 256 = 32.
		Point tile = SZTileSystem.PixelXYToTileXY(pixel.x, pixel.y, null);
		assertEquals((int) pixel.x / 256, tile.x);
		PointF corner = SZTileSystem.TileXYToPixelXY(tile.x, tile.y, null);
		// Going back gives the tile's top-left pixel, so y must be exactly 32 × 256 = 8192.
		assertEquals(tile.y * 256, corner.y, 0);
	}

	@Test
	public void resourceProxyGivesLabelsAndLoadsBitmaps() {
		SZDefaultResourceProxyImpl proxy = new SZDefaultResourceProxyImpl(RuntimeEnvironment.getApplication());
		assertEquals("电子地图", proxy.getString(SZResourceProxy.string.sz_map));
		assertEquals("影像地图", proxy.getString(SZResourceProxy.string.sz_satellite));
		// A proxy built with a null context must still load the locate_point bitmap, 24 pixels
		// wide.
		Bitmap bitmap = new SZDefaultResourceProxyImpl(null).getBitmap(SZResourceProxy.bitmap.locate_point);
		assertEquals(24, bitmap.getWidth());
		assertNotNull(proxy.getDrawable(SZResourceProxy.bitmap.default_marker));
	}
}
