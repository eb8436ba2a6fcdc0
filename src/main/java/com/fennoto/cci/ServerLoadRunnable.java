/*
 * Fetches the trade server info through getServerInfo on its own thread, then posts message 5 to
 * the login activity's handler.
 */
package com.fennoto.cci;

import com.velverio.iqdii.constant.TraderHelpUtil;

/**
 * 获取有效的服务器
 *
 */
final class ServerLoadRunnable implements Runnable {

	ServerLoadRunnable(ServerSelectClickListener listener) {
		super();
		owner = listener;
	}


	public final void run() {
		TraderHelpUtil
				.getServerInfo(owner.activity.res, owner.activity);
		owner.activity.messageHandler.sendEmptyMessage(5);
	}

	final ServerSelectClickListener owner;
}
