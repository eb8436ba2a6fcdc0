/*
 * Handles a tap on a holdings row. It moves the pager to page 1, ticks the sale option, shows only
 * the sale panel, sets currentMode to saleMode and passes the tapped HoldingItem to
 * onStockSelected.
 */
package com.fennoto.cci;

import android.view.View;
import android.widget.AdapterView;

import com.fennoto.cci.model.HoldingItem;

final class HoldingItemClickListener implements AdapterView.OnItemClickListener {
	final CCIMainActivity activity;

	HoldingItemClickListener(CCIMainActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> adapter, View view,
			int position, long id) {
		activity.viewPager.setCurrentItem(1);
		activity.saleRadio.setChecked(true);
		// position indexes saleHoldings directly, so that list must match the rows the adapter
		// shows.
		HoldingItem item = activity.saleHoldings.get(position);
		activity.buyPanel.setVisibility(View.GONE);
		activity.salePanel.setVisibility(View.VISIBLE);
		activity.modifyPanel.setVisibility(View.GONE);
		// PlaceOrderThread compares currentMode with saleMode to choose the sale branch when the
		// order is sent.
		activity.currentMode = activity.saleMode;
		activity.onStockSelected(item);
	}

}
