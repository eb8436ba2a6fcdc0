/*
 * Background thread that asks the activity's tradeService for a fee quote on one order, then posts
 * a ShowResultDialogTask to refreshHandler with the result. The constructor captures the order
 * fields and the dialog size. run also reads the activity's normalizedCode and orderSide at the
 * moment it runs, so these must be set before start.
 */
package com.fennoto.cci;

import com.fennoto.cci.model.FeeResult;

final class FetchQuoteThread extends Thread {
	final CCIMainActivity activity;
	private final String marketCode;
	private final String priceType;
	private final String quantity;
	private final String price;
	private final String orderId;
	private final int width;
	private final int height;
	private final String stockName;
	private final String amount;

	FetchQuoteThread(CCIMainActivity activity, String marketCode,
			String priceType, String quantity, String price,
			String orderId, int width, int height,
			String stockName, String amount) {
		this.activity = activity;
		this.marketCode = marketCode;
		this.priceType = priceType;
		this.quantity = quantity;
		this.price = price;
		this.orderId = orderId;
		this.width = width;
		this.height = height;
		this.stockName = stockName;
		this.amount = amount;
	}

	public final void run() {
		FeeResult feeResult = activity.tradeService.queryFee(marketCode,
				activity.normalizedCode, priceType, quantity, price,
				activity.orderSide, orderId);
		// The dialog is built inside the posted task on refreshHandler's thread, not on this
		// worker thread, which only waits for queryFee.
		activity.refreshHandler.post(new ShowResultDialogTask(this,
				width, height, stockName, price, priceType,
				quantity, amount, feeResult));
	}
}
