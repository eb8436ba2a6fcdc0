package com.fennoto.cci;

import android.widget.PopupWindow;

/**
 * Dismiss listener for the server selection popup; does nothing.
 */
final class LoginDismissListener implements PopupWindow.OnDismissListener {
	final CCILoginFreeActivity activity;

	LoginDismissListener(CCILoginFreeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss() {
	}
}
