/*
 * Shows a news page in a WebView: the id extra is appended to a fixed page URL, the name extra
 * becomes the title, and the back image finishes the activity.
 */
package com.telvodex.bdhealth;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

public class Activity_News_Detail extends Activity {

	private String url = "http://203.0.113.10:8003/page/page.htm?ids=";
	private ImageView img_back;
	private int id;
	private TextView tx_title;
	private WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);

		// Defaults to 0 when no id extra is passed, so the loaded URL then ends in 0.
		id = getIntent().getIntExtra("id", 0);
		String name = getIntent().getStringExtra("name");
		webView = (WebView) findViewById(R.id.webview);
		// JavaScript is turned on before loadUrl so that the page's scripts run.
		webView.getSettings().setJavaScriptEnabled(true);
		img_back = (ImageView) findViewById(R.id.img_back);
		tx_title = (TextView) findViewById(R.id.tx_title);
		tx_title.setText(name);
		img_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();
			}
		});
		
		
		webView.loadUrl(url + id);
	}

}
