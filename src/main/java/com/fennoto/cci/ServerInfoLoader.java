package com.fennoto.cci;

import com.velverio.iqdii.constant.TraderHelpUtil;

/**
 * Loads the trade server list.
 */
final class ServerInfoLoader implements Runnable {

	ServerInfoLoader(CCILoginMainActivity a) {
		activity = a;
	}

	/**
	 * Message 5 is posted only when getServerInfo returns. Any exception ends the run without a
	 * message.
	 */
	public final void run() {
		try {
			TraderHelpUtil.getServerInfo(activity.res, activity);
			activity.messageHandler.sendEmptyMessage(5);
		} catch (Exception localException) {
		}
	}

	final CCILoginMainActivity activity;
}
