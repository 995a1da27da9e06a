// Stand-in for the app's customised com.haarman ExpandableListItemAdapter: each row is the given layout with a
// title and a content part; a click on the title part shows or hides the content. mVisibleIds holds the ids
// (positions) of the open rows, and setLimit() keeps at most one open.
package com.haarman.listviewanimations.itemmanipulation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nhaarman.listviewanimations.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ExpandableListItemAdapter<T> extends ArrayAdapter<T> {
    private final Context mContext;
    private final int mViewLayoutResId;
    private final int mTitleParentResId;
    private final int mContentParentResId;
    private int mLimit;
    public List<Long> mVisibleIds = new ArrayList<Long>();

    public ExpandableListItemAdapter(Context context, int layoutResId, int titleParentResId, int contentParentResId,
            List<T> items) {
        super(items);
        mContext = context;
        mViewLayoutResId = layoutResId;
        mTitleParentResId = titleParentResId;
        mContentParentResId = contentParentResId;
    }

    /** Keeps at most one row open: opening one closes the others. */
    public void setLimit() {
        mLimit = 1;
    }

    public abstract View getTitleView(int position, View convertView, ViewGroup parent);

    public abstract View getContentView(int position, View convertView, ViewGroup parent);

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(mContext).inflate(mViewLayoutResId, parent, false);
        }
        ViewGroup titleParent = (ViewGroup) row.findViewById(mTitleParentResId);
        ViewGroup contentParent = (ViewGroup) row.findViewById(mContentParentResId);
        setChild(titleParent, getTitleView(position, titleParent.getChildAt(0), titleParent));
        setChild(contentParent, getContentView(position, contentParent.getChildAt(0), contentParent));
        final Long id = Long.valueOf(getItemId(position));
        // The content shows or hides at once on the next bind here; the library's adapter animates
        // the expand and collapse.
        contentParent.setVisibility(mVisibleIds.contains(id) ? View.VISIBLE : View.GONE);
        titleParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVisibleIds.remove(id)) {
                    notifyDataSetChanged();
                    return;
                }
                if (mLimit > 0) {
                    while (mVisibleIds.size() >= mLimit) {
                        mVisibleIds.remove(0);
                    }
                }
                mVisibleIds.add(id);
                notifyDataSetChanged();
            }
        });
        return row;
    }

    private static void setChild(ViewGroup parent, View child) {
        if (parent.getChildAt(0) == child) {
            return;
        }
        parent.removeAllViews();
        if (child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        parent.addView(child);
    }
}
