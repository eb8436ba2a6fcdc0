package com.fennoto.cci.model;

/**
 * Reply to fee: fareBalance is the fee, netBalance the total with the fee.
 */
public class FeeResult {
	public String resultCode;
	public String errorMessage;
	public String fareBalance;
	public String netBalance;
}
