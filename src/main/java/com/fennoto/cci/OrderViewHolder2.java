package com.fennoto.cci;

import android.widget.Button;
import android.widget.TextView;

/**
 * Holds the child views of one order list row.
 */
final class OrderViewHolder2 {
	/**
	 * The views below are looked up once when the row is inflated and are reused with it.
	 */
	final OrderListAdapter2 adapter;

	OrderViewHolder2(OrderListAdapter2 adapter2) {
		this.adapter = adapter2;
	}

	TextView nameText;
	TextView codeText;
	TextView priceText;
	TextView quantityText;
	/**
	 * Holds the filled quantity, not a close price.
	 */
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
