/*
 * Spins a RotateDrawable by raising its level every delayedTime milliseconds through a
 * self-reposting Runnable on a Handler. init reads the autostart and delay attributes and, when
 * the drawable set from the layout is a RotateDrawable, starts the loop. Attaching to a window
 * restarts the loop and detaching stops it. Only the first drawable ever given to setImageDrawable
 * is applied.
 */
package com.galvito.mf.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RotateDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galvito.mf.R;

public class ProgressBarImageView extends ImageView {
    /**
     * Null unless the drawable present at construction is a RotateDrawable; the runnable
     * dereferences it, so the loop must only run when it is set.
     */
    private RotateDrawable drawable;
    boolean autostart = true;
    int delayedTime = 100;
    Handler handler = new Handler();
    boolean initDrawable;
    Runnable run = new Runnable() {
        public void run() {
            // Levels run from 0 to 10000 and the reset happens before the add, so one turn goes
            // 500, 1000, … 10000, which is 20 steps, or 2 s at the default 100 ms delay.
            if (ProgressBarImageView.this.drawable.getLevel() >= 10000) {
                ProgressBarImageView.this.drawable.setLevel(0);
            }
            ProgressBarImageView.this.drawable.setLevel(ProgressBarImageView.this.drawable.getLevel() + 500);
            // Reposts itself, so the loop runs until stop removes it.
            ProgressBarImageView.this.handler.postDelayed(ProgressBarImageView.this.run, (long) ProgressBarImageView.this.delayedTime);
        }
    };

    public ProgressBarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context, attrs);
    }

    public ProgressBarImageView(Context context) {
        super(context);
        this.init(context, null);
    }

    public void setImageDrawable(Drawable drawable) {
        // The field has no initializer, so a true set while the superclass constructor applies the
        // layout's drawable survives. Every later call is ignored.
        if (!this.initDrawable) {
            this.initDrawable = true;
            super.setImageDrawable(drawable);
        }
    }

    public void start() {
        // Removing any pending run first keeps a second start from running two loops at double
        // speed.
        stop();
        this.handler.post(this.run);
    }

    public void stop() {
        this.handler.removeCallbacks(this.run);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The null check keeps the runnable from running without a RotateDrawable.
        if (this.drawable != null && this.autostart) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping on detach stops the pending runnable from keeping the loop going for a view
        // that is off screen.
        stop();
        super.onDetachedFromWindow();
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Index 0 of the styleable feeds autostart and index 1 feeds delayedTime; absent
            // attributes keep the field defaults.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.progressbarimageview);
            if (a.hasValue(0)) {
                this.autostart = a.getBoolean(0, this.autostart);
            }
            if (a.hasValue(1)) {
                this.delayedTime = a.getInteger(1, this.delayedTime);
            }
            a.recycle();
        }
        Drawable d = getDrawable();
        if (d instanceof RotateDrawable) {
            this.drawable = (RotateDrawable) d;
            if (this.drawable != null && this.autostart) {
                // A loop started here is not doubled by onAttachedToWindow, since start stops
                // first.
                start();
            }
        }
    }
}
