/*
 * Holds the order log reply: its result code, error text and log rows, the list starting empty.
 */
package com.fennoto.cci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply to order_detail.
 */
public class OrderLogResult {
	public String resultCode;
	public String errorMessage;
	public List<OrderLogEntry> items = new ArrayList<OrderLogEntry>();
}
