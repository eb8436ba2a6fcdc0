package com.fennoto.cci.model;

/**
 * Reply to order_reference. The code is kept in resultStatus.
 */
public class BuyMaxResult {
	public String resultStatus;
	public String errorMessage;
	public String maxBuy;
}
