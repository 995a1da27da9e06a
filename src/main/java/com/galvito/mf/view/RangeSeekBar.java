/*
 * A horizontal range selector with two thumbs over a fixed numeric interval given at construction.
 * Selections are kept as fractions from 0 to 1. They are turned into screen x for drawing and
 * touch, and back into the caller's Number type when reported. A press picks the nearer thumb,
 * then the press, each move and the release update that thumb, clamped so min never passes max,
 * and every update notifies the listener with both values. The setters take absolute values and
 * clamp them the same way.
 */
package com.galvito.mf.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * 有最小、最大两个滑块的范围选择条
 */
public class RangeSeekBar<T extends Number> extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final T absoluteMinValue, absoluteMaxValue;
	/**
	 * Double forms of the bounds, used by every conversion between absolute values and fractions.
	 */
	private final double absoluteMinValuePrim, absoluteMaxValuePrim;
	/** 选中的最小、最大值，0到1之间 */
	private double normalizedMinValue = 0d;
	private double normalizedMaxValue = 1d;
	/** 拖动中的滑块：0 无，1 最小值，2 最大值 */
	private int pressedThumb = 0;
	private final float thumbRadius;
	private OnRangeSeekBarChangeListener<T> listener;

	public RangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
		super(context);
		this.absoluteMinValue = absoluteMinValue;
		this.absoluteMaxValue = absoluteMaxValue;
		absoluteMinValuePrim = absoluteMinValue.doubleValue();
		absoluteMaxValuePrim = absoluteMaxValue.doubleValue();
		// The radius is 12 dp in pixels, and it also sets the track inset, the stroke width and
		// the distance a press may be from a thumb.
		thumbRadius = 12 * context.getResources().getDisplayMetrics().density;
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
		this.listener = listener;
	}

	public OnRangeSeekBarChangeListener<T> getOnRangeSeekBarChangeListener() {
		return listener;
	}

	private T getSelectedMinValue() {
		return normalizedToValue(normalizedMinValue);
	}

	private T getSelectedMaxValue() {
		return normalizedToValue(normalizedMaxValue);
	}

	public void setSelectedMinValue(T value) {
		// With equal bounds valueToNormalized would divide by zero, so the min thumb is pinned to
		// the left end.
		if (absoluteMaxValuePrim - absoluteMinValuePrim == 0) {
			normalizedMinValue = 0d;
		} else {
			// Bounds 0..200 and value 50 give 0.25; a value of 300 with the max thumb at 0.8 gives
			// 1.5, capped to 0.8.
			normalizedMinValue = Math.max(0d, Math.min(1d, Math.min(valueToNormalized(value), normalizedMaxValue)));
		}
		invalidate();
	}

	public void setSelectedMaxValue(T value) {
		if (absoluteMaxValuePrim - absoluteMinValuePrim == 0) {
			normalizedMaxValue = 1d;
		} else {
			// Mirrors the min setter: the fraction is raised to at least the min thumb, then
			// clamped to 0..1.
			normalizedMaxValue = Math.max(0d, Math.min(1d, Math.max(valueToNormalized(value), normalizedMinValue)));
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An unspecified width falls back to 200 px, and the height fits the thumb diameter plus
		// vertical padding, shrunk to any limit the parent sets.
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? 200 : MeasureSpec.getSize(widthMeasureSpec);
		int height = (int) (thumbRadius * 2 + getPaddingTop() + getPaddingBottom());
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerY = getHeight() / 2f;
		paint.setStrokeWidth(thumbRadius / 3);
		paint.setColor(Color.LTGRAY);
		// The track is inset by the thumb radius at both ends so a thumb at 0 or 1 is drawn fully
		// inside the view.
		canvas.drawLine(thumbRadius, centerY, getWidth() - thumbRadius, centerY, paint);
		// The selected segment and both thumbs share this color and are drawn over the grey track.
		paint.setColor(0xFFFF6600);
		float minX = normalizedToScreen(normalizedMinValue);
		float maxX = normalizedToScreen(normalizedMaxValue);
		canvas.drawLine(minX, centerY, maxX, centerY, paint);
		canvas.drawCircle(minX, centerY, thumbRadius, paint);
		canvas.drawCircle(maxX, centerY, thumbRadius, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled())
			return false;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			float x = event.getX();
			float toMin = Math.abs(x - normalizedToScreen(normalizedMinValue));
			float toMax = Math.abs(x - normalizedToScreen(normalizedMaxValue));
			// A press farther than two radii from both thumbs starts no drag and gets default
			// handling.
			if (Math.min(toMin, toMax) > thumbRadius * 2) {
				pressedThumb = 0;
				return super.onTouchEvent(event);
			}
			// 两个滑块重合时，靠右一侧按下拖最大值
			pressedThumb = toMin < toMax || (toMin == toMax && x < normalizedToScreen(normalizedMinValue)) ? 1 : 2;
			setPressed(true);
			// Keeps parent views from taking over the gesture while a thumb is held.
			if (getParent() != null)
				getParent().requestDisallowInterceptTouchEvent(true);
			// The press itself moves the thumb to the finger, so a press slightly off the thumb
			// makes it jump there.
			trackTouchEvent(event);
			break;
		case MotionEvent.ACTION_MOVE:
			if (pressedThumb != 0)
				trackTouchEvent(event);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The release position is applied once more before the drag state is cleared.
			if (pressedThumb != 0) {
				trackTouchEvent(event);
				pressedThumb = 0;
				setPressed(false);
			}
			break;
		}
		// Consuming these events keeps the move and release events of a thumb drag coming to this
		// view.
		return true;
	}

	private void trackTouchEvent(MotionEvent event) {
		double value = screenToNormalized(event.getX());
		if (pressedThumb == 1) {
			// The dragged thumb stops at the other thumb's fraction instead of crossing it.
			normalizedMinValue = Math.min(value, normalizedMaxValue);
		} else {
			normalizedMaxValue = Math.max(value, normalizedMinValue);
		}
		invalidate();
		// The listener gets both values converted to the bound type on every update, including the
		// first press.
		if (listener != null)
			listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
	}

	private float normalizedToScreen(double normalized) {
		// Maps 0..1 onto the inset track; with width 400 and radius 20, fraction 0.5 lands at 20 +
		// 0.5 * 360 = 200.
		return (float) (thumbRadius + normalized * (getWidth() - 2 * thumbRadius));
	}

	private double screenToNormalized(float screenX) {
		float width = getWidth() - 2 * thumbRadius;
		// A view too narrow for the track maps every touch to 0 rather than dividing by zero or a
		// negative width.
		if (width <= 0)
			return 0d;
		// Clamping pins touches outside the track to its ends.
		return Math.min(1d, Math.max(0d, (screenX - thumbRadius) / width));
	}

	private double valueToNormalized(T value) {
		// The result is not clamped here, and equal bounds divide by zero, so both setters check
		// for that and clamp the result.
		return (value.doubleValue() - absoluteMinValuePrim) / (absoluteMaxValuePrim - absoluteMinValuePrim);
	}

	@SuppressWarnings("unchecked")
	private T normalizedToValue(double normalized) {
		// Rebuilds the boxed type of the lower bound, rounding for integer types; with Integer
		// bounds 0..10, fraction 0.26 gives 2.6, reported as 3.
		double value = absoluteMinValuePrim + normalized * (absoluteMaxValuePrim - absoluteMinValuePrim);
		Number result;
		if (absoluteMinValue instanceof Integer) {
			result = Integer.valueOf((int) Math.round(value));
		} else if (absoluteMinValue instanceof Long) {
			result = Long.valueOf(Math.round(value));
		} else if (absoluteMinValue instanceof Float) {
			result = Float.valueOf((float) value);
		} else if (absoluteMinValue instanceof Short) {
			result = Short.valueOf((short) Math.round(value));
		} else if (absoluteMinValue instanceof Byte) {
			result = Byte.valueOf((byte) Math.round(value));
		} else {
			// Number types not matched above are reported as Double.
			result = Double.valueOf(value);
		}
		return (T) result;
	}

	public interface OnRangeSeekBarChangeListener<T> {
		public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
	}
}
