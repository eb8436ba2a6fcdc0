/*
 * An abstract trade client whose methods take string arguments and return typed result models for
 * login, account queries, order entry and password change. Its fill methods take a result and
 * return a result with stock names added, using a QueryDataMgr. getInstance lazily creates one
 * shared client and always builds it as an XmlTradeClient.
 */
package com.fennoto.cci;

import com.velverio.iqdii.datamanager.QueryDataMgr;
import com.fennoto.cci.model.AccountListResult;
import com.fennoto.cci.model.AccountSummary;
import com.fennoto.cci.model.BuyMaxResult;
import com.fennoto.cci.model.FeeResult;
import com.fennoto.cci.model.FundsResult;
import com.fennoto.cci.model.GenericResult;
import com.fennoto.cci.model.HoldingListResult;
import com.fennoto.cci.model.LoginResult;
import com.fennoto.cci.model.OrderListResult;
import com.fennoto.cci.model.PlaceOrderResult;
import com.fennoto.cci.model.TradeListResult;
import com.fennoto.cci.xml.XmlTradeClient;

/**
 * The trade client the app holds: one instance, made on the first getInstance call for the
 * server at serverIndex in TraderHelpUtil.tradeServerList. Setting instance to null makes the
 * next getInstance call connect to another server.
 */
public abstract class ConnectionFactory {
	public static ConnectionFactory instance;
	/**
	 * This is set once in the constructor and is protected, so subclasses can find their server in
	 * the list with it.
	 */
	protected int serverIndex;

	public ConnectionFactory(int serverIndex) {
		this.serverIndex = serverIndex;
	}

	/**
	 * The index is used only while instance is null. After getInstance(0), a call to
	 * getInstance(2) still returns the client for server 0 until instance is set back to null.
	 */
	public static ConnectionFactory getInstance(int serverIndex) {
		if (instance == null)
			instance = new XmlTradeClient(serverIndex);
		return instance;
	}

	public abstract LoginResult login(String account, String password);

	public abstract void logout();

	/** 关闭与交易服务器的连接 */
	public abstract void disconnect();

	public abstract FundsResult queryFunds(String moneyType);

	public abstract HoldingListResult queryHoldings();

	public abstract OrderListResult queryOrders();

	public abstract OrderListResult queryOrderHistory(String startDate, String endDate);

	public abstract TradeListResult queryTodayTrades();

	public abstract TradeListResult queryTradeHistory(String startDate, String endDate);

	public abstract AccountListResult queryAccounts();

	public abstract AccountSummary queryExchangeRate(String fromMoneyType, String toMoneytype, String actIn);

	public abstract FeeResult queryFee(String marketCode, String stockCode, String tradeType, String orderQty, String orderPrice, String orderSide, String orderId);

	public abstract BuyMaxResult queryBuyMax(String code, String price, String marketCode);

	public abstract PlaceOrderResult placeOrder(String stockCode, String orderPrice, String orderQty, String orderSide, String tradeType);

	/**
	 * Here orderId comes first, ahead of the fields that placeOrder takes.
	 */
	public abstract PlaceOrderResult modifyOrder(String orderId, String stockCode, String orderPrice, String orderQty, String tradeType);

	/**
	 * The cancel request takes orderSide as well, and its argument order differs from both
	 * placeOrder and modifyOrder.
	 */
	public abstract PlaceOrderResult cancelOrder(String orderId, String stockCode, String orderSide, String orderPrice, String orderQty, String tradeType);

	public abstract GenericResult changePassword(String oldPass, String newPass);

	/**
	 * Callers store the returned object, as LoadOpenOrdersTask does when it assigns
	 * fillOrderNames' result back to todayOrders.
	 */
	public abstract HoldingListResult fillHoldingNames(HoldingListResult holdingList, QueryDataMgr queryDataMgr);

	public abstract OrderListResult fillOrderNames(OrderListResult orderList, QueryDataMgr queryDataMgr);

	public abstract TradeListResult fillTradeNames(TradeListResult tradeList, QueryDataMgr queryDataMgr);
}
