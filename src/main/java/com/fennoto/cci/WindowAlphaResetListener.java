package com.fennoto.cci;

import android.widget.PopupWindow;

import com.velverio.iqdii.constant.TraderHelpUtil;

/**
 * Each time the PopupWindow it is attached to is dismissed, calls
 * TraderHelpUtil.setWindowAlphaToLight with the activity.
 */
final class WindowAlphaResetListener implements PopupWindow.OnDismissListener {
	final CCIMainActivity activity;

	WindowAlphaResetListener(CCIMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss() {
		TraderHelpUtil.setWindowAlphaToLight(activity);
	}
}
