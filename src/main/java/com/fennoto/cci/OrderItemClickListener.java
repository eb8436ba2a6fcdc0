/*
 * When an order row is tapped, takes that order from modifyOrderList, copies its quantity into
 * holdingQuantity, shows it in the modify form and requests the stock's details by code.
 */
package com.fennoto.cci;

import android.view.View;
import android.widget.AdapterView;

import com.fennoto.cci.model.OrderInfo;

final class OrderItemClickListener implements AdapterView.OnItemClickListener {
	final CCIMainActivity activity;

	OrderItemClickListener(CCIMainActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes modifyOrderList directly, so the adapter must show that same list in
		// the same order.
		activity.selectedModifyOrder = activity.modifyOrderList.get(position);
		activity.holdingQuantity = activity.selectedModifyOrder.orderQty;
		CCIMainActivity.showModifyOrder(activity, activity.selectedModifyOrder);
		CCIMainActivity.requestStock(activity, activity.selectedModifyOrder.stockCode);
	}
}
