/*
 * A vertical picker that draws a list of strings with the selected item centered and two neighbors
 * above and below, shrinking and fading text with distance from the center. A drag shifts the
 * drawing by moveLen, and once that offset passes half a row the selection steps and the offset is
 * rebased, so drawing and touch handling share currentSelected and moveLen. Release drops the
 * offset and reports the selection to the listener.
 */
package com.galvito.mf.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 上下拖动选择的滚动选择器，选中项显示在中间
 */
public class PickerView extends View {
	/** 中间项以外上下各显示的项数 */
	private static final int SIDE_COUNT = 2;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private List<String> dataList = new ArrayList<String>();
	private int currentSelected = 0;
	private float moveLen = 0;
	private float lastDownY;
	private OnSelectListener selectListener;

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(Color.BLACK);
	}

	public void setOnSelectListener(OnSelectListener listener) {
		this.selectListener = listener;
	}

	public void setData(List<String> datas) {
		dataList = datas;
		currentSelected = 0;
		moveLen = 0;
		invalidate();
	}

	/**
	 * Splits the height into five equal rows, two on each side of the center; a 500 px view gives
	 * 100 px rows.
	 */
	private float itemHeight() {
		return getHeight() / (SIDE_COUNT * 2f + 1);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (dataList == null || dataList.isEmpty())
			return;
		float itemHeight = itemHeight();
		float centerY = getHeight() / 2f + moveLen;
		// One extra row is drawn on each side so items sliding in from an edge show up during a
		// drag.
		for (int i = -SIDE_COUNT - 1; i <= SIDE_COUNT + 1; i++) {
			int index = currentSelected + i;
			if (index < 0 || index >= dataList.size())
				continue;
			float y = centerY + i * itemHeight;
			// scale is 1 at the vertical center and falls linearly to 0 at the top or bottom edge;
			// with height 500 and y 350 it is 1 - 100/250 = 0.6, giving text 0.58 of a row and
			// alpha 185.
			float scale = Math.max(0f, 1f - Math.abs(y - getHeight() / 2f) / (getHeight() / 2f));
			paint.setTextSize(itemHeight * (0.4f + 0.3f * scale));
			paint.setAlpha((int) (80 + 175 * scale));
			Paint.FontMetrics fm = paint.getFontMetrics();
			// Subtracting half of ascent plus descent centers the glyphs on y instead of putting
			// the baseline there.
			canvas.drawText(dataList.get(index), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no data, events go to default handling instead of being consumed.
		if (dataList == null || dataList.isEmpty())
			return super.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastDownY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			moveLen += event.getY() - lastDownY;
			lastDownY = event.getY();
			float itemHeight = itemHeight();
			// 拖过半项时切换选中项
			while (moveLen > itemHeight / 2 && currentSelected > 0) {
				currentSelected--;
				moveLen -= itemHeight;
			}
			while (moveLen < -itemHeight / 2 && currentSelected < dataList.size() - 1) {
				currentSelected++;
				moveLen += itemHeight;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The leftover offset is dropped rather than animated, so the chosen item jumps
			// straight to the center.
			moveLen = 0;
			invalidate();
			if (selectListener != null)
				selectListener.onSelect(currentSelected, dataList.get(currentSelected));
			break;
		}
		return true;
	}

	public interface OnSelectListener {
		void onSelect(int position, String text);
	}
}
