package com.galvito.mf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import backend.BackendServer;
import de.greenrobot.event.EventBus;
import com.galvito.mf.activity.personal.UpdateLoginInfo;
import com.galvito.mf.activity.personal.dao.LoginDao;
import com.galvito.mf.config.NetConfig;
import com.welvolor.chat_library.listener.EaseMobEventListener;

import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in once, points the app at it before MyApplication starts, and resets it for each test. */
public abstract class AppTestSupport {

    private static final BackendServer[] SERVER_HOLDER = new BackendServer[1];

    /** Runs before the first test's MyApplication starts, which reads this setting in onCreate. */
    @BeforeClass
    public static void pointTheAppAtTheServer() throws Exception {
        if (SERVER_HOLDER[0] == null) {
            SERVER_HOLDER[0] = BackendServer.start(0);
            System.setProperty("mf.server.domain", SERVER_HOLDER[0].domain());
        }
    }

    protected BackendServer server;

    @Before
    public void resetServer() throws Exception {
        server = SERVER_HOLDER[0];
        server.reset();
        // A fresh EventBus: the default one keeps the last test's subscribers and main-thread poster.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        NetConfig.USER_ID = "";
        NetConfig.TOKEN = "";
        NetConfig.USER_NAME = "";
        NetConfig.USER_PHOTO = "";
    }

    /** Logs in as a seed user the way the login screen does. */
    protected static void loginAs(String userId, String token, String name) {
        LoginDao.LoinInfo info = new LoginDao.LoinInfo();
        info.setUser_id(userId);
        info.setToken(token);
        info.setPf_fname(name);
        UpdateLoginInfo.getIntent(app()).setLoginInfo(info);
    }

    @After
    public void settle() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // The chat listener keeps the context of the app that made it: the next test's app makes its own.
        Field listener = EaseMobEventListener.class.getDeclaredField("easeMobEventListener");
        listener.setAccessible(true);
        listener.set(null, null);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, 50 ms of its clock at a time, until the condition holds, letting background requests finish. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached in 30 s");
    }

    /** Makes the path answer as failed, and returns the flag its first request sets. */
    protected AtomicBoolean failing(String path) {
        AtomicBoolean asked = new AtomicBoolean();
        server.route(path, r -> {
            asked.set(true);
            return BackendServer.fail("网络错误");
        });
        return asked;
    }

    /** Waits for the flag, then runs the looper ten more rounds so the reply reaches the screen. */
    protected static void settleAfter(AtomicBoolean asked) throws Exception {
        int[] rounds = {0};
        waitFor(() -> asked.get() && ++rounds[0] > 10);
    }

    protected static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The class of the activity that an intent opens, through the manifest for implicit intents. */
    protected static String target(Intent intent) {
        if (intent.getComponent() != null) return intent.getComponent().getClassName();
        ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
        return info == null ? null : info.activityInfo.name;
    }

    /** The intent as another activity receives it: through a Parcel, as the system carries it. */
    protected static Intent parcelled(Intent intent) {
        android.os.Parcel parcel = android.os.Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    protected static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** The texts of the visible TextViews under the view. */
    protected static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
