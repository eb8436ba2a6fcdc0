/*
 * Stand-in for the broker's trade server, the one XmlTradeClient (com.fennoto.cci.xml) talks to.
 * A small working replacement on 127.0.0.1:9300: packets are [length u32 LE, counting itself]
 * [type u16 LE][body]. 31300 opens the key exchange and gets 31301 with a block encrypted under
 * the pre-shared key (bytes 32-55 of the block are the session key); 31302 returns that block
 * encrypted under the session key and gets no reply; 10012 (heartbeat) gets 10013; 31303 carries
 * [4 bytes][XML encrypted under the session key] and gets exactly one 31303 reply in the same
 * shape. Ciphers are DESede/ECB/PKCS5Padding. Accounts, cash, holdings, orders and trades are
 * kept in memory, seeded from stubs/trade-data.txt.
 */
package stubs;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class TradeServer {
	public static final int PORT = 9300;
	static final int HANDSHAKE = 31300, KEY_BLOCK = 31301, KEY_CONFIRM = 31302, XML = 31303, PING = 10012, PONG = 10013;
	/** Bumped by reset(); a server started by another class loader reloads its seed when it changes. */
	static final String SEED_GENERATION = "stubs.TradeServer.seed";
	static final String OPEN_STATUSES = "0127";

	private static ServerSocket listener;
	private static int loadedGeneration = -1;
	private static byte[] presharedKey;
	private static final Map<String, Login> logins = new LinkedHashMap<String, Login>();
	private static final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private static final Map<String, Double> ratesToHkd = new LinkedHashMap<String, Double>();
	private static int nextOrderId;

	static final class Login {
		String id, password, name, defaultAccount, marketAccount, rights, lastLogin = "";
	}

	static final class Account {
		String no, login, branch, type, restriction;
		final Map<String, Double> cash = new LinkedHashMap<String, Double>();
		final List<Holding> holdings = new ArrayList<Holding>();
		final List<Order> orders = new ArrayList<Order>();
		final List<Trade> trades = new ArrayList<Trade>();
	}

	static final class Holding {
		String market, code, ccy;
		long qty;
		double cost;
	}

	static final class Order {
		String id, date, time, code, side, status, tradeType;
		double price, filledPrice;
		long qty, filled;
	}

	static final class Trade {
		String orderId, date, time, code, side;
		long qty;
		double price;
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("TradeServer listening on 127.0.0.1:" + PORT);
		Thread.currentThread().join();
	}

	/** Starts listening once; a port already bound means a server is running (maybe another class loader's). */
	public static synchronized void start() {
		if (listener != null)
			return;
		try {
			ServerSocket socket = new ServerSocket();
			socket.setReuseAddress(true);
			socket.bind(new InetSocketAddress("127.0.0.1", PORT));
			listener = socket;
		} catch (BindException e) {
			return;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		reload();
		Thread acceptor = new Thread(new Runnable() {
			public void run() {
				while (true) {
					try {
						final Socket client = listener.accept();
						Thread t = new Thread(new Runnable() {
							public void run() {
								serve(client);
							}
						}, "trade-stub-session");
						t.setDaemon(true);
						t.start();
					} catch (IOException e) {
						return;
					}
				}
			}
		}, "trade-stub");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	/** Reloads the seed data, also in a server started by another class loader. */
	public static synchronized void reset() {
		System.setProperty(SEED_GENERATION, String.valueOf(Integer.getInteger(SEED_GENERATION, 0) + 1));
		if (listener != null)
			reload();
	}

	private static synchronized void reload() {
		loadedGeneration = Integer.getInteger(SEED_GENERATION, 0);
		logins.clear();
		accounts.clear();
		ratesToHkd.clear();
		nextOrderId = 1;
		List<String> lines;
		try {
			lines = Files.readAllLines(new File("stubs", "trade-data.txt").toPath(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		for (String line : lines) {
			if (line.trim().isEmpty() || line.startsWith("#"))
				continue;
			String[] f = line.split("\\|", -1);
			if (f[0].equals("key")) {
				presharedKey = f[1].getBytes(StandardCharsets.US_ASCII);
			} else if (f[0].equals("login")) {
				Login l = new Login();
				l.id = f[1];
				l.password = f[2];
				l.name = f[3];
				l.defaultAccount = f[4];
				l.marketAccount = f[5];
				l.rights = f[6];
				logins.put(l.id, l);
			} else if (f[0].equals("account")) {
				Account a = new Account();
				a.no = f[1];
				a.login = f[2];
				a.branch = f[3];
				a.type = f[4];
				a.restriction = f[5];
				accounts.put(a.no, a);
			} else if (f[0].equals("cash")) {
				accounts.get(f[1]).cash.put(f[2], Double.parseDouble(f[3]));
			} else if (f[0].equals("holding")) {
				Holding h = new Holding();
				h.market = f[2];
				h.code = f[3];
				h.qty = Long.parseLong(f[4]);
				h.cost = Double.parseDouble(f[5]);
				h.ccy = f[6];
				accounts.get(f[1]).holdings.add(h);
			} else if (f[0].equals("rate")) {
				ratesToHkd.put(f[1], Double.parseDouble(f[2]));
			} else if (f[0].equals("order")) {
				Order o = new Order();
				o.id = f[2];
				o.date = day(f[3]);
				o.time = f[4];
				o.code = f[5];
				o.side = f[6];
				o.price = Double.parseDouble(f[7]);
				o.qty = Long.parseLong(f[8]);
				o.status = f[9];
				o.filled = Long.parseLong(f[10]);
				o.filledPrice = Double.parseDouble(f[11]);
				o.tradeType = f[12];
				accounts.get(f[1]).orders.add(o);
				nextOrderId = Math.max(nextOrderId, Integer.parseInt(o.id) + 1);
			} else if (f[0].equals("trade")) {
				Trade t = new Trade();
				t.orderId = f[2];
				t.date = day(f[3]);
				t.time = f[4];
				t.code = f[5];
				t.side = f[6];
				t.qty = Long.parseLong(f[7]);
				t.price = Double.parseDouble(f[8]);
				accounts.get(f[1]).trades.add(t);
			}
		}
	}

	/** "T" is today, "T-n" n days ago, as yyyyMMdd. */
	private static String day(String rel) {
		Calendar c = Calendar.getInstance();
		if (rel.startsWith("T-"))
			c.add(Calendar.DAY_OF_MONTH, -Integer.parseInt(rel.substring(2)));
		return new SimpleDateFormat("yyyyMMdd", Locale.US).format(c.getTime());
	}

	// ---- wire ----

	/** One connection: its own key exchange, login and requests. */
	static final class Session {
		byte[] block, sessionKey;
		boolean keyConfirmed;
		String loginId;
	}

	private static void serve(Socket socket) {
		Session session = new Session();
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			byte[] head = new byte[4];
			while (true) {
				in.readFully(head);
				int length = le(head, 0, 4);
				if (length < 6)
					break;
				byte[] packet = new byte[length - 4];
				in.readFully(packet);
				int type = le(packet, 0, 2);
				byte[] body = Arrays.copyOfRange(packet, 2, packet.length);
				if (type == HANDSHAKE) {
					session.block = new byte[64];
					new SecureRandom().nextBytes(session.block);
					session.sessionKey = Arrays.copyOfRange(session.block, 32, 56);
					session.keyConfirmed = false;
					out.write(frame(KEY_BLOCK, cipher(Cipher.ENCRYPT_MODE, presharedKey, session.block)));
				} else if (type == KEY_CONFIRM) {
					byte[] echoed = session.sessionKey == null ? null : cipher(Cipher.DECRYPT_MODE, session.sessionKey, body);
					session.keyConfirmed = echoed != null && Arrays.equals(echoed, session.block);
				} else if (type == PING) {
					out.write(frame(PONG, new byte[] { -1, -1, -1, -1 }));
				} else if (type == XML && session.sessionKey != null) {
					byte[] xml = cipher(Cipher.DECRYPT_MODE, session.sessionKey, Arrays.copyOfRange(body, 4, body.length));
					if (xml == null)
						break;
					String reply = handle(session, xml);
					byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, session.sessionKey, reply.getBytes(StandardCharsets.UTF_8));
					out.write(frame(XML, concat(new byte[4], encrypted)));
				} else {
					break;
				}
				out.flush();
			}
		} catch (Exception e) {
			// the client closed the link or sent what the protocol doesn't hold
		}
		try {
			socket.close();
		} catch (IOException e) {
		}
	}

	static int le(byte[] b, int offset, int n) {
		int v = 0;
		for (int i = 0; i < n; i++)
			v |= (b[offset + i] & 0xFF) << (8 * i);
		return v;
	}

	static byte[] frame(int type, byte[] body) {
		byte[] p = new byte[body.length + 6];
		int length = p.length;
		for (int i = 0; i < 4; i++)
			p[i] = (byte) (length >>> (8 * i));
		p[4] = (byte) type;
		p[5] = (byte) (type >>> 8);
		System.arraycopy(body, 0, p, 6, body.length);
		return p;
	}

	static byte[] concat(byte[] a, byte[] b) {
		byte[] r = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	/** DESede/ECB/PKCS5Padding; null when the data doesn't decrypt under key. */
	static byte[] cipher(int mode, byte[] key, byte[] data) {
		try {
			Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			c.init(mode, new SecretKeySpec(key, "DESede"));
			return c.doFinal(data);
		} catch (Exception e) {
			return null;
		}
	}

	// ---- requests ----

	private static synchronized String handle(Session session, byte[] xml) throws Exception {
		if (loadedGeneration != Integer.getInteger(SEED_GENERATION, 0))
			reload();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		Element req = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml)).getDocumentElement();
		String name = req.getTagName();
		StringBuilder r = new StringBuilder();
		String error = name.equals("login") ? login(session, req, r) : serveLoggedIn(session, name, req, r);
		StringBuilder doc = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><" + name + "_response>");
		if (error == null)
			doc.append("<result>1</result>").append(r);
		else
			doc.append("<result>").append(esc(error.substring(0, error.indexOf('|')))).append("</result><err_msg>")
					.append(esc(error.substring(error.indexOf('|') + 1))).append("</err_msg>");
		return doc.append("</").append(name).append("_response>").toString();
	}

	/** Fills r with the reply of a successful login, or gives "code|message". */
	private static String login(Session session, Element req, StringBuilder r) {
		if (!session.keyConfirmed)
			return "Bad Rnd value|会话密钥校验失败";
		Login l = logins.get(text(req, "user_id"));
		if (l == null || !l.password.equals(text(req, "password")))
			return "-51|登录账号或密码错误";
		session.loginId = l.id;
		Account a = accounts.get(l.defaultAccount);
		el(r, "default_account", l.defaultAccount);
		el(r, "client_name", l.name);
		el(r, "client_rights", l.rights);
		el(r, "last_login", l.lastLogin);
		el(r, "station_id", text(req, "station_id"));
		el(r, "branch_no", a.branch);
		el(r, "account_type", a.type);
		el(r, "Market_Account", l.marketAccount);
		el(r, "Market_AccountType", l.marketAccount.isEmpty() ? "" : "2601");
		l.lastLogin = new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.US).format(new Date());
		return null;
	}

	private static String serveLoggedIn(Session session, String name, Element req, StringBuilder r) {
		if (session.loginId == null)
			return "-10|请先登录";
		Login l = logins.get(session.loginId);
		String password = text(req, "password");
		if (req.getElementsByTagName("password").getLength() > 0 && !l.password.equals(password))
			return "-51|登录账号或密码错误";
		if (name.equals("logout")) {
			session.loginId = null;
			return null;
		}
		if (name.equals("account_list")) {
			for (Account a : accounts.values())
				if (a.login.equals(l.id))
					row(r, "fund_account", a.no, "branch_no", a.branch, "client_rights", l.rights, "restriction", a.restriction, "account_type", a.type);
			return null;
		}
		if (name.equals("change_password")) {
			if (!l.password.equals(text(req, "old_password")))
				return "-61|原密码不正确";
			l.password = text(req, "new_password");
			el(r, "err_msg", "密码修改成功");
			return null;
		}
		if (name.equals("query_currencyrate")) {
			Double from = ratesToHkd.get(text(req, "from_money_type")), to = ratesToHkd.get(text(req, "to_money_type"));
			if (from == null || to == null)
				return "-20|不支持的币种";
			el(r, "exch_rate", String.format(Locale.US, "%.6f", from / to));
			el(r, "exch_rate_reverse", String.format(Locale.US, "%.6f", to / from));
			return null;
		}
		if (name.equals("fee")) {
			double amount = num(text(req, "order_price")) * num(text(req, "order_qty"));
			String side = text(req, "order_side");
			double fee = side.isEmpty() ? 0 : fee(amount);
			el(r, "bfare_balance", money(fee));
			el(r, "net_balance", money("2".equals(side) ? amount - fee : amount + fee));
			return null;
		}
		Account a = accounts.get(text(req, "user_id"));
		if (a == null || !a.login.equals(l.id))
			return "-11|资金账号不存在";
		String today = day("T");
		if (name.equals("collected_cash")) {
			String ccy = text(req, "ccy_code");
			for (String c : ccy.isEmpty() ? a.cash.keySet() : Arrays.asList(ccy))
				cashRow(r, a, c, today);
			return null;
		}
		if (name.equals("holding_stock")) {
			for (Holding h : a.holdings) {
				double bought = 0, sold = 0;
				for (Trade t : a.trades)
					if (t.code.equals(h.code) && t.date.equals(today)) {
						if (t.side.equals("1"))
							bought += t.qty * t.price;
						else
							sold += t.qty * t.price;
					}
				long onHold = sellOnHold(a, h.code);
				row(r, "pos_str", h.code, "market_code", h.market, "stock_code", h.code, "qty", "" + h.qty, "qty_use", "" + (h.qty - onHold), "qty_onhold", "" + onHold,
						"cost_price", price(h.cost), "real_buy_amount", money(bought), "real_sell_amount", money(sold), "sum_buy_amount", money(h.qty * h.cost),
						"sum_sell_amount", "0", "correct_amount", "0", "money_type", h.ccy);
			}
			return null;
		}
		if (name.equals("today_order") || name.equals("history_order")) {
			String begin = name.equals("today_order") ? today : text(req, "begin_date"), end = name.equals("today_order") ? today : text(req, "end_date");
			for (Order o : a.orders)
				if (o.date.compareTo(begin) >= 0 && o.date.compareTo(end) <= 0)
					row(r, "pos_str", o.id, "order_id", o.id, "stock_code", o.code, "order_side", o.side, "order_price", price(o.price), "order_qty", "" + o.qty,
							"order_date", o.date, "order_time", o.time, "order_status", o.status, "filled_qty", "" + o.filled, "filled_price", price(o.filledPrice),
							"trade_type", o.tradeType, "seat_no", "", "market_code", "HKG", "op_entrust_way", "7");
			return null;
		}
		if (name.equals("today_trade") || name.equals("history_trade")) {
			String begin = name.equals("today_trade") ? today : text(req, "begin_date"), end = name.equals("today_trade") ? today : text(req, "end_date");
			for (Trade t : a.trades)
				if (t.date.compareTo(begin) >= 0 && t.date.compareTo(end) <= 0)
					row(r, "pos_str", t.orderId, "order_id", t.orderId, "stock_code", t.code, "order_side", t.side, "filled_qty", "" + t.qty,
							"filled_price", price(t.price), "filled_date", t.date, "filled_time", t.time);
			return null;
		}
		if (name.equals("order_reference")) {
			double p = num(text(req, "order_price"));
			if (p <= 0)
				return "-50|委托价格无效";
			String ccy = a.cash.containsKey(text(req, "market_code")) ? text(req, "market_code") : "HKD";
			double available = available(a, ccy);
			// fee(amount) <= 50 + 0.3883% of amount, so this many shares always leave room for it
			el(r, "max_buy", "" + Math.max(0, (long) Math.floor((available - 50.01) / (p * 1.003883))));
			return null;
		}
		if (name.equals("place_order"))
			return placeOrder(a, req, r, today);
		Order o = null;
		for (Order x : a.orders)
			if (x.id.equals(text(req, "order_id")))
				o = x;
		if (name.equals("modify_order") || name.equals("cancel_order")) {
			if (o == null)
				return "-30|委托不存在";
			if (OPEN_STATUSES.indexOf(o.status) < 0)
				return "-31|该委托不能改单或撤单";
			if (name.equals("cancel_order")) {
				o.status = o.filled == 0 ? "6" : "5";
			} else {
				long qty = (long) num(text(req, "order_qty"));
				double p = num(text(req, "order_price"));
				if (qty <= o.filled || p <= 0)
					return "-50|委托价格或数量无效";
				long oldQty = o.qty;
				double oldPrice = o.price;
				o.qty = qty;
				o.price = p;
				if (o.side.equals("1") ? available(a, "HKD") < 0 : holding(a, o.code).qty < sellOnHold(a, o.code)) {
					o.qty = oldQty;
					o.price = oldPrice;
					return o.side.equals("1") ? "-55|可用资金不足" : "-56|可卖股数不足";
				}
			}
			el(r, "order_id", o.id);
			return null;
		}
		return "-2|不支持的请求 " + name;
	}

	private static String placeOrder(Account a, Element req, StringBuilder r, String today) {
		Order o = new Order();
		o.code = pad(text(req, "stock_code"));
		o.side = text(req, "order_side");
		o.tradeType = text(req, "trade_type");
		o.qty = (long) num(text(req, "order_qty"));
		o.price = num(text(req, "order_price"));
		if (o.qty <= 0 || (o.price <= 0 && !o.tradeType.equals("d")) || !(o.side.equals("1") || o.side.equals("2")))
			return "-50|委托价格或数量无效";
		if (o.side.equals("1") && available(a, "HKD") < o.qty * o.price + fee(o.qty * o.price))
			return "-55|可用资金不足";
		Holding h = holding(a, o.code);
		if (o.side.equals("2") && (h == null || h.qty - sellOnHold(a, o.code) < o.qty))
			return "-56|可卖股数不足";
		o.id = "" + nextOrderId++;
		o.date = today;
		o.time = new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
		o.status = "2";
		a.orders.add(o);
		el(r, "order_id", o.id);
		return null;
	}

	private static void cashRow(StringBuilder r, Account a, String ccy, String today) {
		Double balance = a.cash.get(ccy);
		double b = balance == null ? 0 : balance, onHold = 0, value = 0, bought = 0, sold = 0;
		for (Order o : a.orders)
			if (ccy.equals("HKD") && o.side.equals("1") && OPEN_STATUSES.indexOf(o.status) >= 0)
				onHold += (o.qty - o.filled) * o.price + fee((o.qty - o.filled) * o.price);
		for (Holding h : a.holdings)
			if (h.ccy.equals(ccy))
				value += h.qty * h.cost;
		for (Trade t : a.trades)
			if (ccy.equals("HKD") && t.date.equals(today)) {
				if (t.side.equals("1"))
					bought += t.qty * t.price;
				else
					sold += t.qty * t.price;
			}
		String usable = money(b - onHold);
		row(r, "ccy_code", ccy, "purchase", usable, "balance", money(b), "cash_onhold", money(onHold), "credit_value", "0", "margin_value", "0",
				"market_value", money(value), "transfer_balance", "0", "t1_balance", "0", "real_buy_balance", money(bought), "real_sell_balance", money(sold),
				"fetch_balance", usable, "fetch_balance_t1", usable, "fetch_balance_t2", usable);
	}

	/** Cash of ccy less what open buy orders (HKD, with their fee) hold. */
	private static double available(Account a, String ccy) {
		Double balance = a.cash.get(ccy);
		double v = balance == null ? 0 : balance;
		if (ccy.equals("HKD"))
			for (Order o : a.orders)
				if (o.side.equals("1") && OPEN_STATUSES.indexOf(o.status) >= 0)
					v -= (o.qty - o.filled) * o.price + fee((o.qty - o.filled) * o.price);
		return v;
	}

	private static long sellOnHold(Account a, String code) {
		long q = 0;
		for (Order o : a.orders)
			if (o.code.equals(code) && o.side.equals("2") && OPEN_STATUSES.indexOf(o.status) >= 0)
				q += o.qty - o.filled;
		return q;
	}

	private static Holding holding(Account a, String code) {
		for (Holding h : a.holdings)
			if (h.code.equals(code))
				return h;
		return null;
	}

	/** Commission 0.25% (at least 50), stamp duty 0.13%, levy 0.0027%, trading fee 0.00565%. */
	static double fee(double amount) {
		if (amount <= 0)
			return 0;
		double f = Math.max(50, amount * 0.0025) + amount * (0.0013 + 0.000027 + 0.0000565);
		return Math.round(f * 100) / 100.0;
	}

	private static String pad(String code) {
		while (code.length() < 5)
			code = "0" + code;
		return code;
	}

	private static double num(String s) {
		try {
			return Double.parseDouble(s);
		} catch (Exception e) {
			return 0;
		}
	}

	private static String money(double v) {
		return String.format(Locale.US, "%.2f", v);
	}

	private static String price(double v) {
		return String.format(Locale.US, "%.3f", v);
	}

	private static String text(Element req, String tag) {
		NodeList list = req.getElementsByTagName(tag);
		return list.getLength() == 0 ? "" : list.item(0).getTextContent();
	}

	private static void el(StringBuilder r, String tag, String value) {
		r.append('<').append(tag).append('>').append(esc(value)).append("</").append(tag).append('>');
	}

	private static void row(StringBuilder r, String... attributes) {
		r.append("<row");
		for (int i = 0; i < attributes.length; i += 2)
			r.append(' ').append(attributes[i]).append("=\"").append(esc(attributes[i + 1])).append('"');
		r.append("/>");
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
