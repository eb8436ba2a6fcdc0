/*
 * Serves as the positive button of the alert LoginFreeRunnable shows for result code -28, and
 * reaches the activity through that runnable's activity field.
 */
package com.fennoto.cci;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Opens CCIPwdActivity; REORDER_TO_FRONT brings an existing instance forward instead of starting
 * another.
 */
final class OpenPwdClickListener implements DialogInterface.OnClickListener
{
	OpenPwdClickListener(final LoginFreeRunnable loginRunnable0)
	{
		super();
		loginRunnable = loginRunnable0;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which)
	{
		Intent mainActivity = new Intent(loginRunnable.activity, CCIPwdActivity.class);
		mainActivity.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		loginRunnable.activity.startActivity(mainActivity);
	}

	final LoginFreeRunnable loginRunnable;

}
