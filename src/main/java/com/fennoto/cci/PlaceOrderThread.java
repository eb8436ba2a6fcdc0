/*
 * Background thread that sends one order request through tradeService and then sends message 3 to
 * refreshHandler, whether or not the request throws. It chooses the request by comparing
 * currentMode with updateMode, cancelMode, buyMode and saleMode. Modify and cancel take the code,
 * volume and price from the modify form and need selectedModifyOrder. Buy and sale take their own
 * form fields and also set a side and an order type.
 */
package com.fennoto.cci;

final class PlaceOrderThread extends Thread {
	final CCIMainActivity activity;

	PlaceOrderThread(CCIMainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Sends a modify, cancel or new order based on currentMode and stores the server's resultCode
	 * in orderResultCode.
	 */
	public final void run() {
		try {
			String stockCode = "";
			String orderType = "";
			String orderLot = "";
			String orderPrice = "";
			String side = "";
			// Cleared first, so a call that throws leaves orderResultCode empty, not holding the
			// previous result.
			activity.orderResultCode = "";
			// Spaces are removed, so " 00 700 " becomes "00700".
			stockCode = activity.modifyCodeInput.getText().toString().replaceAll(" ",
					"");
			orderLot = activity.modifyVolumeView.getValue();
			orderPrice = activity.modifyPriceView.getValue();
			if (activity.updateMode.equals(activity.currentMode)) {
				activity.placeOrderResult = activity.tradeService.modifyOrder(
						activity.selectedModifyOrder.orderId, stockCode, orderPrice,
						orderLot, "");
				// A null resultCode throws here before the assignment, so orderResultCode stays
				// empty and the catch sends message 3.
				if (activity.placeOrderResult.resultCode.equals("-1")) {
				}
				activity.orderResultCode = activity.placeOrderResult.resultCode;
			} else if (activity.cancelMode
					.equals(activity.currentMode)) {
				activity.placeOrderResult = activity.tradeService.cancelOrder(
						activity.selectedModifyOrder.orderId, stockCode, "3",
						orderPrice, orderLot, "");
				if (activity.placeOrderResult.resultCode.equals("-1")) {
				}
				activity.orderResultCode = activity.placeOrderResult.resultCode;
			} else {
				// If currentMode matches none of the four modes, placeOrder is still called with
				// the modify form's code, volume and price and with an empty side and order type.
				if (activity.buyMode
						.equals(activity.currentMode)) {
					stockCode = activity.buyCodeInput
							.getText().toString().replaceAll(" ", "");
					orderLot = activity.buyQtyView.getValue();
					orderPrice = activity.buyPriceView.getValue();
					// Side is "1" for a buy and "2" for a sale.
					side = "1";
					orderType = activity.buyPriceType;

				} else if (activity.saleMode
						.equals(activity.currentMode)) {
					stockCode = activity.saleCodeInput
							.getText().toString().replaceAll(" ", "");
					orderLot = activity.saleVolumeInput.getValue();
					orderPrice = activity.salePriceView.getValue();
					side = "2";
					orderType = activity.saleOrderType;
				}
				activity.placeOrderResult = activity.tradeService.placeOrder(stockCode,
						orderPrice, orderLot, side, orderType);
				if (activity.placeOrderResult.resultCode.equals("-1")) {
				}
				activity.orderResultCode = activity.placeOrderResult.resultCode;
			}
			activity.refreshHandler.sendEmptyMessage(3);
		} catch (Exception e) {
			e.printStackTrace();
			// orderResultCode is still empty, so message 3 reports the failure.
			activity.refreshHandler.sendEmptyMessage(3);
		}
	}
}
