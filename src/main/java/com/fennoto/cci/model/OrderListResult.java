/*
 * Holds an order list reply: its result code, error text and order rows, the list starting empty.
 */
package com.fennoto.cci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply to today_order and history_order.
 */
public class OrderListResult {
	public String resultCode;
	public String errorMessage;
	public List<OrderInfo> items = new ArrayList<OrderInfo>();
}
