/*
 * Callback that receives a chosen account together with its list position.
 */
package com.fennoto;

import com.fennoto.cci.model.AccountInfo;

public interface AccountSelectListener {
	void onAccountSelected(int position, AccountInfo account);
}
