/*
 * Handles the action button of an order row. It moves the main activity to page 1, shows only the
 * modify panel and enters update mode for that order. It copies the order's quantity, side and
 * trade type into the activity's modify fields and labels the price type button from the type
 * code. It then fills the modify form and requests quote data for the order's stock.
 */
package com.fennoto.cci;

import android.view.View;

import com.fennoto.cci.model.OrderInfo;

/**
 * Switches the main screen to the modify panel for the clicked order.
 */
final class OrderActionClickListener implements View.OnClickListener {
	final OrderHistoryAdapter adapter;
	private final OrderInfo order;

	OrderActionClickListener(OrderHistoryAdapter adapter, OrderInfo order) {
		this.adapter = adapter;
		this.order = order;
	}

	@Override
	public final void onClick(View v) {
		adapter.activity.viewPager.setCurrentItem(1);
		adapter.activity.modifyRadio.setChecked(true);
		adapter.activity.buyPanel.setVisibility(View.GONE);
		adapter.activity.salePanel.setVisibility(View.GONE);
		adapter.activity.modifyPanel.setVisibility(View.VISIBLE);
		// 改单状态
		adapter.activity.currentMode = adapter.activity.updateMode;
		// 选中的改单项
		adapter.activity.selectedModifyOrder = order;
		adapter.activity.holdingQuantity = order.orderQty;
		adapter.activity.modifyCategory = adapter.activity.selectedModifyOrder.orderSide;
		adapter.activity.modifyPriceType = adapter.activity.selectedModifyOrder.tradeType;
		// Codes e, g, d and h map to the four order type labels; any other code leaves the button
		// with the text it had before.
		if ("e".equals(adapter.activity.modifyPriceType)) {
			adapter.activity.modifyPriceTypeButton.setText("增强限价盘");
		} else if ("g".equals(adapter.activity.modifyPriceType)) {
			adapter.activity.modifyPriceTypeButton.setText("竞价限价盘");
		} else if ("d".equals(adapter.activity.modifyPriceType)) {
			adapter.activity.modifyPriceTypeButton.setText("竞价盘");
		} else if ("h".equals(adapter.activity.modifyPriceType)) {
			adapter.activity.modifyPriceTypeButton.setText("限价盘");
		}
		CCIMainActivity.showModifyOrder(adapter.activity, adapter.activity.selectedModifyOrder);
		CCIMainActivity.requestStock(adapter.activity, adapter.activity.selectedModifyOrder.stockCode);
	}
}
