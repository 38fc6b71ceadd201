/*
 * Shows one activity's details passed in through the Intent and submits the user's sign-up for it.
 * onCreate reads the serialized ResultBean under the key activity and the stored token, binds the
 * views, fills them from the bean and attaches click handling. Tapping commit checks the name and
 * phone fields. When both are filled, it posts them with the activity id and token. The server's
 * message is toasted on every reply, and the screen closes only on a success flag of 1.
 */
package com.telvodex.bdhealth;

import android.app.Activity;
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

public class Activity_Join extends Activity implements View.OnClickListener {

    private TextView text_commit ;
    private ImageView img_back ;
    private EditText edit_name,edit_phone ;
    private TextView tx_name,tx_time,tx_content,tx_address;
    private String url = "http://203.0.113.10:8003/sharedService/Ashx_Activity.ashx?method=applyActivity";
    private HttpUtils httpUtils;
    private ActivityBean.ResultBean bean;
    private SharedPreferences sp ;
    private String token ;
    private String idString ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join);
        httpUtils = new HttpUtils();
        // The bean serves the whole screen: its fields fill the text views and its id is sent on
        // commit.
        bean = (ActivityBean.ResultBean) getIntent().getSerializableExtra("activity");
        System.out.println(bean.toString());
        sp = getSharedPreferences("bd",MODE_PRIVATE);
        token = sp.getString("token", "");
        // Views must be bound before the setText calls below and before initListener attaches
        // handlers.
        initView();
        tx_name.setText(bean.getTitle());
        tx_time.setText(bean.getStartTime());
        tx_content.setText(bean.getContent());
        tx_address.setText(bean.getAddress());
        initListener();
    }

    private void initListener() {
        text_commit.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    public void initView(){
        text_commit = (TextView) findViewById(R.id.text_commit);
        img_back = (ImageView) findViewById(R.id.img_back);
        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        tx_name = (TextView) findViewById(R.id.tx_name);
        tx_time = (TextView) findViewById(R.id.tx_time);
        tx_content = (TextView) findViewById(R.id.tx_content);
        tx_address = (TextView) findViewById(R.id.tx_address);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.text_commit:
                // Field text is read untrimmed at tap time; only the empty string is rejected,
                // name is checked before phone, and each missing field gets its own toast.
                final String name = edit_name.getText().toString();
                final String phone = edit_phone.getText().toString();
                if(!name.equals("") && name != null) {
                    if (!phone.equals("") && phone != null) {
                        RequestParams params = new RequestParams();
                        params.addQueryStringParameter("telephone", phone);
                        params.addQueryStringParameter("name", name);
                        // The activity id comes from the bean received in onCreate.
                        params.addQueryStringParameter("id", bean.getActivityId());
                        params.addQueryStringParameter("token", token);
                        System.out.println(url + "-->" + phone + "-->" + name + "-->" + idString);

                        // Sent as POST with the values as query parameters; the reply arrives
                        // later through the callback.
                        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                            @Override
                            public void onFailure(HttpException arg0, String arg1) {
                                // A network failure only toasts, leaving the entered values in the
                                // fields.
                                Toast.makeText(Activity_Join.this, "网络访问失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> arg0) {
                                Gson gson = new Gson();
                                String json = arg0.result;
                                System.out.println(json);
                                // The reply is read as Info_Bean for its message and success flag;
                                // any flag other than 1 keeps the form open for another try.
                                Info_Bean registerBean = gson.fromJson(json, Info_Bean.class);
                                Toast.makeText(Activity_Join.this, registerBean.getMessage(), Toast.LENGTH_SHORT).show();
                                if (registerBean.getIsOK() == 1) {
                                    finish();
                                }
                            }
                        });
                    } else {
                        Toast.makeText(this, "请填写手机号", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(this, "请填写姓名", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
