/*
 * Applies each login or server-list event sent by worker code, chosen by msg.what. Codes 0 and 1
 * end a login attempt with success or an error dialog, and 2 rebuilds the trade helper. Code 3
 * shows the logging-in dialog, 4 and 5 close the loading dialog after a server-info load, and 6
 * reports a failed login.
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
import com.velverio.iqdii.util.ToastUtils;
import com.fennoto.cci.ConnectionFactory;

import java.util.ArrayList;

final class LoginMainHandler extends Handler
{
	LoginMainHandler(final CCILoginMainActivity activity0)
	{
		super();
		activity = activity0;
	}
	
	@Override
	public final void handleMessage(final Message msg)
	{
		switch (msg.what)
		{
			// Marks the broker session logged in and clears the shared in-progress flag before
			// CCIMainActivity opens.
			case 0:
				BaseApplaction.brokerTradeLogin = true;
				TraderHelpUtil.isLogout = false; // 是否主动登出交易账户
				TraderHelpUtil.tradeLoginState = 0;

				TraderHelpUtil.isTradePressed = true; // 是否点击了交易的按钮；
				CCILoginMainActivity.loginInProgress = false;
				Intent i = new Intent();
				i.setClass(activity, CCIMainActivity.class);
				activity.startActivity(i);
				activity.dismissChangeAccountDialog();
				break;
			case 1:
				String errorCode = msg.getData().getString("errorCode");
				String errorMessage = msg.getData().getString("errorMessage");
				// Both extras are dereferenced below, so the sender must supply non-null strings.
				// An empty code with a non-empty message shows that message as it is.
				if("".equals(errorCode)&&!("".equals(errorMessage))){
					ErrDialog.errAlert(activity, errorMessage, false);
				}
				else if (errorCode.contains("User logon error") || errorCode.contains("Bad Rnd value"))
				{
					String loginErrorMessage = activity.res.getString(R.string.login_error_message);
					ErrDialog.showMessage(activity, loginErrorMessage, 0);
				}
				else
				{
					if (!errorMessage.equals(""))
					{
						try
						{
							// When the message parses as an integer, e.g. "1001", the dialog shows
							// errorCode instead; non-numeric text is shown as the message.
							Integer.parseInt(errorMessage);
							ErrDialog.errAlert(activity, errorCode, false);
						}
						catch (NumberFormatException nfe)
						{
							nfe.printStackTrace();
							ErrDialog.showMessage(activity, errorMessage, 0);
						}
					}
					else
					{
						try
						{
							// With an empty message, a numeric or empty code, e.g. "-5", goes to
							// errAlert, while a non-numeric one such as "timeout" falls to
							// showMessage.
							if (!"".equals(errorCode))
							{
								Integer.parseInt(errorCode);
							}
							ErrDialog.errAlert(activity, errorCode, false);
						}
						catch (Exception e)
						{
							e.printStackTrace();
							ErrDialog.showMessage(activity, errorCode, 0);
						}
					}
				}
				
				activity.dismissChangeAccountDialog();
				break;
				
			case 2:
				Toast.makeText(activity, R.string.please_select_service, Toast.LENGTH_SHORT).show();
				// The shared instance is dropped before getInstance is asked for the helper of the
				// current serverIndex. The label then shows that server's name, which needs the
				// list to hold that index.
				if (ConnectionFactory.instance != null)
				{
					ConnectionFactory.instance = null;
				}
				activity.tradeHelper = ConnectionFactory.getInstance(TraderHelpUtil.serverIndex);
				activity.agreementText.setText(TraderHelpUtil.tradeServerList.get(TraderHelpUtil.serverIndex).serverName);
				break;
				
			case 3:
				activity.showChangeAccountDialog("正在登录....");
				break;

			case 4:
				activity.dismissLoadingDialog();
				// A non-empty list after the refresh counts as success; otherwise the activity's
				// own serverList is copied into a new shared list as a fallback.
				if (TraderHelpUtil.tradeServerList != null && TraderHelpUtil.tradeServerList.size() > 0)
				{
					Toast.makeText(activity, "更新成功", Toast.LENGTH_SHORT).show();
				}
				else
				{
					TraderHelpUtil.tradeServerList = new ArrayList<ServerInfo>();
					TraderHelpUtil.tradeServerList.addAll(activity.serverList);
					Toast.makeText(activity, "更新失败", Toast.LENGTH_SHORT).show();
				}
				break;

			case 5:
				activity.dismissLoadingDialog();
				// Unlike case 2, the shared instance is not cleared before getInstance.
				activity.tradeHelper = ConnectionFactory.getInstance(TraderHelpUtil.serverIndex);
				activity.agreementText.setText(TraderHelpUtil.tradeServerList.get(TraderHelpUtil.serverIndex).serverName );
				break;
			case 6:
				activity.dismissLoadingDialog();
				activity.dismissChangeAccountDialog();
				ToastUtils.show(activity, "登录失败");
			default:
				break;
		}
	}

	final CCILoginMainActivity activity;

}
