/*
 * Runnable that loads orders into modifyOrders. It uses today's orders when dateString equals
 * today in dateFormat, and otherwise queries history with dateString and timeString. Names are
 * filled in either way. If the activity has no connection yet, it takes one from ConnectionFactory
 * first. Message 1 goes to refreshHandler at the end.
 */
package com.fennoto.cci;

import com.velverio.iqdii.constant.TraderHelpUtil;
import com.fennoto.cci.ConnectionFactory;

import java.util.Calendar;

final class LoadOrdersTask implements Runnable {
	final CCIMainActivity activity;
	private final String dateString;
	private final String timeString;

	LoadOrdersTask(CCIMainActivity activity, String currentDate, String time) {
		this.activity = activity;
		dateString = currentDate;
		timeString = time;
	}

	public final void run() {
		try {
			if (activity.tradeService == null) {
				activity.tradeService = ConnectionFactory.getInstance(0);
			}
			if (dateString.equals(TraderHelpUtil.calendarToString(Calendar.getInstance(), activity.dateFormat))) {
				activity.todayOrders = activity.tradeService.queryOrders();
				// A null resultCode leads to initService and an early return, and the finally
				// block still sends message 1 with modifyOrders unchanged.
				if(activity.todayOrders.resultCode == null){
					activity.initService();
					return;
				}
				activity.todayOrders = activity.tradeService.fillOrderNames(activity.todayOrders, CCIMainActivity.mQueryDataMgr);
				activity.modifyOrders = activity.todayOrders.items;
			} else {
				activity.historyOrders = activity.tradeService.queryOrderHistory(dateString,timeString);
				activity.historyOrders = activity.tradeService.fillOrderNames(activity.historyOrders, CCIMainActivity.mQueryDataMgr);
				activity.modifyOrders = activity.historyOrders.items;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			activity.refreshHandler.sendEmptyMessage(1);
		}
	}
}
