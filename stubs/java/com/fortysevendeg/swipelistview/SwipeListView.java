// Stand-in for the app's customised SwipeListView: a ListView whose rows (front view id "front") slide left
// to show what lies behind them; openedPosition is kept by the app, touchListener does the sliding.
package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class SwipeListView extends ListView {
    public int openedPosition = -1;
    public SwipeListViewTouchListener touchListener;

    public SwipeListView(Context context) {
        super(context);
        touchListener = new SwipeListViewTouchListener(this);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchListener = new SwipeListViewTouchListener(this);
    }

    public void setSwipeListViewListener(BaseSwipeListViewListener listener) {
        touchListener.setListener(listener);
    }

    /** How much of the front view stays in sight when a row is open. */
    public void setOffsetLeft(float offsetLeft) {
        touchListener.setOffsetLeft(offsetLeft);
    }

    public void closeAnimate(int position) {
        touchListener.close(position);
    }

    public void closeOpenedItems() {
        touchListener.closeOpenedItems();
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        if (touchListener != null) {
            touchListener.restoreTranslations();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return touchListener.onInterceptTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return touchListener.onTouchEvent(ev) || super.onTouchEvent(ev);
    }

    boolean superOnTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }
}
