/*
 * Talks to a trading server over a ConnectionHandler, sending encrypted XML requests and turning
 * the XML replies into result objects. Each request method builds a small XML document with
 * XmlSerializer and encodes it with sessionKey through the shared cipher. It then clears the
 * responseReceived flag, sends the bytes and polls in waitForResponse until onReceive sets the
 * flag or the wait runs out. onReceive decrypts and parses each reply, picks a parser by the root
 * tag name and replaces the matching result field, which the request method then returns. login
 * must run first: it opens the connection, runs a key exchange that sets sessionKey, and on
 * success stores the default account, login account and password in AppConfig, which every later
 * request reads. The fill*Names methods work locally: they add stock names, and for holdings
 * prices and profit figures, from one market data query per call.
 */
package com.fennoto.cci.xml;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.util.Xml;

import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.QueryDataMgr;
import com.velverio.iqdii.socket.GlobalUtil;
import com.velverio.iqdii.trade.TradeBaseActivity;
import com.velverio.iqdii.util.TradeConstant;
import com.velverio.iqdii.util.TradeMsg;
import com.velverio.iqdii.util.TradeNumberUtil;
import com.fennoto.AppConfig;
import com.fennoto.NumberUtil2;
import com.fennoto.StockCodeUtil;
import com.fennoto.cci.model.AccountInfo;
import com.fennoto.cci.model.AccountListResult;
import com.fennoto.cci.model.AccountSummary;
import com.fennoto.cci.model.BuyMaxResult;
import com.fennoto.cci.model.CashMovementItem;
import com.fennoto.cci.model.CashMovementResult;
import com.fennoto.cci.model.CurrencyBalance;
import com.fennoto.cci.model.ExchangeRateItem;
import com.fennoto.cci.model.FeeResult;
import com.fennoto.cci.model.FundsResult;
import com.fennoto.cci.model.GenericResult;
import com.fennoto.cci.model.HoldingItem;
import com.fennoto.cci.model.HoldingListResult;
import com.fennoto.cci.model.LoginResult;
import com.fennoto.cci.model.OrderInfo;
import com.fennoto.cci.model.OrderListResult;
import com.fennoto.cci.model.OrderLogEntry;
import com.fennoto.cci.model.OrderLogResult;
import com.fennoto.cci.model.PlaceOrderResult;
import com.fennoto.cci.model.PositionInfo;
import com.fennoto.cci.model.TradeListResult;
import com.fennoto.cci.ConnectionFactory;
import com.fennoto.cci.service.ErrorMessages;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

/**
 * Holds one connection, one session key and one slot per reply type, each overwritten whole by the
 * latest reply of that type. Callers therefore get results that can be replaced by a later call.
 * All requests share the single responseReceived flag, so requests must be issued one at a time: a
 * reply to one request would end the wait of another.
 */
public final class XmlTradeClient extends ConnectionFactory {
    private final String terminalType;
    /**
     * Set by onReceive once a packet has been handled, and polled by waitForResponse. It is
     * volatile so the polling thread sees the write made on the receiving side. Every request
     * clears it right before sending.
     */
    private volatile boolean responseReceived;
    /**
     * Holds the whole packet of type 31301, which onReceive stores without parsing. login reads it
     * after the handshake wait.
     */
    private byte[] rawResponse;

    /**
     * Static, so every client instance encodes its outgoing XML through the same helper.
     */
    private static CipherHelper cipher = new CipherHelper();
    /**
     * Null until login's key exchange fills it. Every outgoing XML request is encoded with it, and
     * onReceive decrypts XML-type packets with it.
     */
    public byte[] sessionKey;
    /**
     * The result slots from here down are replaced whole by onReceive when a reply with the
     * matching root tag arrives. The constructor creates empty ones for all of them except
     * passwordResult and logoutResult, which stay null until their first reply.
     */
    private HoldingListResult holdings;
    private OrderListResult orderList;
    private OrderLogResult orderDetail;
    private OrderListResult historyOrders;
    private TradeListResult todayTrades;
    private TradeListResult historyTrades;
    private BuyMaxResult buyMaxResult;
    private PlaceOrderResult orderResult;
    private GenericResult passwordResult;
    private CashMovementResult todayCash;
    private CashMovementResult historyCash;
    private AccountListResult accountList;
    private FundsResult fundsResult;
    /**
     * Set true only after a login reply with code 1. Set false again by logout and disconnect.
     */
    boolean loggedIn;
    private LoginResult loginResult;
    private GenericResult logoutResult;
    private AccountSummary exchangeRates;
    private FeeResult feeResult;
    int waitTimeoutMs;
    /**
     * Replaced on each login attempt. disconnect sets it to null, while logout closes it but keeps
     * the reference.
     */
    public ConnectionHandler connection;
    /**
     * Upper bound on polling iterations in waitForResponse. Each iteration sleeps at least 1 ms,
     * so 20000 means a wait of at least about 20 seconds before a request reports a timeout.
     */
    private int timeoutMs;
    /**
     * Stamped with the current time on every packet onReceive gets, including heartbeats and
     * packets that are dropped.
     */
    private long lastReceiveTime;
    /**
     * Static, so message numbers keep rising across all instances. Each request puts the current
     * value into its msgnum attribute as Android_N and then increments it: the first request sends
     * Android_0, the next Android_1.
     */
    public static int msgSeq = 0;

    /**
     * The timeout argument goes only to the superclass, and the local poll limit is fixed at
     * 20000. Most result slots are created up front so a request that times out before any reply
     * can write a -9 code into an existing object instead of failing on null.
     */
    public XmlTradeClient(int timeout) {
        super(timeout);
        this.terminalType = "Android";
        this.sessionKey = null;
        this.responseReceived = false;
        this.timeoutMs = 20000;
        this.loginResult = new LoginResult();
        this.fundsResult = new FundsResult();
        this.holdings = new HoldingListResult();
        this.orderList = new OrderListResult();
        this.orderDetail = new OrderLogResult();
        this.historyOrders = new OrderListResult();
        this.todayTrades = new TradeListResult();
        this.historyTrades = new TradeListResult();
        this.buyMaxResult = new BuyMaxResult();
        this.orderResult = new PlaceOrderResult();
        this.todayCash = new CashMovementResult();
        this.historyCash = new CashMovementResult();
        this.accountList = new AccountListResult();
        this.exchangeRates = new AccountSummary();
        this.feeResult = new FeeResult();
        this.loggedIn = false;
        this.waitTimeoutMs = 5000;
    }

    /**
     * Reads a collected_cash_response. The result code is the text of the first <result> element,
     * taken only when its first child is a DOM text node (type 3). On code 1, each <row> anywhere
     * under the root becomes one CurrencyBalance. Attributes missing on a row come back as empty
     * strings, as DOM getAttribute specifies. Any other code, or none, leaves the list empty and
     * copies the first <err_msg> text instead.
     */
    private static FundsResult parseFunds(Element root) {
        FundsResult result = new FundsResult();
        String resultCode = null;

        NodeList resultList = root.getElementsByTagName("result");
        if ((resultList != null) && (resultList.getLength() > 0)) {
            Node textNode = resultList.item(0).getFirstChild();
            // A <result/> with no text, or one whose first child is an element, leaves resultCode
            // null, and the reply then takes the error branch.
            if ((textNode != null) && (textNode.getNodeType() == 3)) {
                resultCode = textNode.getNodeValue();
            }
        }
        // Only the exact string 1 counts as success. A padded value such as " 1", a value like 01,
        // or a missing <result> all go to the error branch.
        if ("1".equals(resultCode)) {
            NodeList records = root.getElementsByTagName("row");
            for (int i = 0; i < records.getLength(); i++) {
                Element entry = (Element) records.item(i);
                CurrencyBalance item = new CurrencyBalance();

                item.ccyCode = entry.getAttribute("ccy_code");
                item.purchase = entry.getAttribute("purchase");
                item.balance = entry.getAttribute("balance");
                item.cashOnHold = entry.getAttribute("cash_onhold");
                item.creditValue = entry.getAttribute("credit_value");
                item.marginValue = entry.getAttribute("margin_value");
                item.marketValue = entry.getAttribute("market_value");
                item.transferBalance = entry.getAttribute("transfer_balance");
                item.t1Balance = entry.getAttribute("t1_balance");
                item.realBuyBalance = entry.getAttribute("real_buy_balance");
                item.realSellBalance = entry.getAttribute("real_sell_balance");
                item.fetchBalance = entry.getAttribute("fetch_balance");
                item.fetchBalanceT1 = entry.getAttribute("fetch_balance_t1");
                item.fetchBalanceT2 = entry.getAttribute("fetch_balance_t2");

                result.items.add(item);
            }
            // Cleared on success, so a result with code 1 carries no error text from this parse.
            result.errorMessage = null;
        } else {
            NodeList errList = root.getElementsByTagName("err_msg");
            if ((errList != null) && (errList.getLength() > 0)) {
                Node textNode = errList.item(0).getFirstChild();
                if ((textNode != null) && (textNode.getNodeType() == 3)) {
                    result.errorMessage = textNode.getNodeValue();
                }
            }
        }
        // Stored on both branches. It stays null when the reply had no readable <result>.
        result.resultCode = resultCode;

        return result;
    }

