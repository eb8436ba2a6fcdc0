/*
 * Holds a cash movement reply: its result code, error text and an item list that starts empty
 * rather than null.
 */
package com.fennoto.cci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply to today_cash_movement and history_cash_movement.
 */
public class CashMovementResult {
	public String resultCode;
	public String errorMessage;
	public List<CashMovementItem> items = new ArrayList<CashMovementItem>();
}
