/*
 * Sends message 13 to refreshHandler when no price arrives; the message carries no data.
 */
package com.fennoto.cci;

import com.fennoto.PriceListener;

final class QuoteFailedListener implements PriceListener {
	final CCIMainActivity activity;

	QuoteFailedListener(CCIMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onNoPrice() {
		activity.refreshHandler.sendEmptyMessage(13);
	}
}
