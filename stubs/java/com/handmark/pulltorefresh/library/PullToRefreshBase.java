// Stand-in for PullToRefresh's PullToRefreshBase: a vertical layout holding the refreshable view; pulling at
// its start or end (as the mode allows) past the loading height calls the refresh listener, and
// onRefreshComplete() hides the loading layout again.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /**
         * Lacks the library's MANUAL_REFRESH_ONLY mode.
         */
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum State {
        /**
         * Lacks the library's OVERSCROLLING state.
         */
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    protected LoadingLayout mHeaderLayout;
    protected LoadingLayout mFooterLayout;
    private T mRefreshableView;
    private Mode mMode = Mode.PULL_FROM_START;
    private State mState = State.RESET;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private int mTouchSlop;
    private int mLoadingHeight;
    private float mInitialX;
    private float mInitialY;
    private boolean mIsBeingDragged;
    private boolean mPullingFromStart;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mLoadingHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                context.getResources().getDisplayMetrics());
        mHeaderLayout = new LoadingLayout(context, true);
        mFooterLayout = new LoadingLayout(context, false);
        mRefreshableView = createRefreshableView(context, attrs);
        // This stub adds only the inner view to the layout, whereas the library adds the header
        // and footer to this layout itself, around the refreshable view.
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Makes the inner view; it must place mHeaderLayout at its start and mFooterLayout at its end. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /** Brings the loading layout that has just started refreshing into sight. */
    protected void onRefreshingShown(boolean fromStart) {
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public State getState() {
        return mState;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                mHeaderLayout.setLastUpdatedLabel(label);
                mFooterLayout.setLastUpdatedLabel(label);
            }
        };
    }

    /** Shows the header as refreshing without calling the listener; the caller loads by itself. */
    public void setRefreshingPullDown(boolean doScroll) {
        mState = State.MANUAL_REFRESHING;
        mFooterLayout.setHeight(0);
        mHeaderLayout.setRefreshing(mLoadingHeight);
        if (doScroll) {
            onRefreshingShown(true);
        }
    }

    /**
     * The heights drop to zero at once here; the library scrolls the loading layout out of sight
     * with an animation.
     */
    public void onRefreshComplete() {
        mState = State.RESET;
        mIsBeingDragged = false;
        mHeaderLayout.setHeight(0);
        mFooterLayout.setHeight(0);
    }

    private boolean isRefreshing() {
        return mState == State.REFRESHING || mState == State.MANUAL_REFRESHING;
    }

    /** Called when the end of the content has been scrolled to. */
    protected void onReachedEnd() {
        if (mState == State.RESET && mMode.allowsEnd()) {
            startRefreshing(false);
        }
    }

    private void startRefreshing(boolean fromStart) {
        mState = State.REFRESHING;
        (fromStart ? mHeaderLayout : mFooterLayout).setRefreshing(mLoadingHeight);
        (fromStart ? mFooterLayout : mHeaderLayout).setHeight(0);
        onRefreshingShown(fromStart);
        if (mOnRefreshListener2 != null) {
            if (fromStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        } else if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
    }

    private void checkStartDrag(MotionEvent ev) {
        float dy = ev.getY() - mInitialY;
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) < Math.abs(ev.getX() - mInitialX)) {
            return;
        }
        if (dy > 0 && mMode.allowsStart() && isReadyForPullStart()) {
            mPullingFromStart = true;
        } else if (dy < 0 && mMode.allowsEnd() && isReadyForPullEnd()) {
            mPullingFromStart = false;
        } else {
            return;
        }
        mIsBeingDragged = true;
        mInitialY = ev.getY();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isRefreshing()) {
            return false;
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mInitialX = ev.getX();
            mInitialY = ev.getY();
            mIsBeingDragged = false;
            break;
        case MotionEvent.ACTION_MOVE:
            if (!mIsBeingDragged) {
                checkStartDrag(ev);
            }
            break;
        default:
            break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isRefreshing()) {
            return false;
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mInitialX = ev.getX();
            mInitialY = ev.getY();
            mIsBeingDragged = false;
            return true;
        case MotionEvent.ACTION_MOVE:
            if (!mIsBeingDragged) {
                checkStartDrag(ev);
            }
            if (mIsBeingDragged) {
                float dy = ev.getY() - mInitialY;
                int height = (int) (Math.max(0, mPullingFromStart ? dy : -dy) / 2);
                mState = height >= mLoadingHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
                (mPullingFromStart ? mHeaderLayout : mFooterLayout).setPulling(height, mState == State.RELEASE_TO_REFRESH);
            }
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (mIsBeingDragged) {
                mIsBeingDragged = false;
                if (mState == State.RELEASE_TO_REFRESH) {
                    startRefreshing(mPullingFromStart);
                } else {
                    onRefreshComplete();
                }
            }
            return true;
        default:
            return false;
        }
    }

    /** The header or footer: a label and, once set, the last-updated line; its height follows the pull. */
    protected static class LoadingLayout extends FrameLayout implements ILoadingLayout {
        private final boolean mStart;
        /**
         * Text only here; the library's loading layout also shows a turning or spinning image and
         * takes its labels from string resources.
         */
        private final TextView mLabel;
        private final TextView mLastUpdated;
        private int mHeight;

        LoadingLayout(Context context, boolean start) {
            super(context);
            mStart = start;
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(VERTICAL);
            content.setGravity(Gravity.CENTER_HORIZONTAL);
            mLabel = new TextView(context);
            mLastUpdated = new TextView(context);
            mLastUpdated.setVisibility(GONE);
            content.addView(mLabel);
            content.addView(mLastUpdated);
            addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    (start ? Gravity.BOTTOM : Gravity.TOP) | Gravity.CENTER_HORIZONTAL));
        }

        void setHeight(int height) {
            mHeight = height;
            requestLayout();
        }

        void setPulling(int height, boolean releaseToRefresh) {
            mLabel.setText(releaseToRefresh ? "松开刷新" : (mStart ? "下拉刷新" : "上拉加载"));
            setHeight(height);
        }

        void setRefreshing(int height) {
            mLabel.setText("正在加载...");
            setHeight(height);
        }

        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            mLastUpdated.setText(label);
            mLastUpdated.setVisibility(label == null ? GONE : VISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY));
        }
    }
}