    /**
     * Same result/row/err_msg layout as parseFunds. It produces one HoldingItem per <row> and adds
     * two amounts derived from the row's buy and sell totals.
     */
    private static HoldingListResult parseHoldings(Element root) {
        HoldingListResult result = new HoldingListResult();
        String resultCode = null;

        NodeList resultList = root.getElementsByTagName("result");
        if ((resultList != null) && (resultList.getLength() > 0)) {
            Node textNode = resultList.item(0).getFirstChild();
            if ((textNode != null) && (textNode.getNodeType() == 3)) {
                resultCode = textNode.getNodeValue();
            }
        }
        if ("1".equals(resultCode)) {
            NodeList records = root.getElementsByTagName("row");
            for (int i = 0; i < records.getLength(); i++) {
                Element entry = (Element) records.item(i);
                HoldingItem item = new HoldingItem();
                item.posStr = entry.getAttribute("pos_str");
                item.marketCode = entry.getAttribute("market_code");
                item.stockCode = entry.getAttribute("stock_code");
                // Codes are normalized on the way in. Everything downstream, including the
                // exact-match name lookup in fillHoldingNames, sees the StockCodeUtil form rather
                // than the raw server code.
                item.stockCode = StockCodeUtil.normalizeCode(item.stockCode);
                item.qty = entry.getAttribute("qty");
                item.qtyUse = entry.getAttribute("qty_use");
                item.qtyOnHold = entry.getAttribute("qty_onhold");
                item.costPrice = entry.getAttribute("cost_price");
                item.realBuyAmount = entry.getAttribute("real_buy_amount");
                item.realSellAmount = entry.getAttribute("real_sell_amount");
                item.sumBuyAmount = entry.getAttribute("sum_buy_amount");
                item.sumSellAmount = entry.getAttribute("sum_sell_amount");
                item.correctAmount = entry.getAttribute("correct_amount");
                item.moneyType = entry.getAttribute("money_type");

                // Net bought today is the real buy amount minus the real sell amount. With
                // real_buy_amount 300 and real_sell_amount 100 this gives 200.
                item.todayNetAmount = (TradeNumberUtil.getDouble(item.realBuyAmount, 0.0D) - TradeNumberUtil.getDouble(item.realSellAmount, 0.0D));

                // Net carried in from before today is cumulative buy minus cumulative sell, less
                // today's net. Continuing the example, sum_buy_amount 1000 and sum_sell_amount 400
                // give 1000 - 400 - 200 = 400.
                item.previousNetAmount = (TradeNumberUtil.getDouble(item.sumBuyAmount, 0.0D) - TradeNumberUtil.getDouble(item.sumSellAmount, 0.0D) - item.todayNetAmount);


                result.items.add(item);
            }
            result.errorMessage = null;
        } else {
            NodeList errList = root.getElementsByTagName("err_msg");
            if ((errList != null) && (errList.getLength() > 0)) {
                Node textNode = errList.item(0).getFirstChild();
                if ((textNode != null) && (textNode.getNodeType() == 3)) {
                    result.errorMessage = textNode.getNodeValue();
                }
            }
        }
        result.resultCode = resultCode;

        return result;
    }

    /**
     * Scans from the left, keeping in index the position of the last zero in the leading run, then
     * cuts just after it. For "00700", zeros sit at 0 and 1 and the 7 at 2 stops the loop, so
     * substring(2) gives "700". For "700", index stays -1 and substring(0) returns the whole
     * string. For "000", index ends at 2 and the result is empty. Null and empty input come back
     * unchanged.
     */
    private static String stripLeadingZeros(String code) {
        if ((code == null) || ("".equals(code))) {
            return code;
        }
        int index = -1;
        for (int i = 0; i < code.length(); i++) {
            if (code.charAt(i) == '0') {
                index = i;
                continue;
            }
            if (i == 0) {
                index = -1;
            }
            break;
        }

        return code.substring(index + 1);
    }

    /**
     * Shared by today_order_response and history_order_response. Each <row> becomes an OrderInfo
     * with its stock code normalized. stockName is not set here; fillOrderNames adds it afterwards
     * from market data.
     */
    private static OrderListResult parseOrders(Element root) {
        OrderListResult result = new OrderListResult();
        String resultCode = null;

        NodeList resultList = root.getElementsByTagName("result");
        if ((resultList != null) && (resultList.getLength() > 0)) {
            Node textNode = resultList.item(0).getFirstChild();
            if ((textNode != null) && (textNode.getNodeType() == 3)) {
                resultCode = textNode.getNodeValue();
            }
        }
        if ("1".equals(resultCode)) {
            NodeList records = root.getElementsByTagName("row");
            for (int i = 0; i < records.getLength(); i++) {
                Element entry = (Element) records.item(i);
                OrderInfo order = new OrderInfo();

                order.posStr = entry.getAttribute("pos_str");
                order.orderId = entry.getAttribute("order_id");

                order.stockCode = entry.getAttribute("stock_code");
                order.stockCode = StockCodeUtil.normalizeCode(order.stockCode);

                order.orderSide = entry.getAttribute("order_side");
                order.orderPrice = entry.getAttribute("order_price");

                order.orderQty = entry.getAttribute("order_qty");
                order.orderDate = entry.getAttribute("order_date");

                order.orderTime = entry.getAttribute("order_time");
                order.orderStatus = entry.getAttribute("order_status");

                order.filledQty = entry.getAttribute("filled_qty");
                order.filledPrice = entry.getAttribute("filled_price");

                order.tradeType = entry.getAttribute("trade_type");
                order.seatNo = entry.getAttribute("seat_no");

                order.marketCode = entry.getAttribute("market_code");

                order.entrustWay = entry.getAttribute("op_entrust_way");

                result.items.add(order);
            }
            result.errorMessage = null;
        } else {
            NodeList errList = root.getElementsByTagName("err_msg");
            if ((errList != null) && (errList.getLength() > 0)) {
                Node textNode = errList.item(0).getFirstChild();
                if ((textNode != null) && (textNode.getNodeType() == 3)) {
                    result.errorMessage = textNode.getNodeValue();
                }
            }
        }
        result.resultCode = resultCode;

        return result;
    }

    /**
     * Reads an order_detail_response into OrderLogEntry rows, one per <row>. Each row carries
     * curr_time and log_status alongside the order's code, side, price, quantities and fill
     * figures. The layout around the rows matches the other list parsers.
     */
    private static OrderLogResult parseOrderDetail(Element root) {
        OrderLogResult result = new OrderLogResult();
        String resultCode = null;

        NodeList resultList = root.getElementsByTagName("result");
        if ((resultList != null) && (resultList.getLength() > 0)) {
            Node textNode = resultList.item(0).getFirstChild();
            if ((textNode != null) && (textNode.getNodeType() == 3)) {
                resultCode = textNode.getNodeValue();
            }
        }
        if ("1".equals(resultCode)) {
            NodeList records = root.getElementsByTagName("row");
            for (int i = 0; i < records.getLength(); i++) {
                Element entry = (Element) records.item(i);
                OrderLogEntry order = new OrderLogEntry();

                order.orderId = entry.getAttribute("order_id");

                order.currTime = entry.getAttribute("curr_time");
                order.stockCode = entry.getAttribute("stock_code");
                order.stockCode = StockCodeUtil.normalizeCode(order.stockCode);
                order.orderSide = entry.getAttribute("order_side");
                order.orderPrice = entry.getAttribute("order_price");

                order.orderQty = entry.getAttribute("order_qty");
                order.logStatus = entry.getAttribute("log_status");
                order.filledQty = entry.getAttribute("filled_qty");
                order.filledPrice = entry.getAttribute("filled_price");

                order.tradeType = entry.getAttribute("trade_type");
                order.seatNo = entry.getAttribute("seat_no");
                result.items.add(order);
            }
            result.errorMessage = null;
        } else {
            NodeList errList = root.getElementsByTagName("err_msg");
            if ((errList != null) && (errList.getLength() > 0)) {
                Node textNode = errList.item(0).getFirstChild();
                if ((textNode != null) && (textNode.getNodeType() == 3)) {
                    result.errorMessage = textNode.getNodeValue();
                }
            }
        }
        result.resultCode = resultCode;

        return result;
    }

    /**
     * Used for both today_trade_response and history_trade_response. Each <row> becomes a
     * PositionInfo carrying order id, side, fill quantity, fill price, date and time, with the
     * stock code normalized.
     */
    private static TradeListResult parseTrades(Element root) {
        TradeListResult result = new TradeListResult();
        String resultCode = null;

        NodeList resultList = root.getElementsByTagName("result");
        if ((resultList != null) && (resultList.getLength() > 0)) {
            Node textNode = resultList.item(0).getFirstChild();
            if ((textNode != null) && (textNode.getNodeType() == 3)) {
                resultCode = textNode.getNodeValue();
            }
        }
        if ("1".equals(resultCode)) {
            NodeList records = root.getElementsByTagName("row");
            for (int i = 0; i < records.getLength(); i++) {
                Element entry = (Element) records.item(i);
                PositionInfo trade = new PositionInfo();

                trade.filledTime = entry.getAttribute("pos_str");
                trade.orderId = entry.getAttribute("order_id");
                trade.stockCode = entry.getAttribute("stock_code");
                trade.stockCode = StockCodeUtil.normalizeCode(trade.stockCode);
                trade.orderSide = entry.getAttribute("order_side");
                trade.filledQty = entry.getAttribute("filled_qty");
                trade.filledPrice = entry.getAttribute("filled_price");
                trade.filledDate = entry.getAttribute("filled_date");
                trade.filledTime = entry.getAttribute("filled_time");

                result.items.add(trade);
            }
            result.errorMessage = null;
        } else {
            NodeList errList = root.getElementsByTagName("err_msg");
            if ((errList != null) && (errList.getLength() > 0)) {
                Node textNode = errList.item(0).getFirstChild();
                if ((textNode != null) && (textNode.getNodeType() == 3)) {
                    result.errorMessage = textNode.getNodeValue();
                }
            }
        }
        result.resultCode = resultCode;

        return result;
    }

    /**
     * Shared by place, modify and cancel replies. On code 1, only the text of the first <order_id>
     * is read. On any other code, only the first <err_msg> is read.
     */
    private static PlaceOrderResult parseOrderResult(Element root) {
        PlaceOrderResult result = new PlaceOrderResult();
        String resultCode = null;

        Node textNode;
        NodeList resultList = root.getElementsByTagName("result");
        if ((resultList != null) && (resultList.getLength() > 0)) {
            textNode = resultList.item(0).getFirstChild();
            if ((textNode != null) && (textNode.getNodeType() == 3)) {
                resultCode = textNode.getNodeValue();
            }
        }
        if ("1".equals(resultCode)) {
            // getElementsByTagName searches the whole tree, so the first <order_id> in document
            // order is used wherever it is nested.
            NodeList orderIdList = root.getElementsByTagName("order_id");
            if ((orderIdList != null) && (orderIdList.getLength() > 0)) {
                textNode = orderIdList.item(0).getFirstChild();
                if ((textNode != null) && (textNode.getNodeType() == 3)) {
                    result.orderId = textNode.getNodeValue();
                }
            }
        } else {
            NodeList errList = root.getElementsByTagName("err_msg");
            if ((errList != null) && (errList.getLength() > 0)) {
                textNode = errList.item(0).getFirstChild();
                if ((textNode != null) && (textNode.getNodeType() == 3)) {
                    result.errorMessage = textNode.getNodeValue();
                }
            }
        }
        result.resultCode = resultCode;

        return result;
    }

