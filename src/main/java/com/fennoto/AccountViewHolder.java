package com.fennoto;

import android.widget.RadioButton;
import android.widget.TextView;

/**
 * Caches the row's views so recycled rows skip the lookup.
 */
final class AccountViewHolder {
	final AccountPopup popup;
	TextView accountText;
	RadioButton accountRadio;

	AccountViewHolder(AccountPopup popup) {
		this.popup = popup;
	}
}
