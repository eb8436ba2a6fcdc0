/*
 * Holds one step of an order's log as raw strings: time, status, quantities, prices and seat.
 */
package com.fennoto.cci.model;

/**
 * One row of order_detail_response.
 */
public class OrderLogEntry {
	public String orderId;
	public String currTime;
	public String stockCode;
	public String orderSide;
	public String orderPrice;
	public String orderQty;
	public String logStatus;
	public String filledQty;
	public String filledPrice;
	public String tradeType;
	public String seatNo;
}
