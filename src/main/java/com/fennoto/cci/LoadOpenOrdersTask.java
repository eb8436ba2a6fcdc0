/*
 * Runnable that loads today's orders, fills in their names, and builds modifyOrderList from the
 * orders that are still open to change. OrderListAdapter and OrderItemClickListener read that
 * list. Message 4 goes to refreshHandler at the end, even after an exception.
 */
package com.fennoto.cci;

import com.fennoto.cci.model.OrderInfo;

import java.util.ArrayList;

final class LoadOpenOrdersTask implements Runnable {
	final CCIMainActivity activity;

	LoadOpenOrdersTask(CCIMainActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		try {
			activity.todayOrders = activity.tradeService.queryOrders();
			activity.todayOrders = activity.tradeService.fillOrderNames(activity.todayOrders, CCIMainActivity.mQueryDataMgr);
			activity.modifyOrders = activity.todayOrders.items;
			// A new list replaces the old one instead of clearing it, so the earlier list object
			// is left as it was.
			activity.modifyOrderList = new ArrayList<>();
			// keep only orders whose status is not 3, 4 or 8
			for (OrderInfo order : activity.modifyOrders) {
				// equals is called on the constant, so a null orderStatus is kept in the list
				// instead of throwing.
				if (!("3".equals(order.orderStatus)) && !("4".equals(order.orderStatus))
						&& !("8".equals(order.orderStatus))) {
					activity.modifyOrderList.add(order);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			activity.refreshHandler.sendEmptyMessage(4);
		}
	}
}
