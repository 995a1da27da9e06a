/*
 * Counts down toward a deadline and writes the remaining whole seconds, formatted by TimesUtils,
 * into a TextView on each tick, then blanks it at the end. An optional tag ties the timer to a
 * view's tag, so a recycled list row showing another item is left alone. TWO_HOURS_LONG is
 * 7,200,000 ms.
 */
package com.galvito.mf.orderManage.countdown;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.galvito.mf.util.TimesUtils;

public class MyCount extends CountDownTimer {

	private TextView textView;
	private String tag;
	public final static long TWO_HOURS_LONG = 2 * 60 * 60 * 1000;

	public MyCount(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	public MyCount(long millisInFuture, long countDownInterval, TextView textView) {
	    super(millisInFuture, countDownInterval);
	    this.textView = textView;
	}

	public MyCount(long millisInFuture, long countDownInterval, TextView textView , String tag) {
	    super(millisInFuture, countDownInterval);
	    this.textView = textView;
	    this.tag = tag;
	}

	@Override
	public void onFinish() {//计时完毕时触发
		// Clears the text under the same tag check that onTick applies.
		if (tag == null || tag.equals(String.valueOf(textView.getTag()))) {
			textView.setText("");
		}
	}

	@Override
	public void onTick(long millisUntilFinished) { // 计时过程显示
		// With a tag set, the row is written only while the view's tag still equals it. Without a
		// tag, every tick writes.
		if(tag!= null && tag.equals(textView.getTag().toString())){								// 判断是否是同一个tag(防止listview中tag与tag错乱)
			// Milliseconds are truncated to whole seconds, for example 5,999 ms becomes 5.
			textView.setText(TimesUtils.getTime((int) (millisUntilFinished / 1000)));
		}else if(tag == null){
			textView.setText(TimesUtils.getTime((int) (millisUntilFinished / 1000)));
		}
	}
}
