/*
 * Holds the holdings reply: its result code, error text and holding rows, the list starting empty.
 */
package com.fennoto.cci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply to holding_stock.
 */
public class HoldingListResult {
	public String resultCode;
	public String errorMessage;
	public List<HoldingItem> items = new ArrayList<HoldingItem>();
}
