package com.fennoto.cci;

import com.fennoto.cci.model.FeeResult;

/**
 * Queries fees off the UI thread, then posts the result to refreshHandler so the dialog is built
 * there.
 */
final class FetchQuoteThread extends Thread {
	final CCIMainActivity activity;
	private final String orderCode;
	private final String beginDate;
	private final String endDate;
	private final String stockCode;
	private final String queryType;
	private final int pageIndex;
	private final int pageSize;
	private final String keyword;
	private final String extra;

	FetchQuoteThread(CCIMainActivity iqdiiTabsFragment, String orderCode,
			String beginDate, String endDate, String stockCode,
			String queryType, int pageIndex, int pageSize,
			String keyword, String extra) {
		activity = iqdiiTabsFragment;
		this.orderCode = orderCode;
		this.beginDate = beginDate;
		this.endDate = endDate;
		this.stockCode = stockCode;
		this.queryType = queryType;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.keyword = keyword;
		this.extra = extra;
	}

	public final void run() {
		// Not wrapped in try; an exception here ends the thread and no dialog is posted.
		FeeResult quoteCall = activity.tradeService.queryFee(orderCode,
				activity.normalizedCode, beginDate, endDate, stockCode,
				activity.orderSide, queryType);
		activity.refreshHandler.post(new ShowResultDialogTask(this,
				pageIndex, pageSize, keyword, stockCode, beginDate,
				endDate, extra, quoteCall));
	}
}
