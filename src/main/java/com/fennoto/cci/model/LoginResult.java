package com.fennoto.cci.model;

/**
 * Reply to login. marketAccount non-empty means a market-data account is bound.
 */
public class LoginResult {
	public String resultCode;
	public String errorMessage;
	public String defaultAccount;
	public String clientName;
	public String clientRights;
	public String lastLogin;
	public String stationId;
	public String branchNo;
	public String accountType;
	public String marketAccount;
	public String marketAccountType;
}
