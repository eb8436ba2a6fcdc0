/*
 * Reloads server info in the background and then sends message 4; LoginMainHandler judges success
 * by whether the shared server list ended up non-empty.
 */
package com.fennoto.cci;

import com.velverio.iqdii.constant.TraderHelpUtil;

final class ServerListRefreshRunnable implements Runnable
{
	ServerListRefreshRunnable(final CCILoginMainActivity activity0)
	{
		super();
		activity = activity0;
	}
	
	@Override
	public final void run()
	{
		TraderHelpUtil.getServerInfo(activity.res, activity);
        activity.messageHandler.sendEmptyMessage(4);
	}

	final CCILoginMainActivity activity;

}
