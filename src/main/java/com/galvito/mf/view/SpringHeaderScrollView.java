/*
 * A ScrollView that stretches a header child while the user drags down at the top and shrinks it
 * on upward drags, never below the scroll_height dimension. On release, SmoothScrollRunnable
 * animates the header back to that height. The header is found lazily by the resource id in the
 * first SpringScrollView attribute, and its layout params are cast to LinearLayout.LayoutParams.
 * onInterceptTouchEvent, onTouchEvent and onSecondaryPointerUp share lastY and mActivePointerId,
 * so moves are measured from the newest position of one tracked pointer. Without a header id,
 * touches go straight to ScrollView.
 */
package com.galvito.mf.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.galvito.mf.R;

public class SpringHeaderScrollView extends ScrollView {
	private static final String TAG = "StringScrollview";
	private float lastY;
	/**
	 * Resting header height in pixels; dragging up and the release animation both clamp to it.
	 */
	private int height;
	/**
	 * Marks that a synthetic ACTION_DOWN has already been handed to ScrollView, so only one is
	 * sent until stretching or release clears it.
	 */
	private boolean performDown = false;
	private int header_id = -1;
	private View scroll_header;
	private Scroller mScroller;
	private int mActivePointerId;
	int INVALID_POINTER = -1;
	private int mTouchSlop;

	public SpringHeaderScrollView(Context context) {
		super(context);
		init(context, null);
	}

	public SpringHeaderScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public SpringHeaderScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		final ViewConfiguration configuration = ViewConfiguration
				.get(getContext());
		mTouchSlop = configuration.getScaledTouchSlop();
		// 获取scroll_height dimen大小
		height =(int) getResources().getDimension(R.dimen.scroll_height);

		TypedArray t = context.obtainStyledAttributes(attrs,
				R.styleable.SpringScrollView);

		// first attribute of SpringScrollView: the header view id
		if (t.hasValue(0)) {
			header_id = t.getResourceId(0, -1);
		}
		t.recycle();

		mScroller = new Scroller(getContext());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();

		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_MOVE: {
			final int activePointerId = mActivePointerId;
			if (activePointerId == INVALID_POINTER) {
				// If we don't have a valid id, the touch down wasn't on
				// content.
				break;
			}
			final int pointerIndex = ev.findPointerIndex(activePointerId);
			if (pointerIndex == -1) {
				break;
			}
			final int y = (int) ev.getY(pointerIndex);
			// Keeps lastY current during intercepted moves, so the first onTouchEvent move
			// measures from here rather than from the down point.
			lastY = y;
		
			break;
		}

