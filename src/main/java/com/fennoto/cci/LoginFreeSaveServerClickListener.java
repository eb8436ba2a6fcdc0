/*
 * Commits the server picked in the popup. It copies the activity's selected index into the shared
 * trade helper state and writes the server's name, address and index to files. It then drops the
 * cached connection and asks for one by the new index. Finally it closes the popup and the loading
 * dialog.
 */
package com.fennoto.cci;

import android.view.View;
import android.widget.PopupWindow;

import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.ServerInfo;
import com.velverio.iqdii.util.FileReadAndWrite;
import com.fennoto.cci.ConnectionFactory;

/**
 * Stores the selected trade server and reconnects to it.
 */
final class LoginFreeSaveServerClickListener implements View.OnClickListener {
	final CCILoginFreeActivity activity;
	private final PopupWindow window;

	LoginFreeSaveServerClickListener(CCILoginFreeActivity activity, PopupWindow popupWindow) {
		this.activity = activity;
		window = popupWindow;
	}

	@Override
	public final void onClick(View v) {
		TraderHelpUtil.serverIndex = activity.selectedServerIndex;
		// The index comes straight from the popup selection, so it must lie within
		// tradeServerList. A null entry skips the label and file writes but still reconnects.
		ServerInfo si = TraderHelpUtil.tradeServerList.get(TraderHelpUtil.serverIndex);
		if (si != null) {
			activity.serverNameText.setText(si.serverName + " ");
			FileReadAndWrite.writeFiles(activity, si.serverName, "server_name");
			String ip = si.serverIp + ":" + si.serverPort;
			FileReadAndWrite.writeFiles(activity, ip, TraderHelpUtil.IP_PORT);

			FileReadAndWrite.writeFiles(activity, TraderHelpUtil.serverIndex + "", TraderHelpUtil.SERVICE_INDEX);
		}
		if (ConnectionFactory.instance != null) {
			ConnectionFactory.instance = null;
		}
		activity.tradeHelper = ConnectionFactory.getInstance(TraderHelpUtil.serverIndex);

		window.dismiss();
		activity.dismissLoadingDialog();
	}
}
