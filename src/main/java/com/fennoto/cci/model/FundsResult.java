/*
 * Holds the collected cash reply: its result code, error text and one balance row per currency.
 */
package com.fennoto.cci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply to collected_cash.
 */
public class FundsResult {
	public String resultCode;
	public String errorMessage;
	public List<CurrencyBalance> items = new ArrayList<CurrencyBalance>();
}
