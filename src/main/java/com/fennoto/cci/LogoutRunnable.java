/*
 * Logs out the connection from ConnectionFactory.getInstance(0) and marks the shared state as
 * logged out, with tradeLoginState set to -1. The finally block sends message 0 to the activity's
 * resultHandler even when logout throws.
 */
package com.fennoto.cci;

import com.velverio.iqdii.constant.TraderHelpUtil;
import com.fennoto.cci.ConnectionFactory;

/**
 * 退出交易
 */
final class LogoutRunnable implements Runnable {

	LogoutRunnable(MainHandler handler) {
		super();
		owner = handler;
	}

	public final void run() {
		try {
			// 退出交易
			ConnectionFactory.getInstance(0).logout();
			TraderHelpUtil.tradeLoginState = -1;
			TraderHelpUtil.isLogout = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			owner.activity.resultHandler.sendEmptyMessage(0);
		}
	}

	final MainHandler owner;
}
