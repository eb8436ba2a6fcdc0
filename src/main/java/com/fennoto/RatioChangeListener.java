/*
 * Callback that says whether a ratio is now selected, with its label, quantity text and the view's
 * index.
 */
package com.fennoto;

public interface RatioChangeListener {
	void onRatioChanged(boolean isSelect, String ratio,
			String quantity, int index);
}
