/*
 * Performs the login on a worker thread and reports each outcome to the activity's handler as a
 * message code. It sends 2 when no trade helper exists, and otherwise sends 3 before the blocking
 * login call. The result code then picks the path: -28 shows a dialog leading to the password
 * screen, and 1 saves server and account settings and then sends 0 or 6 depending on handleLogin.
 * Any other result sends 6, or an error message 1.
 */
package com.fennoto.cci;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;

import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.util.FileReadAndWrite;

final class LoginFreeRunnable implements Runnable
{
	LoginFreeRunnable(final CCILoginFreeActivity activity0)
	{
		super();
		activity = activity0;
	}
	
	@Override
	public final void run()
	{
		if(activity.tradeHelper==null){
			activity.messageHandler.sendEmptyMessage(2);
		}else{
			activity.messageHandler.sendEmptyMessage(3);
			// Blocks until the server answers; the result is kept on the activity so the -28
			// dialog and handleLogin can read it.
			activity.loginResult = activity.tradeHelper.login(activity.account, activity.password);
			if ("-28".equals(activity.loginResult.resultCode))
			{
				activity.dismissChangeAccountDialog();
				// The dialog is built on the handler's thread; this worker thread has no Looper.
				activity.messageHandler.post(new Runnable()
				{
					public void run()
					{
						new AlertDialog.Builder(activity).setTitle(activity.loginResult.errorMessage).setPositiveButton(R.string.zxyss_open_net_set, new OpenPwdClickListener(LoginFreeRunnable.this)).show();
					}
				});
			}
			else if ("1".equals(activity.loginResult.resultCode))
			{
				// The server choice saved under plain keys is copied under keys suffixed with
				// currBrokerKey, e.g. server_name becomes server_nameK for a broker key K.
				String serverName = FileReadAndWrite.readFiles(activity, "server_name");
				String IPPORTStr = FileReadAndWrite.readFiles(activity, TraderHelpUtil.IP_PORT);
				FileReadAndWrite.writeFiles(activity, serverName, "server_name" + TraderHelpUtil.currBrokerKey);
				FileReadAndWrite.writeFiles(activity, IPPORTStr, TraderHelpUtil.IP_PORT + TraderHelpUtil.currBrokerKey);
				FileReadAndWrite.writeFiles(activity, TraderHelpUtil.serverIndex + "", TraderHelpUtil.SERVICE_INDEX + TraderHelpUtil.currBrokerKey);
				
				if (activity.rememberCheckBox.isChecked())
				{
					FileReadAndWrite.writeFiles(activity, activity.accountInput.getText().toString(), "save_loginname" + TraderHelpUtil.currBrokerKey);
				}
				else
				{
					// Writing an empty name clears any account remembered earlier for this broker.
					FileReadAndWrite.writeFiles(activity, "", "save_loginname" + TraderHelpUtil.currBrokerKey);
				}
				if (activity.handleLogin(activity.loginResult))
				{
					activity.messageHandler.sendEmptyMessage(0);
				}
				else
				{
					//如果登陆失败
					activity.messageHandler.sendEmptyMessage(6);
				}
			}
			else
			{
				String errorMessage = activity.loginResult.errorMessage;
				String errorCode = activity.loginResult.resultCode;
				// Message 1 carries both strings in its bundle, so it is sent only when neither is
				// null.
				if (errorMessage == null || errorCode == null)
				{
					activity.messageHandler.sendEmptyMessage(6);
				}
				else
				{
					Message msg = Message.obtain();
					msg.what = 1;
					Bundle data = new Bundle();
					data.putString("errorMessage", errorMessage + "");
					data.putString("errorCode", errorCode + "");
					data.putLongArray("zhang", new long[] { 1l, 2l });
					msg.setData(data);
					activity.messageHandler.sendMessage(msg);
				}
			}
		}
	}

	final CCILoginFreeActivity activity;

}
