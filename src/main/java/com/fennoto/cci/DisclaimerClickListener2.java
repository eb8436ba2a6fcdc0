package com.fennoto.cci;

import android.content.Intent;
import android.view.View;

import com.velverio.iqdii.trade.DisclaimerToTrade;

/**
 * Opens the DisclaimerToTrade screen when clicked; the clicked view itself is not used.
 */
final class DisclaimerClickListener2 implements View.OnClickListener
{
	DisclaimerClickListener2(final CCILoginFreeActivity activity0)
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
