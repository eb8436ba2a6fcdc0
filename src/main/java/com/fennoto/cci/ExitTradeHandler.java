/*
 * Handles messages for the password screen. Message 0 ends the trade session through the shared
 * application object and then finishes the activity; any other code is ignored.
 */
package com.fennoto.cci;

import android.os.Handler;
import android.os.Message;

/**
 * Leaves the trade session and closes the password screen.
 */
final class ExitTradeHandler extends Handler {
	final CCIPwdActivity activity;

	ExitTradeHandler(CCIPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
			case 0:
				CCIPwdActivity.mBaseApplaction.exitTrade();
				activity.finish();
				break;
			default:
				break;
		}
	}
}
