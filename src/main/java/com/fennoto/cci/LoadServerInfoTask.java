package com.fennoto.cci;

import com.velverio.iqdii.constant.TraderHelpUtil;

/**
 * Loads server info in the background and sends message 5 if it succeeds, or 4 if it fails.
 */
final class LoadServerInfoTask implements Runnable
{
	LoadServerInfoTask(final CCILoginFreeActivity activity0)
	{
		super();
		activity = activity0;
	}
	
	@Override
	public final void run()
	{
		// A failed load sends message 4, which closes the loading dialog and reports the failure.
		try
		{
			TraderHelpUtil.getServerInfo(activity.res, activity);
			
			activity.messageHandler.sendEmptyMessage(5);
		}
		catch (Exception e)
		{
			activity.messageHandler.sendEmptyMessage(4);
		}
	}

	final CCILoginFreeActivity activity;

}
