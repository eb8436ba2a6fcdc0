package com.fennoto.cci;

/**
 * Loads deal records for a date range; refreshHandler always gets message 2.
 */
final class LoadHistoryTask implements Runnable {
	final CCIMainActivity activity;
	private final String startDate;
	private final String endDate;

	LoadHistoryTask(CCIMainActivity iqdiiTabsFragment, String date, String dateEnd) {
		activity = iqdiiTabsFragment;
		startDate = date;
		endDate = dateEnd;
	}

	public final void run() {
		try {
			// Equal start and end dates use the today query and ignore the dates; otherwise the
			// range query is used.
			if (startDate.equals(endDate)) {
				activity.holdingsSecondary = activity.tradeService
						.queryTodayDeals();
				activity.holdingsSecondary = activity.tradeService.fillDealQuotes(activity.holdingsSecondary, CCIMainActivity.mQueryDataMgr);
				activity.dealRecords = activity.holdingsSecondary.deals;
			} else {
				activity.holdingsPrimary = activity.tradeService
						.queryHistoryDeals(startDate, endDate);
				activity.holdingsPrimary = activity.tradeService.fillDealQuotes(activity.holdingsPrimary, CCIMainActivity.mQueryDataMgr);
				activity.dealRecords = activity.holdingsPrimary.deals;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			activity.refreshHandler.sendEmptyMessage(2);
		}
	}
}
