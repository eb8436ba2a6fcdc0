package com.fennoto.cci.model;

/**
 * One deal of today_trade_response or history_trade_response. stockName comes from
 * fillTradeNames.
 */
public class PositionInfo {
	public String filledTime;
	public String orderId;
	public String stockCode;
	public String orderSide;
	public String filledQty;
	public String filledPrice;
	public String filledDate;
	public String stockName;

	public String getDateTime() {
		return filledDate + " " + filledTime;
	}
}
