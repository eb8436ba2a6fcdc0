package com.fennoto.cci;

import com.fennoto.cci.model.FeeResult;

/**
 * Runs through refreshHandler and builds and shows the confirmation dialog from the fee result.
 */
final class ShowResultDialogTask implements Runnable {
	final FetchQuoteThread parent;
	private final int pageIndex;
	private final int pageSize;
	private final String title;
	private final String stockCode;
	private final String beginDate;
	private final String endDate;
	private final String extra;
	private final FeeResult quoteResult;

	ShowResultDialogTask(FetchQuoteThread feethread, int pageIndex,
			int pageSize, String title, String stockCode, String beginDate,
			String endDate, String extra, FeeResult quoteResult) {
		parent = feethread;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.title = title;
		this.stockCode = stockCode;
		this.beginDate = beginDate;
		this.endDate = endDate;
		this.extra = extra;
		this.quoteResult = quoteResult;
	}

	public final void run() {
		// orderCode, currentMode, currency and modifyCategory are read from the activity when this
		// runs, not when the fee was queried.
		parent.activity.tradeState =
				new OrderConfirmDialog(parent.activity,
						pageIndex, pageSize,
						title, parent.activity.orderCode,
						stockCode,
						beginDate, endDate,
						extra,
						parent.activity.currentMode,
						parent.activity.currency,
						parent.activity.modifyCategory,
						quoteResult);
		parent.activity.tradeState.show();
	}
}
