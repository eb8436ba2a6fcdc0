/*
 * Caches the three text views of one order row, kept in that row's tag.
 */
package com.fennoto.cci;

import android.widget.TextView;

final class OrderViewHolder {
	TextView nameView;
	TextView remarkView;
	TextView statusView;
	final OrderListAdapter adapter;

	OrderViewHolder(OrderListAdapter orderListAdapter) {
		adapter = orderListAdapter;
	}
}
