package com.fennoto;

/**
 * PriceQueryPopup's order listener: a quote query is starting.
 */
public interface OrderListener {
	void onQueryStart();
}
