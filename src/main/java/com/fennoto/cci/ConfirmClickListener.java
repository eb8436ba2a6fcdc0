/*
 * Dialog button listener whose onClick calls submitOrder on its CCIMainActivity, whichever button
 * is pressed.
 */
package com.fennoto.cci;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
	final CCIMainActivity activity;

	ConfirmClickListener(CCIMainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.submitOrder();
	}
}
