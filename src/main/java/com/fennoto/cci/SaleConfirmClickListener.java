/*
 * Dialog button listener that calls the activity's submitOrder, the same call ConfirmClickListener
 * makes.
 */
package com.fennoto.cci;

import android.content.DialogInterface;

final class SaleConfirmClickListener implements DialogInterface.OnClickListener {
	final CCIMainActivity activity;

	SaleConfirmClickListener(CCIMainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.submitOrder();
	}
}
