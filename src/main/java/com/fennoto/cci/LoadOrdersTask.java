package com.fennoto.cci;

import com.velverio.iqdii.constant.TraderHelpUtil;
import com.fennoto.cci.ConnectionFactory;

import java.util.Calendar;

/**
 * Loads today's or historical orders into modifyOrders; refreshHandler always gets message 1.
 */
final class LoadOrdersTask implements Runnable {
	final CCIMainActivity activity;
	private final String dateString;
	private final String timeString;

	LoadOrdersTask(CCIMainActivity iqdiiTabsFragment, String currentDate, String time) {
		activity = iqdiiTabsFragment;
		dateString = currentDate;
		timeString = time;
	}

	public final void run() {
		try {
			if (activity.tradeService == null) {
				activity.tradeService = ConnectionFactory.getInstance(0);
			}
			// The today query is used only when dateString matches today formatted with
			// dateFormat; any other string goes to the history query.
			if (dateString.equals(TraderHelpUtil.calendarToString(Calendar.getInstance(), activity.dateFormat))) {
				activity.priceInfoB = activity.tradeService.queryTodayOrders();
				// A null resultCode marks an invalid session; the return still passes through
				// finally.
				if(activity.priceInfoB.resultCode == null){
					activity.onSessionInvalid();
					return;
				}
				activity.priceInfoB = activity.tradeService.fillOrderQuotes(activity.priceInfoB, CCIMainActivity.mQueryDataMgr);
				activity.modifyOrders = activity.priceInfoB.orders;
			} else {
				activity.priceInfoA = activity.tradeService.queryHistoryOrders(dateString,timeString);
				activity.priceInfoA = activity.tradeService.fillOrderQuotes(activity.priceInfoA, CCIMainActivity.mQueryDataMgr);
				activity.modifyOrders = activity.priceInfoA.orders;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			activity.refreshHandler.sendEmptyMessage(1);
		}
	}
}
