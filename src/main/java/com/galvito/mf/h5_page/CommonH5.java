/*
 * Builds the whole screen in onCreate: the title bar takes its text from the intent, the WebView
 * gets JavaScript on and a client that keeps link navigation inside it, and only then is the page
 * loaded, so no field is used outside this method.
 */
package com.galvito.mf.h5_page;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvito.mf.R;
import com.welvolor.title_bar.Title1;

/**
 * Shows the page of extra "url" under the title of extra "title". The back arrow closes the screen.
 */
public class CommonH5 extends Activity {
    private Title1 title;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_h5);
        title = (Title1) findViewById(R.id.title);
        webView = (WebView) findViewById(R.id.webView);
        title.setTitleTextContent(getIntent().getStringExtra("title"));
        title.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A WebView keeps JavaScript off unless it is enabled, so script-driven pages would not
        // work here without this.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in this same view and returning true keeps every clicked link
                // on this screen instead of leaving it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
