/*
 * Handles a tap on an account row: it records the new selectedIndex and refreshes the radio
 * buttons only when the index changed, then stores the chosen account on the popup and closes the
 * window.
 */
package com.fennoto;

import android.view.View;
import android.widget.AdapterView;

final class AccountItemClickListener implements AdapterView.OnItemClickListener {
	final AccountPopup popup;

	AccountItemClickListener(AccountPopup accountPopup) {
		this.popup = accountPopup;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (position != this.popup.selectedIndex) {
			this.popup.selectedIndex = position;
			this.popup.adapter.notifyDataSetChanged();
		}
		this.popup.selectedAccount = this.popup.accounts
				.get(this.popup.selectedIndex);
		this.popup.popup.dismiss();
	}
}
