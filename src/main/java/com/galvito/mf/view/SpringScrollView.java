/*
 * Adds an elastic over-scroll to a ScrollView by wrapping every child in an inner LinearLayout.
 * When the content sits at its top or bottom edge, a drag scrolls that wrapper by a third of the
 * finger's movement, and on release a posted runnable eases the wrapper back to 0. onMeasure
 * records the wrapper and viewport heights that the touch handlers compare to tell whether the
 * scroll is at an edge. Intercept and touch handling share lastY and the active pointer id, so
 * both track the same finger. The addView overloads all send children into the wrapper; only
 * addViewInternal reaches ScrollView itself.
 */
package com.galvito.mf.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class SpringScrollView extends ScrollView {
    // 反弹效果的布局（包含原始布局）
    private LinearLayout linear;
    /**
     * Wrapper height from the last layout; it equals scrollHeight plus getScrollY() exactly when
     * scrolled to the bottom.
     */
    private int linearHeight;
    private int mTouchSlop;
    private int scrollHeight;
    int INVALID_POINTER = -1;
    /**
     * -1 means no baseline; the next move takes its own Y as the baseline, so the first delta is
     * 0.
     */
    private float lastY = -1.0f;
    private int mActivePointerId = INVALID_POINTER;

    @SuppressLint("NewApi")
    public SpringScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public SpringScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpringScrollView(Context context) {
        super(context);
        init();
    }

    @Override
    public void addView(View child) {
        // All overloads end in the four-argument one, so every child goes into the wrapper and
        // ScrollView's single-child limit only applies to the wrapper.
        addView(child, -1);
    }

    @Override
    public void addView(View child, int index) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (null == params) {
            params = generateDefaultLayoutParams();
            if (null == params) {
                // Same rule ViewGroup itself enforces when no params can be made.
                throw new IllegalArgumentException(
                        "generateDefaultLayoutParams() cannot return null");
            }
        }

        addView(child, index, params);
    }

    @Override
    public void addView(View child, android.view.ViewGroup.LayoutParams params) {
        addView(child, -1, params);
    }

    @Override
    public void addView(View child, int index,
                        android.view.ViewGroup.LayoutParams params) {
        LinearLayout refreshableView = getWrapView();

        refreshableView.addView(child, index, params);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // ScrollView gets the first chance to claim the gesture for normal scrolling.
        boolean intercepTouch = super.onInterceptTouchEvent(ev);

        if (intercepTouch) {
            return true;
        } else {

            final int action = ev.getAction() & MotionEvent.ACTION_MASK;

            switch (action) {

                case MotionEvent.ACTION_DOWN:
                    lastY = ev.getY();
                    mActivePointerId = ev.getPointerId(0);
                    break;

                case MotionEvent.ACTION_MOVE:
                    final int activePointerIndex = ev
                            .findPointerIndex(mActivePointerId);
                    // -1 means the tracked pointer is not in this event, so the move is ignored.
                    if (activePointerIndex == -1) {
                    } else {
                        float curY = ev.getY(activePointerIndex);
                        if (lastY == -1.0f) {
                            lastY = curY;
                        }
                        int deltaY = (int) (curY - lastY);

                        // At the top, a downward drag past the slop is taken; an upward one is
                        // taken only when the content fits the viewport, because ScrollView would
                        // not scroll it.
                        if (getScrollY() == 0) {
                            if (deltaY >= mTouchSlop) {
                                intercepTouch = true;
                            } else if (deltaY < -mTouchSlop) {
                                if (linearHeight <= scrollHeight) {
                                    intercepTouch = true;
                                }
                            }

                        } else {

                            // At the bottom, for example content 1500 px, viewport 1000 px, scroll
                            // 500 px, so 1500 equals 1000 plus 500 and an upward drag past the
                            // slop is taken.
                            if (deltaY <= -mTouchSlop) {
                                if (linearHeight == scrollHeight
                                        + getScrollY()) {
                                    intercepTouch = true;
                                }
                            }

                        }
                    }

                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    lastY = -1.0f;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN: {

                    final int index = ev.getActionIndex();
                    // A newly pressed finger becomes the tracked one and supplies the baseline.
                    lastY = (int) ev.getY(index);
                    mActivePointerId = ev.getPointerId(index);
                    break;

                }
                case MotionEvent.ACTION_POINTER_UP:
                    onSecondaryPointerUp(ev);

                    break;
            }
            return intercepTouch;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                mActivePointerId = ev.getPointerId(0);
                break;

            case MotionEvent.ACTION_MOVE:
                final int activePointerIndex = ev
                        .findPointerIndex(mActivePointerId);

                if (activePointerIndex == -1) {
                } else {
                    float curY = ev.getY(activePointerIndex);

                    if (lastY == -1.0f) {
                        lastY = curY;
                    }
                    // The wrapper moves by a third of this; for example a 90 px drag down gives
                    // scrollBy(0, -30), shifting content down 30 px.
                    int deltaY = (int) (curY - lastY);
                    if (getScrollY() == 0) {
                        if (deltaY >= 0) {
                            linear.scrollBy(0, -deltaY / 3);
                        } else {
                            if (linearHeight <= scrollHeight) {
                                linear.scrollBy(0, -deltaY / 3);
                                lastY = curY;
                                // Returning here skips ScrollView for this move, so it does not
                                // also scroll.
                                return true;
                            }
                        }

                    } else {
                        // 底部
                        if (deltaY <= 0) {
                            if (linearHeight == scrollHeight + getScrollY()) {
                                linear.scrollBy(0, -deltaY / 3);
                            }
                        }

                    }
                    // Updating the baseline each move makes every delta count only the new
                    // movement.
                    lastY = curY;
                }

                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The wrapper's own offset; non-zero means it was pulled and must ease back.
                final int scrollY = linear.getScrollY();

                if (scrollY != 0) {
                    smoothScrollTo2(scrollY);
                }
                lastY = -1.0f;
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {

                final int index = ev.getActionIndex();
                lastY = (int) ev.getY(index);
                mActivePointerId = ev.getPointerId(index);
                break;

            }
            // Last case, so no break is needed.
            case MotionEvent.ACTION_POINTER_UP:

                onSecondaryPointerUp(ev);

        }
        // Apart from the early return above, ScrollView still handles every event for normal
        // scrolling and flinging.
        return super.onTouchEvent(ev);
    }

    /**
     * Calls ScrollView's addView directly, bypassing the overrides that redirect into the wrapper.
     */
    protected final void addViewInternal(View child, int index,
                                         ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }

    protected final void addViewInternal(View child,
                                         ViewGroup.LayoutParams params) {
        super.addView(child, -1, params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring the ScrollView first makes getMeasuredHeight the viewport height used below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) linear
                .getLayoutParams();

        int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec,
                getPaddingLeft() + getPaddingRight(), lp.width);

        int height = getMeasuredHeight();

        // A minimum of the viewport height makes short content still fill the view.
        linear.setMinimumHeight(height);

        // UNSPECIFIED lets the wrapper measure to its full content height.
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                0, MeasureSpec.UNSPECIFIED);

        linear.measure(childWidthMeasureSpec, childHeightMeasureSpec);

        linearHeight = linear.getHeight();
        // getHeight returns sizes from the last layout, not from this measure, so both values are
        // those of the previous pass.
        scrollHeight = getHeight();
    }

    private LinearLayout getWrapView() {
        return linear;
    }

    private void init() {
        linear = new LinearLayout(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        linear.setLayoutParams(params);
        // The overridden addView would route the wrapper into itself, so the internal path is
        // needed.
        addViewInternal(linear, 0, params);
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // Drags shorter than this slop are not intercepted.
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        // Extracts which pointer index went up from the packed action value.
        final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == mActivePointerId) {
            // If the tracked finger lifts, a neighbour takes over: index 0 hands to 1, any other
            // index to the one before it.
            final int newPointerIndex = pointerIndex == 0 ? 1 : pointerIndex - 1;
            lastY = (int) ev.getY(newPointerIndex);
            mActivePointerId = ev.getPointerId(newPointerIndex);
        }
    }

    private void smoothScrollTo2(int scrollY) {
        // The first argument is not kept; the runnable always acts on linear, easing it back over
        // 500 ms.
        post(new SmoothScrollRunnable(linear, scrollY, 500L));
    }

    class SmoothScrollRunnable implements Runnable {
        private final Interpolator mInterpolator;
        private final int scrollY;
        private final float mDuration;
        /**
         * The first run only records the start time and reposts, so motion begins on the second
         * frame.
         */
        private long mStartTime = -1L;
        /**
         * Share of scrollY already undone by earlier frames.
         */
        private int currY;

        public SmoothScrollRunnable(View scrollView, int scrollY, long duration) {

            this.scrollY = scrollY;
            mInterpolator = new DecelerateInterpolator();
            mDuration = duration;

        }

        @Override
        public void run() {
            if (mStartTime == -1L) {
                mStartTime = System.currentTimeMillis();

            } else {


                // This is the elapsed time, clamped to the duration. With 500 ms the fraction
                // reaches 1.0 after 500 ms.
                long normalizedTime = System.currentTimeMillis() - mStartTime;
                normalizedTime = (long) Math.max(Math.min(normalizedTime, mDuration), 0.0f);
                // For example scrollY -120 at 250 ms: the decelerate curve gives 0.75, so deltaY
                // is -90 and the wrapper sits at -120 minus -90, which is -30.
                final int deltaY = Math.round(scrollY
                        * mInterpolator.getInterpolation((float) normalizedTime
                        / mDuration));
                if (deltaY == scrollY) {
                    // Snaps exactly to 0 and ends the loop by not reposting.
                    linear.scrollTo(0, 0);
                    return;
                }

                linear.scrollBy(0, currY-deltaY);
                currY = deltaY;

            }

            // Reposting on the wrapper runs the next step on a later pass of the UI thread.
            linear.post(this);
        }
    }
}
