/*
 * Caches one server row's radio button and title, so ServerListAdapter can reuse a row's views
 * through its tag without looking them up again.
 */
package com.fennoto.cci;

import android.widget.RadioButton;
import android.widget.TextView;

final class ServerItemHolder {

	ServerItemHolder(CCILoginMainActivity acitivity) {
		super();
		this.activity = acitivity;
	}

	public RadioButton radio;
	public TextView title;

	final CCILoginMainActivity activity;
}