		case MotionEvent.ACTION_DOWN: {
			/*
			 * Remember location of down touch. ACTION_DOWN always refers to
			 * pointer index 0.
			 */
			mActivePointerId = ev.getPointerId(0);
			final int y = (int) ev.getY(ev.findPointerIndex(mActivePointerId));
			lastY = y;
			break;
		}

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Release the drag
			mActivePointerId = INVALID_POINTER;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			onSecondaryPointerUp(ev);
			break;
		}

		// Only tracks the pointer; whether to intercept is still decided by ScrollView.
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 如果未设置ID，直接返回
		boolean isTouch = true;
		if (header_id < 0)
			return super.onTouchEvent(event);
		// Resolved on the first touch rather than in init, because child views can be looked up
		// once the hierarchy is attached.
		if (scroll_header == null)
			scroll_header = findViewById(header_id);
		int deltaY = 0;
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		// 监听手指接触屏幕事件
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			mActivePointerId = event.getPointerId(0);
			break;
		// 监听手指离开屏幕时
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			performDown = false;
			int dY = scroll_header.getHeight() - height;
			if (dY > 0) {
				smoothScrollTo2(dY);
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN: {
			final int index = event.getActionIndex();
			lastY = (int) event.getY(index);
			mActivePointerId = event.getPointerId(index);
			break;
		}

		case MotionEvent.ACTION_MOVE:

			{

				final int pointerIndex = event.findPointerIndex(mActivePointerId);
				if (pointerIndex != -1) {
					final float y = event.getY(pointerIndex);
					// Distance since the last handled move; positive means the finger moved down.
					deltaY = (int) (y - lastY);

					// 对下滑作深入浅出处理
					if (deltaY > 0 && getScrollY() <= 0) {
						LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) scroll_header
								.getLayoutParams();
						// 回弹值大于250 设置为250
						if (deltaY > 250) {
							deltaY = 250;
						}
						// The stretch is a third of the finger travel: 30 px grows the header by
						// 10, and a 600 px jump is capped to 250 and grows it by 83.
						p.height = scroll_header.getHeight() + deltaY / 3;
						scroll_header.setLayoutParams(p);
						performDown = false;
					}
					else if (deltaY <= 0 && height <= scroll_header.getHeight()) {
						LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) scroll_header
								.getLayoutParams();
						// Shrinks one-for-one with the drag. For example, a 300 px header with
						// height 200 and deltaY -150 gives 150, which is clamped to 200.
						p.height = scroll_header.getHeight() + deltaY;
						if (p.height < height) {
							p.height = height;
						}
						scroll_header.setLayoutParams(p);
					}
					lastY = y;
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			onSecondaryPointerUp(event);
			break;
		default:
			break;
		}

		// While the header is stretched, an UP is passed on as a MOVE and
		// other events are consumed here
		if (height < scroll_header.getHeight()) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_UP:
				event.setAction(MotionEvent.ACTION_MOVE);
				break;

			default:
				return isTouch;
			}
		}
		// Once the header is back at rest and the content is at the top, the event is rewritten as
		// a DOWN once, so ScrollView starts a fresh gesture from here and can scroll the content.
		if (!performDown && deltaY <= 0 && getScrollY() == 0
				&& height == scroll_header.getHeight()) {
			performDown = true;
			event.setAction(MotionEvent.ACTION_DOWN);
		}
		isTouch = super.onTouchEvent(event);

		return isTouch;
	}

	private void onSecondaryPointerUp(MotionEvent ev) {
		// Extracts the index of the pointer that is lifting from the packed action bits.
		final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		final int pointerId = ev.getPointerId(pointerIndex);
		if (pointerId == mActivePointerId) {
			// This was our active pointer going up. Choose a new active pointer
			// and adjust accordingly.
			final int newPointerIndex = (pointerIndex == 0) ? 1 : pointerIndex - 1;
			lastY = (int) ev.getY(newPointerIndex);
			mActivePointerId = ev.getPointerId(newPointerIndex); 
		}
	}

	@Override
	public void computeScroll() {
		if (scroll_header != null) {
			if (!mScroller.isFinished()) {
				if (mScroller.computeScrollOffset()) {
					final int y = mScroller.getCurrY();
					LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) scroll_header
							.getLayoutParams();
					// The scroller's offset is cumulative from 0, and it is subtracted from the
					// header's current height each frame; reaching height clamps and ends the
					// animation.
					p.height = scroll_header.getHeight() - y;
					if (p.height <= height) {
						p.height = height;
						mScroller.abortAnimation();
					}
					scroll_header.setLayoutParams(p);
				}
			}

		}
		super.computeScroll();
	}

	private void smoothScrollTo(int dy) {
		// Animates the offset from 0 to dy over 3000 ms; invalidate makes computeScroll run each
		// frame.
		mScroller.startScroll(0, 0, 0, dy, 3000);
		invalidate();
	}

	private void smoothScrollTo2(int dy) {
		post(new SmoothScrollRunnable(scroll_header, dy, 3000));
	}

	class SmoothScrollRunnable implements Runnable {
		private final Interpolator mInterpolator;
		private final int yDistance;
		private final long mDuration;
		private long mStartTime = -1;
		private final int targetHeight;
		/**
		 * Header height when the animation starts; it shadows the outer resting height.
		 */
		private int height;
		private LinearLayout.LayoutParams params;

		public SmoothScrollRunnable(View scroll_header, int dy, long duration) {
			this.yDistance = dy;
			this.mInterpolator = new DecelerateInterpolator(1.2f);
			this.mDuration = duration;
			this.height = scroll_header.getHeight();

			params = (LinearLayout.LayoutParams) scroll_header
					.getLayoutParams();
			targetHeight = scroll_header.getHeight() - dy;
		}

		public void run() {
			/** If the animation hasn't started yet, initialise the start time. */
			if (-1 == mStartTime) {
				mStartTime = System.currentTimeMillis();
			} else {
				/** Normal behaviour. */
				long normalizedTime = (1000 * (System.currentTimeMillis() - mStartTime)) / mDuration;
				normalizedTime = Math.max(Math.min(normalizedTime, 200), 0);
				final int deltaY = Math.round(yDistance
						* mInterpolator.getInterpolation(normalizedTime / 200f));

				params.height = height - deltaY;

				// At progress 1 the interpolation returns 1, so deltaY equals yDistance; the exact
				// target is set and re-posting stops.
				if (deltaY >= yDistance) {
					params.height = targetHeight;
					scroll_header.setLayoutParams(params);
					return;
				}
				scroll_header.setLayoutParams(params);
			}

			// If we're not at the target Y, keep going.
			scroll_header.post(this);
		}
	}

}
