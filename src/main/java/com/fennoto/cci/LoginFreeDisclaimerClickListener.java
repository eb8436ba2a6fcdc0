/*
 * Opens the DisclaimerToTrade screen when the bound view is tapped, starting it from the
 * login-free activity held at construction.
 */
package com.fennoto.cci;

import android.content.Intent;
import android.view.View;

import com.velverio.iqdii.trade.DisclaimerToTrade;

final class LoginFreeDisclaimerClickListener implements View.OnClickListener
{
	LoginFreeDisclaimerClickListener(final CCILoginFreeActivity activity0)
	{
		super();
		activity = activity0;
	}
	
	@Override
	public final void onClick(final View v)
	{
		Intent tdIntent = new Intent(activity, DisclaimerToTrade.class);
		activity.startActivity(tdIntent);
	}

	final CCILoginFreeActivity activity;

}
