/*
 * Background load of account data. It gets a connection from ConnectionFactory, then queries HKD
 * funds, the holdings with names filled in, and two exchange-rate tables, storing each result on
 * the activity. If no connection comes back, it calls initService instead of querying.
 */
package com.fennoto.cci;

import android.util.Log;

import com.fennoto.cci.model.AccountSummary;
import com.fennoto.cci.ConnectionFactory;

final class LoadAccountDataTask implements Runnable {
	final CCIMainActivity activity;

	LoadAccountDataTask(CCIMainActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		try {
			activity.tradeService = ConnectionFactory.getInstance(0);
			if (activity.tradeService == null) {
				activity.initService();
			} else {
				activity.fundsResult = activity.tradeService.queryFunds("HKD");
				activity.holdingsInfo = activity.tradeService.queryHoldings();

				activity.holdingsInfo = activity.tradeService.fillHoldingNames(activity.holdingsInfo, CCIMainActivity.mQueryDataMgr);
				for (int i = 0; i < activity.holdingsInfo.items.size(); i++) {
					Log.e("", "" + activity.holdingsInfo.items.get(i));
				}
				// saleHoldings now refers to the same list object as holdingsInfo.items, which
				// StockListAdapter and HoldingItemClickListener read.
				activity.saleHoldings = activity.holdingsInfo.items;
				AccountSummary sumary = activity.tradeService.queryExchangeRate("1", "2", "0");
				activity.usdRates = sumary.items;

				AccountSummary sumary2 = activity.tradeService.queryExchangeRate("0", "2", "0");
				activity.cnyRates = sumary2.items;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("TradeCCIMainActivity>>>>>>>>>", String.valueOf(e.getMessage()));
		} finally {
			// This runs in finally, so message 0 is sent after success, after the null-connection
			// path and after an exception; fields that were assigned before a failure keep their
			// new values.
			activity.refreshHandler.sendEmptyMessage(0);
		}
	}
}
