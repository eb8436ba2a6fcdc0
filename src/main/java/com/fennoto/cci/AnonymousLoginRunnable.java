/*
 * Performs a blocking anonymous login with the activity's login parameters. On success it stores
 * the returned session as anonymous market login info with an empty first value, sets the market
 * type to 0, posts message 7 to the activity's handler and closes the activity.
 */
package com.fennoto.cci;

import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.datamanager.bean.Res3Login;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.util.Msg;

/**
 * Logs in anonymously to the market data service.
 */
final class AnonymousLoginRunnable implements Runnable {
	final CCILoginFreeActivity activity;

	AnonymousLoginRunnable(CCILoginFreeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Msg<Res3Login> msg = activity.mDataManager.anonymousLogin(new ReqParams(activity.getAnonymousLoginParams()));
		activity.getApplicationContext();
		// Any result other than 1 does nothing, so the activity stays open and no message is sent.
		if (msg.getResult() == 1) {

			MarketUserManager.loginInfo.setAnnoymousInfo("", msg.getT().session);
			MarketUserManager.marketType = 0;
			activity.messageHandler.sendEmptyMessage(7);

			activity.finish();
		}

	}
}
