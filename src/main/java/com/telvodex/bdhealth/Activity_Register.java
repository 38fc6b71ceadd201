/*
 * Registers a phone-number account and then signs it in. Tapping the code link sends the phone
 * number to an SMS service and keeps the numeric code it returns in objectResult. It also starts a
 * countdown, which the timer and handler advance one second at a time. Tapping register checks the
 * form and compares the typed code with objectResult, then sends the register request. If that
 * succeeds, it logs in with the same phone and password and stores the nickname and returned token
 * in the "bd" preferences.
 */
package com.telvodex.bdhealth;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telvodex.bdhealth.data.Message_Data;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Timer;
import java.util.TimerTask;

public class Activity_Register extends Activity implements View.OnClickListener {
	private ImageView img_back;
	private ImageView img_register;
	private TextView tx_yanzheng;
	private EditText et_phone, et_yanzhengma, et_password, et_pass_two,
			et_nickname;

	/**
	 * Form values are read on each tap, but phone is set only in getMessage, so registration uses
	 * the number captured when the code was requested.
	 */
	private String phone, yanzhengma, password, pass_two, nickname;
	/**
	 * Holds the code returned by the SMS service. It stays 0 until one arrives, and registration
	 * is refused until it is non-zero and matches the typed code.
	 */
	private int objectResult;

	private SharedPreferences.Editor editor;
	/**
	 * Preferences file "bd", where the nickname and login token are written after a successful
	 * login.
	 */
	private SharedPreferences sp;

	private Timer timer;
	private TimerTask timerTask;

	private boolean flag = true;
	/**
	 * Decremented on the timer thread on each tick and reset to 30 once the label reaches 0s.
	 */
	private int seconds = 30;

	private String url = "http://203.0.113.10:8003/sharedService/Ashx_Login.ashx?method=register";
	private String login_url = "http://203.0.113.10:8003/sharedService/Ashx_Login.ashx?method=login";

	private HttpUtils httpUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		httpUtils = new HttpUtils();
		sp = getSharedPreferences("bd", MODE_PRIVATE);

