/*
 * Defines the callbacks the dialog's click listener invokes: closePage for cancel and callPhone
 * for affirm.
 */
package com.galvito.mf.releasehouse;

public interface I_CallPhoneDialog {
	public abstract void closePage();
	public abstract void callPhone();

}
