/*
 * Handles a tap on the server selector. With no server list loaded, it shows the loading dialog
 * and fetches the list on a new thread. Otherwise it opens the server popup with the saved server
 * marked.
 */
package com.fennoto.cci;

import android.view.View;

import com.velverio.iqdii.constant.TraderHelpUtil;

final class LoginFreeServerSelectClickListener implements View.OnClickListener
{
	LoginFreeServerSelectClickListener(final CCILoginFreeActivity activity0)
	{
		super();
		activity = activity0;
	}
	
	@Override
	public final void onClick(final View v)
	{
	    TraderHelpUtil.closeKeyBoard(activity);
		if (TraderHelpUtil.tradeServerList == null || TraderHelpUtil.tradeServerList.size() == 0)
		{
			//刷新数据
			activity.dismissLoadingDialog();
			activity.showLoadingDialog();
			new Thread(new ServerInfoRunnable(this)).start();
		}
		else
		{
			// Copies the saved global index so the adapter checks that server's row.
			activity.selectedServerIndex = TraderHelpUtil.serverIndex;
			if (activity.serverAdapter != null)
			{
				activity.serverAdapter.notifyDataSetChanged();
			}
			activity.showServerPopup();
		}
	}

	final CCILoginFreeActivity activity;

}
