/*
 * Runs the walk-session screen, the result screen, the exercise tab and the facility pager under
 * Robolectric against a StandInServer that is started before each test and stopped after it. Tests
 * move the device with TestSupport.giveFix, walk by feeding accelerometer events to a StepService
 * bound as the system would bind it, and poll screen text with TestSupport.waitFor, which idles
 * the main looper between checks. stepService() must run before walk(), because walk() uses the
 * sensor manager and accelerometer fields it sets. Server state such as accounts and uploaded rows
 * is read back directly with get().
 */
package com.telvodex.bdhealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.synodor.util.SZGeoPoint;
import com.synodor.views.SZMapView;
import com.synodor.views.overlay.MyLocationOverlay;
import com.synodor.views.overlay.Overlay;
import com.synodor.views.overlay.Polyline;
import com.szmap.projection.Convertor;
import com.telvodex.bdhealth.data.BD_footPathAroundListData;
import com.telvodex.bdhealth.data.BD_footPathListData;
import com.telvodex.bdhealth.data.CoordinateTransformData;
import com.telvodex.standin.StandInServer;

import name.bagi.levente.pedometer.StepService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WalkTest {
	/**
	 * Requests built from this base never go to that host itself: URL connections follow the
	 * http.proxyHost and http.proxyPort that TestSupport.startServer sets, so each one reaches the
	 * StandInServer.
	 */
	private static final String SERVICE = "http://203.0.113.10:8003/sharedService/";
	/**
	 * Single-quoted JSON, which Gson reads leniently; Shape holds [longitude, latitude] pairs,
	 * four points running east at about 31.295 N.
	 */
	private static final String PATH_1001 = "{OID:'1001',Shape:[[120.6000,31.2950],[120.6060,31.2948],[120.6120,31.2952],[120.6180,31.2960]]}";

	private StandInServer server;
	private Application app;
	private SensorManager sensors;
	private Sensor accelerometer;
	/**
	 * Sensor timestamp in nanoseconds of the last event sent; it is kept in a field so that a
	 * later walk() call keeps counting up from the earlier one.
	 */
	private long stepTime;

	@Before
	public void setUp() throws Exception {
		// @After runs even when a test fails, so the server is stopped every time.
		server = TestSupport.startServer();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Reads the whole response body as UTF-8 and parses it as one JSON object; a body that is not
	 * an object throws.
	 */
	private static JsonObject get(String handler, String query) throws Exception {
		try (InputStream in = new URL(SERVICE + handler + "?" + query).openStream()) {
			return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * distinct() counts an overlay added twice only once; the map shows one polyline before any
	 * route point and two after the first one.
	 */
	private static long polylines(Activity a) {
		return ((SZMapView) a.findViewById(R.id.bmapview)).getOverlays().stream().filter(o -> o instanceof Polyline)
				.distinct().count();
	}

	/** The step service as the system would bind it, counting from the device's accelerometer. */
	private void stepService() {
		// The accelerometer is added before the service is built, and bindService for StepService
		// then hands back this instance's binder, so the activity counts steps from these events.
		sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		StepService service = Robolectric.buildService(StepService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StepService.class),
				service.onBind(null));
	}

	/** Each step: the acceleration's size rises above the detector's upper mark and falls back. */
	private void walk(int steps) {
		// Two events per step, 0.3 s apart in sensor time, with magnitude 15 then 9.8 on z;
		// walk(5) sends ten events spanning 3 s.
		for (int i = 0; i < steps * 2; i++) {
			stepTime += 300000000L;
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
					.setTimestamp(stepTime).setValues(new float[] {0, 0, i % 2 == 0 ? 15f : 9.8f}).build());
		}
	}

	/**
	 * Real time passes first, then the main looper runs whatever has come due during the wait.
	 */
	private static void sleep(long millis) throws InterruptedException {
		Thread.sleep(millis);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Uses the latest dialog; idling afterwards lets work posted by the click handler run before
	 * the test goes on.
	 */
	private static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The walk's route as drawn on its map: the green polyline's points. */
	private static List<SZGeoPoint> route(Activity a) {
		// Takes the first green polyline and reads its private paint and point fields by
		// reflection; with none, the list is empty.
		for (Overlay o : ((SZMapView) a.findViewById(R.id.bmapview)).getOverlays()) {
			if (o instanceof Polyline && ReflectionHelpers.<Paint>getField(o, "mPaint").getColor() == Color.GREEN) {
				return ReflectionHelpers.getField(o, "mPoints");
			}
		}
		return Collections.emptyList();
	}

	private static SZGeoPoint sz(double lng, double lat) {
		// Convertor takes longitude first and returns JSON, while SZGeoPoint takes latitude first.
		CoordinateTransformData p = new Gson().fromJson(Convertor.getInstance().fromWGS2SUZHOU(lng, lat),
				CoordinateTransformData.class);
		return new SZGeoPoint(p.getLat(), p.getLon());
	}

	@Test
	public void sessionCountsValidStepsAndTimeInsideThePathAreaAndEndsInTheResult() throws Exception {
		stepService();
		TestSupport.giveFix(31.2950, 120.6090);
		// as a user reaches the walk: the main screen, whose search tab also listens for fixes, stays beneath
		Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
				.setup();
		// The main screen stays underneath while the session screen starts on footpath 1001.
		Activity_BDExeccise a = walkScreen().get();
		assertEquals(1, polylines(a));
		View countdown = a.findViewById(R.id.text_timer);
		// The session starts when the countdown view is hidden; the clock still reads zero at that
		// point.
		TestSupport.waitFor(() -> countdown.getVisibility() == View.GONE);
		assertEquals("00:00:00", text(a, R.id.tx_time));

		// inside the buffer polygon, 570 m from the last fix: a route point, and the steps count as valid
		TestSupport.giveFix(31.2951, 120.6030);
		walk(5);
		// The second polyline is the route, drawn once the first fix in the session arrives.
		TestSupport.waitFor(() -> text(a, R.id.tx_total_step).equals("5") && polylines(a) == 2);
		assertEquals("5", text(a, R.id.tx_step));
		// three seconds on the clock inside the area
		TestSupport.waitFor(() -> text(a, R.id.tx_time).equals("00:00:03"));

		// 100 m north, outside the polygon: another route point, steps that count only in the total
		// (the activity asks for GPS fixes at most every 3 s of the device's clock)
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		TestSupport.giveFix(31.2960, 120.6030);
		walk(3);
		TestSupport.waitFor(() -> text(a, R.id.tx_total_step).equals("8"));
		// The fix is outside the area, so the total goes up to 8 while the valid count stays at 5.
		assertEquals("5", text(a, R.id.tx_step));

		// pause: the service stops, and the clock after the second already under way
		a.findViewById(R.id.tx_pause).performClick();
		// Pausing stops the step service at once.
		assertEquals(StepService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// The value read after 1.3 s has to hold for another 1.1 s, more than one tick, to show
		// that the clock is frozen.
		sleep(1300);
		String paused = text(a, R.id.tx_time);
		sleep(1100);
		assertEquals(paused, text(a, R.id.tx_time));
		a.findViewById(R.id.tx_continue).performClick();
		// Continuing starts the service again and the clock moves on from the paused value.
		assertEquals(StepService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		TestSupport.waitFor(() -> !text(a, R.id.tx_time).equals(paused));

		a.findViewById(R.id.text_close).performClick();
		// Closing stops the service before the dialog is answered.
		assertTrue(shadowOf(app).getNextStoppedService() != null);
		answer(AlertDialog.BUTTON_POSITIVE);
		Intent result = shadowOf(a).getNextStartedActivity();
		assertEquals(Activity_Exercise_Detail.class.getName(), result.getComponent().getClassName());
		Bundle counts = result.getExtras();
		assertEquals("8", counts.getString("step"));
		assertEquals("5", counts.getString("validStep"));
		int total = Integer.parseInt(counts.getString("totalTime"));
		int valid = Integer.parseInt(counts.getString("validtime"));
		// About 3 s were spent inside the area before the move out, and total time keeps running
		// outside it, so valid time must be smaller than total.
		assertTrue(total + " s, " + valid + " s valid", valid >= 2 && valid <= 3 && valid < total);
		// The route fixes as latitude then longitude, formatted without trailing zeros: 120.6030
		// gives "120.603" and 31.2960 gives "31.296".
		assertEquals(Arrays.asList("31.2951", "120.603", "31.296", "120.603"), counts.getStringArrayList("string_list"));
		List<SZGeoPoint> drawn = route(a);
		assertEquals(2, drawn.size());
		for (int i = 0; i < 2; i++) {
			// Each drawn point must match its fix converted to Suzhou coordinates within 0.001.
			SZGeoPoint fix = sz(120.6030, i == 0 ? 31.2951 : 31.2960);
			assertEquals(fix.getLatitude(), drawn.get(i).getLatitude(), 0.001);
			assertEquals(fix.getLongitude(), drawn.get(i).getLongitude(), 0.001);
		}
	}

	private ActivityController<Activity_BDExeccise> walkScreen() {
		// An empty nearby-list object and footpath 1001 go in as extras, and setup() takes the
		// activity to resumed.
		Intent intent = new Intent(app, Activity_BDExeccise.class);
		intent.putExtra("bdData", new BD_footPathAroundListData());
		intent.putExtra("bd_path", new Gson().fromJson(PATH_1001, BD_footPathListData.class));
		return Robolectric.buildActivity(Activity_BDExeccise.class, intent).setup();
	}

	private static void waitMillis(long millis) throws Exception {
		// Unlike sleep(), this idles the looper throughout the wait, so ticks are handled as they
		// come.
		long until = System.currentTimeMillis() + millis;
		TestSupport.waitFor(() -> System.currentTimeMillis() > until);
	}

	@Test
	public void clocksRunOnceASecondAndStopWithTheSession() throws Exception {
		stepService();
		TestSupport.giveFix(31.2951, 120.6030);
		Activity_BDExeccise a = walkScreen().get();
		TestSupport.waitFor(() -> a.findViewById(R.id.text_timer).getVisibility() == View.GONE);
		long started = System.currentTimeMillis();
		// a pause and a continue at once, then a fix inside the area each second
		a.findViewById(R.id.tx_pause).performClick();
		a.findViewById(R.id.tx_continue).performClick();
		for (int s = 1; s <= 4; s++) {
			// Each fix moves 0.0001° of longitude east, about 9.5 m at this latitude, so it is a
			// new fix that stays inside the area.
			TestSupport.giveFix(31.2951, 120.6030 + s * 0.0001);
			// This clock string is only right for s up to 9.
			String clock = "00:00:0" + s;
			TestSupport.waitFor(() -> text(a, R.id.tx_time).equals(clock));
		}
		a.findViewById(R.id.text_close).performClick();
		// Whole seconds of wall time since the countdown ended; the checks below allow one extra
		// tick.
		long seconds = (System.currentTimeMillis() - started) / 1000;
		// ended inside the area: a later fix adds no valid time
		TestSupport.giveFix(31.2951, 120.6035);
		// The wait covers more than two ticks, which could add time if the clock had not stopped.
		waitMillis(2500);
		answer(AlertDialog.BUTTON_POSITIVE);
		Bundle counts = shadowOf(a).getNextStartedActivity().getExtras();
		int total = Integer.parseInt(counts.getString("totalTime"));
		int valid = Integer.parseInt(counts.getString("validtime"));
		assertTrue(total + " s in " + seconds, total <= seconds + 1);
		// Every fix was inside the area, so valid time must be within one second of the total.
		assertTrue(valid + " s of " + total, valid >= total - 1 && valid <= total);
	}

	@Test
	public void leavingDuringTheCountdownStartsNoSession() throws Exception {
		stepService();
		// The screen is torn down while the countdown is still showing.
		walkScreen().pause().stop().destroy();
		waitMillis(6000);
		// Even after six seconds of idling, no StepService start may have been recorded.
		assertEquals(null, shadowOf(app).getNextStartedService());
	}

	@Test
	public void exerciseTabKeepsOneLocationOverlayListeningAndTheDeviatePageShows() {
		TestSupport.giveFix(31.2950, 120.6090);
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
		host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Fragment_BDExercise()).commit();
		host.get().getSupportFragmentManager().executePendingTransactions();
		// A pause and resume must not leave a second MyLocationOverlay registered for GPS updates.
		host.pause().resume();
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		assertEquals(1, shadowOf(manager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).stream()
				.filter(l -> l instanceof MyLocationOverlay).count());
		Fragment_BDDeviate deviate = new Fragment_BDDeviate();
		// Fragment_BDDeviate uses the framework fragment manager, and commitNow creates its view
		// right away.
		host.get().getFragmentManager().beginTransaction().add(android.R.id.content, deviate).commitNow();
		assertTrue(deviate.getView() != null);
	}

	/** The extras the session hands on: two route points, latitude before longitude. */
	private static Intent result() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Exercise_Detail.class);
		// The strings a finished session passes on: 8 steps, 5 of them valid, 6 s in total and 3 s
		// valid.
		intent.putExtra("OID", "1001").putExtra("step", "8").putExtra("validStep", "5").putExtra("alltime", "00:00:06")
				.putExtra("totalTime", "6").putExtra("validtime", "3").putExtra("calories", "12")
				.putExtra("pointList", "[latitude: 31.2951, longitude: 120.603, latitude: 31.296, longitude: 120.603]")
				.putStringArrayListExtra("string_list",
						new ArrayList<String>(Arrays.asList("31.2951", "120.603", "31.296", "120.603")));
		return intent;
	}

	private static void useToken(String token) {
		// commit() writes synchronously, so an activity built right after this reads the token.
		RuntimeEnvironment.getApplication().getSharedPreferences("bd", Context.MODE_PRIVATE).edit()
				.putString("token", token).putString("phone", "13900000001").commit();
	}

	@Test
	public void resultShowsTheWalkAndUploadsItWithAToken() throws Exception {
		get("Ashx_Login.ashx", "method=register&phone=13900000001&password=pw&nickname=walker");
		// The register and login calls go to the StandInServer, so the token is one that server
		// will accept on upload.
		String token = get("Ashx_Login.ashx", "method=login&phone=13900000001&password=pw")
				.getAsJsonObject("objectResult").get("token").getAsString();
		useToken(token);
		Activity_Exercise_Detail a = Robolectric.buildActivity(Activity_Exercise_Detail.class, result()).setup().get();
		Calendar today = Calendar.getInstance();
		// Calendar months start at 0, hence the +1.
		assertEquals(today.get(Calendar.YEAR) + "年" + (today.get(Calendar.MONTH) + 1) + "月"
				+ today.get(Calendar.DAY_OF_MONTH) + "日", text(a, R.id.tx_date));
		assertEquals("8", text(a, R.id.tx_step));
		assertEquals("00:00:06", text(a, R.id.tx_time));
		assertEquals("12", text(a, R.id.tx_energy));
		// the route is drawn and centred between its two points
		assertEquals(1, polylines(a));
		// 31.29555 is the midpoint of 31.2951 and 31.2960; the centre is checked to within one map
		// unit.
		CoordinateTransformData mid = new Gson().fromJson(Convertor.getInstance().fromWGS2SUZHOU(120.603, 31.29555),
				CoordinateTransformData.class);
		SZGeoPoint center = ((SZMapView) a.findViewById(R.id.bmapview)).getMapCenter();
		assertEquals(mid.getLat(), center.getLatitude(), 1);
		assertEquals(mid.getLon(), center.getLongitude(), 1);

		a.findViewById(R.id.img_back).performClick();
		assertEquals("保存本次记录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// Saving uploads the walk, finishes the screen and shows a toast.
		answer(AlertDialog.BUTTON_POSITIVE);
		TestSupport.waitFor(a::isFinishing);
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		// The uploaded row is read back using the server's own field names, spelling included.
		JsonArray rows = get("Ashx_Member.ashx", "method=getUserHistorySteps&token=" + token).getAsJsonArray("objectResult");
		assertEquals(1, rows.size());
		JsonObject row = rows.get(0).getAsJsonObject();
		assertEquals("8", row.get("totoalSteps").getAsString());
		assertEquals("5", row.get("validSteps").getAsString());
		assertEquals("6", row.get("totalTimes").getAsString());
		assertEquals("3", row.get("validTimes").getAsString());
		assertEquals("13900000001", row.get("phone").getAsString());
	}

	@Test
	public void resultWithoutAValidTokenOpensLoginOrStays() throws Exception {
		Activity_Exercise_Detail a = Robolectric.buildActivity(Activity_Exercise_Detail.class, result()).setup().get();
		a.findViewById(R.id.img_back).performClick();
		answer(AlertDialog.BUTTON_POSITIVE);
		// With no token saved, saving opens the login screen and the result screen stays open.
		assertEquals(Activity_Login.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertFalse(a.isFinishing());

		// a token the server no longer knows: its message, and the screen stays
		useToken("stale");
		Activity_Exercise_Detail b = Robolectric.buildActivity(Activity_Exercise_Detail.class, result()).setup().get();
		b.findViewById(R.id.img_back).performClick();
		answer(AlertDialog.BUTTON_POSITIVE);
		TestSupport.waitFor(() -> "请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(b.isFinishing());
	}

	@Test
	public void resultSharesTheLinkAndLeavesUnsavedOnTheNextBack() {
		Activity_Exercise_Detail a = Robolectric.buildActivity(Activity_Exercise_Detail.class, result()).setup().get();
		a.findViewById(R.id.text_share).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text goes inside a send intent that is wrapped in a chooser.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://www.baidu.com"));

		a.findViewById(R.id.img_back).performClick();
		// Declining to save keeps the screen, and the next back press finishes it with no dialog.
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(a.isFinishing());
		a.findViewById(R.id.img_back).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void facilityTabsAndSwipesSelectThePageAndHighlightItsTab() {
		Activity_Public a = Robolectric.buildActivity(Activity_Public.class).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.public_viewpager);
		int green = a.getResources().getColor(R.color.green);
		int[] tabs = {R.id.tx_rest, R.id.tx_tea, R.id.tx_water, R.id.tx_toilet, R.id.tx_hosptial, R.id.tx_food};
		String[] pages = {"休息区", "茶室", "饮水点", "公厕", "急救", "餐饮"};
		for (int page = 0; page < tabs.length; page++) {
			// Even pages are chosen by clicking their tab and odd pages by setting the pager, so
			// both paths get checked.
			if (page % 2 == 0) {
				a.findViewById(tabs[page]).performClick();
			} else {
				pager.setCurrentItem(page);
			}
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(page, pager.getCurrentItem());
			for (int tab = 0; tab < tabs.length; tab++) {
				// Only the selected tab is green; every other tab has to be black.
				assertEquals(tab == page ? green : Color.BLACK, ((TextView) a.findViewById(tabs[tab])).getCurrentTextColor());
			}
			View shown = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
			assertEquals(pages[page], ((TextView) shown.findViewById(R.id.tx_category)).getText().toString());
		}
	}
}
