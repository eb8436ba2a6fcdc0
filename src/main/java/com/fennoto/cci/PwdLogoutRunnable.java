package com.fennoto.cci;

import com.velverio.iqdii.constant.TraderHelpUtil;

/**
 * Logs out of the trade server after the password was changed.
 */
final class PwdLogoutRunnable implements Runnable {
	final PwdResultHandler handler;

	PwdLogoutRunnable(PwdResultHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		// This runs off the main thread. The trade login flags are reset only when logout returns
		// 1.
		if (1 == CCIPwdActivity.mQueryDataMgr.logout().getResult()) {
			TraderHelpUtil.tradeLoginState = -1;
			TraderHelpUtil.isLogout = false;
		}
		// Message 0 is sent whether or not the logout succeeded.
		handler.activity.handler.sendEmptyMessage(0);
	}
}
