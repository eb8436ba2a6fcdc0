/*
 * Plain data holder for one account entry, with every field kept as a string.
 */
package com.fennoto.cci.model;

/**
 * One row of account_list_response.
 */
public class AccountInfo {
	public String fundAccount;
	public String branchNo;
	public String clientRights;
	public String restriction;
	public String accountType;
}
