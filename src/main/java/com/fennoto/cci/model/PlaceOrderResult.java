package com.fennoto.cci.model;

/**
 * Reply to place_order, modify_order and cancel_order.
 */
public class PlaceOrderResult {
	public String resultCode;
	public String errorMessage;
	public String orderId;
}