    /**
     * Used for logout and change-password replies. err_msg is read whatever the result code, so a
     * successful reply that carries an <err_msg> keeps that text in the result.
     */
    private static GenericResult parseGenericResult(Element root) {
        GenericResult result = new GenericResult();
        String resultCode = null;

        Node textNode;
        NodeList resultList = root.getElementsByTagName("result");
        if ((resultList != null) && (resultList.getLength() > 0)) {
            textNode = resultList.item(0).getFirstChild();
            if ((textNode != null) && (textNode.getNodeType() == 3)) {
                resultCode = textNode.getNodeValue();
            }
        }
        NodeList errList = root.getElementsByTagName("err_msg");
        if ((errList != null) && (errList.getLength() > 0)) {
            textNode = errList.item(0).getFirstChild();
            if ((textNode != null) && (textNode.getNodeType() == 3)) {
                result.errorMessage = textNode.getNodeValue();
            }
        }
        result.resultCode = resultCode;

        return result;
    }

    /**
     * Busy-waits on responseReceived with 1 ms sleeps, stopping when the flag turns true or after
     * timeoutMs iterations. With no connection, or one that reports not connected, it returns at
     * once, the flag stays false and the caller reports -9. An interrupt is logged and ends the
     * wait early, leaving the outcome to the flag as it stands.
     */
    private void waitForResponse() {
        if ((this.connection == null) || (!this.connection.isConnected())) {
            return;
        }
        try {
            // The counter counts iterations, not elapsed time. Each sleep can take longer than 1
            // ms, so the real wait can exceed timeoutMs milliseconds.
            for (int i = 0; (!this.responseReceived) && (this.timeoutMs > i); i++)
                Thread.sleep(1L);
        } catch (InterruptedException e) {
            Log.e(getClass().getName(), "execute execWaiteData method errorinfo :" + e.getMessage());
        }
    }

    /**
     * Used for today and history cash movement replies. Each <row> becomes one CashMovementItem
     * with business date, serial number, flag, name, amounts and currency, and its stock code
     * normalized. The length check before the loop gives the same result as the loop alone: zero
     * rows give an empty list.
     */
    private static CashMovementResult parseCashMovements(Element root) {
        CashMovementResult result = new CashMovementResult();
        String resultCode = null;

        Node rowNode;
        NodeList resultList = root.getElementsByTagName("result");
        if ((resultList != null) && (resultList.getLength() > 0)) {
            rowNode = resultList.item(0).getFirstChild();
            if ((rowNode != null) && (rowNode.getNodeType() == 3)) {
                resultCode = rowNode.getNodeValue();
            }
        }
        if ("1".equals(resultCode)) {
            NodeList records = root.getElementsByTagName("row");
            if ((records != null) && (records.getLength() > 0))
                for (int i = 0; i < records.getLength(); i++) {
                    Element entry = (Element) records.item(i);
                    CashMovementItem item = new CashMovementItem();

                    item.posStr = entry.getAttribute("pos_str");
                    item.businessDate = entry.getAttribute("business_date");
                    item.serialNo = entry.getAttribute("serial_no");
                    item.stockCode = entry.getAttribute("stock_code");
                    item.stockCode = StockCodeUtil.normalizeCode(item.stockCode);
                    item.businessFlag = entry.getAttribute("business_flag");
                    item.businessName = entry.getAttribute("business_name");
                    item.occurAmount = entry.getAttribute("occur_amount");
                    item.businessPrice = entry.getAttribute("business_price");
                    item.occurBalance = entry.getAttribute("occur_balance");
                    item.ccyCode = entry.getAttribute("ccy_code");

                    result.items.add(item);
                }
            result.errorMessage = null;
        } else {
            NodeList errList = root.getElementsByTagName("err_msg");
            if ((errList != null) && (errList.getLength() > 0)) {
                rowNode = errList.item(0).getFirstChild();
                if ((rowNode != null) && (rowNode.getNodeType() == 3)) {
                    result.errorMessage = rowNode.getNodeValue();
                }
            }
        }
        result.resultCode = resultCode;

        return result;
    }

    /**
     * Reads an account_list_response. Each <row> gives one fund account with its branch, client
     * rights, restriction and account type, all kept as strings.
     */
    private static AccountListResult parseAccountList(Element root) {
        AccountListResult result = new AccountListResult();
        String resultCode = null;

        Node accountNode;
        NodeList resultList = root.getElementsByTagName("result");
        if ((resultList != null) && (resultList.getLength() > 0)) {
            accountNode = resultList.item(0).getFirstChild();
            if ((accountNode != null) && (accountNode.getNodeType() == 3)) {
                resultCode = accountNode.getNodeValue();
            }
        }
        if ("1".equals(resultCode)) {
            NodeList records = root.getElementsByTagName("row");
            if ((records != null) && (records.getLength() > 0))
                for (int i = 0; i < records.getLength(); i++) {
                    Element entry = (Element) records.item(i);
                    AccountInfo item = new AccountInfo();

                    item.fundAccount = entry.getAttribute("fund_account");
                    item.branchNo = entry.getAttribute("branch_no");
                    item.clientRights = entry.getAttribute("client_rights");
                    item.restriction = entry.getAttribute("restriction");
                    item.accountType = entry.getAttribute("account_type");

                    result.items.add(item);
                }
            result.errorMessage = null;
        } else {
            NodeList errList = root.getElementsByTagName("err_msg");
            if ((errList != null) && (errList.getLength() > 0)) {
                accountNode = errList.item(0).getFirstChild();
                if ((accountNode != null) && (accountNode.getNodeType() == 3)) {
                    result.errorMessage = accountNode.getNodeValue();
                }
            }
        }
        result.resultCode = resultCode;

        return result;
    }

    /**
     * Sends a fee request built from the order's market, code, type, quantity, price, side and id,
     * and returns feeResult. user_id and password come from AppConfig as login left them. language
     * is the code AppConfig.convertCode gives for GlobalUtil.language. The reply is parsed inline
     * in onReceive.
     */
    @Override
    public final FeeResult queryFee(String marketCode, String stockCode, String tradeType, String orderQty, String orderPrice, String orderSide, String orderId) {
        try {
            int bLang = AppConfig.convertCode(GlobalUtil.language);

            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", Boolean.valueOf(true));
            serializer.startTag("", "fee");
            // Post-increment: the current msgSeq goes out and the counter moves on, so each
            // request in sequence gets the next number.
            serializer.attribute("", "msgnum", "Android_" + msgSeq++);
            serializer.startTag("", "user_id");
            serializer.text(AppConfig.accountCode);
            serializer.endTag("", "user_id");
            serializer.startTag("", "password");
            serializer.text(AppConfig.password);
            serializer.endTag("", "password");
            serializer.startTag("", "terminal_type");
            serializer.text("ANDROID");
            serializer.endTag("", "terminal_type");

            serializer.startTag("", "market_code");
            serializer.text(marketCode);
            serializer.endTag("", "market_code");

            serializer.startTag("", "stock_code");
            serializer.text(stockCode);
            serializer.endTag("", "stock_code");

            serializer.startTag("", "trade_type");
            serializer.text(tradeType);
            serializer.endTag("", "trade_type");

            serializer.startTag("", "order_qty");
            serializer.text(orderQty);
            serializer.endTag("", "order_qty");

            serializer.startTag("", "order_price");
            serializer.text(orderPrice);
            serializer.endTag("", "order_price");

            serializer.startTag("", "order_side");
            serializer.text(orderSide);
            serializer.endTag("", "order_side");

            serializer.startTag("", "order_id");
            serializer.text(orderId);
            serializer.endTag("", "order_id");

            serializer.startTag("", "language");
            serializer.text(bLang + "");
            serializer.endTag("", "language");

            serializer.endTag("", "fee");
            serializer.endDocument();
            writer.flush();
            writer.close();

            // Encoding uses the sessionKey from the last login. Before any login it is null.
            byte[] data = cipher.encode(this.sessionKey, writer.toString());
            // Cleared before send, not after. A reply that arrives right after send sets the flag,
            // and clearing it afterwards would wipe that and make the request time out.
            this.responseReceived = false;
            Log.e("RSADataServiceImpl>>>>>>", "执行getChargrInfo..........");
            this.connection.send(data);
            waitForResponse();

            // On timeout the previous feeResult object is kept and only its code and message
            // change to -9. Any fields left from an earlier reply remain in the returned object.
            if (!this.responseReceived) {
                this.feeResult.resultCode = "-9";
                this.feeResult.errorMessage = ErrorMessages.getInstance().getMessage(this.feeResult.resultCode);
            }
        } catch (Exception e) {
            Log.e(getClass().getName() + " exec getChargrInfo mehtod error ! ", "" + e);
        }
        return this.feeResult;
    }

    /**
     * Requests cash balances for one currency (ccy_code) and returns fundsResult. onReceive
     * replaces that object with parseFunds output when the collected_cash_response arrives. A
     * timeout marks the previous object -9; an exception leaves it untouched.
     */
    @Override
    public final FundsResult queryFunds(String moneyType) {
        try {
            int bLang = AppConfig.convertCode(GlobalUtil.language);
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", Boolean.valueOf(true));
            serializer.startTag("", "collected_cash");
            serializer.attribute("", "msgnum", "Android_" + msgSeq++);
            serializer.startTag("", "user_id");
            serializer.text(AppConfig.accountCode);
            serializer.endTag("", "user_id");
            serializer.startTag("", "password");
            serializer.text(AppConfig.password);
            serializer.endTag("", "password");
            serializer.startTag("", "ccy_code");
            serializer.text(moneyType);
            serializer.endTag("", "ccy_code");
            serializer.startTag("", "language");
            serializer.text(bLang + "");
            serializer.endTag("", "language");
            serializer.endTag("", "collected_cash");
            serializer.endDocument();
            writer.flush();
            writer.close();

            byte[] data = cipher.encode(this.sessionKey, writer.toString());
            this.responseReceived = false;
            Log.e("RSADataServiceImpl>>>>>>", "执行queryBalanceAndHolding..........");
            this.connection.send(data);
            waitForResponse();

            if (!this.responseReceived) {
                this.fundsResult.resultCode = "-9";
                this.fundsResult.errorMessage = ErrorMessages.getInstance().getMessage(this.fundsResult.resultCode);
            }
        } catch (Exception e) {
            Log.e(getClass().getName() + " exec getFundsInfo mehtod error ! ", "" + e);
        }
        return this.fundsResult;
    }

