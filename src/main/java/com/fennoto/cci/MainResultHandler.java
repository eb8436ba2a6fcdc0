/*
 * Handler for two codes. Message 0 exits trading, clears brokerTradeLogin and opens the main tab;
 * message 1 calls applyStockList; any other code is ignored.
 */
package com.fennoto.cci;

import android.os.Handler;
import android.os.Message;

import com.velverio.iqdii.comm.BaseApplaction;

final class MainResultHandler extends Handler {
	final CCIMainActivity activity;

	MainResultHandler(CCIMainActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			CCIMainActivity.mBaseApplaction.exitTrade();
			BaseApplaction.brokerTradeLogin = false;
			activity.openMainTab();
			break;
		case 1:
			activity.applyStockList();
			break;
		}
	}
}
