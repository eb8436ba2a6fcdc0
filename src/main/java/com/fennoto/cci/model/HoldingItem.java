package com.fennoto.cci.model;

import com.fennoto.NumberUtil2;

/**
 * One row of holding_stock_response. stockName, lastPrice, profitLoss, profitLossRate and
 * marketValue are filled from quotes by fillHoldingNames; marketValue is "-" without a price.
 */
public class HoldingItem {
	public String posStr;
	public String marketCode;
	public String stockCode;
	public String qty;
	public String qtyUse;
	public String qtyOnHold;
	public String costPrice;
	public String realBuyAmount;
	public String realSellAmount;
	public String sumBuyAmount;
	public String sumSellAmount;
	public String correctAmount;
	public String moneyType;
	public double todayNetAmount;
	public double previousNetAmount;
	public String stockName;
	public String lastPrice;
	public String profitLoss;
	public String profitLossRate;
	public String marketValue;

	public double getMarketValue() {
		return NumberUtil2.parseDoubleSafe(marketValue);
	}
}
