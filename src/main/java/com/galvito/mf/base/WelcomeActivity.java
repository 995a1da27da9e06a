/*
 * Runs the splash screen: on start it registers push, checks the server for a newer app version,
 * picks a home-page ad, and re-registers a saved login, then routes to either the home screen or
 * the guide page. The version request decides when routing starts, and its round-trip time is
 * subtracted from the splash delay so the total wait stays near the configured value. Routing goes
 * through `isFirstIn()`, which posts a message to `mHandler`; home is then reached through a
 * delayed `MyRunnable` on the image view. The `isFinish` flag, set by the version check, makes a
 * required update close the activity instead of routing.
 */
package com.galvito.mf.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.welvolor.config.ServerAddress;
import com.galvito.mf.R;
import com.galvito.mf.activity.personal.UpdateLoginInfo;
import com.galvito.mf.activity.personal.dao.UpdateVersionDao;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.home.dao.HomeActiveADDao;
import com.galvito.mf.home_page.activity.Home;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.util.SharePreferenceUtils;
import com.galvito.mf.util.UpdateVersionUtils;

import java.util.ArrayList;
import java.util.Random;

/**
 * @ClassName: WelcomeActivity
 * @Description: 欢迎界面
 */
public class WelcomeActivity extends BaseActivity {

    /**
     * Message codes that `mHandler` maps to `goHome()` and `goGuide()`.
     */
    private static final int GO_HOME = 1000;
    private static final int GO_GUIDE = 1001;
    /**
     * Loaded from preferences in `initData()`, with a default of false. When true, routing goes to
     * home, otherwise to the guide page.
     */
    boolean isFirstIn = false;
    /**
     * Set by the version check when the server marks an update as required; both the dialog
     * dismiss listener and `onActivityResult` close the activity instead of routing when it is
     * true.
     */
    boolean isFinish;
    private ImageView imageview;
    private MyRunnable myRunnable;
    private SharePreferenceUtils sp;
    /**
     * Not final: `getTime()` lowers it by the time the version request took, so it holds the
     * splash time still remaining when routing starts.
     */
    private long SPLASH_DELAY_MILLIS = 1500L;

