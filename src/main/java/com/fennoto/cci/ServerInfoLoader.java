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
	 * Message 5 is posted when getServerInfo returns; an exception posts message 4, which closes
	 * the loading dialog and reports the failed update.
	 */
	public final void run() {
		try {
			TraderHelpUtil.getServerInfo(activity.res, activity);
			activity.messageHandler.sendEmptyMessage(5);
		} catch (Exception localException) {
			activity.messageHandler.sendEmptyMessage(4);
		}
	}

	final CCILoginMainActivity activity;
}
