package com.fennoto.cci;

import com.fennoto.Callback13;

/**
 * Turns the callback into refreshHandler message 13, which is handled on that handler's thread.
 */
final class Callback13Listener implements Callback13 {
	final CCIMainActivity activity;

	Callback13Listener(CCIMainActivity IqdiiTabsFragment) {
		activity = IqdiiTabsFragment;
	}

	@Override
	public final void onCallback() {
		activity.refreshHandler.sendEmptyMessage(13);
	}
}
