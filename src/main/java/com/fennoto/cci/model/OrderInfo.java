/*
 * Holds one order row with every field as a raw string; only getDateTime derives a value, and the
 * name field is filled in after parsing.
 */
package com.fennoto.cci.model;

/**
 * One row of today_order_response or history_order_response. stockName comes from
 * fillOrderNames.
 */
public class OrderInfo {
	public String posStr;
	public String orderId;
	public String stockCode;
	public String orderSide;
	public String orderPrice;
	public String orderQty;
	public String orderDate;
	public String orderTime;
	public String orderStatus;
	public String filledQty;
	public String filledPrice;
	public String tradeType;
	public String seatNo;
	public String marketCode;
	public String entrustWay;
	public String stockName;

	/**
	 * Joins orderDate and orderTime with a single space; a null part appears as the word null in
	 * the result.
	 */
	public String getDateTime() {
		return orderDate + " " + orderTime;
	}
}
