package com.fennoto.cci;

import android.util.Log;

import com.fennoto.cci.model.AccountSummary;
import com.fennoto.cci.ConnectionFactory;

/**
 * Loads account, holdings and exchange rates off the UI thread; refreshHandler gets message 0
 * afterwards, on success or failure.
 */
final class LoadAccountDataTask implements Runnable {
	final CCIMainActivity activity;

	LoadAccountDataTask(CCIMainActivity iqdiiTabsFragment) {
		activity = iqdiiTabsFragment;
	}

	public final void run() {
		try {
			activity.tradeService = ConnectionFactory.getInstance(0);
			// A null connection means no session, so nothing is queried.
			if (activity.tradeService == null) {
				activity.onSessionInvalid();
			} else {
				activity.accountInfo = activity.tradeService.queryAccount("HKD");
				activity.holdingsInfo = activity.tradeService.queryHoldings();

				activity.holdingsInfo = activity.tradeService.fillHoldingQuotes(activity.holdingsInfo, CCIMainActivity.mQueryDataMgr);
				for (int i = 0; i < activity.holdingsInfo.rows.size(); i++) {
					Log.e("", "" + activity.holdingsInfo.rows.get(i));
				}
				activity.holdingItems = activity.holdingsInfo.toHoldingItems();
				AccountSummary sumary = activity.tradeService.querySummary("1", "2", "0");
				activity.usdRates = sumary.getRates();

				// Same call as the USD one except the first argument.
				AccountSummary sumary2 = activity.tradeService.querySummary("0", "2", "0");
				activity.cnyRates = sumary2.getRates();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("TradeCCIMainActivity>>>>>>>>>", String.valueOf(e.getMessage()));
		} finally {
			activity.refreshHandler.sendEmptyMessage(0);
		}
	}
}
