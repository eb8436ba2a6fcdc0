/*
 * Loads server info off the main thread for the login-free server selector, then sends message 5
 * to the activity's handler.
 */
package com.fennoto.cci;

import com.velverio.iqdii.constant.TraderHelpUtil;

final class ServerInfoRunnable implements Runnable
{
	ServerInfoRunnable(final LoginFreeServerSelectClickListener confirmListener0)
	{
		super();
		confirmListener = confirmListener0;
	}
	
	@Override
	public final void run()
	{
		TraderHelpUtil.getServerInfo(confirmListener.activity.res, confirmListener.activity);
		confirmListener.activity.messageHandler.sendEmptyMessage(5);
	}

	final LoginFreeServerSelectClickListener confirmListener;

}
