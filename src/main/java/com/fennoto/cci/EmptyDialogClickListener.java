/*
 * A dialog button listener whose click does nothing, so the button gets only the dialog's own
 * default handling.
 */
package com.fennoto.cci;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener
{
	EmptyDialogClickListener(final CCILoginFreeActivity activity0)
	{
		super();
		activity = activity0;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which)
	{
		
	}

	final CCILoginFreeActivity activity;

}
