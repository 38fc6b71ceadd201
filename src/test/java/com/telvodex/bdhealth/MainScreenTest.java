/*
 * Robolectric tests that drive MainActivity's main screen and the detail screens it opens, against
 * a local HTTP server started before each test and stopped after it. setUp clears the position
 * held in PublicData and supplies a fresh fix, so every screen sees the same starting location.
 * Helpers project WGS coordinates into the map's plane through Convertor, send raw touches and
 * back presses, and read started Intents from the Robolectric shadow. Most tests begin with
 * main(), which waits until both the nearby-markers and the weather requests have filled the
 * screen, so later assertions do not race the server.
 */
package com.telvodex.bdhealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.sun.net.httpserver.HttpServer;
import com.synodor.util.SZGeoPoint;
import com.synodor.views.SZMapView;
import com.synodor.views.overlay.PoiOverlay;
import com.synodor.views.overlay.Polyline;
import com.szmap.projection.Convertor;
import com.telvodex.bdhealth.data.BD_courtListData;
import com.telvodex.bdhealth.data.BD_footPathListData;
import com.telvodex.bdhealth.SportClass_Bean.Sport_Bean;
import com.telvodex.bdhealth.data.PublicData;
import com.telvodex.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * The fix every test starts from. Route strings below show it formatted to six decimals as
	 * "31.295100,120.603000", latitude first.
	 */
	private static final double LAT = 31.2951, LNG = 120.6030;
	private StandInServer server;
	/**
	 * Kept in a field so tests can pause, resume or recreate the same activity that main() built.
	 */
	private ActivityController<MainActivity> controller;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		// a fresh process: no position yet
		PublicData.setLat(null);
		PublicData.setLon(null);
		// Given after the position is cleared, so the first fix the screen sees is LAT/LNG rather
		// than one left over from an earlier test.
		TestSupport.giveFix(LAT, LNG);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private MainActivity main() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// setup() runs create, start and resume, so the activity is fully on screen when it
		// returns. The launcher intent matches how the app is normally started.
		controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
		MainActivity a = controller.get();
		// Four markers and a non-empty temperature mean both server replies have arrived and been
		// applied; tests may then assert on them directly.
		TestSupport.waitFor(() -> pois(a.findViewById(R.id.bmapview)).size() == 4
				&& ((TextView) a.findViewById(R.id.tx_temp)).length() > 0);
		return a;
	}

	private static List<PoiOverlay> pois(SZMapView map) {
		// Keeps only marker overlays. Path lines are Polyline overlays and are counted separately
		// in the map test.
		return map.getOverlays().stream().filter(o -> o instanceof PoiOverlay).map(o -> (PoiOverlay) o).collect(Collectors.toList());
	}

	private static String snippets(SZMapView map) {
		// Joins all marker snippets with no separator, so callers check membership with contains:
		// a name found in any marker matches.
		return pois(map).stream().map(PoiOverlay::getSnippet).collect(Collectors.joining());
	}

	private static SZGeoPoint sz(double lng, double lat) {
		// Convertor returns a JSON string with "lat" and "lon" fields in the map's plane. The
		// helper takes longitude first, but SZGeoPoint takes latitude first.
		JsonObject o = JsonParser.parseString(Convertor.getInstance().fromWGS2SUZHOU(lng, lat)).getAsJsonObject();
		return new SZGeoPoint(o.get("lat").getAsDouble(), o.get("lon").getAsDouble());
	}

	private static void touch(View v, int action, float x, float y, long time) {
		// The down time is fixed and only the event time varies, so a sequence of calls 10 ms
		// apart reads to the view as one fast gesture.
		v.dispatchTouchEvent(MotionEvent.obtain(1000, time, action, x, y, 0));
	}

	private static boolean menuShowing(MainActivity a) {
		View v = a.findViewById(R.id.tx_nickname);
		// Climbs from the nickname view to the enclosing SlidingMenu. This requires tx_nickname to
		// sit inside one; otherwise the climb reaches the root, whose parent is not a View, and
		// the cast throws.
		while (!(v instanceof SlidingMenu)) {
			v = (View) v.getParent();
		}
		return ((SlidingMenu) v).isMenuShowing();
	}

	private static Intent next(Activity a) {
		// Each call takes the next started Intent from the shadow's queue, so a second call
		// returns a later one, or null once none is left.
		return shadowOf(a).getNextStartedActivity();
	}

	/** The next screen started from a: of class c. */
	private static Intent opened(Activity a, Class<?> c) {
		Intent intent = next(a);
		// Fails with a NullPointerException rather than an assertion if no screen was started at
		// all.
		assertEquals(c.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static void back(MainActivity a) {
		// Calls onKeyDown directly, so only the activity's own back-key handling is exercised, not
		// the view hierarchy's.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private static int icon(View image) {
		// Gives the resource id the drawable was built from, so icons can be compared with
		// R.drawable constants.
		return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void menuShowsNameAndWeatherAndSwitchesTabs() throws Exception {
		MainActivity a = main();
		assertEquals("未命名", text(a, R.id.tx_nickname));
		assertEquals("8℃", text(a, R.id.tx_temp));
		assertEquals(R.drawable.img_cloud, icon(a.findViewById(R.id.img_weather)));

		// Each pair is a menu row and a view that appears only once its tab is shown.
		int[][] entries = { { R.id.rellayout_weather, R.id.tx_today }, { R.id.rellayout_common, R.id.common_listview },
				{ R.id.rellayout_bdresearch, R.id.bmapview } };
		for (int[] e : entries) {
			// The home button opens the menu; choosing a row must close it again.
			a.findViewById(R.id.img_home).performClick();
			assertTrue(menuShowing(a));
			a.findViewById(e[0]).performClick();
			TestSupport.waitFor(() -> a.findViewById(e[1]) != null);
			assertFalse(menuShowing(a));
			assertTrue(a.findViewById(e[1]).isShown());
			// The map may be visible only while the search tab, the one holding bmapview, is
			// selected.
			assertEquals(e[1] == R.id.bmapview, a.findViewById(R.id.bmapview).isShown());
		}
		// the news tab, then the person entry without a token opens login
		a.findViewById(R.id.rellayout_news).performClick();
		// Each visited tab adds one fragment. With the news tab the count reaches four, which
		// shows it has been added.
		TestSupport.waitFor(() -> a.getSupportFragmentManager().getFragments().size() == 4);
		a.findViewById(R.id.rellayout_person).performClick();
		opened(a, Activity_Login.class);

		// a stored nickname shows when the screen comes back
		a.getSharedPreferences("bd", Context.MODE_PRIVATE).edit().putString("nickname", "小明").commit();
		// The nickname is read again on resume, so pause then resume is enough for the new
		// preference to show.
		controller.pause().resume();
		assertEquals("小明", text(a, R.id.tx_nickname));

		// a recreation (rotation) takes the four tabs over, and the old search tab's location updates end
		controller.recreate();
		MainActivity b = controller.get();
		// After recreation the fragment manager still holds exactly four tabs: they are restored,
		// not added a second time.
		assertEquals(4, b.getSupportFragmentManager().getFragments().size());
		b.findViewById(R.id.rellayout_bdresearch).performClick();
		// Idling the main looper runs pending work before the map and the number of location
		// listeners are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(b.findViewById(R.id.bmapview).isShown());
		assertEquals(2, locating());
	}

	@Test
	public void backTwiceWithinTwoSecondsLeaves() throws Exception {
		MainActivity a = main();
		// The first press only shows the toast and starts a two-second window.
		back(a);
		assertEquals("再按一次后退键退出程序", ShadowToast.getTextOfLatestToast());
		// 2100 ms is past the window, so the next press counts as a first press again and the
		// activity stays open.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		back(a);
		assertFalse(a.isFinishing());
		// A third press straight after the second falls inside its window and finishes the
		// activity.
		back(a);
		assertTrue(a.isFinishing());
	}

	@Test
	public void withoutTheServerTheScreenSaysSo() throws Exception {
		// Stopping the server before launch makes both startup requests fail: a toast, an empty
		// temperature and no markers.
		server.stop();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity a = controller.get();
		TestSupport.waitFor(() -> "网络访问失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", text(a, R.id.tx_temp));
		assertEquals(0, pois(a.findViewById(R.id.bmapview)).size());
		// the user leaves before the weather tab's request fails
		a.findViewById(R.id.rellayout_weather).performClick();
		// The weather request may still be in flight here. The sleep gives it time to fail, and
		// idling delivers its callback to the destroyed activity; the test passes only if nothing
		// throws.
		controller.pause().stop().destroy();
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aWeatherReplyThatIsAnHtmlPageSaysSo() throws Exception {
		server.stop();
		// Port 0 picks a free port. Every path under /telematics/ answers 200 with an HTML body,
		// so the failure has to come from reading the reply, not from the HTTP status.
		HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		gateway.createContext("/telematics/", ex -> {
			byte[] page = "<html><body>502 Bad Gateway</body></html>".getBytes();
			ex.sendResponseHeaders(200, page.length);
			ex.getResponseBody().write(page);
			ex.close();
		});
		gateway.start();
		// Points http.proxyPort at this server, so requests that honour the proxy properties are
		// sent here.
		System.setProperty("http.proxyPort", String.valueOf(gateway.getAddress().getPort()));
		try {
			MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
			// showedToast matches any toast shown so far, not just the latest one, so a later
			// toast cannot hide this one.
			TestSupport.waitFor(() -> ShadowToast.showedToast("天气获取失败"));
			assertEquals("", text(a, R.id.tx_temp));
		} finally {
			gateway.stop(0);
		}
	}

	@Test
	public void mapShowsPathsAndNearbyMarkersAndReloadsAfterAFling() throws Exception {
		MainActivity a = main();
		SZMapView map = a.findViewById(R.id.bmapview);
		assertCentre(map, LNG, LAT);
		// Three path lines are drawn alongside the four markers.
		assertEquals(3, map.getOverlays().stream().filter(o -> o instanceof Polyline).count());
		String s = snippets(map);
		assertTrue(s, s.contains("南门晨练点") && s.contains("太极拳公益班") && s.contains("南门篮球场") && s.contains("南门体育公园"));

		int zoom = map.getZoomLevel();
		// Zoom out then zoom in must each change the level by exactly one.
		a.findViewById(R.id.img_zoom_out).performClick();
		assertEquals(zoom - 1, map.getZoomLevel());
		a.findViewById(R.id.img_zoom_in).performClick();
		assertEquals(zoom, map.getZoomLevel());
		// The layer button switches between two icons on every click.
		a.findViewById(R.id.img_ditu).performClick();
		assertEquals(R.drawable.img_yingxiang, icon(a.findViewById(R.id.img_ditu)));
		a.findViewById(R.id.img_ditu).performClick();
		assertEquals(R.drawable.img_dianzi, icon(a.findViewById(R.id.img_ditu)));

		// drag the 桐泾 evening point to the centre quickly: a fling
		PointF from = map.toPixels(sz(120.5920, 31.3080), null);
		float cx = map.getWidth() / 2f, cy = map.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		touch(map, MotionEvent.ACTION_DOWN, from.x, from.y, t);
		for (int i = 1; i <= 5; i++) {
			touch(map, MotionEvent.ACTION_MOVE, from.x + (cx - from.x) * i / 5, from.y + (cy - from.y) * i / 5, t + 10 * i);
		}
		touch(map, MotionEvent.ACTION_UP, cx, cy, t + 50);
		// Markers are fetched again around the new centre: the evening point appears and the
		// southern morning point drops out.
		TestSupport.waitFor(() -> snippets(map).contains("桐泾公园晚练点"));
		assertFalse(snippets(map).contains("南门晨练点"));
		// the drag ended follow mode: the next fix leaves the map where the fling put it, 定位 recentres
		SZGeoPoint flung = map.getMapCenter();
		// Three seconds pass before the next fix, so anything still pending from the fling has run
		// first.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		TestSupport.giveFix(LAT, LNG);
		shadowOf(Looper.getMainLooper()).idle();
		// A tolerance of 0.5 in plane units: the new fix must not have pulled the map back to
		// LAT/LNG.
		assertEquals(flung.getLatitude(), map.getMapCenter().getLatitude(), 0.5);
		assertEquals(flung.getLongitude(), map.getMapCenter().getLongitude(), 0.5);

		a.findViewById(R.id.img_location).performClick();
		assertCentre(map, LNG, LAT);
	}

	@Test
	public void aStartBeforeAnyFixCentresOnTheFirstOne() throws Exception {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// With no last known location, the screen starts without a position, and centring can only
		// come from the fix given afterwards.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.giveFix(LAT, LNG);
		shadowOf(Looper.getMainLooper()).idle();
		assertCentre(a.findViewById(R.id.bmapview), LNG, LAT);
	}

	@Test
	public void markerOpensTheMorningPointDetail() throws Exception {
		MainActivity a = main();
		SZMapView map = a.findViewById(R.id.bmapview);
		PointF p = map.toPixels(sz(120.6030, 31.2965), null);
		long t = SystemClock.uptimeMillis();
		// The tap lands three pixels above the point's projected position. Down and up share one
		// spot 50 ms apart, so it reads as a tap, not a drag.
		touch(map, MotionEvent.ACTION_DOWN, p.x, p.y - 3, t);
		touch(map, MotionEvent.ACTION_UP, p.x, p.y - 3, t + 50);
		// Lets the tap be handled before the started Intent is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Intent intent = opened(a, Activity_Morning_Detail.class);
		// Listeners registered before the detail screen exists; the detail must return to this
		// count when destroyed.
		int n = locating();
		ActivityController<?> c = Robolectric.buildActivity(Activity_Morning_Detail.class, intent).setup();
		Activity d = c.get();
		assertEquals("南门晨练点 06:00-08:00 人民路南段护城河边 约50人 太极拳、广场舞",
				texts(d, R.id.tx_title, R.id.tx_time, R.id.tx_address, R.id.tx_people, R.id.tx_project));
		assertMarkerAt(d, 120.6030, 31.2965);
		// The route runs from the current fix to the marker, each as latitude,longitude with six
		// decimals: LAT/LNG, then 31.2965,120.6030.
		assertEquals("31.295100,120.603000;31.296500,120.603000", route(d));
		assertStopsLocating(c, n);
	}

	private static String texts(Activity d, int... ids) {
		StringBuilder s = new StringBuilder();
		for (int id : ids) {
			// A single space goes between fields and none before the first, so an empty field
			// still shows as a double space.
			s.append(s.length() > 0 ? " " : "").append(text(d, id));
		}
		return s.toString();
	}

	private static void assertCentre(SZMapView map, double lng, double lat) {
		// Distance in the map's plane between the expected point and the centre, allowed up to
		// 0.5.
		assertEquals(0, Math.hypot(sz(lng, lat).getLatitude() - map.getMapCenter().getLatitude(),
				sz(lng, lat).getLongitude() - map.getMapCenter().getLongitude()), 0.5);
	}

	/** One marker, the map centred on it. */
	private static void assertMarkerAt(Activity d, double lng, double lat) {
		SZMapView map = d.findViewById(R.id.szmapview);
		assertEquals(1, pois(map).size());
		assertCentre(map, lng, lat);
	}

	/** Taps navigation until the detail, once it has its fix, opens it; returns the route handed on. */
	private static String route(Activity d) throws Exception {
		// A one-element array lets the lambda hand the Intent out. Navigation starts nothing until
		// the screen has a fix, so the button is clicked on each retry until an Intent is queued.
		Intent[] opened = new Intent[1];
		TestSupport.waitFor(() -> {
			d.findViewById(R.id.img_navigation).performClick();
			return (opened[0] = next(d)) != null;
		});
		return opened[0].getData().getQueryParameter("route");
	}

	private static int locating() {
		// Counts listeners registered with the shadow LocationManager, for this activity or any
		// other.
		return shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.getLocationUpdateListeners().size();
	}

	/** Once the screen locates, destroying it leaves the n location listeners there were before it. */
	private static void assertStopsLocating(ActivityController<?> c, int n) throws Exception {
		// Waits until the screen has added at least one listener, so that the check after destroy
		// shows removal rather than a registration that never happened.
		TestSupport.waitFor(() -> locating() > n);
		c.destroy();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(n, locating());
	}

	@Test
	public void classDetailShowsItsFields() throws Exception {
		// Gson builds the bean the list would pass. x is longitude and y is latitude, as the route
		// below shows.
		Sport_Bean bean = new Gson().fromJson("{\"name\":\"羽毛球培训班\",\"openTime\":\"周日 14:00-16:00\","
				+ "\"address\":\"三香路体育馆\",\"people\":\"李老师\",\"x\":120.596,\"y\":31.304}", Sport_Bean.class);
		ActivityController<?> c = Robolectric.buildActivity(Activity_Class_Detail.class, new Intent().putExtra("sport_bean", bean)).setup();
		Activity d = c.get();
		assertEquals("羽毛球培训班 周日 14:00-16:00 三香路体育馆 李老师",
				texts(d, R.id.tx_title, R.id.tx_time, R.id.tx_address, R.id.tx_teacher));
		assertMarkerAt(d, 120.596, 31.304);
		assertEquals("31.295100,120.603000;31.304000,120.596000", route(d));
		// n is 0 because no main screen was built in this test.
		assertStopsLocating(c, 0);
		// Built with no extras at all; it too must remove its listeners on destroy.
		assertStopsLocating(Robolectric.buildActivity(Activity_Physique_Detail.class).setup(), 0);
	}

	@Test
	public void courtDetailShowsItsFieldsAndNoneForEmptyOnes() throws Exception {
		// An empty name and a project of a single space: both must show the placeholder text, so
		// whitespace counts as empty.
		Intent intent = new Intent().putExtra("flag", true).putExtra("json", "{\"name\":\"\",\"openTime\":\"07:00-21:00\","
				+ "\"address\":\"人民路南段\",\"project\":\" \",\"x\":120.608,\"y\":31.2975}");
		ActivityController<?> c = Robolectric.buildActivity(Activity_SportGround_Detail.class, intent).setup();
		Activity d = c.get();
		assertEquals("暂无名称 07:00-21:00 人民路南段 暂无",
				texts(d, R.id.tx_title, R.id.tx_open_time, R.id.tx_address, R.id.tx_open_project));
		assertMarkerAt(d, 120.608, 31.2975);
		assertEquals("31.295100,120.603000;31.297500,120.608000", route(d));
		assertStopsLocating(c, 0);
	}

	@Test
	public void listsFillFromTheServer() throws Exception {
		MainActivity a = main();
		ListView list = a.findViewById(R.id.listview_search);
		TextView num = a.findViewById(R.id.tx_num);

		a.findViewById(R.id.linaerlayout_footpath).performClick();
		// The count label shows the number of paths once the reply is in.
		TestSupport.waitFor(() -> num.getText().toString().equals("(2条)"));
		// fetched once: a second tap shows the same list
		a.findViewById(R.id.linaerlayout_footpath).performClick();
		// The second tap keeps the list and count unchanged, since the data were fetched only
		// once.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("(2条)", num.getText().toString());

		a.findViewById(R.id.linearlayout_exercise).performClick();
		TestSupport.waitFor(() -> list.getAdapter() instanceof BD_Morning_Adapter);
		assertEquals("(2个)", num.getText().toString());
		// Row 1 is an evening point; its detail hides the opening-time and people rows.
		list.performItemClick(null, 1, 1);
		// an evening point (10705): no opening time or people rows
		Intent intent = opened(a, Activity_Morning_Detail.class);
		Activity d = Robolectric.buildActivity(Activity_Morning_Detail.class, intent).setup().get();
		assertEquals("桐泾公园晚练点", text(d, R.id.tx_title));
		assertEquals(View.GONE, d.findViewById(R.id.relativelayout4).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.relativelayout5).getVisibility());

		// Each row pairs a venue button with the number of venues the label must show.
		int[][] venues = { { R.id.btn_path, 1 }, { R.id.btn_park, 2 }, { R.id.btn_ballground, 2 } };
		String[] first = { "市体育中心", "南门体育公园", "南门篮球场" };
		for (int i = 0; i < venues.length; i++) {
			Object before = list.getAdapter();
			// The route panel must be opened before a venue button can be chosen.
			a.findViewById(R.id.linearlaoyout_route).performClick();
			a.findViewById(venues[i][0]).performClick();
			// Comparing with the previous adapter shows the list was replaced by the new reply,
			// not just redrawn.
			TestSupport.waitFor(() -> list.getAdapter() != before);
			assertEquals("(" + venues[i][1] + "个)", num.getText().toString());
			assertEquals(first[i], ((BD_courtListData) list.getAdapter().getItem(0)).getName());
		}
		// After the loop the list holds ball grounds, so row 0 opens the first court's detail.
		list.performItemClick(null, 0, 0);
		Intent ground = opened(a, Activity_SportGround_Detail.class);
		assertEquals("南门篮球场", text(Robolectric.buildActivity(Activity_SportGround_Detail.class, ground).setup().get(), R.id.tx_title));

		a.findViewById(R.id.linearlayout_dance).performClick();
		a.findViewById(R.id.btn_class).performClick();
		TestSupport.waitFor(() -> list.getAdapter() instanceof BD_Class_Adapter);
		assertEquals("(2个)", num.getText().toString());
		list.performItemClick(null, 0, 0);
		assertEquals("太极拳公益班", ((Sport_Bean) opened(a, Activity_Class_Detail.class).getSerializableExtra("sport_bean")).getName());
	}

	@Test
	public void footpathRowOpensLoginThenTheDetail() throws Exception {
		MainActivity a = main();
		ListView list = a.findViewById(R.id.listview_search);
		a.findViewById(R.id.linaerlayout_footpath).performClick();
		TestSupport.waitFor(() -> list.getAdapter() != null);
		list.performItemClick(null, 0, 0);
		opened(a, Activity_Login.class);

		// With a token stored, the same row opens the path detail instead of the login screen,
		// after a resume makes the screen read the token again.
		a.getSharedPreferences("bd", Context.MODE_PRIVATE).edit().putString("token", "t").commit();
		controller.pause().resume();
		list.performItemClick(null, 0, 0);
		assertEquals("1001", ((BD_footPathListData) opened(a, Activity_BDDetail.class).getSerializableExtra("BDPath")).getOID());
	}

	@Test
	public void weatherShowsTodayAndThreeDays() throws Exception {
		MainActivity a = main();
		a.findViewById(R.id.rellayout_weather).performClick();
		TestSupport.waitFor(() -> a.findViewById(R.id.tx_today) != null && text(a, R.id.tx_today).length() > 0);
		// The date depends on the day the test runs, so only its pattern is checked.
		assertTrue(text(a, R.id.tx_today).matches("周. \\d\\d月\\d\\d日"));
		assertEquals("12 ~ 5℃ 多云 东南风3-4级 56", texts(a, R.id.tx_today_temp, R.id.tx_today_weather, R.id.tx_today_wind, R.id.tx_air_quality));
		// The second day's row; each of the three following days has its own icon below.
		assertEquals("15 ~ 9℃ 阴转雷阵雨 南风3-4级", texts(a, R.id.tx_temp_next_twoday, R.id.tx_weather_next_twoday, R.id.tx_wind_next_twoday));
		assertEquals(R.drawable.img_cloud, icon(a.findViewById(R.id.img_today_weather)));
		assertEquals(R.drawable.img_sun, icon(a.findViewById(R.id.img_next_oneday)));
		assertEquals(R.drawable.img_rain, icon(a.findViewById(R.id.img_next_twoday)));
		assertEquals(R.drawable.img_snow, icon(a.findViewById(R.id.img_next_threeday)));
	}

	/** The list of the tab added index-th to the main screen (both tabs' lists have one id). */
	private static ListView tabList(MainActivity a, int index) {
		List<Fragment> tabs = a.getSupportFragmentManager().getFragments();
		// Returns null until a fragment exists at that index. Both tabs use one list id, so the
		// search is made inside that fragment's own view.
		return tabs.size() > index ? (ListView) tabs.get(index).getView().findViewById(R.id.common_listview) : null;
	}

	@Test
	public void knowledgeAndNewsRowsOpenTheirPages() throws Exception {
		MainActivity a = main();
		int[][] tabs = { { R.id.rellayout_common, 1 }, { R.id.rellayout_news, 3 } };
		String[] names = { "健身常识详情", "新闻详情" };
		for (int i = 0; i < tabs.length; i++) {
			a.findViewById(tabs[i][0]).performClick();
			int index = i + 1;
			// The common tab is the second fragment added and the news tab the third, hence index
			// i + 1.
			TestSupport.waitFor(() -> tabList(a, index) != null && tabList(a, index).getAdapter() != null);
			ListView list = tabList(a, index);
			assertEquals(2, list.getAdapter().getCount());
			// The click listener sits on the row's inner layout, so a row view is built from the
			// adapter and that layout is clicked.
			list.getAdapter().getView(0, null, list).findViewById(R.id.relativelayout_news_listview_item).performClick();
			Intent intent = opened(a, Activity_News_Detail.class);
			Activity d = Robolectric.buildActivity(Activity_News_Detail.class, intent).setup().get();
			assertEquals(names[i], text(d, R.id.tx_title));
			// The detail loads the page for the row's id: 1 for the knowledge row and 3 for the
			// news row.
			assertEquals("http://203.0.113.10:8003/page/page.htm?ids=" + tabs[i][1],
					shadowOf((WebView) d.findViewById(R.id.webview)).getLastLoadedUrl());
		}
	}

	@Test
	public void personShowsNicknameAndOpensEachEntry() throws Exception {
		// Token and nickname are stored before launch, so the person tab shows the profile instead
		// of sending the user to login.
		RuntimeEnvironment.getApplication().getSharedPreferences("bd", Context.MODE_PRIVATE).edit()
				.putString("token", "t").putString("nickname", "小明").commit();
		MainActivity a = main();
		a.findViewById(R.id.rellayout_person).performClick();
		TestSupport.waitFor(() -> a.findViewById(R.id.tx_person_nickname) != null);
		assertEquals("小明", text(a, R.id.tx_person_nickname));
		int[] entries = { R.id.tx_history_record, R.id.tx_joined_activity, R.id.tx_edit_info, R.id.tx_exercise_goal, R.id.tx_setting };
		Class<?>[] screens = { Activity_History_Record.class, Activity_Joined_Activity.class, Activity_Edit_Info.class,
				Activity_Exercise_Goal.class, Activity_BDSetting.class };
		// Each entry must open its own screen, in the order the two arrays pair them.
		for (int i = 0; i < entries.length; i++) {
			a.findViewById(entries[i]).performClick();
			opened(a, screens[i]);
		}
	}
}
