/*
 * Holds the account list reply: its result code, error text and account rows, the list starting
 * empty.
 */
package com.fennoto.cci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply to account_list.
 */
public class AccountListResult {
	public String resultCode;
	public String errorMessage;
	public List<AccountInfo> items = new ArrayList<AccountInfo>();
}