    /**
     * Requests the rate between two money types; action_in is passed through as given. The reply
     * is parsed inline in onReceive into an AccountSummary that holds one ExchangeRateItem on
     * success.
     */
    @Override
    public final AccountSummary queryExchangeRate(String fromMoneyType, String toMoneytype, String actIn) {
        try {
            int bLang = AppConfig.convertCode(GlobalUtil.language);
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", Boolean.valueOf(true));
            serializer.startTag("", "query_currencyrate");
            serializer.attribute("", "msgnum", "Android_" + msgSeq++);
            serializer.startTag("", "user_id");
            serializer.text(AppConfig.accountCode);
            serializer.endTag("", "user_id");
            serializer.startTag("", "password");
            serializer.text(AppConfig.password);
            serializer.endTag("", "password");
            serializer.startTag("", "from_money_type");
            serializer.text(fromMoneyType);
            serializer.endTag("", "from_money_type");
            serializer.startTag("", "to_money_type");
            serializer.text(toMoneytype);
            serializer.endTag("", "to_money_type");
            serializer.startTag("", "action_in");
            serializer.text(actIn);
            serializer.endTag("", "action_in");
            serializer.startTag("", "language");
            serializer.text(bLang + "");
            serializer.endTag("", "language");
            serializer.endTag("", "query_currencyrate");
            serializer.endDocument();
            writer.flush();
            writer.close();

            byte[] data = cipher.encode(this.sessionKey, writer.toString());
            this.responseReceived = false;
            Log.e("RSADataServiceImpl>>>>>>", "执行getExChangeCurrency..........");
            this.connection.send(data);
            waitForResponse();

            if (!this.responseReceived) {
                this.exchangeRates.resultCode = "-9";
                this.exchangeRates.errorMessage = ErrorMessages.getInstance().getMessage(this.exchangeRates.resultCode);
            }
        } catch (Exception e) {
            Log.e(getClass().getName() + " exec getExChangeCurrency mehtod error ! ", "" + e);
        }
        return this.exchangeRates;
    }

    /**
     * Builds one comma-separated code list from the orders and queries stock details once for that
     * list. It then copies each detail's Name onto every order whose stockCode equals that
     * detail's Code. Every entry uses the HKG market prefix, whatever the order's own market code.
     */
    @Override
    public final OrderListResult fillOrderNames(OrderListResult orderList, QueryDataMgr queryDataMgr) {
        if (orderList.items != null) {
            String marketCodes = "";
            for (OrderInfo item : orderList.items) {
                String code = item.stockCode;

                // Each entry carries its trailing comma so the contains check compares whole
                // entries. For stock codes 700, 700 and 5, the second 700 is skipped and the list
                // ends with two entries.
                code = TradeConstant.marketCodeToPrefix("HKG") + code + ",";

                if ((code != null) && (!"".equals(code)) && (!marketCodes.contains(code))) {
                    marketCodes = marketCodes + code;
                }
            }
            // Drops the final comma left by the last entry. An empty order list leaves the string
            // empty, and it is sent that way.
            if (marketCodes.endsWith(",")) {
                marketCodes = marketCodes.substring(0, marketCodes.length() - 1);
            }

            TradeMsg<List<Map<String, String>>> response = queryDataMgr.queryStockSDetail(GlobalUtil.language + "", marketCodes);

            // When the detail query returns null, the orders go back without names. Matching
            // compares the bare stockCode with Code, so a name is found only where the detail data
            // uses the same code form. If several details match, the last one wins.
            for (int i = 0; i < orderList.items.size(); i++) {
                if (response != null) {
                    OrderInfo item = (OrderInfo) orderList.items.get(i);

                    List<Map<String, String>> details = response.getT();
                    if (details != null) {
                        for (Map<String, String> detail : details) {
                            if (((String) detail.get("Code")).equals(item.stockCode)) {
                                item.stockName = ((String) detail.get("Name"));
                            }
                        }
                    }
                } else {
                    return orderList;
                }
            }
        }
        return orderList;
    }

    /**
     * The stock code goes out without leading zeros, and the market code is always "HKG".
     * client_id carries AppConfig.loginAccount, which login sets to the account entered. A
     * place_order_response replaces orderResult.
     */
    @Override
    public final PlaceOrderResult placeOrder(String stockCode,String orderPrice, String orderQty, String orderSide, String tradeType) {
        // Unlike the query methods, both the timeout path and the exception path here mark
        // orderResult with -9. A failed send therefore never returns with the code of an earlier
        // order.
        try {
            stockCode = stripLeadingZeros(stockCode);
            int bLang = AppConfig.convertCode(GlobalUtil.language);

            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", Boolean.valueOf(true));
            serializer.startTag("", "place_order");
            serializer.attribute("", "msgnum", "Android_" + msgSeq++);
            serializer.startTag("", "user_id");
            serializer.text(AppConfig.accountCode);
            serializer.endTag("", "user_id");
            serializer.startTag("", "password");
            serializer.text(AppConfig.password);
            serializer.endTag("", "password");

            serializer.startTag("", "stock_code");
            serializer.text(stockCode);
            serializer.endTag("", "stock_code");

            serializer.startTag("", "order_price");
            serializer.text(orderPrice);
            serializer.endTag("", "order_price");

            serializer.startTag("", "order_qty");
            serializer.text(orderQty);
            serializer.endTag("", "order_qty");

            serializer.startTag("", "order_side");
            serializer.text(orderSide);
            serializer.endTag("", "order_side");

            serializer.startTag("", "trade_type");
            serializer.text(tradeType);
            serializer.endTag("", "trade_type");

            serializer.startTag("", "language");
            serializer.text(bLang + "");
            serializer.endTag("", "language");

            serializer.startTag("", "market_code");
            serializer.text("HKG");
            serializer.endTag("", "market_code");

            serializer.startTag("", "client_id");
            serializer.text(AppConfig.loginAccount);
            serializer.endTag("", "client_id");

            serializer.endTag("", "place_order");
            serializer.endDocument();
            writer.flush();
            writer.close();

            // The XML is encoded with the current sessionKey. orderResult is shared with
            // modifyOrder and cancelOrder, so the object returned here can be replaced by the next
            // order action.
            byte[] data = cipher.encode(this.sessionKey, writer.toString());
            this.responseReceived = false;
            this.connection.send(data);
            waitForResponse();

            if (!this.responseReceived) {
                this.orderResult.resultCode = "-9";
                this.orderResult.errorMessage = ErrorMessages.getInstance().getMessage(this.orderResult.resultCode);
            }
        } catch (Exception e) {
            Log.e(getClass().getName() + " exec placeOrder mehtod error ! ", "" + e);
            this.orderResult.resultCode = "-9";
            this.orderResult.errorMessage = ErrorMessages.getInstance().getMessage(this.orderResult.resultCode);
        }
        return this.orderResult;
    }

    /**
     * Sends cancel_order with the order id, the stock code without leading zeros, side, price,
     * quantity and trade type. Unlike placeOrder, it sends no market_code or client_id.
     */
    @Override
    public final PlaceOrderResult cancelOrder(String orderId, String stockCode, String orderSide, String orderPrice, String orderQty, String tradeType) {
        // orderId is written into the shared orderResult before anything is sent, so the returned
        // object names the targeted order even on timeout or failure. A cancel_order_response
        // replaces the whole object with a fresh parse, which sets orderId only on code 1.
        this.orderResult.orderId = orderId;
        stockCode = stripLeadingZeros(stockCode);
        try {
            int bLang = AppConfig.convertCode(GlobalUtil.language);
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", Boolean.valueOf(true));
            serializer.startTag("", "cancel_order");
            serializer.attribute("", "msgnum", "Android_" + msgSeq++);
            serializer.startTag("", "user_id");
            serializer.text(AppConfig.accountCode);
            serializer.endTag("", "user_id");
            serializer.startTag("", "password");
            serializer.text(AppConfig.password);
            serializer.endTag("", "password");

            serializer.startTag("", "order_id");
            serializer.text(orderId);
            serializer.endTag("", "order_id");

            serializer.startTag("", "stock_code");
            serializer.text(stockCode);
            serializer.endTag("", "stock_code");

            serializer.startTag("", "order_side");
            serializer.text(orderSide);
            serializer.endTag("", "order_side");

            serializer.startTag("", "order_price");
            serializer.text(orderPrice);
            serializer.endTag("", "order_price");

            serializer.startTag("", "order_qty");
            serializer.text(orderQty);
            serializer.endTag("", "order_qty");

            serializer.startTag("", "trade_type");
            serializer.text(tradeType);
            serializer.endTag("", "trade_type");

            serializer.startTag("", "language");
            serializer.text(bLang + "");
            serializer.endTag("", "language");

            serializer.endTag("", "cancel_order");
            serializer.endDocument();
            writer.flush();
            writer.close();

            byte[] data = cipher.encode(this.sessionKey, writer.toString());
            this.responseReceived = false;
            this.connection.send(data);
            waitForResponse();

            if (!this.responseReceived) {
                this.orderResult.resultCode = "-9";
                this.orderResult.errorMessage = ErrorMessages.getInstance().getMessage(this.orderResult.resultCode);
            }
        } catch (Exception e) {
            // Any exception, such as a null connection, still yields -9, matching the timeout
            // path.
            Log.e(getClass().getName() + " exec cancelOrder mehtod error ! ", "" + e);
            this.orderResult.resultCode = "-9";
            this.orderResult.errorMessage = ErrorMessages.getInstance().getMessage(this.orderResult.resultCode);
        }
        return this.orderResult;
    }

    /**
     * Same steps as fillOrderNames, applied to trade rows. It runs one detail query for the
     * deduplicated HKG-prefixed codes, then copies names by exact stockCode match. A null query
     * result returns the trades unchanged.
     */
    @Override
    public final TradeListResult fillTradeNames(TradeListResult tradeList, QueryDataMgr queryDataMgr) {
        if (tradeList.items != null) {
            String marketCodes = "";
            for (PositionInfo item : tradeList.items) {
                String code = item.stockCode;

                code = TradeConstant.marketCodeToPrefix("HKG") + code + ",";

                if ((code != null) && (!"".equals(code)) && (!marketCodes.contains(code))) {
                    marketCodes = marketCodes + code;
                }
            }
            if (marketCodes.endsWith(",")) {
                marketCodes = marketCodes.substring(0, marketCodes.length() - 1);
            }

            TradeMsg<List<Map<String, String>>> response = queryDataMgr.queryStockSDetail(GlobalUtil.language + "", marketCodes);

            for (int i = 0; i < tradeList.items.size(); i++) {
                if (response != null) {
                    PositionInfo item = (PositionInfo) tradeList.items.get(i);

                    List<Map<String, String>> details = response.getT();
                    if (details != null) {
                        for (Map<String, String> detail : details) {
                            if (((String) detail.get("Code")).equals(item.stockCode)) {
                                item.stockName = ((String) detail.get("Name"));
                            }
                        }
                    }
                } else {
                    return tradeList;
                }
            }
        }
        return tradeList;
    }

