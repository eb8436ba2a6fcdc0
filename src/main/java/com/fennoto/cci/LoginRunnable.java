/*
 * Runs the trade login from a worker thread and reports each outcome to activity.messageHandler as
 * a message code. It posts 2 when there is no trade helper. Otherwise it posts 3 before calling
 * login. After login it posts 0 or 6 on success, depending on loginByThirdParty, or 1 with an
 * error bundle, or 6 when the result lacks a message or code. A "-28" result instead shows a
 * dialog titled with the error message, and its OK button opens the password screen.
 */
package com.fennoto.cci;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;

import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.util.FileReadAndWrite;

/**
 * Performs the trade login.
 */
final class LoginRunnable implements Runnable {

	LoginRunnable(CCILoginMainActivity a) {
		activity = a;
	}

	public final void run() {
		if (activity.tradeHelper == null) {
			activity.messageHandler.sendEmptyMessage(2);
		} else {
			activity.messageHandler.sendEmptyMessage(3);
			activity.userInfo = activity.tradeHelper.login(activity.account,
					activity.password);
			if ("-28".equals(activity.userInfo.resultCode)) {
				activity.dismissChangeAccountDialog();
				// The dialog is built on the handler's thread; this worker thread has no Looper.
				activity.messageHandler.post(new Runnable() {
					public void run() {
						new AlertDialog.Builder(activity)
								.setTitle(activity.userInfo.errorMessage)
								.setPositiveButton(R.string.ok,
										new PwdDialogListener(LoginRunnable.this)).show();
					}
				});
			} else if ("1".equals(activity.userInfo.resultCode)) {
				// On success, the current server name, address and index are copied to keys with
				// currBrokerKey appended, so each broker keeps its own last server. The login name
				// is saved, or overwritten with an empty string, according to the remember box.
				String server_name = FileReadAndWrite.readFiles(activity, "server_name");
				String ipAndport = FileReadAndWrite.readFiles(activity, TraderHelpUtil.IP_PORT);
				FileReadAndWrite.writeFiles(activity, server_name, "server_name" + TraderHelpUtil.currBrokerKey);
				FileReadAndWrite.writeFiles(activity, ipAndport, TraderHelpUtil.IP_PORT + TraderHelpUtil.currBrokerKey);
				FileReadAndWrite.writeFiles(activity, String.valueOf(TraderHelpUtil.serverIndex), TraderHelpUtil.SERVICE_INDEX + TraderHelpUtil.currBrokerKey);

				if (activity.rememberNameBox.isChecked())
					FileReadAndWrite.writeFiles(activity, activity.accountInput.getText().toString(), "save_loginname" + TraderHelpUtil.currBrokerKey);
				else
					FileReadAndWrite.writeFiles(activity, "", "save_loginname" + TraderHelpUtil.currBrokerKey);

				if (CCILoginMainActivity.loginByThirdParty(activity, activity.userInfo))
					activity.messageHandler.sendEmptyMessage(0);
				else
					activity.messageHandler.sendEmptyMessage(6);

			} else {
				String msg = activity.userInfo.errorMessage;
				String err = activity.userInfo.resultCode;
				// Message 1 is sent only when both fields are non-null; the "" + prefix builds the
				// String values for the errorMessage and errorCode keys the handler reads.
				if (msg != null && err != null) {
					Message message = Message.obtain();
					message.what = 1;
					Bundle data = new Bundle();
					data.putString("errorMessage", "" + msg);
					data.putString("errorCode", "" + err);
					message.setData(data);
					activity.messageHandler.sendMessage(message);
				} else {
					activity.messageHandler.sendEmptyMessage(6);
				}
			}
		}
	}

	final CCILoginMainActivity activity;
}
