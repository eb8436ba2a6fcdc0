/*
 * Dialog button listener that holds a CCIMainActivity, but its onClick does nothing for any dialog
 * or button.
 */
package com.fennoto.cci;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final CCIMainActivity activity;

	CancelClickListener(CCIMainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface paramDialogInterface,
							  int paramInt) {
	}
}
