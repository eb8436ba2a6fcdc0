/*
 * Close-button handler that dismisses the shown window, which in turn runs the popup's dismiss
 * listener.
 */
package com.fennoto;

import android.view.View;

final class ItemPopupCloseListener implements View.OnClickListener {
	final ItemPopup popup;

	ItemPopupCloseListener(ItemPopup item_popup) {
		popup = item_popup;
	}

	@Override
	public final void onClick(View v) {
		popup.popup.dismiss();
	}
}
