/*
 * Closes the server popup, shows the loading dialog and asks the login main activity to load the
 * server list again.
 */
package com.fennoto.cci;

import android.view.View;

final class LoginMainReloadClickListener implements View.OnClickListener
{
	LoginMainReloadClickListener(final CCILoginMainActivity activity0)
	{
		super();
		activity = activity0;
	}
	
	@Override
	public final void onClick(final View v)
	{
		activity.popupWindow.dismiss();
		activity.dismissLoadingDialog();
		activity.showLoadingDialog();
		
		CCILoginMainActivity.loadServerList(activity);
	}

	final CCILoginMainActivity activity;

}
