/*
 * Shows one fixed mobile web page in a WebView, with a back image that opens Home. onCreate sets
 * the layout before initView looks up the views, and onFinshListener runs after it because it
 * needs aImageView to be set.
 */
package com.galvito.mf.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.galvito.mf.R;
import com.galvito.mf.home_page.activity.Home;

public class LandLordWebViewActivity extends Activity {
    private WebView aWebView;
    private ImageView aImageView;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.land_lord_web_view, menu);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_land_lord_web_view);
        initView();
        onFinshListener();
    }

    private void initView() {
        aImageView = (ImageView) findViewById(R.id.Land_Lord_Back);
        aWebView = (WebView) findViewById(R.id.Land_Lord_WebView);
        aWebView.loadUrl("http://www.lodging-app.example/mobile/jiaone");
        // Loading every requested URL in the same view and returning true keeps link taps inside
        // this WebView instead of handing them to another app.
        aWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);//使用当前WebView加载新的url
                return true;//表示当前WebView可以加载新的url
            }
        });
    }

    private void onFinshListener() {
        aImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts Home as a new activity without finishing this one, so this page stays on
                // the back stack.
                Intent v_intent = new Intent(LandLordWebViewActivity.this, Home.class);
                LandLordWebViewActivity.this.startActivity(v_intent);
            }
        });
    }
}
