package com.fennoto.cci.model;

/**
 * One row of a cash movement reply.
 */
public class CashMovementItem {
	public String posStr;
	public String businessDate;
	public String serialNo;
	public String stockCode;
	public String businessFlag;
	public String businessName;
	public String occurAmount;
	public String businessPrice;
	public String occurBalance;
	public String ccyCode;
}
