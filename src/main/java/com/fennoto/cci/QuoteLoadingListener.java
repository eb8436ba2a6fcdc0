/*
 * Sends message 7 to refreshHandler when a query starts; the message carries no data.
 */
package com.fennoto.cci;

import com.fennoto.OrderListener;

final class QuoteLoadingListener implements OrderListener {
	final CCIMainActivity activity;

	QuoteLoadingListener(CCIMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onQueryStart() {
		activity.refreshHandler.sendEmptyMessage(7);
	}
}
