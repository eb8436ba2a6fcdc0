/*
 * Toggles the password field between shown and masked text as the checkbox changes, then moves the
 * cursor to the end of the text.
 */
package com.fennoto.cci;

import android.text.InputType;
import android.widget.CompoundButton;

final class LoginFreePasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener
{
	LoginFreePasswordVisibilityListener(final CCILoginFreeActivity activity0)
	{
		super();
		activity = activity0;
	}
	
	@Override
	public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
	{
		if (isChecked)
		{
			activity.passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}
		else
		{
			activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		// Places the cursor after the last character in either mode, e.g. at 6 for a six-character
		// password.
		activity.passwordInput.setSelection(activity.passwordInput.getText().length());
	}

	final CCILoginFreeActivity activity;

}
