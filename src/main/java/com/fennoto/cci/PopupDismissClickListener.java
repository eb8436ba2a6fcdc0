package com.fennoto.cci;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Click listener that dismisses the PopupWindow it was built with; its onClick does not use the
 * CCIMainActivity it holds.
 */
final class PopupDismissClickListener implements View.OnClickListener {
	final CCIMainActivity activity;
	private final PopupWindow popup;

	PopupDismissClickListener(CCIMainActivity activity,
			PopupWindow popupWindow) {
		this.activity = activity;
		popup = popupWindow;
	}

	@Override
	public final void onClick(View v) {
		popup.dismiss();
	}
}
