package com.velverio.iqdii.datamanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fennoto.cci.ConnectionFactory;
import com.fennoto.cci.model.HoldingItem;
import com.fennoto.cci.model.HoldingListResult;
import com.fennoto.cci.model.OrderInfo;
import com.fennoto.cci.model.OrderListResult;
import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.trade.TradeBaseActivity;
import com.velverio.iqdii.util.TradeConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class QueryDataMgrTest {

    @Before
    public void setUp() {
        stubs.QuoteServer.start();
        TradeBaseActivity.mBaseApplaction = (BaseApplaction) RuntimeEnvironment.getApplication();
        TraderHelpUtil.currBrokerKey = "TSCI";
    }

    @Test
    public void stockLookupByCodeGivesItsQuoteAndAnUnknownCodeNone() {
        String code = TradeConstant.marketCodeToPrefix("HKG") + TraderHelpUtil.formatStockCode("700");
        List<Map<String, Object>> rows = new QueryDataMgr().queryStockDetail(code, "1");
        assertEquals(1, rows.size());
        Map<String, Object> row = rows.get(0);
        assertEquals("腾讯控股", row.get("Name"));
        assertEquals("E00700", row.get("Code"));
        assertEquals("100", row.get("LotSize"));
        assertEquals("350.200", row.get("Now"));
        assertEquals("HKD", row.get("Currency"));
        assertEquals("350.000", row.get("Buy1"));
        assertEquals("350.200", row.get("Sell1"));

        assertTrue(new QueryDataMgr().queryStockDetail("E99999", "1").isEmpty());
    }

    @Test
    public void holdingsAndOrdersGetNamesAndPricesFromQuotes() {
        ConnectionFactory client = ConnectionFactory.getInstance(0);
        HoldingListResult holdings = new HoldingListResult();
        holdings.items.add(holding("00700", "2000", "320.5"));
        holdings.items.add(holding("99999", "100", "1"));
        client.fillHoldingNames(holdings, new QueryDataMgr());
        HoldingItem tencent = holdings.items.get(0);
        assertEquals("腾讯控股", tencent.stockName);
        assertEquals("350.200", tencent.lastPrice);
        assertEquals(700400.0, tencent.getMarketValue(), 1e-6);
        assertNull(holdings.items.get(1).stockName);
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
