/*
 * Runs account screens end to end against a local HTTP service started by TestSupport: login,
 * registration with a texted code, nickname change, history and joined-activity lists with pull to
 * refresh, and the exercise-goal wheel. Direct get() requests set up server state. Activities are
 * driven by typing and clicking, and results are read from toasts, the "bd" preferences and the
 * row views. Each test redirects System.out to a buffer, so the printed text message can be
 * searched for its verification code.
 */
package com.telvodex.bdhealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.telvodex.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * Base URL for the service handlers; get() appends the handler name and query.
	 */
	private static final String SERVICE = "http://203.0.113.10:8003/sharedService/";
	private StandInServer server;
	/**
	 * The real System.out, put back in tearDown.
	 */
	private final PrintStream out = System.out;
	/**
	 * Collects everything printed during a test; smsCode scans it for the code.
	 */
	private final ByteArrayOutputStream log = new ByteArrayOutputStream();

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		// the stand-in writes the text message it sends to the log, where the test reads the code
		System.setOut(new PrintStream(log, true, "UTF-8"));
	}

	@After
	public void tearDown() {
		// Output is restored before the server stops, so later tests print normally.
		System.setOut(out);
		server.stop();
	}

	private static JsonObject get(String handler, String query) throws Exception {
		try (InputStream in = new URL(SERVICE + handler + "?" + query).openStream()) {
			// Reads the whole reply as UTF-8 and parses it as a JSON object; getAsJsonObject
			// throws if the reply is not an object.
			return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}

	/** Registers a member and stores the token of its login as the app's login does. */
	private static String signIn(String phone) throws Exception {
		get("Ashx_Login.ashx", "method=register&phone=" + phone + "&password=pw&nickname=walker");
		// The login reply holds the token under objectResult.
		String token = get("Ashx_Login.ashx", "method=login&phone=" + phone + "&password=pw")
				.getAsJsonObject("objectResult").get("token").getAsString();
		// commit writes synchronously, so an activity built next already sees the token.
		prefs().edit().putString("token", token).commit();
		return token;
	}

	private static SharedPreferences prefs() {
		// The same file the app writes: the login test reads the phone, nickname and token
		// Activity_Login stored here.
		return RuntimeEnvironment.getApplication().getSharedPreferences("bd", Context.MODE_PRIVATE);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void toast(String text) throws Exception {
		// Polls until the newest toast has this text, because server replies arrive later than the
		// click.
		TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * The finger stays at x = 50 and moves only vertically.
	 */
	private static void drag(View v, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		// Two moves to the target after the down make a drag the view can act on, and the up ends
		// the gesture.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, toY, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, toY, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, toY, 0));
	}

	private String smsCode(String phone) throws Exception {
		// Matches the printed line for this phone and captures the digits of the code in group 1.
		Pattern p = Pattern.compile("SMS to " + phone + ": 您的验证码是(\\d+)");
		// The message is printed only once the server handles the send request, so the log is
		// polled until it appears.
		TestSupport.waitFor(() -> p.matcher(log.toString("UTF-8")).find());
		Matcher m = p.matcher(log.toString("UTF-8"));
		// waitFor has already seen a match, so this find succeeds and group 1 holds the code.
		m.find();
		return m.group(1);
	}

	@Test
	public void loginStoresTheMember() throws Exception {
		get("Ashx_Login.ashx", "method=register&phone=13800000001&password=pw&nickname=walker");
		Activity_Login a = Robolectric.buildActivity(Activity_Login.class).setup().get();
		type(a, R.id.et_phone, "13800000001");
		type(a, R.id.et_password, "pw");
		a.findViewById(R.id.img_login).performClick();
		// A successful login closes the screen, and only then are phone, nickname and a
		// 32-character token checked.
		TestSupport.waitFor(a::isFinishing);
		assertEquals("13800000001", prefs().getString("phone", ""));
		assertEquals("walker", prefs().getString("nickname", ""));
		assertEquals(32, prefs().getString("token", "").length());
	}

	@Test
	public void loginRefusesAnEmptyFieldAndAWrongPair() throws Exception {
		get("Ashx_Login.ashx", "method=register&phone=13800000001&password=pw&nickname=walker");
		Activity_Login a = Robolectric.buildActivity(Activity_Login.class).setup().get();
		// Checks run in order and without any request, so their toasts are read at once: empty
		// phone first, then empty password.
		a.findViewById(R.id.img_login).performClick();
		assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_phone, "13800000001");
		a.findViewById(R.id.img_login).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_password, "wrong");
		a.findViewById(R.id.img_login).performClick();
		// A wrong password goes to the server; the failure toast comes back later, the screen
		// stays open and no token is stored.
		toast("登录失败");
		assertFalse(a.isFinishing());
		assertEquals("", prefs().getString("token", ""));
	}

	@Test
	public void registerWithTheTextedCodeSignsIn() throws Exception {
		Activity_Register a = Robolectric.buildActivity(Activity_Register.class).setup().get();
		type(a, R.id.et_phone, "13800000002");
		TextView code = a.findViewById(R.id.tx_yanzheng);
		// Tapping the send-code label makes the server print the message that smsCode reads.
		code.performClick();
		type(a, R.id.et_yanzhengma, smsCode("13800000002"));
		// The label turns into a countdown; the test waits until it reads 29s before filling the
		// other fields.
		TestSupport.waitFor(() -> code.getText().toString().equals("29s"));
		type(a, R.id.et_password, "pw");
		type(a, R.id.et_pass_two, "pw");
		type(a, R.id.et_nickname, "runner");
		a.findViewById(R.id.img_register).performClick();
		// Registration logs in as well: a token appears in preferences along with the chosen
		// nickname.
		TestSupport.waitFor(() -> !prefs().getString("token", "").isEmpty());
		assertEquals("runner", prefs().getString("nickname", ""));
		assertTrue(a.isFinishing());
		// An isOK of 1 from a direct login shows the account exists with the chosen password.
		assertEquals(1, get("Ashx_Login.ashx", "method=login&phone=13800000002&password=pw").get("isOK").getAsInt());
	}

	@Test
	public void registerRefusesAWrongCodeUnequalPasswordsAndATakenPhone() throws Exception {
		get("Ashx_Login.ashx", "method=register&phone=13800000003&password=old&nickname=first");
		Activity_Register a = Robolectric.buildActivity(Activity_Register.class).setup().get();
		// With no phone number, no code is requested; only a prompt toast appears.
		a.findViewById(R.id.tx_yanzheng).performClick();
		assertEquals("请先输入手机号", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_phone, "13800000003");
		TextView send = a.findViewById(R.id.tx_yanzheng);
		send.performClick();
		String code = smsCode("13800000003");
		TestSupport.waitFor(() -> send.getText().toString().equals("29s"));
		// Picks a code certain to differ from the real one.
		type(a, R.id.et_yanzhengma, code.equals("123456") ? "654321" : "123456");
		type(a, R.id.et_password, "pw");
		type(a, R.id.et_pass_two, "pw2");
		type(a, R.id.et_nickname, "runner");
		a.findViewById(R.id.img_register).performClick();
		// The password check comes before the code check.
		assertEquals("两次输入的密码不一致！", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_pass_two, "PW");
		a.findViewById(R.id.img_register).performClick();
		// The comparison is case-sensitive: pw against PW is still refused.
		assertEquals("两次输入的密码不一致！", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_pass_two, "pw");
		a.findViewById(R.id.img_register).performClick();
		// With matching passwords, a wrong code is refused locally, so the toast is read at once.
		assertEquals("验证码错误，请重新获取！", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_yanzhengma, code);
		a.findViewById(R.id.img_register).performClick();
		// With the right code the request reaches the server, which refuses a phone that is
		// already registered.
		toast("该手机号已注册");
		assertFalse(a.isFinishing());
		assertEquals("", prefs().getString("token", ""));
	}

	@Test
	public void nicknameChangeReachesTheServerAndIsStored() throws Exception {
		// Registers and logs in through the service, leaving a valid token for Activity_Edit_Info.
		signIn("13800000004");
		Activity_Edit_Info a = Robolectric.buildActivity(Activity_Edit_Info.class).setup().get();
		type(a, R.id.et_nickname, "newname");
		a.findViewById(R.id.tx_complete).performClick();
		TestSupport.waitFor(a::isFinishing);
		// A successful change closes the screen and stores the new nickname locally.
		assertEquals("newname", prefs().getString("nickname", ""));
		JsonObject login = get("Ashx_Login.ashx", "method=login&phone=13800000004&password=pw");
		// A fresh login returns the new name under nickName, so the change was saved on the
		// server, not only in preferences.
		assertEquals("newname", login.getAsJsonObject("objectResult").get("nickName").getAsString());
	}

	@Test
	public void nicknameChangeWithAStaleTokenIsRefused() throws Exception {
		// A token the server does not know; the stored nickname must survive the refused change.
		prefs().edit().putString("token", "stale").putString("nickname", "old").commit();
		Activity_Edit_Info a = Robolectric.buildActivity(Activity_Edit_Info.class).setup().get();
		type(a, R.id.et_nickname, "newname");
		a.findViewById(R.id.tx_complete).performClick();
		toast("请重新登录");
		assertFalse(a.isFinishing());
		assertEquals("old", prefs().getString("nickname", ""));
	}

	@Test
	public void historyListsUploadsAndReloadsOnAPull() throws Exception {
		String token = signIn("13800000005");
		Activity_History_Record a = Robolectric.buildActivity(Activity_History_Record.class).setup().get();
		// With no uploads yet, loading ends in the no-data toast.
		toast("没有数据...");
		get("Ashx_Member.ashx", "method=uploadInfo&token=" + token
				+ "&phone=13800000005&totoalSteps=1200&validSteps=900&totalTimes=20&validTimes=15&stepsId=1001");
		// Dragging down from the top pulls to refresh and reloads the list.
		drag(a.findViewById(R.id.pull_refresh_scrollview), 10, 400);
		LinearLayout rows = a.findViewById(R.id.linlayout_history_record);
		// The reload shows the single record just uploaded as one row.
		TestSupport.waitFor(() -> rows.getChildCount() == 1);
		View row = rows.getChildAt(0);
		assertEquals("13800000005", ((TextView) row.findViewById(R.id.bd_name)).getText().toString());
		assertEquals("1200", ((TextView) row.findViewById(R.id.tx_total_step)).getText().toString());
		assertEquals("900", ((TextView) row.findViewById(R.id.tx_valid_step)).getText().toString());
		assertEquals("20", ((TextView) row.findViewById(R.id.tx_total_time)).getText().toString());
		assertEquals("15", ((TextView) row.findViewById(R.id.tx_valid_time)).getText().toString());
		// Ten more uploads with totoalSteps 0 to 9; with the first one that makes eleven records.
		for (int i = 0; i < 10; i++) {
			get("Ashx_Member.ashx", "method=uploadInfo&token=" + token + "&totoalSteps=" + i + "&stepsId=1001");
		}
		// ten rows a page, newest first; a pull from the end adds the next page below them
		PullToRefreshScrollView pull = a.findViewById(R.id.pull_refresh_scrollview);
		// A pull from the top reloads the first page and replaces the rows.
		drag(pull, 10, 400);
		// Waits for both the full page and the end of the refresh, so the next pull is not
		// swallowed.
		TestSupport.waitFor(() -> rows.getChildCount() == 10 && !pull.isRefreshing());
		// Newest first: the last upload, with 9 steps, heads the first page.
		assertEquals("9", ((TextView) rows.getChildAt(0).findViewById(R.id.tx_total_step)).getText().toString());
		// Scrolling to the end lets the upward drag pull from the bottom.
		pull.getRefreshableView().scrollTo(0, rows.getHeight());
		drag(pull, 400, 10);
		TestSupport.waitFor(() -> rows.getChildCount() >= 11 && !pull.isRefreshing());
		// Exactly one row is appended: the eleventh and oldest record, the first upload with 1200
		// steps.
		assertEquals(11, rows.getChildCount());
		assertEquals("1200", ((TextView) rows.getChildAt(10).findViewById(R.id.tx_total_step)).getText().toString());
	}

	@Test
	public void joinedActivitiesListApplicationsAndReloadOnAPull() throws Exception {
		String token = signIn("13800000006");
		Activity_Joined_Activity a = Robolectric.buildActivity(Activity_Joined_Activity.class).setup().get();
		toast("没有数据...");
		get("Ashx_Activity.ashx", "method=applyActivity&id=2&name=li&telephone=13800000006&token=" + token);
		// The application was made after the screen loaded, so only a pull shows it.
		drag(a.findViewById(R.id.pull_refresh_scrollview), 10, 400);
		LinearLayout rows = a.findViewById(R.id.linlayout_joined_activity);
		TestSupport.waitFor(() -> rows.getChildCount() == 1);
		View row = rows.getChildAt(0);
		// The row shows the title, start time and place the server holds for activity id 2.
		assertEquals("周末亲子徒步", ((TextView) row.findViewById(R.id.tx_activity_theme)).getText().toString());
		assertEquals("2025-05-10 09:00", ((TextView) row.findViewById(R.id.tx_time)).getText().toString());
		assertEquals("南门体育公园", ((TextView) row.findViewById(R.id.tx_weizhi)).getText().toString());
	}

	@Test
	public void goalWheelShowsFiveToFiftyMinutes() throws Exception {
		Activity_Exercise_Goal a = Robolectric.buildActivity(Activity_Exercise_Goal.class).setup().get();
		View wheel = a.findViewById(R.id.loopView);
		TextView goal = a.findViewById(R.id.tx_goal);
		// an item is twice the text size of 20 sp
		float item = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40, a.getResources().getDisplayMetrics());
		// Moving three items up must land on 20 minutes.
		drag(wheel, 300, 300 - 3 * item);
		assertEquals("20分钟", goal.getText().toString());
		// Twenty items up overshoots the end, where the wheel holds at 50 minutes.
		drag(wheel, 300, 300 - 20 * item);
		assertEquals("50分钟", goal.getText().toString());
		// Twenty items down stops at the first item, 5 minutes.
		drag(wheel, 0, 20 * item);
		assertEquals("5分钟", goal.getText().toString());
	}
}
