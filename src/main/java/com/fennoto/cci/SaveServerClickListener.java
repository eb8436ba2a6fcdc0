/*
 * Commits the server picked in the popup. The pending index becomes the shared serverIndex, and
 * that server's name, address and index are written to files. The trade helper is then fetched
 * again for the new index, and the popup and loading dialog close.
 */
package com.fennoto.cci;

import android.view.View;

import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.ServerInfo;
import com.velverio.iqdii.util.FileReadAndWrite;
import com.fennoto.cci.ConnectionFactory;

final class SaveServerClickListener implements View.OnClickListener
{
	SaveServerClickListener(final CCILoginMainActivity activity0)
	{
		super();
		activity = activity0;
	}
	
	@Override
	public final void onClick(final View v)
	{
		// 将一些数值放到文件里
		TraderHelpUtil.serverIndex = activity.pendingIndex;
		ServerInfo currentServer = TraderHelpUtil.tradeServerList.get(TraderHelpUtil.serverIndex);
		if (currentServer != null)
		{
			activity.agreementText.setText(currentServer.serverName + " ");
			FileReadAndWrite.writeFiles(activity, currentServer.serverName, "server_name");
			// Joins host and port with a colon, e.g. host h and port 8000 give "h:8000".
			String serverAddr = new StringBuilder(String.valueOf(currentServer.serverIp)).append(":").append(currentServer.serverPort).toString();
			FileReadAndWrite.writeFiles(activity, serverAddr, TraderHelpUtil.IP_PORT);
			// These unsuffixed keys are copied under currBrokerKey by LoginRunnable after a
			// successful login.
			FileReadAndWrite.writeFiles(activity, String.valueOf(TraderHelpUtil.serverIndex), TraderHelpUtil.SERVICE_INDEX);
		}
		
		// The shared instance is dropped before getInstance is called for the new index.
		if (ConnectionFactory.instance != null)
		{
			ConnectionFactory.instance = null;
		}
		activity.tradeHelper = ConnectionFactory.getInstance(TraderHelpUtil.serverIndex);
		
		activity.popupWindow.dismiss();
		activity.dismissLoadingDialog();
	}

	final CCILoginMainActivity activity;

}