    /**
     * Like fillOrderNames, but the prefix comes from each holding's own marketCode. A second pass
     * then derives profit figures from the prices filled in.
     */
    @Override
    public final HoldingListResult fillHoldingNames(HoldingListResult holdingList, QueryDataMgr queryDataMgr) {
        if (holdingList.items != null) {
            String marketCodes = "";
            for (HoldingItem item : holdingList.items) {
                String code = item.stockCode;

                code = TradeConstant.marketCodeToPrefix(item.marketCode) + code + ",";

                if ((code != null) && (!"".equals(code)) && (!marketCodes.contains(code))) {
                    marketCodes = marketCodes + code;
                }
            }
            if (marketCodes.endsWith(",")) {
                marketCodes = marketCodes.substring(0, marketCodes.length() - 1);
            }

            TradeMsg<List<Map<String, String>>> response = queryDataMgr.queryStockSDetail(GlobalUtil.language + "", marketCodes);

            for (int i = 0; i < holdingList.items.size(); i++) {
                if (response != null) {
                    HoldingItem item = (HoldingItem) holdingList.items.get(i);

                    List<Map<String, String>> details = response.getT();
                    if (details != null) {
                        for (Map<String, String> detail : details) {
                            if (((String) detail.get("Code")).equals(item.stockCode)) {
                                item.stockName = ((String) detail.get("Name"));
                                // For broker key GTJ, lastPrice keeps whatever value it had. For
                                // any other broker, it takes the detail's Price string.
                                if (!TraderHelpUtil.currBrokerKey.equals("GTJ"))
                                    item.lastPrice = ((String) detail.get("Price"));
                            }
                        }
                    }
                } else {
                    return holdingList;
                }

            }

            // Runs only when the detail query returned data, since a null response has already
            // returned above. Each holding's three figures are rewritten from qty, costPrice and
            // lastPrice.
            for (int i = 0; i < holdingList.items.size(); i++) {
                HoldingItem item = (HoldingItem) holdingList.items.get(i);
                // A lastPrice that parseDoubleSafe reads as zero marks all three derived figures
                // as "-" instead of computing against a zero price.
                if (NumberUtil2.parseDoubleSafe(item.lastPrice) == 0.0D) {
                    item.profitLoss = "-";

                    item.profitLossRate = "-";

                    item.marketValue = "-";
                } else {
                    // Profit is quantity times price gain per share. With qty 1000, costPrice 50
                    // and lastPrice 55, this is 1000 × 5 = 5000, written as "5000.0" by
                    // String.valueOf.
                    item.profitLoss = String.valueOf(
                            NumberUtil2.parseDoubleSafe(item.qty) *
                                    (NumberUtil2.parseDoubleSafe(item.lastPrice) - NumberUtil2.parseDoubleSafe(item.costPrice)));
                    double costPrice = NumberUtil2.parseDoubleSafe(item.costPrice);
                    // A cost price at or below 0.00001 skips the division and reports a rate of
                    // "0". Otherwise the rate is the percent gain on cost: (55 - 50) / 50 × 100 =
                    // 10, then formatted by formatPrice.
                    if (costPrice > 1.0E-005D) {
                        double profitLossRate = (NumberUtil2.parseDoubleSafe(item.lastPrice) - costPrice) / costPrice *
                                100.0D;

                        item.profitLossRate = NumberUtil2.formatPrice(NumberUtil2.parseDoubleSafe(profitLossRate + ""));
                    } else {
                        item.profitLossRate = "0";
                    }
                    // Market value uses the live price, not cost: 55 × 1000 gives "55000.0".
                    item.marketValue = (NumberUtil2.parseDoubleSafe(item.lastPrice) * NumberUtil2.parseDoubleSafe(item.qty) + "");
                }
            }
        }
        return holdingList;
    }

