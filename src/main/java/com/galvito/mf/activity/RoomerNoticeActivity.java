/*
 * Shows two web pages, each loaded from a string-resource URL into its own WebView with JavaScript
 * enabled, plus two tab buttons that restyle themselves and toggle which view is visible. Both
 * pages load up front in initView, so switching tabs only changes visibility and each page keeps
 * its state. An intent from getIntent(context, 1) opens on the second page; any other value, or no
 * extra at all, leaves the layout's initial visibility.
 */
package com.galvito.mf.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvito.mf.R;
import com.galvito.mf.base.BaseActivity;

public class RoomerNoticeActivity extends BaseActivity {
    @ViewInject(R.id.my_comments_bt1)
    private Button my_comments_bt1;
    @ViewInject(R.id.my_comments_bt2)
    private Button my_comments_bt2;
    private WebView roomerHost;
    private WebView roomerWeb;
    private int selectIndex;

    public static Intent getIntent(Context context) {
        return new Intent(context, RoomerNoticeActivity.class);
    }

    /**
     * initData reads selectIndex, and only the value 1 has any effect.
     */
    public static Intent getIntent(Context context, int selectIndex) {
        Intent intent = new Intent(context, RoomerNoticeActivity.class);
        intent.putExtra("selectIndex", selectIndex);
        return intent;
    }

    public void initData() {
        // This repeats the bt2 click styling without a click.
        if (getIntent().getIntExtra("selectIndex", 0) == 1) {
            this.my_comments_bt1.setBackgroundDrawable(new BitmapDrawable());
            this.my_comments_bt1.setTextColor(getResources().getColor(R.color.white));
            this.my_comments_bt2.setBackgroundResource(R.color.white);
            this.my_comments_bt2.setTextColor(getResources().getColor(R.color.red_text));
            this.roomerWeb.setVisibility(View.GONE);
            this.roomerHost.setVisibility(View.VISIBLE);
        }
    }

    public void initListener() {
    }

    /**
     * Both WebView lookups resolve against the content view, so activity_roomer_notice must
     * already be set when this runs.
     */
    public void initView() {
        ViewUtils.inject(this);
        this.roomerWeb = (WebView) findViewById(R.id.roomerWeb);
        WebSettings webSettings = this.roomerWeb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        this.roomerWeb.loadUrl(getString(R.string.roomerWebUrl));
        // Loading the URL in the same view and returning true keeps link navigation inside this
        // WebView instead of handing it to another app.
        this.roomerWeb.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        this.roomerHost = (WebView) findViewById(R.id.roomerHost);
        WebSettings webSettings2 = this.roomerHost.getSettings();
        webSettings2.setJavaScriptEnabled(true);
        this.roomerHost.loadUrl(getString(R.string.roomerHostUrl));
        // Same in-view navigation for the second page.
        this.roomerHost.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * There is no active-tab guard here: a repeat tap re-applies the same styling and visibility,
     * which changes nothing on screen.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_return:
                finish();
                return;
            case R.id.my_comments_bt1:
                this.my_comments_bt1.setBackgroundResource(R.color.white);
                this.my_comments_bt1.setTextColor(getResources().getColor(R.color.red_text));
                this.my_comments_bt2.setBackgroundDrawable(new BitmapDrawable());
                this.my_comments_bt2.setTextColor(getResources().getColor(R.color.white));
                this.roomerWeb.setVisibility(View.VISIBLE);
                this.roomerHost.setVisibility(View.GONE);
                return;
            case R.id.my_comments_bt2:
                this.my_comments_bt1.setBackgroundDrawable(new BitmapDrawable());
                this.my_comments_bt1.setTextColor(getResources().getColor(R.color.white));
                this.my_comments_bt2.setBackgroundResource(R.color.white);
                this.my_comments_bt2.setTextColor(getResources().getColor(R.color.red_text));
                this.roomerWeb.setVisibility(View.GONE);
                this.roomerHost.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }

    /**
     * Sets the layout right after the base class's onCreate; the views that initView looks up come
     * from it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roomer_notice);
    }
}
