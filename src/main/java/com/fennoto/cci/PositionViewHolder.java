package com.fennoto.cci;

import android.widget.TextView;

/**
 * Holds the child views of one deal record row.
 */
final class PositionViewHolder {
	final PositionListAdapter adapter;

	PositionViewHolder(PositionListAdapter adapter) {
		this.adapter = adapter;
	}

	TextView nameText;
	TextView codeText;
	TextView priceText;
	TextView quantityText;
	/**
	 * Shows the deal time or date and time, not a monetary value.
	 */
	TextView valueText;
	TextView sideText;
	TextView countText;
}
