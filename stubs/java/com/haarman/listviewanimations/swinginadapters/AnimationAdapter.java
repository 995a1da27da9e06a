// Stand-in for the old com.haarman listviewanimations AnimationAdapter: the served com.nhaarman one under its old name.
package com.haarman.listviewanimations.swinginadapters;

import android.widget.BaseAdapter;

public abstract class AnimationAdapter extends com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter {
    public AnimationAdapter(BaseAdapter baseAdapter) {
        super(baseAdapter);
    }
}
