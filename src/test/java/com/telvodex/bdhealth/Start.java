package com.telvodex.bdhealth;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synodor.views.SZMapView;
import com.telvodex.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start (not part of the test run): the stand-in server on its sample data, a fix in Suzhou,
 * MainActivity launched as the launcher does; prints the texts on screen and writes
 * target/start.png, then opens the menu and writes target/start-menu.png.
 * mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

	/**
	 * Launch happens after the fix, so a fix already exists when the activity first asks for one.
	 */
	@Test
	public void start() throws Exception {
		StandInServer server = TestSupport.startServer();
		try {
			TestSupport.giveFix(31.2951, 120.6030);
			Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
			// setup() takes the activity through create, start and resume and makes it visible.
			MainActivity a = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
			SZMapView map = a.findViewById(R.id.bmapview);
			TextView temp = a.findViewById(R.id.tx_temp);
			// the weather, the footpaths and the nearby markers
			TestSupport.waitFor(() -> temp.length() > 0 && map.getOverlays().size() > 4);
			show(a.getWindow().getDecorView(), "target/start.png");
			a.findViewById(R.id.img_home).performClick();
			show(a.getWindow().getDecorView(), "target/start-menu.png");
		} finally {
			server.stop();
		}
	}

	private static void show(View root, String png) throws Exception {
		// The qualifiers give 360 x 640 dp at xhdpi, a factor of 2, so 720 x 1280 pixels.
		int w = root.getResources().getDisplayMetrics().widthPixels;
		int h = root.getResources().getDisplayMetrics().heightPixels;
		// Views get their size here, before the texts are walked and the picture is drawn; without
		// this they may have no size.
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		System.out.println("== " + png);
		print(root);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// Real pixels need the native graphics mode set on the class.
		root.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void print(View v) {
		// isShown is false when this view or any ancestor is not visible, so hidden subtrees print
		// nothing.
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).length() > 0) {
			System.out.println(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
