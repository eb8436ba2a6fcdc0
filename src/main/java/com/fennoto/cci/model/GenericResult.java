package com.fennoto.cci.model;

/**
 * Reply to logout and change_password.
 */
public class GenericResult {
	public String resultCode;
	public String errorMessage;
}
