/*
 * Shows one fixed mobile web page in a WebView, with a back image that opens Home. onCreate must
 * set the layout before initView looks up the views, and onFinshListener needs lImageView from
 * initView.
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

public class LockWebViewActivity extends Activity {
    private WebView lWebView;
    private ImageView lImageView;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.lock_web_view, menu);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_web_view);
        initView();
        onFinshListener();
    }

    private void initView() {
        lImageView = (ImageView) findViewById(R.id.Lock_Back);
        lWebView = (WebView) findViewById(R.id.Lock_WebView);
        lWebView.loadUrl("http://www.lodging-app.example/mobile/key");
        // Returning true after view.loadUrl keeps followed links inside this WebView rather than
        // opening another app.
        lWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);//使用当前WebView加载新的url
                return true;//表示当前WebView可以加载新的url
            }
        });
    }

    private void onFinshListener() {
        lImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity is not finished here, so going back from Home can return to this
                // page.
                Intent v_intent = new Intent(LockWebViewActivity.this, Home.class);
                LockWebViewActivity.this.startActivity(v_intent);
            }
        });
    }
}
