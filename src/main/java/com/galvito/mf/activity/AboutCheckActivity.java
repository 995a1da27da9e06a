/*
 * Shows a fixed check-in web page in a WebView and keeps every link inside it; the back image
 * closes the activity.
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

public class AboutCheckActivity extends Activity {

	private ImageView cImageView;
	private WebView cView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_check);
		initView();
		// Must follow initView, because the listener is attached to cImageView, which initView
		// assigns.
		onFinshListener();
	}

	
	private void initView(){
		
		cImageView = (ImageView) findViewById(R.id.about_check_back);
		cView = (WebView) findViewById(R.id.about_check_webview);
		cView.loadUrl("http://www.app-host.example/service/checkin");
		cView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link in this same view and returning true keeps navigation inside
				// the activity instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});
	}
	
	
	
	private void onFinshListener(){
		cImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.about_check, menu);
		// Returning true makes the inflated menu visible.
		return true;
	}

}
