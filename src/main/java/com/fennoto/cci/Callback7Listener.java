package com.fennoto.cci;

import com.fennoto.Callback7;

/**
 * Turns the callback into refreshHandler message 7, which is handled on that handler's thread.
 */
final class Callback7Listener implements Callback7 {
	final CCIMainActivity activity;

	Callback7Listener(CCIMainActivity IqdiiTabsFragment) {
		activity = IqdiiTabsFragment;
	}

	@Override
	public final void onCallback() {
		activity.refreshHandler.sendEmptyMessage(7);
	}
}
