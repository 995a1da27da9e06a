/*
 * Shows a fixed law page in a WebView with JavaScript enabled and keeps every link inside it; the
 * back image closes the activity.
 */
package com.galvito.mf.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.galvito.mf.R;

public class AboutLawActivity extends Activity {

	private ImageView lImageView;
	private WebView lView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_law);
		initView();
		// Must follow initView, because the listener is attached to lImageView, which initView
		// assigns.
		onFinshListener();
	}

	
	private void initView(){
		
		lImageView = (ImageView) findViewById(R.id.about_law_back);
		lView = (WebView) findViewById(R.id.about_law_webview);
		// This is the only one of these web pages that turns JavaScript on; the setting is made
		// before loadUrl so it applies to this page.
		lView.getSettings().setJavaScriptEnabled(true);//设置WebView 支持javascript 脚本语言
		lView.loadUrl("http://www.app-host.example/service/law");
		lView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation inside this WebView
				// rather than opening another app.
				view.loadUrl(url);
				return true;
			}
		});
	}
	
	
	
	private void onFinshListener(){
		lImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.about_law, menu);
		// Returning true makes the inflated menu visible.
		return true;
	}

}
