/*
 * Dismiss handler for an AccountPopup window that reads the popup's activity, listener and
 * selection fields at the moment the window closes.
 */
package com.fennoto;

import android.widget.PopupWindow;

import com.velverio.iqdii.constant.TraderHelpUtil;

/**
 * Undoes the dimming from show() and reports selectedAccount to the listener.
 */
final class AccountPopupDismissListener implements PopupWindow.OnDismissListener {
	final AccountPopup popup;

	AccountPopupDismissListener(AccountPopup accountPopup) {
		popup = accountPopup;
	}

	@Override
	public final void onDismiss() {
		TraderHelpUtil.setWindowAlphaToLight(popup.activity);
		// Both checks must pass, so closing the window without a pick only restores the window's
		// brightness and reports nothing.
		if (popup.listener != null && popup.selectedAccount != null)
			popup.listener.onAccountSelected(popup.selectedIndex, popup.selectedAccount);
	}
}
