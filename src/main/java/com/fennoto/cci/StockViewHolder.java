/*
 * Holds one row's child views together with the owning StockListAdapter. The adapter reference is
 * fixed at construction, while every view field starts null and must be assigned before a row is
 * bound.
 */
package com.fennoto.cci;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a holding row's views so recycled rows skip the lookup.
 */
final class StockViewHolder {
	final StockListAdapter adapter;
	TextView nameText;
	TextView volumeText;
	TextView priceText;
	TextView quantityText;
	TextView amountText;
	TextView prevCloseText;
	TextView remarkText;
	TextView highText;
	TextView changeText;
	TextView codeText;
	ImageView marketIcon;
	TextView marketText;
	TextView lowText;
	TextView openText;
	TextView bidText;
	TextView askText;

	StockViewHolder(StockListAdapter adapter) {
		this.adapter = adapter;
	}
}
