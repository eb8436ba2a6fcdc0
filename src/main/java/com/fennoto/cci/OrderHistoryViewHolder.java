/*
 * Caches the child views of one order row so getView can refill a recycled row without calling
 * findViewById again. OrderHistoryAdapter sets every field once, when it inflates the row.
 */
package com.fennoto.cci;

import android.widget.Button;
import android.widget.TextView;

/**
 * Holds the child views of one order list row.
 */
final class OrderHistoryViewHolder {
	final OrderHistoryAdapter adapter;

	OrderHistoryViewHolder(OrderHistoryAdapter adapter) {
		this.adapter = adapter;
	}

	TextView nameText;
	TextView codeText;
	TextView priceText;
	TextView quantityText;
	TextView closePriceText;
	TextView volumeText;
	TextView detailText;
	Button cancelButton;
	TextView sideText;
	TextView statusText;
	TextView orderIdText;
	TextView offerTypeText;
	TextView accountText;
	TextView feeText;
	TextView remarkText;

	TextView marketText;
}