    /**
     * Opens a fresh connection, runs a key exchange that sets sessionKey, then sends the login XML
     * and waits for login_response. It returns -1 when the connection cannot be made and -9 when
     * either wait times out. Other exceptions are printed, and loginResult is returned as it
     * stands.
     */
    @Override
    public final LoginResult login(String account, String password) {
        int bLang = AppConfig.convertCode(GlobalUtil.language);
        try {
            // Any previous connection is closed and dropped first, so a repeat login starts from a
            // fresh socket.
            if (this.connection != null) {
                this.connection.close();
                this.connection = null;
            }
            // serverIndex comes from ConnectionFactory and selects which server this connection
            // targets.
            ConnectionHandler conn = new ConnectionHandler(serverIndex, this);
            if (!conn.isConnected()) {
                this.loginResult.resultCode = "-1";
                this.loginResult.errorMessage = ErrorMessages.getInstance().getMessage(this.loginResult.resultCode);
                return this.loginResult;
            }
            // The field is assigned only once the connection is up. After a "-1" it stays null,
            // and later requests throw inside their try: queries return their previous result,
            // and order requests return "-9".
            this.connection = conn;

            // The handshake is sent before any XML. onReceive stores its reply as rawResponse, and
            // that reply carries the material for the session key.
            byte[] handshakeData = CipherHelper.createHandshake();
            this.responseReceived = false;
            this.connection.send(handshakeData);
            waitForResponse();
            if (!this.responseReceived) {
                this.loginResult.resultCode = "-9";
                this.loginResult.errorMessage = ErrorMessages.getInstance().getMessage(this.loginResult.resultCode);
                return this.loginResult;
            }

            // Cleared before reading rawResponse so the next wait starts from false.
            this.responseReceived = false;
            byte[] response = this.rawResponse;
            // Only a reply of type 31301 runs the key step. For any other type, sessionKey keeps
            // its prior value (null on a first login), and the login XML is still sent.
            if (NumberUtil2.bytesToInt(response, 2) == 31301) {
                // The bytes after the first two are decrypted with CryptoUtil.key, and the
                // ByteUtil.subArray(…, 32, 24) slice of the plain block becomes sessionKey. The
                // whole plain block, not just that slice, is then encrypted under the new key and
                // sent back.
                byte[] encryptedSessionKey = ByteUtil.subArray(response, 2, response.length - 2);
                byte[] decryptedSessionKey = CryptoUtil.decrypt(CryptoUtil.key, encryptedSessionKey);
                this.sessionKey = ByteUtil.subArray(decryptedSessionKey, 32, 24);
                byte[] encryptedSessionKey2 = CryptoUtil.encrypt(this.sessionKey, decryptedSessionKey);
                // Reply layout: a 4-byte length that counts the whole packet, a 2-byte type of
                // 31302, then the encrypted block from offset 6. A 64-byte encrypted block gives a
                // 70-byte packet whose length field reads 70.
                byte[] justASessionKey = new byte[encryptedSessionKey2.length + 6];

                byte[] b_len = NumberUtil2.intToBytes(encryptedSessionKey2.length + 6, 4);
                byte[] b_mtype = NumberUtil2.intToBytes(31302, 2);
                NumberUtil2.copyBytes(b_len, justASessionKey, 0);
                NumberUtil2.copyBytes(b_mtype, justASessionKey, 4);
                NumberUtil2.copyBytes(encryptedSessionKey2, justASessionKey, 6);
                // This send is not awaited; the login XML follows right after it.
                this.responseReceived = false;
                this.connection.send(justASessionKey);
            }
            // From here the login request is built like the others, except that user_id and
            // password come from the arguments. AppConfig is updated only once this login
            // succeeds.
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", Boolean.valueOf(true));
            serializer.startTag("", "login");
            serializer.attribute("", "msgnum", "Android_" + msgSeq++);
            serializer.startTag("", "user_id");
            serializer.text(account);
            serializer.endTag("", "user_id");
            serializer.startTag("", "password");
            serializer.text(password);
            serializer.endTag("", "password");
            serializer.startTag("", "verify_password");
            serializer.text("1");
            serializer.endTag("", "verify_password");
            serializer.startTag("", "terminal_type");
            serializer.text("ANDROID");
            serializer.endTag("", "terminal_type");

            // station_id falls back to an empty string when the Wi-Fi lookup throws, for example
            // when there is no current activity. If getMacAddress returns null, String.valueOf
            // turns it into the text null.
            String macAddress = "";
            try {
                WifiManager wifi = (WifiManager) TradeBaseActivity.getCurrentActivity().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wi = wifi.getConnectionInfo();
                macAddress = wi.getMacAddress();
            } catch (Exception e) {
                System.err.println("~~~~~~~模拟器无法获取MAC地址~~~~~~~~");
                e.printStackTrace();
            }
            serializer.startTag("", "station_id");
            serializer.text(String.valueOf(macAddress));
            serializer.endTag("", "station_id");

            serializer.startTag("", "language");
            serializer.text(bLang + "");
            serializer.endTag("", "language");

            serializer.endTag("", "login");
            serializer.endDocument();
            writer.flush();
            writer.close();

            // This request and every later one is encoded with the session key just derived.
            byte[] data = cipher.encode(this.sessionKey, writer.toString());
            this.responseReceived = false;
            this.connection.send(data);
            waitForResponse();
            // After a completed wait, onReceive has replaced loginResult with the parsed
            // login_response, so the code checked below is the server's.
            if (!this.responseReceived) {
                this.loginResult.resultCode = "-9";
                this.loginResult.errorMessage = ErrorMessages.getInstance().getMessage(this.loginResult.resultCode);
                return this.loginResult;
            }

            this.responseReceived = false;

            if ("1".equals(this.loginResult.resultCode)) {
                // Later requests read these fields. user_id is taken from AppConfig.accountCode and
                // password from AppConfig.password. client_id in placeOrder and user_id in
                // queryAccounts come from AppConfig.loginAccount. Changing what is stored here
                // changes every later request.
                AppConfig.accountCode = this.loginResult.defaultAccount;
                AppConfig.loginAccount = account;

                AppConfig.password = password;
                AppConfig.userId = password;
                AppConfig.connectTimeout = 1;

                Log.e("", account + " login success");
                // tradeLoginState 0 is what sendHeartbeat checks before sending, so heartbeats go
                // out only from this point.
                GlobalUtil.tradeLoginState = 0;
                AppConfig.loginResult = this.loginResult;
                this.loggedIn = true;
                // A new HeartbeatThread bound to this client is started on each successful login.
                new HeartbeatThread(this).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.loginResult;
    }

    /**
     * Sends a logout request and closes the connection without waiting for a reply.
     * tradeLoginState is set to -1 before any early return, so heartbeats stop even when there is
     * no live connection.
     */
    @Override
    public final void logout() {
        GlobalUtil.tradeLoginState = -1;
        try {
            this.loggedIn = false;
            // This early return skips the send but still runs the finally block.
            if ((this.connection == null) || (!this.connection.isConnected())) {
                return;
            }
            int bLang = AppConfig.convertCode(GlobalUtil.language);
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", Boolean.valueOf(true));
            serializer.startTag("", "logout");
            serializer.attribute("", "msgnum", "Android_" + msgSeq++);
            serializer.startTag("", "user_id");
            serializer.text(AppConfig.accountCode);
            serializer.endTag("", "user_id");
            serializer.startTag("", "language");
            serializer.text(bLang + "");
            serializer.endTag("", "language");
            serializer.endTag("", "logout");
            serializer.endDocument();
            writer.flush();
            writer.close();

            byte[] data = cipher.encode(this.sessionKey, writer.toString());
            this.responseReceived = false;
            this.connection.send(data);
            // Closed right after sending, so logout does not depend on whether a logout_response
            // reaches onReceive.
            this.connection.close();
        } catch (Exception e) {
            Log.e(getClass().getName() + "exec Logout error !", "" + e);
        } finally {
            // Runs on every path, including the early return. A fresh LoginResult drops the
            // previous session's default account and code.
            this.loginResult = new LoginResult();
            this.responseReceived = false;
        }
    }

    /**
     * Closes without telling the server. The connection is set to null, so later requests fail
     * inside their try blocks.
     */
    @Override
    public final void disconnect() {
        this.loggedIn = false;
        if (this.connection != null) {
            this.connection.close();
            this.connection = null;
        }
    }

    /**
     * Handles one incoming packet. It reads the type, consumes heartbeats and the handshake reply,
     * decrypts XML-type packets with sessionKey, parses the XML and stores the result in the field
     * matching the root tag. It is synchronized, so packets are handled one at a time. The flag is
     * set only after the field is replaced, so a request that sees it true reads the new result.
     */
    public final synchronized void onReceive(byte[] source) {
        this.lastReceiveTime = System.currentTimeMillis();
        if (source != null) {
            // Heartbeats, short packets and parse errors do not mark a response as received.
            try {
                try {
                    if (source.length < 2) {
                        return;
                    }
                    int msgType = NumberUtil2.bytesToInt(source, 2);
                    if ((msgType == 10012) || (msgType == 10013)) {
                        System.out.println("DataUtil._MDPTYPE_PINGREPOSE:10013\t 返回心跳协议");
                        return;
                    }
                    // The payload is everything after the first six bytes.
                    byte[] remainedByte = new byte[source.length - 6];
                    System.arraycopy(source, 6, remainedByte, 0, source.length - 6);

                    // The handshake reply is kept whole for login and needs no parsing. Setting
                    // the flag ends login's wait.
                    if (msgType == 31301) {
                        this.rawResponse = source;
                        this.responseReceived = true;
                        return;
                    }
                    byte[] decryptedByte = null;

                    // Only packets of CipherHelper.TYPE_XML are decrypted. Any other type is
                    // parsed as plain bytes.
                    if (msgType == CipherHelper.TYPE_XML) {
                        decryptedByte = CryptoUtil.decrypt(this.sessionKey, remainedByte);
                    }
                    if (decryptedByte != null) {
                        remainedByte = decryptedByte;
                    }

                    Log.e("", new String(remainedByte, "utf-8"));
                    DocumentBuilderFactory instance = DocumentBuilderFactory.newInstance();
                    try {
                        // Asks the parser to reject any document that contains a DOCTYPE
                        // declaration.
                        instance.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                    } catch (ParserConfigurationException ignored) {
                        // Parsers without this feature keep their defaults.
                    }
                    DocumentBuilder builder = instance.newDocumentBuilder();
                    ByteArrayInputStream inputStream = new ByteArrayInputStream(remainedByte);
                    // The parser reads the payload bytes directly, so the encoding comes from the
                    // XML itself rather than from the platform charset.
                    Document document = builder.parse(inputStream);

                    Element root = document.getDocumentElement();
                    String rootElement = root.getTagName();

                    // Root tag names are compared ignoring case. login_response is parsed inline.
                    // It reads <result> without a length check, so a reply with no <result> throws
                    // here and is dropped by the catch below, and login's wait then runs out.
                    if ("login_response".equalsIgnoreCase(rootElement)) {
                        LoginResult result = new LoginResult();
                        String resultCode = null;

                        NodeList test = root.getElementsByTagName("result");
                        Node innerNode = test.item(0).getFirstChild();
                        if ((innerNode != null) && (innerNode.getNodeType() == 3)) {
                            resultCode = innerNode.getNodeValue();
                        }
                        // On success, each login field is read from the first element of its tag.
                        // Fields the reply lacks stay at LoginResult defaults.
                        if ("1".equals(resultCode)) {
                            NodeList list = root.getElementsByTagName("default_account");
                            if ((list != null) && (list.getLength() > 0)) {
                                innerNode = list.item(0).getFirstChild();
                                if ((innerNode != null) && (innerNode.getNodeType() == 3)) {
                                    result.defaultAccount = innerNode.getNodeValue();
                                }
                            }
                            list = root.getElementsByTagName("client_name");
                            if ((list != null) && (list.getLength() > 0)) {
                                innerNode = list.item(0).getFirstChild();
                                if ((innerNode != null) && (innerNode.getNodeType() == 3)) {
                                    result.clientName = innerNode.getNodeValue();
                                }
                            }
                            list = root.getElementsByTagName("client_rights");
                            if ((list != null) && (list.getLength() > 0)) {
                                innerNode = list.item(0).getFirstChild();
                                if ((innerNode != null) && (innerNode.getNodeType() == 3)) {
                                    result.clientRights = innerNode.getNodeValue();
                                }
                            }
                            list = root.getElementsByTagName("last_login");
                            if ((list != null) && (list.getLength() > 0)) {
                                innerNode = list.item(0).getFirstChild();
                                if ((innerNode != null) && (innerNode.getNodeType() == 3)) {
                                    result.lastLogin = innerNode.getNodeValue();
                                }
                            }
                            list = root.getElementsByTagName("station_id");
                            if ((list != null) && (list.getLength() > 0)) {
                                innerNode = list.item(0).getFirstChild();
                                if ((innerNode != null) && (innerNode.getNodeType() == 3)) {
                                    result.stationId = innerNode.getNodeValue();
                                }
                            }
                            list = root.getElementsByTagName("branch_no");
                            if ((list != null) && (list.getLength() > 0)) {
                                innerNode = list.item(0).getFirstChild();
                                if ((innerNode != null) && (innerNode.getNodeType() == 3)) {
                                    result.branchNo = innerNode.getNodeValue();
                                }
                            }
                            list = root.getElementsByTagName("account_type");
                            if ((list != null) && (list.getLength() > 0)) {
                                innerNode = list.item(0).getFirstChild();
                                if ((innerNode != null) && (innerNode.getNodeType() == 3)) {
                                    result.accountType = innerNode.getNodeValue();
                                }
                            }
                            list = root.getElementsByTagName("Market_Account");
                            if ((list != null) && (list.getLength() > 0)) {
                                innerNode = list.item(0).getFirstChild();
                                if ((innerNode != null) && (innerNode.getNodeType() == 3)) {
                                    result.marketAccount = innerNode.getNodeValue();
                                }
                            }

                            list = root.getElementsByTagName("Market_AccountType");
                            if ((list != null) && (list.getLength() > 0)) {
                                innerNode = list.item(0).getFirstChild();
                                if ((innerNode != null) && (innerNode.getNodeType() == 3)) {
                                    result.marketAccountType = innerNode.getNodeValue();
                                }
                            }
                            result.errorMessage = null;
                        } else {
                            NodeList errList = root.getElementsByTagName("err_msg");
                            innerNode = errList.item(0).getFirstChild();
                            if ((innerNode != null) && (innerNode.getNodeType() == 3)) {
                                result.errorMessage = innerNode.getNodeValue();
                            }
                        }
                        result.resultCode = resultCode;
                        // loginResult is replaced, not updated; login reads the new object after
                        // its wait.
                        this.loginResult = result;
                        Log.e("", "parse Login:" + this.loginResult);
                    }
                    // The chain below is if/else, while login_response above is a separate if. Its
                    // tag matches none of these, so at most one branch runs per packet.
                    if ("logout_response".equalsIgnoreCase(rootElement))
                        this.logoutResult = parseGenericResult(root);
                    else if ("collected_cash_response".equalsIgnoreCase(rootElement))
                        this.fundsResult = parseFunds(root);
                    else if ("fee_response".equalsIgnoreCase(rootElement)) {
                        String resultCode = null;
                        FeeResult feeRe = new FeeResult();
                        NodeList test = root.getElementsByTagName("result");
                        Node innerNode = test.item(0).getFirstChild();
                        if ((innerNode != null) && (innerNode.getNodeType() == 3)) {
                            resultCode = innerNode.getNodeValue();
                        }
                        if ("1".equals(resultCode)) {
                            NodeList bfare_balance = root.getElementsByTagName("bfare_balance");
                            if ((bfare_balance != null) && (bfare_balance.getLength() > 0)) {
                                innerNode = bfare_balance.item(0).getFirstChild();
                                if ((innerNode != null) && (innerNode.getNodeType() == 3)) {
                                    feeRe.fareBalance = innerNode.getNodeValue();
                                }
                            }
                            NodeList net_balance = root.getElementsByTagName("net_balance");
                            if ((net_balance != null) && (net_balance.getLength() > 0)) {
                                innerNode = net_balance.item(0).getFirstChild();
                                if ((innerNode != null) && (innerNode.getNodeType() == 3)) {
                                    feeRe.netBalance = innerNode.getNodeValue();
                                }
                            }
                            feeRe.errorMessage = null;
                        } else {
                            NodeList errList = root.getElementsByTagName("err_msg");
                            innerNode = errList.item(0).getFirstChild();
                            if ((innerNode != null) && (innerNode.getNodeType() == 3)) {
                                feeRe.errorMessage = innerNode.getNodeValue();
                            }
                        }
                        feeRe.resultCode = resultCode;
                        this.feeResult = feeRe;
                    } else if ("query_currencyrate_response".equalsIgnoreCase(rootElement)) {
                        AccountSummary accountSummary = new AccountSummary();
                        String resultCode = null;
                        NodeList test = root.getElementsByTagName("result");
                        if ((test != null) && (test.getLength() > 0)) {
                            Node innerNode = test.item(0).getFirstChild();
                            if ((innerNode != null) && (innerNode.getNodeType() == 3)) {
                                resultCode = innerNode.getNodeValue();
                            }
                        }
                        // Only the first exch_rate and exch_rate_reverse are read, so a successful
                        // summary holds exactly one item.
                        if ("1".equals(resultCode)) {
                            ExchangeRateItem poi = new ExchangeRateItem();

                            NodeList exch_rate = root.getElementsByTagName("exch_rate");
                            if ((exch_rate != null) && (exch_rate.getLength() > 0)) {
                                Node innerNode = exch_rate.item(0).getFirstChild();
                                if ((innerNode != null) && (innerNode.getNodeType() == 3)) {
                                    poi.exchangeRate = innerNode.getNodeValue();
                                }
                            }
                            NodeList exch_rate_reverse = root.getElementsByTagName("exch_rate_reverse");
                            if ((exch_rate_reverse != null) && (exch_rate_reverse.getLength() > 0)) {
                                Node innerNode = exch_rate_reverse.item(0).getFirstChild();
                                if ((innerNode != null) && (innerNode.getNodeType() == 3)) {
                                    poi.exchangeRateReverse = innerNode.getNodeValue();
                                }
                            }
                            accountSummary.items.add(poi);

                            accountSummary.errorMessage = null;
                        } else {
                            NodeList errList = root.getElementsByTagName("err_msg");
                            if ((errList != null) && (errList.getLength() > 0)) {
                                Node innerNode = errList.item(0).getFirstChild();
                                if ((innerNode != null) && (innerNode.getNodeType() == 3)) {
                                    accountSummary.errorMessage = innerNode.getNodeValue();
                                }
                            }
                        }
                        accountSummary.resultCode = resultCode;

                        this.exchangeRates = accountSummary;
                    } else if ("holding_stock_response".equalsIgnoreCase(rootElement))
                        this.holdings = parseHoldings(root);
                    else if ("today_order_response".equalsIgnoreCase(rootElement))
                        this.orderList = parseOrders(root);
                    else if ("today_trade_response".equalsIgnoreCase(rootElement))
                        this.todayTrades = parseTrades(root);
                    else if ("order_detail_response".equalsIgnoreCase(rootElement))
                        this.orderDetail = parseOrderDetail(root);
                    else if ("history_order_response".equalsIgnoreCase(rootElement))
                        this.historyOrders = parseOrders(root);
                    else if ("history_trade_response".equalsIgnoreCase(rootElement))
                        this.historyTrades = parseTrades(root);
                    else if ("order_reference_response".equalsIgnoreCase(rootElement)) {
                        // The order_reference_response code goes into resultStatus, not
                        // resultCode. queryBuyMax reads and writes that same field.
                        BuyMaxResult buyMaxResult = new BuyMaxResult();
                        String resultCode = null;
                        NodeList test = root.getElementsByTagName("result");
                        if ((test != null) && (test.getLength() > 0)) {
                            Node innerNode = test.item(0).getFirstChild();
                            if ((innerNode != null) && (innerNode.getNodeType() == 3)) {
                                resultCode = innerNode.getNodeValue();
                            }
                        }

                        // On success only <max_buy> is read; errorMessage keeps the fresh object's
                        // default.
                        if ("1".equals(resultCode)) {
                            NodeList poi = root.getElementsByTagName("max_buy");
                            if ((poi != null) && (poi.getLength() > 0)) {
                                Node innerNode = poi.item(0).getFirstChild();
                                if ((innerNode != null) && (innerNode.getNodeType() == 3)) {
                                    buyMaxResult.maxBuy = innerNode.getNodeValue();
                                }
                            }
                        } else {
                            NodeList errList = root.getElementsByTagName("err_msg");
                            if ((errList != null) && (errList.getLength() > 0)) {
                                Node innerNode = errList.item(0).getFirstChild();
                                if ((innerNode != null) && (innerNode.getNodeType() == 3)) {
                                    buyMaxResult.errorMessage = innerNode.getNodeValue();
                                }
                            }
                        }
                        buyMaxResult.resultStatus = resultCode;
                        this.buyMaxResult = buyMaxResult;
                    } else if ("place_order_response".equalsIgnoreCase(rootElement))
                        this.orderResult = parseOrderResult(root);
                    else if ("modify_order_response".equalsIgnoreCase(rootElement))
                        this.orderResult = parseOrderResult(root);
                    else if ("cancel_order_response".equalsIgnoreCase(rootElement))
                        this.orderResult = parseOrderResult(root);
                    else if ("change_password_response".equalsIgnoreCase(rootElement))
                        this.passwordResult = parseGenericResult(root);
                    else if ("today_cash_movement_response".equalsIgnoreCase(rootElement))
                        this.todayCash = parseCashMovements(root);
                    else if ("history_cash_movement_response".equalsIgnoreCase(rootElement))
                        this.historyCash = parseCashMovements(root);
                    else if ("account_list_response".equalsIgnoreCase(rootElement))
                        this.accountList = parseAccountList(root);
                } catch (Exception e) {
                    // Any parse or decryption error ends here. It is logged, and the return skips
                    // setting the flag.
                    Log.e(getClass().getName() + "exec receiveResponse error ! ", "" + e);
                    e.printStackTrace();
                    return;
                }
            } catch (Throwable t) {
                // Errors that are not Exceptions still set the flag before rethrowing, so a
                // waiting request stops polling at once.
                this.responseReceived = true;
                throw t;
            }
            // Reached after any handled packet, including a well-formed reply with an unknown root
            // tag. Such a reply replaces no field, so the waiting request returns its slot
            // unchanged.
            this.responseReceived = true;
        }
    }

    /**
     * Sends begin_date and end_date exactly as passed, with no format check, and returns
     * historyOrders. parseOrders fills that slot from history_order_response.
     */
    @Override
    public final OrderListResult queryOrderHistory(String startDate, String endDate) {
        try {
            int bLang = AppConfig.convertCode(GlobalUtil.language);
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", Boolean.valueOf(true));
            serializer.startTag("", "history_order");
            serializer.attribute("", "msgnum", "Android_" + msgSeq++);
            serializer.startTag("", "user_id");
            serializer.text(AppConfig.accountCode);
            serializer.endTag("", "user_id");
            serializer.startTag("", "password");
            serializer.text(AppConfig.password);
            serializer.endTag("", "password");
            serializer.startTag("", "begin_date");
            serializer.text(startDate);
            serializer.endTag("", "begin_date");
            serializer.startTag("", "end_date");
            serializer.text(endDate);
            serializer.endTag("", "end_date");
            serializer.startTag("", "language");
            serializer.text(bLang + "");
            serializer.endTag("", "language");
            serializer.endTag("", "history_order");
            serializer.endDocument();
            writer.flush();
            writer.close();

            byte[] data = cipher.encode(this.sessionKey, writer.toString());
            this.responseReceived = false;
            this.connection.send(data);
            waitForResponse();

            if (!this.responseReceived) {
                this.historyOrders.resultCode = "-9";
                this.historyOrders.errorMessage = ErrorMessages.getInstance().getMessage(this.historyOrders.resultCode);
            }
        } catch (Exception e) {
            Log.e(getClass().getName() + " exec getOrderHistory mehtod error ! ", "" + e);
        }
        return this.historyOrders;
    }

    /**
     * Like cancelOrder, it writes orderId into orderResult first and strips leading zeros from the
     * stock code. It sends price, quantity and trade type but no order_side. Timeout and
     * exceptions both return -9.
     */
    @Override
    public final PlaceOrderResult modifyOrder(String orderId, String stockCode, String orderPrice, String orderQty, String tradeType) {
        this.orderResult.orderId = orderId;
        stockCode = stripLeadingZeros(stockCode);
        try {
            int bLang = AppConfig.convertCode(GlobalUtil.language);
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", Boolean.valueOf(true));
            serializer.startTag("", "modify_order");
            serializer.attribute("", "msgnum", "Android_" + msgSeq++);
            serializer.startTag("", "user_id");
            serializer.text(AppConfig.accountCode);
            serializer.endTag("", "user_id");
            serializer.startTag("", "password");
            serializer.text(AppConfig.password);
            serializer.endTag("", "password");

            serializer.startTag("", "order_id");
            serializer.text(orderId);
            serializer.endTag("", "order_id");

            serializer.startTag("", "stock_code");
            serializer.text(stockCode);
            serializer.endTag("", "stock_code");

            serializer.startTag("", "order_price");
            serializer.text(orderPrice);
            serializer.endTag("", "order_price");

            serializer.startTag("", "order_qty");
            serializer.text(orderQty);
            serializer.endTag("", "order_qty");

            serializer.startTag("", "trade_type");
            serializer.text(tradeType);
            serializer.endTag("", "trade_type");

            serializer.startTag("", "language");
            serializer.text(bLang + "");
            serializer.endTag("", "language");

            serializer.endTag("", "modify_order");
            serializer.endDocument();
            writer.flush();
            writer.close();

            byte[] data = cipher.encode(this.sessionKey, writer.toString());
            this.responseReceived = false;
            this.connection.send(data);
            waitForResponse();

            if (!this.responseReceived) {
                this.orderResult.resultCode = "-9";
                this.orderResult.errorMessage = ErrorMessages.getInstance().getMessage(this.orderResult.resultCode);
            }
        } catch (Exception e) {
            Log.e(getClass().getName() + " exec placeOrder mehtod error ! ", "" + e);
            this.orderResult.resultCode = "-9";
            this.orderResult.errorMessage = ErrorMessages.getInstance().getMessage(this.orderResult.resultCode);
        }
        return this.orderResult;
    }

    /**
     * Asks for the maximum buyable quantity at a given price and market. Unlike most requests, it
     * sends no password element.
     */
    @Override
    public final BuyMaxResult queryBuyMax(String code, String price, String marketCode) {
        try {
            int bLang = AppConfig.convertCode(GlobalUtil.language);
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", Boolean.valueOf(true));
            serializer.startTag("", "order_reference");
            serializer.attribute("", "msgnum", "Android_" + msgSeq++);
            serializer.startTag("", "user_id");
            serializer.text(AppConfig.accountCode);
            serializer.endTag("", "user_id");

            serializer.startTag("", "stock_code");
            String stripedZeroCode = code;
            // Removes one leading zero per pass and steps i back so the check restarts at the
            // front. "00700" becomes "0700" and then "700". "000" becomes empty, which ends the
            // loop. A null code throws here, the catch logs it, and the previous buyMaxResult is
            // returned.
            for (int i = 0; i < stripedZeroCode.length(); i++) {
                if (stripedZeroCode.startsWith("0")) {
                    stripedZeroCode = stripedZeroCode.substring(1);
                    i--;
                }
            }
            serializer.text(stripedZeroCode);
            serializer.endTag("", "stock_code");

            serializer.startTag("", "market_code");
            serializer.text(marketCode);
            serializer.endTag("", "market_code");

            serializer.startTag("", "order_price");
            serializer.text(price);
            serializer.endTag("", "order_price");

            serializer.startTag("", "language");
            serializer.text(bLang + "");
            serializer.endTag("", "language");

            serializer.endTag("", "order_reference");
            serializer.endDocument();
            writer.flush();
            writer.close();

            byte[] data = cipher.encode(this.sessionKey, writer.toString());
            this.responseReceived = false;
            this.connection.send(data);
            waitForResponse();

            // A timeout writes -9 to resultStatus, the field the reply parser also uses.
            if (!this.responseReceived) {
                this.buyMaxResult.resultStatus = "-9";
                this.buyMaxResult.errorMessage = ErrorMessages.getInstance().getMessage(this.buyMaxResult.resultStatus);
            }
        } catch (Exception e) {
            Log.e(getClass().getName() + " exec buyMax mehtod error ! ", "" + e);
        }
        return this.buyMaxResult;
    }

    /**
     * Returns holdings as parseHoldings builds them. Names, last prices and profit figures are
     * absent until fillHoldingNames runs on the result.
     */
    @Override
    public final HoldingListResult queryHoldings() {
        try {
            int bLang = AppConfig.convertCode(GlobalUtil.language);
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", Boolean.valueOf(true));
            serializer.startTag("", "holding_stock");
            serializer.attribute("", "msgnum", "Android_" + msgSeq++);
            serializer.startTag("", "user_id");
            serializer.text(AppConfig.accountCode);
            serializer.endTag("", "user_id");
            serializer.startTag("", "password");
            serializer.text(AppConfig.password);
            serializer.endTag("", "password");
            serializer.startTag("", "language");
            serializer.text(bLang + "");
            serializer.endTag("", "language");
            serializer.endTag("", "holding_stock");
            serializer.endDocument();
            writer.flush();
            writer.close();

            byte[] data = cipher.encode(this.sessionKey, writer.toString());

            this.responseReceived = false;
            this.connection.send(data);
            waitForResponse();

            if (!this.responseReceived) {
                this.holdings.resultCode = "-9";
                this.holdings.errorMessage = ErrorMessages.getInstance().getMessage(this.holdings.resultCode);
            }
        } catch (Exception e) {
            Log.e(getClass().getName() + " exec getStockInfo mehtod error ! ", "" + e);
        }
        return this.holdings;
    }

    /**
     * Requests today's orders; the reply fills orderList through parseOrders. An exception leaves
     * the previous list in place without a -9.
     */
    @Override
    public final OrderListResult queryOrders() {
        try {
            int bLang = AppConfig.convertCode(GlobalUtil.language);
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", Boolean.valueOf(true));
            serializer.startTag("", "today_order");
            serializer.attribute("", "msgnum", "Android_" + msgSeq++);
            serializer.startTag("", "user_id");
            serializer.text(AppConfig.accountCode);
            serializer.endTag("", "user_id");
            serializer.startTag("", "password");
            serializer.text(AppConfig.password);
            serializer.endTag("", "password");
            serializer.startTag("", "language");
            serializer.text(bLang + "");
            serializer.endTag("", "language");
            serializer.endTag("", "today_order");
            serializer.endDocument();
            writer.flush();
            writer.close();

            byte[] data = cipher.encode(this.sessionKey, writer.toString());
            this.responseReceived = false;
            this.connection.send(data);
            waitForResponse();

            if (!this.responseReceived) {
                this.orderList.resultCode = "-9";

                this.orderList.errorMessage = ErrorMessages.getInstance().getMessage(this.orderList.resultCode);
            }
        } catch (Exception e) {
            Log.e(getClass().getName() + " exec getOrderList mehtod error ! ", "" + e);
        }
        return this.orderList;
    }

    /**
     * Sends the date range as given; the reply fills historyTrades through parseTrades.
     */
    @Override
    public final TradeListResult queryTradeHistory(String startDate, String endDate) {
        try {
            int bLang = AppConfig.convertCode(GlobalUtil.language);

            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", Boolean.valueOf(true));
            serializer.startTag("", "history_trade");
            serializer.attribute("", "msgnum", "Android_" + msgSeq++);
            serializer.startTag("", "user_id");
            serializer.text(AppConfig.accountCode);
            serializer.endTag("", "user_id");
            serializer.startTag("", "password");
            serializer.text(AppConfig.password);
            serializer.endTag("", "password");
            serializer.startTag("", "begin_date");
            serializer.text(startDate);
            serializer.endTag("", "begin_date");
            serializer.startTag("", "end_date");
            serializer.text(endDate);
            serializer.endTag("", "end_date");
            serializer.startTag("", "language");
            serializer.text(bLang + "");
            serializer.endTag("", "language");
            serializer.endTag("", "history_trade");
            serializer.endDocument();
            writer.flush();
            writer.close();

            byte[] data = cipher.encode(this.sessionKey, writer.toString());
            this.responseReceived = false;
            this.connection.send(data);
            waitForResponse();

            if (!this.responseReceived) {
                this.historyTrades.resultCode = "-9";

                this.historyTrades.errorMessage = ErrorMessages.getInstance().getMessage(this.historyTrades.resultCode);
            }
        } catch (Exception e) {
            Log.e(getClass().getName() + " exec getTradeHistory mehtod error ! ", "" + e);
        }
        return this.historyTrades;
    }

    /**
     * Sends the old and new passwords. AppConfig.password is not updated here, so later requests
     * keep sending the stored value until the next login.
     */
    @Override
    public final GenericResult changePassword(String oldPass, String newPass) {
        try {
            int bLang = AppConfig.convertCode(GlobalUtil.language);
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", Boolean.valueOf(true));
            serializer.startTag("", "change_password");
            serializer.attribute("", "msgnum", "Android_" + msgSeq++);
            serializer.startTag("", "user_id");
            serializer.text(AppConfig.accountCode);
            serializer.endTag("", "user_id");
            serializer.startTag("", "old_password");
            serializer.text(oldPass);
            serializer.endTag("", "old_password");
            serializer.startTag("", "new_password");
            serializer.text(newPass);
            serializer.endTag("", "new_password");
            serializer.startTag("", "language");
            serializer.text(bLang + "");
            serializer.endTag("", "language");
            serializer.endTag("", "change_password");
            serializer.endDocument();
            writer.flush();
            writer.close();

            byte[] data = cipher.encode(this.sessionKey, writer.toString());
            this.responseReceived = false;
            this.connection.send(data);
            waitForResponse();

            // Only resultCode is set on timeout, with no message. passwordResult starts null, so
            // before any change_password_response has arrived this line throws, the catch logs it,
            // and null is returned.
            if (!this.responseReceived) {
                this.passwordResult.resultCode = "-9";
            }
        } catch (Exception e) {
            Log.e(getClass().getName() + " exec modPass mehtod error ! ", "" + e);
        }
        return this.passwordResult;
    }

    /**
     * Requests today's fills; the reply fills todayTrades through parseTrades.
     */
    @Override
    public final TradeListResult queryTodayTrades() {
        try {
            int bLang = AppConfig.convertCode(GlobalUtil.language);
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", Boolean.valueOf(true));
            serializer.startTag("", "today_trade");
            serializer.attribute("", "msgnum", "Android_" + msgSeq++);
            serializer.startTag("", "user_id");
            serializer.text(AppConfig.accountCode);
            serializer.endTag("", "user_id");
            serializer.startTag("", "password");
            serializer.text(AppConfig.password);
            serializer.endTag("", "password");
            serializer.startTag("", "language");
            serializer.text(bLang + "");
            serializer.endTag("", "language");
            serializer.endTag("", "today_trade");
            serializer.endDocument();
            writer.flush();
            writer.close();

            byte[] data = cipher.encode(this.sessionKey, writer.toString());
            this.responseReceived = false;
            this.connection.send(data);
            waitForResponse();

            if (!this.responseReceived) {
                this.todayTrades.resultCode = "-9";

                this.todayTrades.errorMessage = ErrorMessages.getInstance().getMessage(this.todayTrades.resultCode);
            }
        } catch (Exception e) {
            Log.e(getClass().getName() + " exec getOrderList mehtod error ! ", "" + e);
        }
        return this.todayTrades;
    }

    /**
     * Lists the fund accounts available to the login; the reply fills accountList through
     * parseAccountList.
     */
    @Override
    public final AccountListResult queryAccounts() {
        try {
            int bLang = AppConfig.convertCode(GlobalUtil.language);
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", Boolean.valueOf(true));
            serializer.startTag("", "account_list");
            serializer.attribute("", "msgnum", "Android_" + msgSeq++);
            serializer.startTag("", "user_id");
            // This request sends AppConfig.loginAccount as user_id, which login sets to the account
            // entered. The other requests send AppConfig.accountCode instead.
            serializer.text(AppConfig.loginAccount);
            serializer.endTag("", "user_id");
            serializer.startTag("", "password");
            serializer.text(AppConfig.password);
            serializer.endTag("", "password");
            serializer.startTag("", "language");
            serializer.text(bLang + "");
            serializer.endTag("", "language");
            serializer.endTag("", "account_list");
            serializer.endDocument();
            writer.flush();
            writer.close();

            byte[] data = cipher.encode(this.sessionKey, writer.toString());
            this.responseReceived = false;
            this.connection.send(data);
            waitForResponse();

            if (!this.responseReceived) {
                this.accountList.resultCode = "-9";

                this.accountList.errorMessage = ErrorMessages.getInstance().getMessage(this.accountList.resultCode);
            }
        } catch (Exception e) {
            Log.e(getClass().getName() + " exec getAccountList mehtod error ! ", "" + e);
        }
        return this.accountList;
    }

    /**
     * Builds a 10-byte packet: a 4-byte length of 10, a 2-byte type 10012, and a 4-byte field
     * holding -1 at offset 6. It is sent only with a live connection and tradeLoginState 0, which
     * login sets on success and logout clears. onReceive consumes packets of type 10012 or 10013
     * without setting responseReceived.
     */
    public final void sendHeartbeat() {
        byte[] yypeBuff = NumberUtil2.intToBytes(10, 4);
        byte[] bypeBuff = NumberUtil2.intToBytes(10012, 2);
        byte[] userIdBuff = NumberUtil2.intToBytes(-1, 4);

        byte[] packageBuff = new byte[10];

        NumberUtil2.copyBytes(yypeBuff, packageBuff, 0);
        NumberUtil2.copyBytes(bypeBuff, packageBuff, 4);
        NumberUtil2.copyBytes(userIdBuff, packageBuff, 6);
        if ((this.connection != null) && (this.connection.isConnected()) && (GlobalUtil.tradeLoginState == 0))
            this.connection.send(packageBuff);
    }
}
