/*
 * OK-button listener for the dialog that LoginRunnable shows on result "-28"; it opens
 * CCIPwdActivity, using the runnable's activity as context.
 */
package com.fennoto.cci;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Opens the password screen from the login dialog.
 */
final class PwdDialogListener implements DialogInterface.OnClickListener {

	PwdDialogListener(LoginRunnable r) {
		owner = r;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		Intent intent = new Intent(owner.activity, CCIPwdActivity.class);
		// REORDER_TO_FRONT brings an existing CCIPwdActivity in the task to the front instead of
		// stacking a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		owner.activity.startActivity(intent);
	}

	final LoginRunnable owner;
}
