/*
 * Turns login and server-list results, posted as message codes 0 to 7, into changes on the
 * login-free screen. Code 0 marks a successful login in the shared TraderHelpUtil and
 * BaseApplaction flags and opens CCIMainActivity. Codes 1 and 6 show an error and close the
 * dialogs. Codes 2 and 5 clear ConnectionFactory.instance and assign activity.tradeHelper again
 * for TraderHelpUtil.serverIndex; code 5 first restores the server saved for the current broker.
 * Codes 3, 4 and 7 show the login dialog, report a server-list update, or show a pending notice.
 */
package com.fennoto.cci;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.ServerInfo;
import com.velverio.iqdii.util.ErrDialog;
import com.velverio.iqdii.util.FileReadAndWrite;
import com.velverio.iqdii.util.ToastUtils;
import com.fennoto.cci.ConnectionFactory;

import java.util.ArrayList;

/**
 * Handles login and server messages of the login-free screen.
 */
final class LoginFreeHandler extends Handler {

	LoginFreeHandler(CCILoginFreeActivity activity) {
		this.activity = activity;
	}


	public final void handleMessage(Message msg) {
		switch (msg.what) {

			case 0:
				// Login succeeded: the flags are set (tradeLoginState 0, isLogout false, needLogin
				// false) before the main screen starts, and the account dialog is closed after it.
				BaseApplaction.brokerTradeLogin = true;
				TraderHelpUtil.isLogout = false;
				TraderHelpUtil.tradeLoginState = 0;
				TraderHelpUtil.isTradePressed = true;
				CCILoginFreeActivity.needLogin = false;
				Intent intent = new Intent();
				intent.setClass(activity, CCIMainActivity.class);
				activity.startActivity(intent);
				activity.dismissChangeAccountDialog();
				break;

			case 1:
				// These keys match the bundle LoginRunnable builds for message 1. An empty code
				// with a non-empty message alerts that message. A code that contains the logon or
				// Rnd error text is replaced by the localized login_fail_hint and shown through
				// showMessage.
				String errorCode = msg.getData().getString("errorCode");
				String errorMessage = msg.getData().getString("errorMessage");
				if (("".equals(errorCode)) && (!"".equals(errorMessage))) {
					ErrDialog.errAlert(activity, errorMessage, false);
				} else if (errorCode.contains("User logon error")
						|| errorCode.contains("Bad Rnd value")) {
					errorCode = activity.res.getString(R.string.login_fail_hint);
					ErrDialog.showMessage(activity, errorCode, 0);
				} else {

					// If there is a message, a numeric one such as "-5" sends the code to
					// errAlert. A non-numeric one such as "Timeout" fails parseInt and is shown as
					// text through showMessage.
					if (!errorMessage.equals("")) {
						try {
							Integer.parseInt(errorMessage);
							ErrDialog.errAlert(activity, errorCode, false);
						} catch (NumberFormatException e1) {
							e1.printStackTrace();
							ErrDialog.showMessage(activity, errorMessage, 0);
						}

					} else {
						// If there is no message, an empty or numeric code goes to errAlert. A
						// code such as "abc" fails parseInt and is shown as text instead.
						try {
							if (!"".equals(errorCode)) {
								Integer.parseInt(errorCode);
							}
							ErrDialog.errAlert(activity, errorCode, false);
						} catch (Exception e2) {
							e2.printStackTrace();
							ErrDialog.showMessage(activity, errorCode, 0);
						}

					}
				}
				activity.dismissChangeAccountDialog();
				break;

			case 2:
				// No trade helper was available. The cached ConnectionFactory instance is dropped,
				// so getInstance is called for the current serverIndex with nothing cached.
				Toast.makeText(activity, R.string.please_select_service,
						Toast.LENGTH_SHORT).show();
				if (ConnectionFactory.instance != null) {
					ConnectionFactory.instance = null;
				}

				activity.tradeHelper = ConnectionFactory.getInstance(TraderHelpUtil.serverIndex);

				break;
			case 3:
				activity.showChangeAccountDialog("正在登录....");
				break;
			case 4:
				activity.dismissLoadingDialog();
				// A non-empty list means the update worked. Otherwise the shared list is replaced
				// by a copy of the activity's default servers, so it still holds entries.
				if (TraderHelpUtil.tradeServerList != null && TraderHelpUtil.tradeServerList.size() > 0) {
					Toast.makeText(activity, "更新成功", Toast.LENGTH_SHORT).show();
				} else {
					TraderHelpUtil.tradeServerList = new ArrayList<ServerInfo>();
					TraderHelpUtil.tradeServerList.addAll(activity.defaultServerList);
					Toast.makeText(activity, "更新失败",
							Toast.LENGTH_SHORT).show();
				}
				break;

			case 5:
				activity.dismissLoadingDialog();
				// Each value is read under its key with currBrokerKey appended, which is where
				// LoginRunnable stores the server after a successful login. Only when all three
				// are non-empty are they copied to the plain keys, and serverIndex is parsed from
				// the saved text.
				String ipAndport = FileReadAndWrite
						.readFiles(activity, (TraderHelpUtil.IP_PORT + TraderHelpUtil.currBrokerKey));
				String serverName = FileReadAndWrite
						.readFiles(activity, ("server_name" + TraderHelpUtil.currBrokerKey));
				String serverIndex = FileReadAndWrite
						.readFiles(activity, (TraderHelpUtil.SERVICE_INDEX + TraderHelpUtil.currBrokerKey));
				if (serverName != null
						&& !serverName.equals("")
						&& ipAndport != null
						&& !ipAndport.equals("")
						&& serverIndex != null
						&& !serverIndex.equals("")) {
					FileReadAndWrite.writeFiles(
							activity, serverName,
							"server_name");
					FileReadAndWrite.writeFiles(activity,
							ipAndport, TraderHelpUtil.IP_PORT);
					activity.serverNameText.setText(serverName + " ");
					TraderHelpUtil.serverIndex = Integer.valueOf(serverIndex);

				} else {
					// Fallback: the first list entry's name and its serverIp and serverPort joined
					// by ":" become the current server, and the index written is the unchanged
					// serverIndex. An empty list writes nothing.
					if (TraderHelpUtil.tradeServerList.size() > 0) {
						String str = TraderHelpUtil.tradeServerList.get(0).serverIp + ":"
								+ TraderHelpUtil.tradeServerList.get(0).serverPort;
						serverName = TraderHelpUtil.tradeServerList.get(0).serverName;
						FileReadAndWrite.writeFiles(activity,
								serverName, "server_name");
						FileReadAndWrite.writeFiles(activity, str,
								TraderHelpUtil.IP_PORT);
						activity.serverNameText.setText(serverName + " ");
						FileReadAndWrite.writeFiles(
								activity,
								String.valueOf(TraderHelpUtil.serverIndex),
								TraderHelpUtil.SERVICE_INDEX);

					}

				}

				// The connection is rebuilt in both branches, so tradeHelper follows the server
				// that was just chosen.
				if (ConnectionFactory.instance != null) {
					ConnectionFactory.instance = null;
				}
				activity.tradeHelper = ConnectionFactory.getInstance(TraderHelpUtil.serverIndex);

				break;
			case 6:
				activity.dismissLoadingDialog();
				activity.dismissChangeAccountDialog();
				ToastUtils.show(activity, "登录失败");
				break;

			case 7:
				// The stored message is shown only when it is non-null and non-empty;
				// onNoticeShown runs either way.
				if (pendingMessage != null && !pendingMessage.equals("")) {
					ToastUtils.show(activity.getApplicationContext(), pendingMessage + "");
				}
				activity.onNoticeShown();
				break;

		}

	}

	private Object pendingMessage;
	final CCILoginFreeActivity activity;
}
