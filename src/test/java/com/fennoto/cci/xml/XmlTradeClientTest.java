package com.fennoto.cci.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fennoto.AppConfig;
import com.fennoto.NumberUtil2;
import com.fennoto.cci.ConnectionFactory;
import com.fennoto.cci.model.HoldingItem;
import com.fennoto.cci.model.LoginResult;
import com.fennoto.cci.model.OrderInfo;
import com.fennoto.cci.model.OrderListResult;
import com.fennoto.cci.model.PlaceOrderResult;
import com.velverio.iqdii.constant.TraderHelpUtil;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's trade client, made as the app makes it, against the stand-in trade server.
 */
@RunWith(RobolectricTestRunner.class)
public class XmlTradeClientTest {
	private ConnectionFactory client;

	@Before
	public void setUp() {
		stubs.TradeServer.start();
		stubs.TradeServer.reset();
		Application app = RuntimeEnvironment.getApplication();
		TraderHelpUtil.getServerInfo(app.getResources(), app);
		TraderHelpUtil.serverIndex = 0;
		if (ConnectionFactory.instance != null) {
			ConnectionFactory.instance.disconnect();
			ConnectionFactory.instance = null;
		}
		client = ConnectionFactory.getInstance(TraderHelpUtil.serverIndex);
	}

	@Test
	public void loginGivesTheDefaultAccountAndAWrongPasswordIsRefused() {
		LoginResult wrong = client.login("demo", "000000");
		assertEquals("-51", wrong.resultCode);
		assertEquals("登录账号或密码错误", wrong.errorMessage);

		LoginResult ok = client.login("demo", "123456");
		assertEquals("1", ok.resultCode);
		assertEquals("80001", ok.defaultAccount);
		assertEquals("陈大文", ok.clientName);
		assertEquals("80001", AppConfig.appVersion);
		assertEquals(2, client.queryAccounts().items.size());
	}

	@Test
	public void placedOrderShowsTodayAndModifyAndCancelChangeIt() {
		client.login("demo", "123456");
		PlaceOrderResult placed = client.placeOrder("00700", "310", "100", "1", "e");
		assertEquals("1", placed.resultCode);
		OrderInfo order = find(client.queryOrders(), placed.orderId);
		assertEquals("00700", order.stockCode);
		assertEquals("2", order.orderStatus);
		assertEquals("100", order.orderQty);

		assertEquals("1", client.modifyOrder(placed.orderId, "00700", "311", "200", "").resultCode);
		order = find(client.queryOrders(), placed.orderId);
		assertEquals("311.000", order.orderPrice);
		assertEquals("200", order.orderQty);

		assertEquals("1", client.cancelOrder(placed.orderId, "00700", "3", "311", "200", "").resultCode);
		assertEquals("6", find(client.queryOrders(), placed.orderId).orderStatus);
		assertEquals("-31", client.cancelOrder(placed.orderId, "00700", "3", "311", "200", "").resultCode);
	}

	@Test
	public void ordersBeyondTheFundsAreRefusedAndBuyMaxAllowsThem() {
		client.login("test", "888888");
		String max = client.queryBuyMax("00388", "280", "HKD").maxBuy;
		assertEquals("1", client.placeOrder("00388", "280", max, "1", "e").resultCode);
		PlaceOrderResult refused = client.placeOrder("00388", "280", "100", "1", "e");
		assertEquals("-55", refused.resultCode);
		assertEquals("可用资金不足", refused.errorMessage);
		assertEquals("-56", client.placeOrder("00388", "280", "400", "2", "e").resultCode);
	}

	@Test
	public void fundsHoldingsAndHistoryComeFromTheServerState() {
		client.login("demo", "123456");
		assertEquals("500000.00", client.queryFunds("HKD").items.get(0).balance);
		HoldingItem first = client.queryHoldings().items.get(0);
		assertEquals("00700", first.stockCode);
		assertEquals("2000", first.qty);
		assertEquals(7.8, NumberUtil2.parseDoubleSafe(client.queryExchangeRate("1", "2", "0").items.get(0).exchangeRate), 1e-9);

		String today = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
		assertEquals(1, client.queryTodayTrades().items.size());
		assertEquals(2, client.queryTradeHistory("20000101", today).items.size());
		assertEquals(2, client.queryOrderHistory("20000101", "29991231").items.size() - client.queryOrders().items.size());

		assertEquals("-61", client.changePassword("bad", "654321").resultCode);
		assertEquals("1", client.changePassword("123456", "654321").resultCode);
		assertEquals("1", client.login("demo", "654321").resultCode);
	}

	@Test
	public void keyExchangeRejectsAWrongSessionKey() throws Exception {
		Socket socket = new Socket("127.0.0.1", 9300);
		DataInputStream in = new DataInputStream(socket.getInputStream());
		OutputStream out = socket.getOutputStream();
		out.write(CipherHelper.createHandshake());
		byte[] reply = read(in);
		assertEquals(31301, NumberUtil2.bytesToInt(reply, 2));
		byte[] block = CryptoUtil.decrypt(CryptoUtil.key, ByteUtil.subArray(reply, 2, reply.length - 2));
		byte[] sessionKey = ByteUtil.subArray(block, 32, 24);

		byte[] wrong = CryptoUtil.encrypt("WRONG-SESSION-KEY-24BYTE".getBytes(), block);
		byte[] confirm = new byte[wrong.length + 6];
		NumberUtil2.copyBytes(NumberUtil2.intToBytes(confirm.length, 4), confirm, 0);
		NumberUtil2.copyBytes(NumberUtil2.intToBytes(31302, 2), confirm, 4);
		NumberUtil2.copyBytes(wrong, confirm, 6);
		out.write(confirm);
		out.write(new CipherHelper().encode(sessionKey, "<login><user_id>demo</user_id><password>123456</password></login>"));

		reply = read(in);
		assertEquals(31303, NumberUtil2.bytesToInt(reply, 2));
		byte[] xml = CryptoUtil.decrypt(sessionKey, Arrays.copyOfRange(reply, 6, reply.length));
		assertNotNull(xml);
		assertTrue(new String(xml, "UTF-8").contains("<result>Bad Rnd value</result>"));
		socket.close();
	}

	private static byte[] read(DataInputStream in) throws Exception {
		byte[] length = new byte[4];
		in.readFully(length);
		byte[] packet = new byte[NumberUtil2.bytesToInt(length, 4) - 4];
		in.readFully(packet);
		return packet;
	}

	private static OrderInfo find(OrderListResult orders, String orderId) {
		for (OrderInfo order : orders.items)
			if (order.orderId.equals(orderId))
				return order;
		throw new AssertionError("order " + orderId + " not listed");
	}
}
