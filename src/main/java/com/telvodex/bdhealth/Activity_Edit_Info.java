/*
 * Lets the user change their nickname. The trimmed text from the edit field is posted with the
 * stored token to the member update endpoint. On success the new name is saved under "nickname" in
 * the "bd" preferences and the screen closes; on failure a toast is shown and the screen stays
 * open.
 */
package com.telvodex.bdhealth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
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

//更改昵称
public class Activity_Edit_Info extends Activity implements View.OnClickListener {

	private ImageView img_back;
	private String token;
	private SharedPreferences sPreferences;
	private TextView tx_complete;
	private EditText ed_name;
	private String name;
	private HttpUtils httpUtils;

	// 更改昵称的 url
	private String url = "http://203.0.113.10:8003/sharedService/Ashx_Member.ashx?method=update";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_info);

		img_back = (ImageView) findViewById(R.id.img_back);
		ed_name = (EditText) findViewById(R.id.et_nickname);
		tx_complete = (TextView) findViewById(R.id.tx_complete);

		httpUtils = new HttpUtils();

		// 获取token
		sPreferences = getSharedPreferences("bd", Context.MODE_PRIVATE);

		// Read once here; when no token has been stored, the empty default is what gets sent.
		token = sPreferences.getString("token", "");
		initData();
		setListener();
	}

	private void initData() {

	}

	private void setListener() {
		img_back.setOnClickListener(this);
		tx_complete.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:

			finish();

			break;

		case R.id.tx_complete:

			name = ed_name.getText().toString().trim();
			// Only a non-empty trimmed name triggers a request; a blank entry does nothing and
			// shows no message.
			if (!name.equals("") && name != null) {
				// Token and nickname are added as query-string parameters even though the request
				// method is POST.
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("token", token);
				params.addQueryStringParameter("nickName", name);
				httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(Activity_Edit_Info.this, "网络访问失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Gson gson = new Gson();
						// The body is parsed into Message_Data; isOK equal to 1 counts as success,
						// and any other value shows the server's message and keeps the screen
						// open.
						Message_Data data = gson.fromJson(arg0.result, Message_Data.class);
						if (data.getIsOK() == 1) {
							Toast.makeText(Activity_Edit_Info.this, data.getMessage(), Toast.LENGTH_SHORT).show();
							
							// The new name goes into the same "bd" file the token is read from,
							// and commit writes synchronously, so it is stored before finish runs.
							SharedPreferences sp = getSharedPreferences("bd", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = sp.edit();
							editor.putString("nickname", name);
							editor.commit();
							finish();
						}else {
							Toast.makeText(Activity_Edit_Info.this, data.getMessage(), Toast.LENGTH_SHORT).show();
						}

					}
				});
			}
			break;
		default:
			break;
		}

	}

}
