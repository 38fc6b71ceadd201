/*
 * Robolectric tests of a path's detail screen and the join form, run against a local server
 * started before each test. Tests first set up state through HTTP: they register and log in
 * members and upload steps, then build the detail from the server's getAroundFootPath reply the
 * way the search list does. openDetail also keeps the matching around-entry in a field, so later
 * assertions can compare the navigation route with it. The checks cover the map tab's length text
 * and centring, the navigation and walk intents, joining activities, step rankings with
 * pull-to-refresh, tab switching, and failure toasts.
 */
package com.telvodex.bdhealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.synodor.util.SZGeoPoint;
import com.synodor.views.SZMapView;
import com.synodor.views.overlay.Polyline;
import com.szmap.projection.Convertor;
import com.telvodex.bdhealth.data.BDData;
import com.telvodex.bdhealth.data.BD_footPathAroundListData;
import com.telvodex.bdhealth.data.BD_footPathListData;
import com.telvodex.bdhealth.data.CoordinateTransformData;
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

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/** A path's detail with its map, activities and step rankings. */
@RunWith(RobolectricTestRunner.class)
public class PathDetailTest {
	private StandInServer server;
	/**
	 * Set by openDetail to the around-entry whose stepId matched; it stays null if none did.
	 */
	private BD_footPathAroundListData around;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** A call to the app's server through the proxy. */
	private static String call(String handler, String query) throws Exception {
		// The query is used as given, so callers must encode it themselves. The whole reply is
		// read as UTF-8.
		URL url = new URL("http://203.0.113.10:8003/sharedService/" + handler + "?" + query);
		try (InputStream in = url.openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Registers and logs in a member; returns the token. */
	private static String member(String phone, String nickname) throws Exception {
		// Only the nickname is URL-encoded. The same fields serve register and login, so the login
		// matches the account just created.
		String q = "phone=" + phone + "&password=pw&nickname=" + URLEncoder.encode(nickname, "UTF-8");
		call("Ashx_Login.ashx", "method=register&" + q);
		return new Gson().fromJson(call("Ashx_Login.ashx", "method=login&" + q), Info_Bean.class).getObjectResult().getToken();
	}

	private static void upload(String token, int valid, int total) throws Exception {
		// Always uploads for path 1001. Uploads add up: in the ranking test, 300 + 1000 gives 1300
		// valid steps and 500 + 1200 gives 1700 total.
		call("Ashx_Member.ashx", "method=uploadInfo&token=" + token + "&stepsId=1001&validSteps=" + valid + "&totoalSteps=" + total);
	}

	private static void useToken(String token) {
		// Stored in the "bd" preferences, where the screens look for the token.
		RuntimeEnvironment.getApplication().getSharedPreferences("bd", Context.MODE_PRIVATE).edit().putString("token", token).commit();
	}

	/** The detail screen of a path with the extras Fragment_BDSearch builds from getAroundFootPath. */
	private ActivityController<Activity_BDDetail> openDetail(String stepId) throws Exception {
		// Asks for paths within 8000 of a point near the test area and attaches the entry and the
		// path whose ids match stepId. If one of them is missing, that extra is simply absent.
		BDData data = new Gson().fromJson(call("Ashx_FootPath.ashx", "method=getAroundFootPath&lng=120.60&lat=31.30&distance=8000"), BDData.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_BDDetail.class);
		for (BD_footPathAroundListData a : data.getFootPathAroundList()) {
			if (a.getStepId().equals(stepId)) {
				around = a;
				intent.putExtra("bdData", a);
			}
		}
		for (BD_footPathListData path : data.getFootPathList()) {
			if (path.getOID().equals(stepId)) {
				intent.putExtra("BDPath", path);
			}
		}
		return Robolectric.buildActivity(Activity_BDDetail.class, intent).setup();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static CoordinateTransformData plane(double lng, double lat) {
		// Plane coordinates from Convertor, in the same units as the map centre.
		return new Gson().fromJson(Convertor.getInstance().fromWGS2SUZHOU(lng, lat), CoordinateTransformData.class);
	}

	@Test
	public void detailTabShowsThePathAndOpensNavigationAndTheWalk() throws Exception {
		upload(member("13800000001", "amy"), 100, 200);
		// The fix is given before the screen opens, so the navigation route below can start from
		// it.
		TestSupport.giveFix(31.2990, 120.6010);
		Activity activity = openDetail("1001").get();
		LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		// The screen is ready once it has registered for location updates.
		TestSupport.waitFor(() -> !shadowOf(lm).getLocationUpdateListeners().isEmpty());

		assertEquals("全长1公里", text(activity.getWindow().getDecorView(), R.id.tx_tishi1));
		assertEquals("1", text(activity.getWindow().getDecorView(), R.id.textView1));
		SZMapView map = (SZMapView) activity.findViewById(R.id.szmapview);
		assertTrue(map.getOverlays().get(0) instanceof Polyline);
		// 地图中心为步道外接矩形的中心
		CoordinateTransformData sw = plane(120.6000, 31.2948), ne = plane(120.6180, 31.2960);
		SZGeoPoint center = map.getMapCenter();
		// The centre must be the midpoint of the path's bounding box, within 20 plane units.
		assertEquals((sw.getLon() + ne.getLon()) / 2, center.getLongitude(), 20);
		assertEquals((sw.getLat() + ne.getLat()) / 2, center.getLatitude(), 20);

		activity.findViewById(R.id.img_navigation).performClick();
		Intent navi = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, navi.getAction());
		// The route runs from the fix to the entry's y,x (latitude, then longitude), each
		// formatted to six decimals.
		assertEquals(String.format(Locale.US, "%f,%f;%f,%f", 31.2990, 120.6010, around.getY(), around.getX()),
				navi.getData().getQueryParameter("route"));

		activity.findViewById(R.id.img_start).performClick();
		Intent walk = shadowOf(activity).getNextStartedActivity();
		assertEquals(Activity_BDExeccise.class.getName(), walk.getComponent().getClassName());
		// The walk screen gets both the path and its around-entry, under different keys than the
		// detail received them.
		assertEquals("1001", ((BD_footPathListData) walk.getSerializableExtra("bd_path")).getOID());
		assertEquals("1001", ((BD_footPathAroundListData) walk.getSerializableExtra("bdData")).getStepId());
	}

	@Test
	public void joiningAnActivityMarksItJoined() throws Exception {
		useToken(member("13800000001", "amy"));
		ActivityController<Activity_BDDetail> controller = openDetail("1001");
		Activity activity = controller.get();
		activity.findViewById(R.id.hdtextview).performClick();
		// The activity list is created only when its tab is first chosen.
		TestSupport.waitFor(() -> activity.findViewById(R.id.fragment_listview) != null);
		ListView list = (ListView) activity.findViewById(R.id.fragment_listview);
		TestSupport.waitFor(() -> list.getChildCount() == 2);
		TextView join = (TextView) list.getChildAt(0).findViewById(R.id.text_activitylistview_item_join);
		assertEquals("点击参加", join.getText().toString());

		join.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// The detail goes behind the form, as it would on a device.
		controller.pause().stop();
		Activity_Join form = Robolectric.buildActivity(Activity_Join.class, intent).setup().get();
		View commit = form.findViewById(R.id.text_commit);
		// Committing checks the name first, then the phone; each missing field shows a toast and
		// keeps the form open.
		commit.performClick();
		assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.edit_name)).setText("Amy");
		commit.performClick();
		assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.edit_phone)).setText("13800000001");
		commit.performClick();
		TestSupport.waitFor(form::isFinishing);
		assertEquals("报名成功", ShadowToast.getTextOfLatestToast());

		// Restarting the detail reloads its list, so the joined row now shows the joined state and
		// the other row does not.
		controller.restart().resume();
		TestSupport.waitFor(() -> list.getChildCount() == 2
				&& text(list.getChildAt(0), R.id.text_activitylistview_item_join).equals("已参加"));
		assertEquals("点击参加", text(list.getChildAt(1), R.id.text_activitylistview_item_join));
		// 已参加的活动不再打开报名界面
		list.getChildAt(0).findViewById(R.id.text_activitylistview_item_join).performClick();
		// A joined row starts no screen, so the queue stays empty.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aRejectedOrFailedJoinSaysSoAndStaysOpen() throws Exception {
		// Lenient JSON with single quotes and unquoted keys, which Gson accepts.
		ActivityBean.ResultBean bean = new Gson().fromJson("{activityId:'1',title:'环城河健步走'}", ActivityBean.ResultBean.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Join.class).putExtra("activity", bean);
		Activity_Join form = Robolectric.buildActivity(Activity_Join.class, intent).setup().get();
		((EditText) form.findViewById(R.id.edit_name)).setText("Amy");
		((EditText) form.findViewById(R.id.edit_phone)).setText("13800000001");
		// 未登录：服务器拒绝报名
		form.findViewById(R.id.text_commit).performClick();
		TestSupport.waitFor(() -> "请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(form.isFinishing());
		// With the server gone, the failure toast appears instead and the form still stays open.
		server.stop();
		form.findViewById(R.id.text_commit).performClick();
		TestSupport.waitFor(() -> "网络访问失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(form.isFinishing());
	}

	@Test
	public void rankingPageListsMembersByValidStepsAndReloadsOnPull() throws Exception {
		String amy = member("13800000001", "amy");
		upload(amy, 300, 500);
		upload(member("13800000002", "bob"), 800, 1000);
		useToken(amy);
		Activity activity = openDetail("1001").get();
		activity.findViewById(R.id.billtextview).performClick();
		TestSupport.waitFor(() -> activity.findViewById(R.id.viewpager) != null);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		TestSupport.waitFor(() -> pager.getAdapter() != null && ((ViewPager_Adapter) pager.getAdapter()).getItem(0).getView() != null);
		View day = ((ViewPager_Adapter) pager.getAdapter()).getItem(0).getView();
		PullToRefreshListView pull = (PullToRefreshListView) day.findViewById(R.id.biiboard_listview);
		ListView list = pull.getRefreshableView();
		// Three children: a header and one row per member, ordered by valid steps, so bob's 800
		// comes before amy's 300.
		TestSupport.waitFor(() -> list.getChildCount() == 3);
		assertEquals("日榜单数据记录时间", text(list.getChildAt(0), R.id.text_biiboard));
		assertEquals("bob 800 1000", row(list.getChildAt(1)));
		assertEquals("amy 300 500", row(list.getChildAt(2)));
		assertEquals("", text(list.getChildAt(1), R.id.text_billboard_item_bill));
		// 排名: the logged-in member's own place
		assertEquals("2", text(list.getChildAt(0), R.id.text_paiming));

		// After this upload amy has 1300 valid steps, overtakes bob, and must appear first once
		// the list reloads.
		upload(amy, 1000, 1200);
		long t = SystemClock.uptimeMillis();
		// Pulling from y 10 to 400 and releasing triggers a refresh and a new request to the
		// server.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 400, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 400, 0));
		TestSupport.waitFor(() -> list.getChildCount() == 3 && row(list.getChildAt(1)).equals("amy 1300 1700"));

		// 标签与页面同步
		activity.findViewById(R.id.text_year).performClick();
		// The year label selects page 4. Moving the pager to page 2 must move the underline to the
		// month label.
		assertEquals(4, pager.getCurrentItem());
		pager.setCurrentItem(2);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.month_line).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.year_line).getVisibility());
	}

	@Test
	public void aPathUnderOneKilometreReadsInTenths() throws Exception {
		Activity activity = openDetail("1002").get();
		// A path under one kilometre shows its length in tenths.
		assertEquals("全长0.9公里", text(activity.getWindow().getDecorView(), R.id.tx_tishi1));
	}

	@Test
	public void theMapCentresOnAPathSouthOfTheGridOrigin() throws Exception {
		Gson gson = new Gson();
		// Built by hand rather than through openDetail, with a two-point shape, so the bounding
		// box corners are those two points.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_BDDetail.class)
				.putExtra("bdData", gson.fromJson("{stepId:'9',totalDistance:1500,peopleCount:0,x:120.60,y:30.80}", BD_footPathAroundListData.class))
				.putExtra("BDPath", gson.fromJson("{OID:'9',Shape:[[120.60,30.80],[120.61,30.81]]}", BD_footPathListData.class));
		SZGeoPoint center = ((SZMapView) Robolectric.buildActivity(Activity_BDDetail.class, intent).setup().get()
				.findViewById(R.id.szmapview)).getMapCenter();
		CoordinateTransformData sw = plane(120.60, 30.80), ne = plane(120.61, 30.81);
		assertEquals((sw.getLon() + ne.getLon()) / 2, center.getLongitude(), 20);
		assertEquals((sw.getLat() + ne.getLat()) / 2, center.getLatitude(), 20);
	}

	@Test
	public void eachTabShowsItsPageAlone() throws Exception {
		Activity activity = openDetail("1001").get();
		View root = activity.getWindow().getDecorView();
		// The map tab is chosen first, then the rankings, before the activity list. Each switch
		// must hide the other pages.
		root.findViewById(R.id.bdtextview).performClick();
		root.findViewById(R.id.billtextview).performClick();
		TestSupport.waitFor(() -> root.findViewById(R.id.viewpager) != null && root.findViewById(R.id.viewpager).isShown());
		root.findViewById(R.id.hdtextview).performClick();
		TestSupport.waitFor(() -> root.findViewById(R.id.fragment_listview) != null && root.findViewById(R.id.fragment_listview).isShown());
		assertFalse(root.findViewById(R.id.viewpager).isShown());
		assertFalse(root.findViewById(R.id.szmapview).isShown());
		root.findViewById(R.id.bdtextview).performClick();
		TestSupport.waitFor(() -> root.findViewById(R.id.szmapview).isShown());
		assertFalse(root.findViewById(R.id.fragment_listview).isShown());
		assertEquals(View.VISIBLE, root.findViewById(R.id.bdtextview_line).getVisibility());
		assertEquals(View.GONE, root.findViewById(R.id.hdtextview_line).getVisibility());
	}

	@Test
	public void theTabsSayWhenTheServerCannotBeReached() throws Exception {
		ActivityController<Activity_BDDetail> controller = openDetail("1001");
		Activity activity = controller.get();
		// Stopped after the detail has loaded, so only the tabs' own requests fail.
		server.stop();
		activity.findViewById(R.id.hdtextview).performClick();
		TestSupport.waitFor(() -> "网络访问失败".equals(ShadowToast.getTextOfLatestToast()));
		// Clears the first toast, so the wait below can only pass on a new failure from the
		// ranking tab.
		ShadowToast.reset();
		activity.findViewById(R.id.billtextview).performClick();
		TestSupport.waitFor(() -> "网络访问失败".equals(ShadowToast.getTextOfLatestToast()));
		// 离开页面后才到的失败不使程序崩溃
		activity.findViewById(R.id.text_year).performClick();
		Thread.sleep(500);
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String row(View row) {
		// One ranking row as "name valid total", separated by single spaces.
		return text(row, R.id.text_billboard_item_name) + " " + text(row, R.id.text_billboard_item_bdstep) + " "
				+ text(row, R.id.text_billboard_item_allstep);
	}
}
