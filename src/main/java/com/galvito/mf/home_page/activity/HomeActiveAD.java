/*
 * Shows a web page whose address is stored under "homeADUrl" in the NetConfig configuration
 * preferences, with a close icon on top. initView must run before initData, because initData
 * configures the WebView that initView looks up; initListener then wires the close icon to
 * onClick. Leaving through the icon or through any key press writes "showHomeAD" as false to the
 * same preferences.
 */
package com.galvito.mf.home_page.activity;

import android.content.Context;
import android.graphics.Color;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.galvito.mf.R;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.util.SharePreferenceUtils;

public class HomeActiveAD extends BaseActivity{
	
	private WebView webView;
	private ImageView ic_close;
	SharePreferenceUtils sp;
	
	public static Intent getIntent(Context context){
		return new Intent(context,HomeActiveAD.class);
	}
	
	@Override
	public void initData() {
		sp = new SharePreferenceUtils(this, NetConfig.CONFIGURATION_FILE_NAME);
		String url = sp.getString("homeADUrl", "");
		if(TextUtils.isEmpty(url)){
			finish();
		}
		WebSettings webSettings = webView.getSettings();  
		webSettings.setJavaScriptEnabled(true);
		// The layout behind the page shows through until content draws.
		webView.setBackgroundColor(Color.TRANSPARENT);
        webView.loadUrl(url);  
        // Returning true after loading the link in this same view keeps every followed link inside
        // this WebView instead of leaving it to default handling.
        webView.setWebViewClient(new WebViewClient() {  
            @Override  
            public boolean shouldOverrideUrlLoading(WebView view, String url) {  
                view.loadUrl(url); 
                return true;  
            }  
        });  
	}

	@Override
	public void initListener() {
		ic_close.setOnClickListener(this);
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_home_active_ad);
		webView = (WebView) findViewById(R.id.webView);
		ic_close = (ImageView) findViewById(R.id.ic_close);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ic_close:
			sp.putBoolean("showHomeAD", false);
			finish();
			break;

		default:
			break;
		}
	}
	
	  // 设置回退  
    // 覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法  
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
            // Runs for every key, not only back, and before the default handling that closes the
            // activity on back.
            sp.putBoolean("showHomeAD", false);
            return super.onKeyDown(keyCode, event);  
    }  
}
