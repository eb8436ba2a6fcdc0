/*
 * Runnable that loads trade records, fills in their stock names through the shared mQueryDataMgr
 * and exposes the items as dealRecords, then sends message 2 to refreshHandler. startDate is
 * compared with today's date formatted by the activity's dateFormat, so a date in any other format
 * takes the range query.
 */
package com.fennoto.cci;

import com.velverio.iqdii.constant.TraderHelpUtil;

import java.util.Calendar;

final class LoadHistoryTask implements Runnable {
	final CCIMainActivity activity;
	private final String startDate;
	private final String endDate;

	LoadHistoryTask(CCIMainActivity activity, String date, String dateEnd) {
		this.activity = activity;
		startDate = date;
		endDate = dateEnd;
	}

	public final void run() {
		try {
			// A start date of today uses the today query and ignores the dates; otherwise the
			// range query is used.
			if (startDate.equals(TraderHelpUtil.calendarToString(Calendar.getInstance(), activity.dateFormat))) {
				activity.todayTrades = activity.tradeService
						.queryTodayTrades();
				// Names are filled in before the items become dealRecords, so readers of
				// dealRecords get the named list.
				activity.todayTrades = activity.tradeService.fillTradeNames(activity.todayTrades, CCIMainActivity.mQueryDataMgr);
				activity.dealRecords = activity.todayTrades.items;
			} else {
				activity.historyTrades = activity.tradeService
						.queryTradeHistory(startDate, endDate);
				activity.historyTrades = activity.tradeService.fillTradeNames(activity.historyTrades, CCIMainActivity.mQueryDataMgr);
				activity.dealRecords = activity.historyTrades.items;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Sent from finally, so message 2 also follows an exception; in that case dealRecords
			// keeps its earlier list unless the failure came after that assignment.
			activity.refreshHandler.sendEmptyMessage(2);
		}
	}
}
