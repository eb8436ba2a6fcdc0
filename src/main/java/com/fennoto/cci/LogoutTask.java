/*
 * Runnable that logs out the ConnectionFactory connection, marks TraderHelpUtil as logged out, and
 * sends message 0 to resultHandler.
 */
package com.fennoto.cci;

import com.velverio.iqdii.constant.TraderHelpUtil;
import com.fennoto.cci.ConnectionFactory;

final class LogoutTask implements Runnable {
	final CCIMainActivity activity;

	LogoutTask(CCIMainActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		try {
			ConnectionFactory.getInstance(0).logout();
			TraderHelpUtil.tradeLoginState = -1;
			TraderHelpUtil.isLogout = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Sent even when logout throws, in which case the two flags keep their earlier values.
			activity.resultHandler.sendEmptyMessage(0);
		}
	}
}
