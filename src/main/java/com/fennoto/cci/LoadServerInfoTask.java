package com.fennoto.cci;

import com.velverio.iqdii.constant.TraderHelpUtil;

/**
 * Loads server info in the background and sends message 5 only if it succeeds.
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
		// Any exception is swallowed, so a failed load sends no message at all.
		try
		{
			TraderHelpUtil.getServerInfo(activity.res, activity);
			
			activity.messageHandler.sendEmptyMessage(5);
		}
		catch (Exception e)
		{
		 	
		}
	}

	final CCILoginFreeActivity activity;

}
