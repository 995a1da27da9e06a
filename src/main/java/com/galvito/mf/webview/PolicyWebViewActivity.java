/*
 * Sets the layout, then initView finds both views, starts the page load and keeps link navigation
 * inside the WebView, and onFinshListener makes the back image finish the activity.
 */
package com.galvito.mf.webview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.galvito.mf.R;

/**
 * Shows one fixed web page. The back image closes the screen.
 */
public class PolicyWebViewActivity extends Activity {
    private WebView pWebView;
    private ImageView pImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_web_view);
        initView();
        // Must run after initView, which assigns pImageView.
        onFinshListener();
    }

    /**
     * Both ids must exist in activity_policy_web_view, or findViewById returns null and the next
     * calls fail.
     */
    private void initView() {
        pImageView = (ImageView) findViewById(R.id.Policy_Back);
        pWebView = (WebView) findViewById(R.id.Policy_WebView);
        // loadUrl only starts the load; its navigation callbacks come later on the main thread,
        // after the client set just below is already in place.
        pWebView.loadUrl("http://www.lodging-app.example/mobile/policy");
        // Without a client of its own, the WebView would hand clicked links to another app instead
        // of showing them here.
        pWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);//使用当前WebView加载新的url
                return true;//表示当前WebView可以加载新的url
            }
        });
    }

    private void onFinshListener() {
        pImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
