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
public class InvoiceWebViewActivity extends Activity {
    private WebView iWebView;
    private ImageView iImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_web_view);
        initView();
        // Must run after initView, which assigns iImageView.
        onFinshListener();
    }

    /**
     * Both ids must exist in activity_invoice_web_view, or findViewById returns null and the next
     * calls fail.
     */
    private void initView() {
        iImageView = (ImageView) findViewById(R.id.Invoice_Back);
        iWebView = (WebView) findViewById(R.id.Invoice_WebView);
        // loadUrl only starts the load; its navigation callbacks come later on the main thread,
        // after the client set just below is already in place.
        iWebView.loadUrl("http://www.lodging-app.example/mobile/invoice");
        // Without a client of its own, the WebView would hand clicked links to another app instead
        // of showing them here.
        iWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);//使用当前WebView加载新的url
                return true;//表示当前WebView可以加载新的url
            }
        });
    }

    private void onFinshListener() {
        iImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
