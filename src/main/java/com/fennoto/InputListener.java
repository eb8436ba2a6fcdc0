package com.fennoto;

/**
 * value is the price text of the key picked in PriceQueryPopup.
 */
public interface InputListener {
	void onInput(String value);
}
