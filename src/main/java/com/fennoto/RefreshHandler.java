package com.fennoto;

import android.os.Handler;
import android.os.Message;

import java.util.Map;

/**
 * Applies SearchTask's result on the popup's thread: 1 fills the keys, 0 tells the price listener
 * that no price came. Both end the query for the refresh listener.
 */
final class RefreshHandler extends Handler {
	final PriceQueryPopup popup;

	RefreshHandler(PriceQueryPopup popup) {
		super();
		this.popup = popup;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			popup.quote = (Map<String, Object>) msg.obj;
			popup.showQuote();
		} else if (popup.onPriceListener != null) {
			popup.onPriceListener.onNoPrice();
		}
		if (popup.onRefreshListener != null)
			popup.onRefreshListener.onQueryEnd();
	}
}
