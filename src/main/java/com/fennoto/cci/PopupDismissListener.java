/*
 * A popup dismiss listener whose callback takes no action.
 */
package com.fennoto.cci;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener
{
	PopupDismissListener(final CCILoginMainActivity activity0)
	{
		super();
		activity = activity0;
	}
	
	@Override
	public final void onDismiss()
	{
		
	}

	final CCILoginMainActivity activity;

}
