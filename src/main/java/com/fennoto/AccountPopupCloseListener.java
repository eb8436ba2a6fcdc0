/*
 * Click handler that closes the popup window held by the given AccountPopup when its view is
 * clicked.
 */
package com.fennoto;

import android.view.View;

final class AccountPopupCloseListener implements View.OnClickListener {
	final AccountPopup popup;

	AccountPopupCloseListener(AccountPopup accountPopup) {
		popup = accountPopup;
	}

	@Override
	public final void onClick(View v) {
		popup.popup.dismiss();
	}
}
