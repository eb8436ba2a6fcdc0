/*
 * Reports a finished password change using the response, result code and message the activity
 * stored beforehand. A null response means the server could not be reached. Result code 1 reports
 * success, clears the password fields and starts a thread that logs out of trade. Code -61 reports
 * a wrong old password. Any other code shows the server's message, or a generic error when that
 * message is null or empty.
 */
package com.fennoto.cci;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Shows the result of a password change.
 */
final class PwdResultHandler extends Handler {
	final CCIPwdActivity activity;

	PwdResultHandler(CCIPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (activity.response == null) {
			Toast toast = Toast.makeText(activity, R.string.server_connect_fail, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		// The response check comes first, so the result code is read only when a response was
		// received.
		if ("1".equals(activity.resultCode)) {
			String pwdChanged = activity.res.getString(R.string.pwd_change_success);
			Toast toast = Toast.makeText(activity, pwdChanged, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			CCIPwdActivity.clearPasswordFields(activity);
			new Thread(new PwdLogoutRunnable(PwdResultHandler.this)).start();
		} else if ("-61".equals(activity.resultCode)) {
			Toast toast = Toast.makeText(activity, R.string.pwd_old_error, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else if (activity.resultMessage == null || activity.resultMessage.equals("")) {
			Toast toast = Toast.makeText(activity, R.string.pwd_change_error, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			Toast toast = Toast.makeText(activity, activity.resultMessage, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
}
