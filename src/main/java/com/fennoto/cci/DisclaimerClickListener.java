/*
 * Starts the DisclaimerToTrade screen from the login activity when the view is clicked, whichever
 * view it is.
 */
package com.fennoto.cci;

import android.content.Intent;
import android.view.View;

import com.velverio.iqdii.trade.DisclaimerToTrade;

/**
 * Opens the disclaimer screen.
 */
final class DisclaimerClickListener implements View.OnClickListener {

	DisclaimerClickListener(CCILoginMainActivity a) {
		activity = a;
	}

	public void onClick(View paramView) {
		Intent intent = new Intent(activity, DisclaimerToTrade.class);
		activity.startActivity(intent);
	}

	/**
	 * Serves only as the context for building and starting the intent.
	 */
	final CCILoginMainActivity activity;
}
