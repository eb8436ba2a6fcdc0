/*
 * Holds one currency's balance figures as raw strings, so any parsing into numbers is left to the
 * code that reads them.
 */
package com.fennoto.cci.model;

/**
 * One currency row of collected_cash_response.
 */
public class CurrencyBalance {
	public String ccyCode;
	public String purchase;
	public String balance;
	public String cashOnHold;
	public String creditValue;
	public String marginValue;
	public String marketValue;
	public String transferBalance;
	public String t1Balance;
	public String realBuyBalance;
	public String realSellBalance;
	public String fetchBalance;
	public String fetchBalanceT1;
	public String fetchBalanceT2;
}
