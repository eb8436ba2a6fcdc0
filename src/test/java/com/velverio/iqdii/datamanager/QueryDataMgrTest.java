/*
 * Checks that ConnectionFactory fills holding and order rows with names and last prices, fetched
 * through QueryDataMgr from the quote server. setUp starts the quote server, puts the Robolectric
 * application into TradeBaseActivity's static field, and sets the current broker key. This gives
 * every test the same shared static state.
 */
package com.velverio.iqdii.datamanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fennoto.cci.ConnectionFactory;
import com.fennoto.cci.model.HoldingItem;
import com.fennoto.cci.model.HoldingListResult;
import com.fennoto.cci.model.OrderInfo;
import com.fennoto.cci.model.OrderListResult;
import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.trade.TradeBaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QueryDataMgrTest {

    @Before
    public void setUp() {
        stubs.QuoteServer.start();
        TradeBaseActivity.mBaseApplaction = (BaseApplaction) RuntimeEnvironment.getApplication();
        TraderHelpUtil.currBrokerKey = "TSCI";
    }

    @Test
    public void holdingsAndOrdersGetNamesAndPricesFromQuotes() {
        ConnectionFactory client = ConnectionFactory.getInstance(0);
        HoldingListResult holdings = new HoldingListResult();
        holdings.items.add(holding("00700", "2000", "320.5"));
        // Code 99999 has no quote, so this row shows what an unknown code leaves behind.
        holdings.items.add(holding("99999", "100", "1"));
        client.fillHoldingNames(holdings, new QueryDataMgr());
        HoldingItem tencent = holdings.items.get(0);
        assertEquals("腾讯控股", tencent.stockName);
        assertEquals("350.200", tencent.lastPrice);
        // Market value is quantity times last price: 2000 × 350.2 = 700400, so the cost price of
        // 320.5 plays no part.
        assertEquals(700400.0, tencent.getMarketValue(), 1e-6);
        assertNull(holdings.items.get(1).stockName);
        // With no quote, the name stays null and the market value shows a dash instead of a
        // number.
        assertEquals("-", holdings.items.get(1).marketValue);

        OrderListResult orders = new OrderListResult();
        OrderInfo order = new OrderInfo();
        order.stockCode = "00005";
        orders.items.add(order);
        client.fillOrderNames(orders, new QueryDataMgr());
        assertEquals("汇丰控股", order.stockName);
    }

    private static HoldingItem holding(String code, String qty, String cost) {
        HoldingItem item = new HoldingItem();
        item.marketCode = "HKG";
        item.stockCode = code;
        item.qty = qty;
        item.costPrice = cost;
        return item;
    }
}
