/*
 * Runs the same logout steps as LogoutTask but reaches the activity through a MainHandler. Message
 * 0 is still sent to resultHandler if logout throws.
 */
package com.fennoto.cci;

import com.velverio.iqdii.constant.TraderHelpUtil;
import com.fennoto.cci.ConnectionFactory;

final class TradeLogoutTask implements Runnable {
	final MainHandler handler;

	TradeLogoutTask(MainHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		try {
			ConnectionFactory.getInstance(0).logout();
			TraderHelpUtil.tradeLoginState = -1;
			TraderHelpUtil.isLogout = true;
		} catch (Exception e2) {
			e2.printStackTrace();
		} finally {
			handler.activity.resultHandler.sendEmptyMessage(0);
		}
	}
}
