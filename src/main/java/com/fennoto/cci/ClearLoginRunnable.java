package com.fennoto.cci;

import com.velverio.iqdii.constant.TraderHelpUtil;
import com.fennoto.cci.ConnectionFactory;

/**
 * Drops the trade connection and marks the user as logged out.
 */
final class ClearLoginRunnable implements Runnable {
	final CCISetingActivity activity;

	ClearLoginRunnable(CCISetingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Disconnects before the login flags are reset. isLogout is set to true here, while the
		// password-change logout sets it to false.
		ConnectionFactory.getInstance(0).disconnect();
		TraderHelpUtil.tradeLoginState = -1;
		TraderHelpUtil.isLogout = true;
	}
}