		initView();
		setListener();
	}

	private void initView() {

		img_back = (ImageView) findViewById(R.id.img_back);
		img_register = (ImageView) findViewById(R.id.img_register);

		tx_yanzheng = (TextView) findViewById(R.id.tx_yanzheng);

		et_phone = (EditText) findViewById(R.id.et_phone);
		et_yanzhengma = (EditText) findViewById(R.id.et_yanzhengma);
		et_password = (EditText) findViewById(R.id.et_password);
		et_pass_two = (EditText) findViewById(R.id.et_pass_two);
		et_nickname = (EditText) findViewById(R.id.et_nickname);
	}

	private void setListener() {
		img_back.setOnClickListener(this);
		img_register.setOnClickListener(this);
		tx_yanzheng.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.tx_yanzheng:
			getMessage();
			break;

		case R.id.img_register:
			// Checks run in this order: empty password, empty confirmation, empty nickname,
			// mismatch, then code. The first failure shows its toast and breaks out without
			// sending anything.
			yanzhengma = et_yanzhengma.getText().toString().trim();
			password = et_password.getText().toString().trim();
			pass_two = et_pass_two.getText().toString().trim();
			nickname = et_nickname.getText().toString().trim();

			if (password.equalsIgnoreCase("") || password == null) {
				Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
				break;
			} else if (pass_two.equalsIgnoreCase("") || pass_two == null) {
				Toast.makeText(this, "请再输入密码！", Toast.LENGTH_SHORT).show();
				break;
			} else if (nickname.equalsIgnoreCase("") || nickname == null) {
				Toast.makeText(this, "请输入昵称！", Toast.LENGTH_SHORT).show();
				break;
			} else {
				if (password.equals(pass_two)) {
					// The code is compared as text, so a typed "4821" matches objectResult 4821.
					// The != 0 test stops an entry of "0" from passing before any code has
					// arrived.
					if (objectResult != 0 && yanzhengma.equalsIgnoreCase(String
							.valueOf(objectResult))) {
						RequestParams params = new RequestParams();
						params.addQueryStringParameter("phone", phone);
						params.addQueryStringParameter("password", password);
						params.addQueryStringParameter("nickname", nickname);
						httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
								new RequestCallBack<String>() {

									@Override
									public void onFailure(HttpException arg0,
											String arg1) {
										Toast.makeText(Activity_Register.this,
												"网络访问失败", Toast.LENGTH_SHORT)
												.show();
									}

									@Override
									public void onSuccess(
											ResponseInfo<String> arg0) {
										// The register reply is parsed into Info_Bean. isOK 1
										// counts as success, and its message is shown in both
										// branches.
										String json = arg0.result;
										Gson gson = new Gson();
										Info_Bean bean = gson.fromJson(json,
												Info_Bean.class);
										if (bean.getIsOK() == 1) {

											Toast.makeText(
													Activity_Register.this,
													bean.getMessage(),
													Toast.LENGTH_SHORT).show();

											// Log in right away with the new account
											RequestParams params = new RequestParams();
											params.addQueryStringParameter(
													"phone", phone);
											params.addQueryStringParameter(
													"password", Activity_Register.this.password);
											httpUtils
													.send(HttpRequest.HttpMethod.GET,
															login_url, params,
															new RequestCallBack<String>() {

																@Override
																public void onFailure(
																		HttpException arg0,
																		String arg1) {

																	Toast.makeText(
																			Activity_Register.this,
																			"网络访问失败",
																			Toast.LENGTH_SHORT)
																			.show();
																}

																@Override
																public void onSuccess(
																		ResponseInfo<String> arg0) {
																	Gson gson = new Gson();
																	Info_Bean bean = gson
																			.fromJson(
																					arg0.result,
																					Info_Bean.class);
																	// Credentials are stored only after a successful
																	// login: the nickname typed on this form and the
																	// token from the login reply. commit writes them
																	// synchronously before finish runs.
																	if (bean.getIsOK() == 1) {
																		editor = sp.edit();
																		editor.putString(
																				"nickname",
																				Activity_Register.this.nickname);
																		editor.putString(
																				"token",
																				bean.getObjectResult()
																						.getToken());
																		editor.commit();
																		finish();
																	} else {
																		Toast.makeText(
																				Activity_Register.this,
																				"登录失败",
																				Toast.LENGTH_SHORT)
																				.show();
																		finish();
																	}
																}
															});
											finish();
										} else {
											Toast.makeText(
													Activity_Register.this,
													bean.getMessage(),
													Toast.LENGTH_SHORT).show();
										}
									}
								});
					} else {
						Toast.makeText(this, "验证码错误，请重新获取！", Toast.LENGTH_SHORT)
								.show();
						break;
					}
				} else {
					Toast.makeText(this, "两次输入的密码不一致！", Toast.LENGTH_SHORT)
							.show();
					break;
				}
			}

			break;
		default:
			break;
		}
	}

	private void getMessage() {
		phone = et_phone.getText().toString().trim();
		// A blank number stops here, so no request is sent and the countdown does not start.
		if (phone.equals("") || phone == null) {
			Toast.makeText(this, "请先输入手机号", Toast.LENGTH_SHORT).show();
		} else {

			RequestParams params = new RequestParams();
			params.addQueryStringParameter("phone", phone);
			String url = "http://203.0.113.20:90/sharedService/Ashx_Message.ashx?method=sendMessage";
			System.out.println(url + "&phone=" + phone);
			httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							String json = arg0.result;
							Gson gson = new Gson();
							Message_Data data = gson.fromJson(json,
									Message_Data.class);
							if (data.getIsOK() == 1) {
								System.out.println(data.toString());
								// The code is stored only when isOK is 1, so a failed send leaves
								// the previous code, or 0, in place.
								objectResult = data.getObjectResult();
							}
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Toast.makeText(Activity_Register.this, "网络访问失败",
									Toast.LENGTH_SHORT).show();
						}
					});
			// The countdown starts as soon as the request is queued, whether or not the service
			// answers.
			startTime();
		}
	}

	/**
	 * Runs the resend countdown as a chain of one-shot tasks. Each task waits 1000 ms, decrements
	 * seconds and posts message 1, whose handler updates the label and calls startTime again.
	 * Starting from 30, the first tick shows 29s and the thirtieth shows 0s. The next call sees
	 * 0s, cancels the timer, resets seconds to 30 and makes the link clickable again.
	 */
	public void startTime() {
		if (!tx_yanzheng.getText().toString().equalsIgnoreCase("0s")) {
			if (timer == null) {
				timer = new Timer();
			}
			timerTask = new TimerTask() {

				@Override
				public void run() {
					seconds--;
					Message me = handler.obtainMessage();
					me.arg1 = seconds;
					me.what = 1;
					handler.sendMessage(me);
				}
			};
			timer.schedule(timerTask, 1000);
			// The link stays unclickable during the countdown, so a second tap cannot start a
			// parallel chain.
			tx_yanzheng.setClickable(false);
		} else {
			timer.cancel();
			timer = null;
			seconds = 30;
			tx_yanzheng.setText("重新获取");
			tx_yanzheng.setClickable(true);
			tx_yanzheng.setBackgroundResource(R.color.green);
		}

	}

	/**
	 * Created on the main thread, so ticks posted from the timer thread are handled here, where
	 * the label can be changed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				tx_yanzheng.setText(msg.arg1 + "s");
				tx_yanzheng.setBackgroundResource(R.color.hui);
				startTime();
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any pending tick so startTime is not called after destroy, then stops the timer so
		// no further task posts one.
		handler.removeMessages(1);
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

}
