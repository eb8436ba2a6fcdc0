/*
 * Click listener that calls the activity's loadPositions on every click.
 */
package com.fennoto.cci;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	final CCIMainActivity activity;

	RefreshClickListener(CCIMainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.loadPositions();
	}
}
