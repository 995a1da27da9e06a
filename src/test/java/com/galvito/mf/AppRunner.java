package com.galvito.mf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.galvito.mf.config.NetConfig;
import com.galvito.mf.util.SharePreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): runs the app under Robolectric from the manifest's launcher with the
 * backend stand-in, follows the screens it opens, prints each one and saves a PNG of each in
 * target/screens/. Settings (system properties):
 * run.firstRun=true starts as a first run (the guide); run.login=USER_ID logs in a seed user first;
 * run.screen=CLASS opens that screen instead of the launcher, with run.extras=key=value;key=value.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRunner extends AppTestSupport {

    @Test
    public void run() throws Exception {
        if (!Boolean.getBoolean("run.firstRun")) {
            new SharePreferenceUtils(app(), NetConfig.CONFIGURATION_FILE_NAME).putBoolean("isFirstIn", true);
        }
        String login = System.getProperty("run.login");
        if (login != null) {
            loginAs(login, server.find("users", "user_id", login).getString("token"),
                    server.find("users", "user_id", login).getString("pf_fname"));
        }
        Intent intent;
        String screen = System.getProperty("run.screen");
        if (screen != null) {
            intent = new Intent().setClassName(app(), screen);
            String extras = System.getProperty("run.extras", "");
            for (String pair : extras.split(";")) {
                if (pair.contains("=")) intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        } else {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
            ResolveInfo launcher = app().getPackageManager().queryIntentActivities(intent, 0).get(0);
            intent.setClassName(app(), launcher.activityInfo.name);
        }
        for (int step = 0; step < 10 && intent != null; step++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(target(intent));
            Activity current = launch(type, intent).get();
            final Intent[] next = new Intent[1];
            try {
                waitFor(() -> (next[0] = nextStarted()) != null);
            } catch (AssertionError settled) {
                // no further screen within the wait: this one stays
            }
            System.out.println("[screen] " + type.getName() + " " + visibleTexts(current.getWindow().getDecorView()));
            save(current);
            intent = next[0];
        }
    }

    private static void save(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[saved] " + file.getAbsolutePath());
    }
}
