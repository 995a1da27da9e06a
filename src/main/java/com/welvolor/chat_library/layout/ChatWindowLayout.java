/*
 * Detects the soft keyboard from layout heights. The first layout records the bottom edge and
 * reports -1, and after that the tallest bottom seen is kept. A later bottom below it reports -3
 * once, and a return to it reports -2 once, so bottoms 1920, 1100, 1920 give -1, -3, -2. The
 * listener must be set before the first layout.
 */
package com.welvolor.chat_library.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.welvolor.chat_library.listener.OnKeyboardsChangeListener;

public class ChatWindowLayout extends RelativeLayout {
	private boolean isInit;
	private int viewHeight;
	private boolean hasKeybord;
	private OnKeyboardsChangeListener keyboarddsChangeListener;
	
	public ChatWindowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setOnkeyboarddStateListener(OnKeyboardsChangeListener listener) {
		keyboarddsChangeListener = listener;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// -1: first layout, -3: keyboard shown, -2: keyboard hidden
		if (!isInit) {
			isInit = true;
			viewHeight = b;
			keyboarddsChangeListener.onKeyBoardStateChange(-1);
		} else {
			viewHeight = viewHeight < b ? b : viewHeight;
		}

		if (isInit && !hasKeybord && viewHeight > b) {
			hasKeybord = true;
			keyboarddsChangeListener.onKeyBoardStateChange(-3);
		}
		
		if (isInit && hasKeybord && viewHeight == b) {
			hasKeybord = false;
			keyboarddsChangeListener.onKeyBoardStateChange(-2);
		}
	}
}
