/*
 * Caches a row's name TextView so ItemAdapter can refill reused rows without looking the view up
 * again.
 */
package com.fennoto;

import android.widget.TextView;

final class ItemViewHolder {
	final ItemAdapter adapter;
	TextView nameView;

	ItemViewHolder(ItemAdapter adapter) {
		this.adapter = adapter;
	}
}
