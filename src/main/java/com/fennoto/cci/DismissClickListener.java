/*
 * Dialog button listener that keeps a CCIMainActivity reference, but its onClick ignores both
 * arguments and does nothing.
 */
package com.fennoto.cci;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	final CCIMainActivity activity;

	DismissClickListener(CCIMainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
