/*
 * Builds and shows a centered message dialog from R.layout.dialog_layout with a confirm and a
 * cancel button. The two overloads that build the dialog wire each button through
 * ClickButtonPosDismisClickListener, which runs the caller's listener and then dismisses the
 * dialog when canceledDialogOnPostClickButton is true. Each text argument may be a string resource
 * id (Integer) or a String; anything else, including null, throws a RuntimeException before show()
 * is reached, so that dialog is never displayed. The shortest overload delegates to the
 * content-only one with both dismiss flags set to true.
 */
package com.galvito.mf.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.galvito.mf.R;

public class DialogUtils {
	
	/**
	 * The caller's listener runs before dismissal, so it still sees the dialog open; with a null
	 * listener only the dismiss step remains.
	 */
	private static class ClickButtonPosDismisClickListener implements OnClickListener{
		
		private Dialog dialog;
		private OnClickListener clickListener;
		private boolean canceledDialogOnPostClickButton;
		
		public ClickButtonPosDismisClickListener(Dialog dialog, OnClickListener clickListener, boolean canceledDialogOnPostClickButton){
			this.dialog = dialog;
			this.clickListener = clickListener;
			this.canceledDialogOnPostClickButton = canceledDialogOnPostClickButton;
		}
		
		@Override
		public void onClick(View v) {
			// A null dialog makes the click do nothing, not even the caller's listener.
			if(dialog != null){
				if(onPreDismissDialog(v)) dialog.dismiss();
			}
		}

		/**
		 * Both buttons share this flag, so false keeps the dialog open after either button is
		 * clicked.
		 */
		public boolean onPreDismissDialog(View v) {
			if(clickListener != null) clickListener.onClick(v);
			return canceledDialogOnPostClickButton;
		}
	}

	public static Dialog showDialog(Context mContext,
			Object obj, 
			Object confirmObj,
			Object cancelObj,
			OnClickListener confirmClickListener,
			OnClickListener cancleClickListener, 
			boolean canceledDialogOnTouchOutside, 
			boolean canceledDialogOnPostClickButton,
			Object tag) {
		
		Dialog dialog = new Dialog(mContext, R.style.CusFullHeightDialog);
		View dialog_layout = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_layout, null);

		Button dialog_confirm_bt = (Button) dialog_layout
				.findViewById(R.id.dialog_confirm_bt);
		Button dialog_cancle_bt = (Button) dialog_layout
				.findViewById(R.id.dialog_cancle_bt);
		TextView dialog_content = (TextView) dialog_layout
				.findViewById(R.id.dialog_content);
		
		// Only the confirm button carries the tag, so the confirm listener can read it back
		// through v.getTag() while the cancel button's tag stays unset.
		dialog_confirm_bt.setTag(tag);
		dialog_confirm_bt.setOnClickListener(new ClickButtonPosDismisClickListener(dialog,confirmClickListener,canceledDialogOnPostClickButton));
		dialog_cancle_bt.setOnClickListener(new ClickButtonPosDismisClickListener(dialog,cancleClickListener,canceledDialogOnPostClickButton));
		
		dialog.setCanceledOnTouchOutside(canceledDialogOnTouchOutside);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.setContentView(dialog_layout);
		// The content is set after setContentView; an Integer goes through setText(int) as a
		// string resource id.
		if (obj instanceof Integer) {
			dialog_content.setText((Integer) obj);
		} else if (obj instanceof String) {
			dialog_content.setText((String) obj);
		} else {

			throw new RuntimeException(
					"parameter : obj is not int or string");
		}
		
		// Button labels follow the same Integer-or-String rule as the content text.
		if (confirmObj instanceof Integer) {
			dialog_confirm_bt.setText((Integer) confirmObj);
		} else if (confirmObj instanceof String) {
			dialog_confirm_bt.setText((String) confirmObj);
		} else {

			throw new RuntimeException(
					"parameter : obj is not int or string");
		}
		
		if (cancelObj instanceof Integer) {
			dialog_cancle_bt.setText((Integer) cancelObj);
		} else if (cancelObj instanceof String) {
			dialog_cancle_bt.setText((String) cancelObj);
		} else {

			throw new RuntimeException(
					"parameter : obj is not int or string");
		}

		dialog.show();
		return dialog;
	}


	/**
	 * 显示自定义dialog
	 * 
	 * @param mContext
	 * @param obj
	 *            String/int
	 * @param confirmClickListener
	 *            点击事件
	 * @param cancleClickListener
	 *            点击事件
	 * @return
	 */
	public static Dialog showDialog(Context mContext,
			Object obj, OnClickListener confirmClickListener,
			OnClickListener cancleClickListener, boolean canceledDialogOnTouchOutside, boolean canceledDialogOnPostClickButton,Object tag) {
		// Same construction as the overload above, except the button labels are not set here, so
		// they keep whatever text the inflated layout gives them.
		Dialog dialog = new Dialog(mContext, R.style.CusFullHeightDialog);
		View dialog_layout = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_layout, null);
			
		
		Button dialog_confirm_bt = (Button) dialog_layout
				.findViewById(R.id.dialog_confirm_bt);
		Button dialog_cancle_bt = (Button) dialog_layout
				.findViewById(R.id.dialog_cancle_bt);
		TextView dialog_content = (TextView) dialog_layout
				.findViewById(R.id.dialog_content);

		dialog_confirm_bt.setTag(tag);
		dialog_confirm_bt.setOnClickListener(new ClickButtonPosDismisClickListener(dialog,confirmClickListener,canceledDialogOnPostClickButton));
		dialog_cancle_bt.setOnClickListener(new ClickButtonPosDismisClickListener(dialog,cancleClickListener,canceledDialogOnPostClickButton));
		
		dialog.setCanceledOnTouchOutside(canceledDialogOnTouchOutside);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.setContentView(dialog_layout);
		if (obj instanceof Integer) {
			dialog_content.setText((Integer) obj);
		} else if (obj instanceof String) {
			dialog_content.setText((String) obj);
		} else {

			throw new RuntimeException(
					"parameter : obj is not int or string");
		}
		dialog.show();
		return dialog;
	}

	/**
	 * 显示自定义dialog
	 * 
	 * @param mContext
	 * @param obj
	 *            String/int
	 * @param confirmClickListener
	 *            点击事件
	 * @param cancleClickListener
	 *            点击事件
	 * @return
	 */
	public static Dialog showDialog(Context mContext,
			Object obj, OnClickListener confirmClickListener,
			OnClickListener cancleClickListener, Object tag) {
		// Touching outside cancels the dialog, and each button click dismisses it after its
		// listener runs.
		return showDialog(mContext, obj, confirmClickListener,
				cancleClickListener, true, true, tag);
	}

}
