/*
 * Runs a 60-second countdown on a verification-code TextView, showing the seconds left and
 * blocking clicks until it ends. The timer field is static, so starting a countdown on any view
 * cancels the one already running. A detach listener stops the countdown when the view leaves its
 * window.
 */
package com.galvito.mf.util;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

public class VerificationUtils {

    private static CountDownTimer countTimer;

    public static void setVerification(final TextView text) {
        text.setClickable(false);
        // the timer is bound to the given view, so a new one is made for each call
        if (countTimer != null) {
            countTimer.cancel();
        }
        // Ticks every second for 60 seconds and shows whole seconds left, so 59,400 ms left shows
        // "59".
        countTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                text.setText(millisUntilFinished / 1000 + "");
                text.setTextColor(Color.rgb(255, 255, 255));
            }

            @Override
            public void onFinish() {
                text.setText("重新获取");
                text.setTextColor(Color.rgb(255, 255, 255));
                text.setClickable(true);
                // Clears the static field only if no newer countdown has replaced this one.
                if (countTimer == this) {
                    countTimer = null;
                }
            }
        }.start();
        // Keeps this call's timer so the detach handler cancels its own countdown, not a later
        // one.
        final CountDownTimer timer = countTimer;
        text.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // The listener removes itself, so detaching the view again later does nothing
                // more.
                v.removeOnAttachStateChangeListener(this);
                timer.cancel();
                if (countTimer == timer) {
                    countTimer = null;
                }
            }
        });
    }

}
