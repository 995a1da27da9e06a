/*
 * Intercepts the first touch of a gesture while a row of the swipe list is open. If the list's
 * touch listener does not accept the tap as a click on that row, the open rows are closed and the
 * whole gesture is consumed instead of reaching the list. swipelistview must be assigned before
 * any touch arrives, since it is read on every intercept call.
 */
package com.galvito.mf.view;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.fortysevendeg.swipelistview.SwipeListView;

public class MyRelativeLayout extends RelativeLayout {
    public SwipeListView swipelistview;
    public int type = -1;

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRelativeLayout(Context context) {
        super(context);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // A value of -1 means no row is open.
        type = swipelistview.openedPosition;
        final int action = MotionEventCompat.getActionMasked(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (type >= 0) {
                    // 如果消失打开的变量 不==－1话返true并且关闭左滑选择不传递事件
                    boolean temp = swipelistview.touchListener.isClick(ev, type);
                    // Returning false lets the tap go on to the children.
                    if (temp) {
                        // 当前状态可点击
                        return false;
                    } else {
                        type = -1;
                        swipelistview.closeOpenedItems();
                        swipelistview.openedPosition = -1 ;
                        // Returning true on ACTION_DOWN claims the rest of the gesture for this
                        // layout, so the closing tap does not also act on the list.
                        return true;
                    }


                }
            // ACTION_DOWN with no open row falls through to here and then to default interception.
            default:
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }


}
