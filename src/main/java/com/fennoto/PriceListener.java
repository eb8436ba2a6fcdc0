package com.fennoto;

/**
 * PriceQueryPopup's price listener: a quote query brought no price.
 */
public interface PriceListener {
	void onNoPrice();
}
