package com.fennoto.cci;

import com.velverio.iqdii.constant.TraderHelpUtil;

/**
 * Loads the trade server list and notifies the activity.
 */
final class LoginFreeServerInfoLoader implements Runnable {
	final CCILoginFreeActivity activity;

	LoginFreeServerInfoLoader(CCILoginFreeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// This runs off the main thread. Message 4 is posted after loading finishes, and the
		// handler reacts on its own thread.
		TraderHelpUtil.getServerInfo(activity.res, activity);
		activity.messageHandler.sendEmptyMessage(4);
	}
}
