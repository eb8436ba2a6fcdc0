package com.fennoto.cci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply to query_currencyrate: one ExchangeRateItem on success.
 */
public class AccountSummary {
	public String resultCode;
	public String errorMessage;
	public List<ExchangeRateItem> items = new ArrayList<ExchangeRateItem>();
}
