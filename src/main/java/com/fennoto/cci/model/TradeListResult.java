/*
 * Holds a trade list reply: its result code, error text and PositionInfo deals, the list starting
 * empty.
 */
package com.fennoto.cci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply to today_trade and history_trade.
 */
public class TradeListResult {
	public String resultCode;
	public String errorMessage;
	public List<PositionInfo> items = new ArrayList<PositionInfo>();
}
