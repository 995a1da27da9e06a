// Stand-in for SwipeListView's touch listener: slides a row's front view left by hand, opens or closes it on
// release, reports taps on the front view, and tells whether a tap falls on an open row's uncovered part.
package com.fortysevendeg.swipelistview;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SwipeListViewTouchListener {
    private final SwipeListView listView;
    private final int touchSlop;
    private final Set<Integer> opened = new HashSet<Integer>();
    private BaseSwipeListViewListener listener;
    private float offsetLeft;
    private boolean paused;
    private float downX;
    private float downY;
    private int downPosition = AbsListView.INVALID_POSITION;
    private View downFront;
    private float startTranslation;
    private boolean moved;
    private boolean swiping;
    private int frontId;

    SwipeListViewTouchListener(SwipeListView listView) {
        this.listView = listView;
        touchSlop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
    }

    void setListener(BaseSwipeListViewListener listener) {
        this.listener = listener;
    }

    void setOffsetLeft(float offsetLeft) {
        this.offsetLeft = offsetLeft;
    }

    /** While the list scrolls, rows can't be slid. */
    public AbsListView.OnScrollListener makeScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                paused = scrollState != SCROLL_STATE_IDLE;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        };
    }

    /** Whether ev (screen coordinates) falls on the part of the open row at position that its front view uncovers. */
    public boolean isClick(MotionEvent ev, int position) {
        View child = listView.getChildAt(position - listView.getFirstVisiblePosition());
        View front = findFront(child);
        if (front == null) {
            return false;
        }
        int[] rowLoc = new int[2];
        int[] frontLoc = new int[2];
        child.getLocationOnScreen(rowLoc);
        front.getLocationOnScreen(frontLoc);
        float x = ev.getRawX();
        float y = ev.getRawY();
        return y >= rowLoc[1] && y < rowLoc[1] + child.getHeight()
                && x >= frontLoc[0] + front.getWidth() && x < rowLoc[0] + child.getWidth();
    }

    void closeOpenedItems() {
        for (Integer position : new ArrayList<Integer>(opened)) {
            close(position);
        }
    }

    void close(int position) {
        opened.remove(position);
        View front = findFront(listView.getChildAt(position - listView.getFirstVisiblePosition()));
        if (front != null) {
            // The front view jumps back at once in this stub, where the library's SwipeListView
            // slides it closed with an animation.
            front.setTranslationX(0);
        }
        if (listener != null) {
            listener.onClosed(position, false);
        }
    }

    private void open(int position) {
        for (Integer other : new ArrayList<Integer>(opened)) {
            if (other != position) {
                close(other);
            }
        }
        opened.add(position);
        View child = listView.getChildAt(position - listView.getFirstVisiblePosition());
        View front = findFront(child);
        if (front != null) {
            // Set at once here; the library animates the front view to its open place.
            front.setTranslationX(-openDistance(child));
        }
        if (listener != null) {
            listener.onOpened(position, false);
        }
    }

    /** Puts each shown row's front view where its open or closed state says, after the list lays rows out again. */
    void restoreTranslations() {
        int first = listView.getFirstVisiblePosition();
        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            View front = findFront(child);
            if (front != null && !(swiping && first + i == downPosition)) {
                front.setTranslationX(opened.contains(first + i) ? -openDistance(child) : 0);
            }
        }
    }

    private float openDistance(View row) {
        return Math.max(0, row.getWidth() - offsetLeft);
    }

    private View findFront(View row) {
        if (row == null) {
            return null;
        }
        if (frontId == 0) {
            frontId = listView.getResources().getIdentifier("front", "id", listView.getContext().getPackageName());
        }
        return frontId == 0 ? null : row.findViewById(frontId);
    }

    private void down(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        moved = false;
        swiping = false;
        downPosition = listView.pointToPosition((int) downX, (int) downY);
        downFront = downPosition == AbsListView.INVALID_POSITION ? null
                : findFront(listView.getChildAt(downPosition - listView.getFirstVisiblePosition()));
    }

    /** Starts sliding once the finger has gone sideways past the slop; true while sliding. */
    private boolean move(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
            moved = true;
        }
        if (!swiping && !paused && downFront != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            swiping = true;
            startTranslation = downFront.getTranslationX();
            listView.requestDisallowInterceptTouchEvent(true);
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            listView.superOnTouchEvent(cancel);
            cancel.recycle();
        }
        if (swiping) {
            float distance = openDistance(rowOf(downFront));
            downFront.setTranslationX(Math.max(-distance, Math.min(0, startTranslation + dx)));
        }
        return swiping;
    }

    private View rowOf(View view) {
        View v = view;
        while (v.getParent() instanceof View && v.getParent() != listView) {
            v = (View) v.getParent();
        }
        return v;
    }

    /**
     * Only the distance slid decides between open and closed here; the library's touch listener
     * also opens or closes on a fast fling, measured with a velocity tracker.
     */
    private void release() {
        swiping = false;
        View row = rowOf(downFront);
        if (-downFront.getTranslationX() > openDistance(row) / 2) {
            open(downPosition);
        } else if (opened.contains(downPosition)) {
            close(downPosition);
        } else {
            downFront.setTranslationX(0);
        }
    }

    boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            down(ev);
            return false;
        case MotionEvent.ACTION_MOVE:
            return move(ev);
        default:
            return false;
        }
    }

    boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            down(ev);
            return false;
        case MotionEvent.ACTION_MOVE:
            return move(ev);
        case MotionEvent.ACTION_UP:
            if (swiping) {
                release();
                return true;
            }
            if (!moved && downFront != null && listener != null) {
                listener.onClickFrontView(downPosition);
            }
            return false;
        case MotionEvent.ACTION_CANCEL:
            if (swiping) {
                release();
                return true;
            }
            return false;
        default:
            return false;
        }
    }
}
