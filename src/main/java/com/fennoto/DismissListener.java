package com.fennoto;

import android.widget.PopupWindow;

import com.velverio.iqdii.constant.TraderHelpUtil;

/**
 * Undoes the dimming from show() and stops the timed refresh.
 */
final class DismissListener implements PopupWindow.OnDismissListener {
	final PriceQueryPopup popup;

	DismissListener(PriceQueryPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onDismiss() {
		TraderHelpUtil.setWindowAlphaToLight(popup.activity);
		if (popup.refreshTimer != null)
			popup.refreshTimer.cancel();
	}
}
