/*
 * Links an EditText to a delete button: the button is visible only while there is text, and a
 * click clears the field.
 */
package com.galvito.mf.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * 输入框 帮助类
 */
public class EditTextUtils {

	/** 有内容时显示删除按钮，点击删除按钮清空输入框 */
	public static TextWatcher setTextWatcher(final EditText editText, final View deleteView) {
		// Sets the starting state from the current text, since the watcher only reacts to later
		// changes.
		deleteView.setVisibility(editText.length() > 0 ? View.VISIBLE : View.GONE);
		deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text fires afterTextChanged, which then hides the button.
				editText.setText("");
			}
		});
		// The watcher is returned, not attached; the caller must pass it to addTextChangedListener
		// or the button never updates on typing.
		return new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				deleteView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
			}
		};
	}
}
