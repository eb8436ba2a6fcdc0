package com.fennoto;

import java.util.TimerTask;

/**
 * Timed re-query of the quote while a real-time popup is shown.
 */
final class RefreshTask extends TimerTask {
	final PriceQueryPopup popup;

	RefreshTask(PriceQueryPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void run() {
		new SearchTask(popup, PriceQueryPopup.inputField).run();
	}
}
