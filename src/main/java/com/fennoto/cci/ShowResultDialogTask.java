/*
 * Runnable posted by FetchQuoteThread. It builds an OrderConfirmDialog from the captured order
 * details and fee result together with the activity's orderCode, currentMode, currency and
 * modifyCategory, stores it as orderConfirmDialog and shows it. Those activity fields are read
 * when run executes, not when the quote was requested, so any changes made in between appear in
 * the dialog.
 */
package com.fennoto.cci;

import com.fennoto.cci.model.FeeResult;

final class ShowResultDialogTask implements Runnable {
	final FetchQuoteThread parent;
	private final int width;
	private final int height;
	private final String stockName;
	private final String price;
	private final String priceType;
	private final String quantity;
	private final String amount;
	private final FeeResult feeResult;

	ShowResultDialogTask(FetchQuoteThread parent, int width,
			int height, String stockName, String price, String priceType,
			String quantity, String amount, FeeResult feeResult) {
		this.parent = parent;
		this.width = width;
		this.height = height;
		this.stockName = stockName;
		this.price = price;
		this.priceType = priceType;
		this.quantity = quantity;
		this.amount = amount;
		this.feeResult = feeResult;
	}

	public final void run() {
		parent.activity.orderConfirmDialog =
				new OrderConfirmDialog(parent.activity,
						width, height,
						stockName, parent.activity.orderCode,
						price,
						priceType, quantity,
						amount,
						parent.activity.currentMode,
						parent.activity.currency,
						parent.activity.modifyCategory,
						feeResult);
		parent.activity.orderConfirmDialog.show();
	}
}
