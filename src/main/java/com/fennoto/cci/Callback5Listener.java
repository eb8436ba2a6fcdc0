package com.fennoto.cci;

import com.fennoto.Callback5;

/**
 * Turns the callback into refreshHandler message 5, which is handled on that handler's thread.
 */
final class Callback5Listener implements Callback5 {
	final CCIMainActivity activity;

	Callback5Listener(CCIMainActivity IqdiiTabsFragment) {
		activity = IqdiiTabsFragment;
	}

	@Override
	public final void onCallback() {
		activity.refreshHandler.sendEmptyMessage(5);
	}
}
