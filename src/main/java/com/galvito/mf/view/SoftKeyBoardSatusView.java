/*
 * A LinearLayout that passes every size change to a listener, and reads a drop in its height as
 * the keyboard showing and a rise as it hiding, with the pixel difference.
 */
package com.galvito.mf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 通过自身高度变化判断软键盘的弹出和收起
 */
public class SoftKeyBoardSatusView extends LinearLayout {
	private SoftkeyBoardListener softKeyBoardListener;

	public SoftKeyBoardSatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSoftKeyBoardListener(SoftkeyBoardListener listener) {
		this.softKeyBoardListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (softKeyBoardListener == null)
			return;
		// The raw sizes go out on every change, even the first layout, before the check below
		// filters that case.
		softKeyBoardListener.keyBoardStatus(w, h, oldw, oldh);
		// 初次布局（oldh 为0）不算软键盘变化
		if (oldw != 0 && oldh != 0) {
			// A change of width alone calls neither method; a height going from 1200 to 700
			// reports 500 as shown.
			if (h < oldh) {
				softKeyBoardListener.keyBoardVisable(oldh - h);
			} else if (h > oldh) {
				softKeyBoardListener.keyBoardInvisable(h - oldh);
			}
		}
	}

	public interface SoftkeyBoardListener {
		public void keyBoardStatus(int w, int h, int oldw, int oldh);

		public void keyBoardVisable(int move);

		public void keyBoardInvisable(int move);
	}
}
