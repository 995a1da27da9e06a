// Stand-in for the old com.haarman SwingBottomInAnimationAdapter: hands its animators and timings on to the
// served com.nhaarman SwingBottomInAnimationAdapter.
package com.haarman.listviewanimations.swinginadapters.prepared;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.haarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nineoldandroids.animation.Animator;

public class SwingBottomInAnimationAdapter extends AnimationAdapter {
    private final Served served;

    public SwingBottomInAnimationAdapter(BaseAdapter baseAdapter) {
        super(baseAdapter);
        served = new Served(baseAdapter);
    }

    @Override
    public Animator[] getAnimators(ViewGroup parent, View view) {
        return served.getAnimators(parent, view);
    }

    @Override
    protected long getAnimationDelayMillis() {
        return served.delayMillis();
    }

    @Override
    protected long getAnimationDurationMillis() {
        return served.durationMillis();
    }

    private static class Served extends com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter {
        Served(BaseAdapter baseAdapter) {
            super(baseAdapter);
        }

        long delayMillis() {
            return getAnimationDelayMillis();
        }

        long durationMillis() {
            return getAnimationDurationMillis();
        }
    }
}