    @Override
    public void initData() {
        // The preferences must open before anything else in this method, because `isFirstIn` and
        // the ad callback both read or write them.
        sp = new SharePreferenceUtils(this, NetConfig.CONFIGURATION_FILE_NAME);
        isFirstIn = sp.getBoolean("isFirstIn", false);// 是否是第一次进入应用程序
        JPushInterface.init(getApplicationContext());// 极光推送
        // The version request must start before `isFirstIn()` can run, because its callbacks are
        // what trigger routing.
        update_version();// 更新版本信息
        isShowAD();// 判断是否显示首页广告
        login();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_welcome);
        imageview = (ImageView) findViewById(R.id.imageview);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result coming back while a required update is pending closes the screen; any other
        // result restarts the normal routing.
        if (isFinish) {
            finish();
        } else {
            isFirstIn();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    /**
     * Created on the main thread during construction, so `handleMessage` runs on the UI thread;
     * message codes other than the two routes are ignored.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GO_HOME:
                    goHome();
                    break;
                case GO_GUIDE:
                    goGuide();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 跳转引导页
     */
    private void goGuide() {
        // Skips navigation if the activity is already closing, for example after a required-update
        // dismiss.
        if (isFinishing()) return;
        Intent intent = new Intent(getString(R.string.skipTo_guidePage));
        startActivity(intent);
        finish();
    }

    private void goHome() {
        myRunnable = new MyRunnable();
        // The home branch of `isFirstIn` posts with zero delay, so the remaining splash time is
        // applied here. For example, with 1100 ms left, home opens about 1100 ms later.
        imageview.postDelayed(myRunnable, SPLASH_DELAY_MILLIS);
    }

    /**
     * 判断是否是第一次进入
     */
    private void isFirstIn() {
        if (isFirstIn) {
            // Both branches wait the same remaining splash time: home waits it in `goHome`, and
            // the guide waits it through the handler.
            mHandler.sendEmptyMessageDelayed(GO_HOME, 0);
        } else {
            mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
        }
    }

    /**
     * 判断是否自动显示首页广告
     */
    private void isShowAD() {
        getHttpHandler(ServerAddress.getHomeActiveAD(), new RequestCallBackExtends<HomeActiveADDao>(true, this) {

            @Override
            public void onFailure(String msg) {

            }

            @Override
            public HomeActiveADDao onInBackground(String result) {
                return BeansParse.parse(HomeActiveADDao.class, result);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(HomeActiveADDao responseInfo) {
                ArrayList<HomeActiveADDao.HomeActiveAD> result = responseInfo.getResult();
                // A null or empty ad list turns the home ad off. A failed request leaves the
                // earlier stored values as they were.
                if (result != null && result.size() > 0) {
                    sp.getInt("homeADId", 0);
                    Random random = new Random();
                    // Picks one ad uniformly at random. For example, with 3 ads the index is 0, 1
                    // or 2.
                    int index = random.nextInt(result.size());
                    sp.putInt("homeADId", result.get(index).getId());
                    sp.putString("homeADUrl", result.get(index).getUrl());
                    sp.putBoolean("showHomeAD", true);
                } else
                    sp.putBoolean("showHomeAD", false);
            }
        });
    }

    /**
     * 自动登录
     */
    private void login() {
        // Runs only when a token is already held, which means an earlier login.
        if (!TextUtils.isEmpty(NetConfig.TOKEN))
            UpdateLoginInfo.getIntent(this).setJPushAndHuanxin();
    }

    /**
     * 更新版本 弹窗
     */
    private void update_version() {
        // Every outcome ends in isFirstIn() except a required version newer than this one, where
        // dismissing the dialog finishes this activity instead.
        getHttpHandler(ServerAddress.getGetNewsVersion(), new RequestCallBackExtends<UpdateVersionDao>(true, this) {

            // Recorded in `onStart` and read by `getTime()` to measure how long the request took.
            private long startTime;

            @Override
            public void onFailure(String msg) {
                // The remaining delay must be set before routing, because `isFirstIn()` reads it.
                getTime();
                WelcomeActivity.this.isFirstIn();
            }

            @Override
            public UpdateVersionDao onInBackground(String result) {
                return BeansParse.parse(UpdateVersionDao.class, result);
            }

            @Override
            public void onStart() {
                startTime = System.currentTimeMillis();
                super.onStart();
            }

            @Override
            public void onSuccess(UpdateVersionDao responseInfo) {
                getTime();
                UpdateVersionDao.UpdateVersion version = responseInfo.getResult();
                String currentVersion = UpdateVersionUtils.getVersion(WelcomeActivity.this);
                // With no version data, or an empty version number, startup goes on with no
                // dialog.
                if (version == null || TextUtils.isEmpty(version.getVs_number())) {
                    WelcomeActivity.this.isFirstIn();
                } else {
                    if (UpdateVersionUtils.updateVersion(currentVersion, version.getVs_number())) {
                        if (!TextUtils.isEmpty(version.getVs_novatio_necessaria())) {
                            // `isFinish` is true when this version is below the required version.
                            // In that case dismissing the dialog closes the app screen instead of
                            // continuing.
                            isFinish = UpdateVersionUtils.updateNecessariaVersion(currentVersion, version.getVs_novatio_necessaria());
                            UpdateVersionUtils.showUpdateDialog(version, WelcomeActivity.this, new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    if (isFinish) WelcomeActivity.this.finish();
                                    else WelcomeActivity.this.isFirstIn();
                                }
                            });
                        } else {
                            // Cleared so that a later `onActivityResult` goes on routing instead
                            // of closing.
                            isFinish = false;
                            UpdateVersionUtils.showUpdateDialog(version, WelcomeActivity.this, new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    WelcomeActivity.this.isFirstIn();
                                }
                            });
                        }
                    } else
                        WelcomeActivity.this.isFirstIn();
                }
            }

            // 扣除请求耗时后剩余的启动页停留时间
            private void getTime() {
                long currentTime = System.currentTimeMillis();
                long passedTime = currentTime - startTime;
                // Clamped at zero so the delay never goes negative. For example, a 400 ms request
                // leaves 1100 ms of the 1500 ms, and a 2000 ms request leaves 0.
                if (passedTime >= SPLASH_DELAY_MILLIS) SPLASH_DELAY_MILLIS = 0;
                else SPLASH_DELAY_MILLIS -= passedTime;
            }
        });
    }

    class MyRunnable implements Runnable {

        @Override
        public void run() {
            // Skips the launch if the activity has already been finished by some other path.
            if (!isFinishing()) {
                startActivity(Home.getIntent(getApplicationContext()));
                // Drops the reference to this runnable once home is launched.
                myRunnable = null;
                finish();
            }
        }
    }
}
