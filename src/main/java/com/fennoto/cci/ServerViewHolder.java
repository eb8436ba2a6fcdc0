/*
 * Caches a server row's name view and radio button so recycled rows skip repeated findViewById
 * lookups.
 */
package com.fennoto.cci;

import android.widget.RadioButton;
import android.widget.TextView;

final class ServerViewHolder
{
	ServerViewHolder(final CCILoginFreeActivity activity0)
	{
		super();
		activity = activity0;
	}
	
	public TextView serverName;

	public RadioButton radioButton;

	final CCILoginFreeActivity activity;

}
