/*
 * Reacts to the reload button in the login-free popup by closing the popup, putting up a fresh
 * loading dialog and loading the server list again.
 */
package com.fennoto.cci;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Closes the popup and starts the login.
 */
final class LoginFreeReloadClickListener implements View.OnClickListener {
	final CCILoginFreeActivity activity;
	private final PopupWindow window;

	LoginFreeReloadClickListener(CCILoginFreeActivity activity, PopupWindow popupWindow) {
		this.activity = activity;
		window = popupWindow;
	}

	@Override
	public final void onClick(View v) {
		window.dismiss();
		// The loading dialog is dismissed and then shown again, so a new one covers the server
		// list load that follows.
		activity.dismissLoadingDialog();
		activity.showLoadingDialog();

		CCILoginFreeActivity.loadServerList(activity);
	}
}
