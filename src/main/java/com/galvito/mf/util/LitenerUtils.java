/*
 * Small helpers for activity navigation and click toggles. The navigation helpers start a new
 * activity of the same class as a given activity instance, either on a click or at once, or finish
 * an activity. setListener flips one slot of a boolean array shared with the caller on each click.
 */
package com.galvito.mf.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galvito.mf.base.BaseActivity;

public class LitenerUtils {

    public static void setOnClickListener(View view, final Context ct, final BaseActivity act) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the class of act is used; the instance itself is not passed to the new
                // activity.
                Intent intent = new Intent(ct, act.getClass());
                ct.startActivity(intent);
            }
        });
    }

    public static void setFinish(final BaseActivity act) {
        act.finish();
    }

    public static void setIntent(Context ct, final BaseActivity act) {
        Intent intent = new Intent(ct, act.getClass());
        ct.startActivity(intent);
    }

    public static void setListener(final boolean[] flag, final View view, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches set the view's selected state from the flag and then flip the
                // flag. Starting from false, the first click sets selected to false and stores
                // true, and the second sets selected to true and stores false.
                if (flag[position] == true) {
                    view.setSelected(flag[position]);
                    flag[position] = flag[position] == true ? false : true;
                } else {
                    view.setSelected(flag[position]);
                    flag[position] = flag[position] == true ? false : true;
                }
            }
        });

    }


}
