/*
 * Dialog button listener whose click has no effect beyond what the dialog itself does on a button
 * press.
 */
package com.fennoto.cci;

import android.content.DialogInterface;

/**
 * Dialog button listener that does nothing.
 */
final class EmptyDialogListener implements DialogInterface.OnClickListener {

	EmptyDialogListener(CCILoginMainActivity a) {
		activity = a;
	}

	public void onClick(DialogInterface paramDialogInterface,
	                    int paramInt) {

	}

	/**
	 * Stored by the constructor but never read by onClick.
	 */
	final CCILoginMainActivity activity;
}
