package com.fennoto.cci.model;

/**
 * exchangeRate converts the from currency into the to currency.
 */
public class ExchangeRateItem {
	public String exchangeRate;
	public String exchangeRateReverse;
}
