/*
 * Background thread that puts the code for the activity's market in front of the given stock code,
 * queries that stock's details into stockInfoList, and then sends message 1 to resultHandler, even
 * after a failure.
 */
package com.fennoto.cci;

final class QueryStockDetailThread extends Thread {
	final CCIMainActivity activity;
	private final String suffix;

	QueryStockDetailThread(CCIMainActivity activity, String stockCode) {
		this.activity = activity;
		suffix = stockCode;
	}

	public final void run() {
		super.run();
		try {
			String marketPrefix = String.valueOf(CCIMainActivity.getMarketCode(activity.market));
			// For example, if getMarketCode returned 5 and the code is "600000", the query uses
			// "5600000".
			String stockCode = new StringBuilder(marketPrefix).append(suffix).toString();
			activity.stockInfoList = CCIMainActivity.mQueryDataMgr.queryStockDetail(stockCode, "1");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			activity.resultHandler.sendEmptyMessage(1);
		}
	}
}
