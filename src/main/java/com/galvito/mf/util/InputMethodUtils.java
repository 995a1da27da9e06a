/*
 * Hides or shows the soft keyboard for a view through InputMethodManager, doing nothing when the
 * service or view is null.
 */
package com.galvito.mf.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘 帮助类
 */
public class InputMethodUtils {

	/** 关闭软键盘 */
	public static void closeInputMethod(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && view != null) {
			// Hiding uses the view's window token, so the view needs to be attached to a window.
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/** 打开软键盘 */
	public static void openInputMethod(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && view != null) {
			// Focus is taken first because showSoftInput targets the view that should receive the
			// input.
			view.requestFocus();
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}
}
