/*
 * Sends message 5 to refreshHandler when a query ends; the message carries no data.
 */
package com.fennoto.cci;

import com.fennoto.RefreshListener;

final class QuoteLoadedListener implements RefreshListener {
	final CCIMainActivity activity;

	QuoteLoadedListener(CCIMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onQueryEnd() {
		activity.refreshHandler.sendEmptyMessage(5);
	}
}
