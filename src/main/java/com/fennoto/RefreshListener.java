package com.fennoto;

/**
 * PriceQueryPopup's refresh listener: a quote query has ended.
 */
public interface RefreshListener {
	void onQueryEnd();
}
