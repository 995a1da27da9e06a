/*
 * Sends clicks from the cancel view to closePage and clicks from the affirm view to callPhone on
 * the I_CallPhoneDialog it holds. Clicks on any other view id are ignored.
 */
package com.galvito.mf.releasehouse;

import android.view.View;

import com.galvito.mf.R;

public class CallPhoneDialogViewOnClickLintener implements View.OnClickListener {
	private final I_CallPhoneDialog callPhoneDialog;
	public CallPhoneDialogViewOnClickLintener(I_CallPhoneDialog callPhoneDialog){
		this.callPhoneDialog=callPhoneDialog;
	}
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.cancel:
			callPhoneDialog.closePage();
			break;
		case R.id.affirm:
			callPhoneDialog.callPhone();
			break;
		default:
			break;
		}
		
	}
}
