/*
 * Switches the login password field between plain and masked text, following the check box's
 * state.
 */
package com.fennoto.cci;

import android.text.InputType;
import android.widget.CompoundButton;

/**
 * Shows or hides the password text.
 */
final class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {

	PasswordVisibilityListener(CCILoginMainActivity a) {
		activity = a;
	}

	/** Switches the password field between visible and hidden input. */
	public final void onCheckedChanged(CompoundButton paramCompoundButton,
	                                   boolean paramBoolean) {
		if (paramBoolean) {
			// When checked, only the visible-password variation is set. When unchecked, the text
			// class is combined with the password variation to mask the input.
			activity.passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		// Places the cursor after the last character once the input type has changed.
		activity.passwordInput.setSelection(activity.passwordInput.getText()
				.length());

	}

	final CCILoginMainActivity activity;
}
