/*
 * Logs a user in with phone and password. onClick checks that both fields are filled, sends them
 * to the login service, and on a successful JSON reply saves the returned token, the phone and the
 * nickname to the private "bd" preferences, which other screens such as Activity_Joined_Activity
 * read. The same click handler also closes the screen or switches to Activity_Register.
 */
package com.telvodex.bdhealth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class Activity_Login extends Activity implements View.OnClickListener {
	private ImageView img_login;
	private TextView login_register, login_back;
	private EditText et_phone, et_password;
	/**
	 * Login endpoint; the request below is a POST that carries phone and password as query-string
	 * parameters.
	 */
	private String url = "http://203.0.113.10:8003/sharedService/Ashx_Login.ashx?method=login";
	private SharedPreferences.Editor editor;
	private SharedPreferences sp;
	private HttpUtils httpUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// One HttpUtils instance is created per screen and reused for every login attempt.
		httpUtils = new HttpUtils();
		sp = getSharedPreferences("bd", Context.MODE_PRIVATE);
		initView();
		setListener();
	}

	private void setListener() {
		login_back.setOnClickListener(this);
		img_login.setOnClickListener(this);
		login_register.setOnClickListener(this);

	}

	public void initView() {

		login_back = (TextView) findViewById(R.id.login_back);
		img_login = (ImageView) findViewById(R.id.img_login);
		login_register = (TextView) findViewById(R.id.login_register);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_password = (EditText) findViewById(R.id.et_password);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_back:
			finish();
			break;
		case R.id.img_login:
			// Final so that the success callback can store the same phone string that was sent.
			final String phone = et_phone.getText().toString();
			String password = et_password.getText().toString();
			// An empty phone shows one prompt and an empty password shows another; the request is
			// sent only when both are non-empty.
			if (!phone.equals("") && phone != null) {
				if (!password.equals("") && password != null) {
					RequestParams params = new RequestParams();
					params.addQueryStringParameter("phone", phone);
					params.addQueryStringParameter("password", password);
					httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
							new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException arg0,
										String arg1) {
									Toast.makeText(Activity_Login.this, "网络访问失败",
											Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									String json = responseInfo.result;
									Gson gson = new Gson();
									Info_Bean bean = gson.fromJson(json,
											Info_Bean.class);
									// An isOK of 1 is the only success case; any other value shows
									// the failure toast and leaves the preferences unchanged.
									if (bean.getIsOK() == 1) {
										Toast.makeText(Activity_Login.this,
												"登录成功", Toast.LENGTH_SHORT)
												.show();
										// commit writes the three values synchronously before
										// finish, so the next screen that reads the token finds
										// it.
										editor = sp.edit();
										editor.putString("token", bean
												.getObjectResult().getToken());
										editor.putString("phone",phone);
										editor.putString("nickname", bean
												.getObjectResult().getNickName());
										editor.commit();
									finish();
									
									} else {
										Toast.makeText(Activity_Login.this,
												"登录失败", Toast.LENGTH_SHORT)
												.show();

									}
								}
							});
				} else {
					Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "请输入账号", Toast.LENGTH_SHORT).show();
			}

			break;

		case R.id.login_register:
			Intent i = new Intent(Activity_Login.this, Activity_Register.class);
			startActivity(i);
			// Because login is finished here, backing out of registration does not return to this
			// login screen.
			finish();
			break;
		default:
			break;
		}
	}

}
