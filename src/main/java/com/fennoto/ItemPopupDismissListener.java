/*
 * Runs whenever the item window closes: it restores the activity's brightness and, when a listener
 * is set and an item was tapped, reports that item with the popup's stored position.
 */
package com.fennoto;

import android.widget.PopupWindow;

import com.velverio.iqdii.constant.TraderHelpUtil;

final class ItemPopupDismissListener implements PopupWindow.OnDismissListener {
	final ItemPopup popup;

	ItemPopupDismissListener(ItemPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onDismiss() {
		TraderHelpUtil.setWindowAlphaToLight(popup.activity);
		if (popup.listener != null && popup.selectedItem != null)
			popup.listener.onSelect(popup.position, popup.selectedItem);
	}
}
