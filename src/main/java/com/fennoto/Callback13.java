package com.fennoto;

/**
 * PriceQueryPopup's price listener: a quote query brought no price.
 */
public interface Callback13 {
	void onCallback();
}
