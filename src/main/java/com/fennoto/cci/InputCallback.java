/*
 * Takes an entered price, writes it to the buy or sale price view according to mode, and refreshes
 * that side's total from calcAmount.
 */
package com.fennoto.cci;

import com.fennoto.InputListener;

final class InputCallback implements InputListener {
	final CCIMainActivity activity;
	private final int mode;

	InputCallback(CCIMainActivity activity,int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public final void onInput(String value) {
		// Mode 0 updates the buy side and mode 1 the sale side; any other mode ignores the value.
		if(mode == 0){
			activity.buyPriceView.setValue(value);
			activity.buyTotalText.setText(activity.calcAmount()+"");
		}else if(mode == 1){
			activity.salePriceView.setValue(value);
			activity.saleAmountText.setText(activity.calcAmount()+"");
		}
	}
}
