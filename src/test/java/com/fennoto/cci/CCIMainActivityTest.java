/*
 * Robolectric tests of CCIMainActivity, the trade screen a login opens, run against the trade and
 * quote stub servers. settle runs the main looper and then waits for refreshView.refreshing to
 * drop, which marks the screen's background work as done. lookup, confirm and pickDate drive the
 * order panels, the fee dialog and the date picker, and orderIds and dealCodes read the list
 * adapters. serverOrder and serverQtyUse query the stub directly through the app's own client, to
 * check what an action really sent. The tests cover account figures, switching accounts, buy,
 * sell, modify and cancel orders, order and deal history, and a dropped connection.
 */
package com.fennoto.cci;

import static com.fennoto.cci.CCILoginMainActivityTest.login;
import static com.fennoto.cci.CCILoginMainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennoto.AppConfig;
import com.fennoto.cci.model.HoldingItem;
import com.fennoto.cci.model.OrderInfo;
import com.fennoto.cci.xml.XmlTradeClient;
import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.comm.MainTabActivity;
import com.velverio.iqdii.constant.TraderHelpUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The main trade screen, opened by a login against the stand-in trade server (stubs/trade-data.txt:
 * account 80001 holds 00700, 00005 and 00941, order 1004 is open) and the quote stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CCIMainActivityTest {

	@Before
	public void setUp() {
		// Each test starts from reloaded seed data and a cleared client, so orders placed by
		// another test do not show.
		CCILoginMainActivityTest.resetTrade();
	}

	/** The trade screen the login opens, once page 0 has loaded. */
	static CCIMainActivity open() {
		// The screen is started with the intent from a real login, so it opens with a logged-in
		// session.
		CCIMainActivity a = Robolectric.buildActivity(CCIMainActivity.class, login("demo", "123456")).setup().get();
		settle(a);
		return a;
	}

	/** Runs posted messages, then waits until the screen's worker threads are done. */
	static void settle(final CCIMainActivity a) {
		// Idling first lets a posted load begin before the flag is read; otherwise a load that has
		// not started yet would look finished.
		shadowOf(Looper.getMainLooper()).idle();
		waitFor(() -> !a.refreshView.refreshing);
	}

	static PopupWindow popup() {
		// The latest popup the application has shown, whichever screen opened it.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The price popup's own quote ends the loading too, so this waits for the looked-up name. */
	static void lookup(CCIMainActivity a, View panel, EditText code, String typed, int button) {
		// The name view depends on the panel: the buy panel's own id, or the sale panel's for any
		// other panel.
		final TextView name = (TextView) panel.findViewById(panel == a.buyPanel ? R.id.tv_buy_name : R.id.tv_sale_name);
		// Cleared first, so the previous stock's name cannot satisfy the wait.
		name.setText("");
		code.setText(typed);
		panel.findViewById(button).performClick();
		waitFor(() -> name.length() > 0);
		// Then waits for the rest of the loading to finish.
		settle(a);
	}

	/** Confirms the fee dialog an order button brought up, which sends the order. */
	static OrderConfirmDialog confirm(final CCIMainActivity a) {
		// The dialog comes up after the button's background work, so it is polled for.
		waitFor(() -> a.orderConfirmDialog != null && a.orderConfirmDialog.isShowing());
		OrderConfirmDialog dialog = a.orderConfirmDialog;
		// Confirming sends the order, and settle waits for the work that follows.
		dialog.findViewById(R.id.cci_order_confirm_confirm).performClick();
		settle(a);
		assertFalse(dialog.isShowing());
		return dialog;
	}

	static String day(int daysBack) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -daysBack);
		return TraderHelpUtil.calendarToString(c, "yyyyMMdd");
	}

	/** Picks the day daysBack days ago in the picker the date button opens. */
	static void pickDate(CCIMainActivity a, Button button, int daysBack) {
		button.performClick();
		View picker = popup().getContentView();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -daysBack);
		((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		// OK applies the date and starts the query, and settle waits for the list to load.
		picker.findViewById(R.id.btnDateOk).performClick();
		settle(a);
		// The button must now show the picked date in the same yyyyMMdd form that day gives.
		assertEquals(day(daysBack), button.getText().toString());
	}

	static List<String> orderIds(CCIMainActivity a) {
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < a.historyAdapter.getCount(); i++)
			ids.add(((OrderInfo) a.historyAdapter.getItem(i)).orderId);
		return ids;
	}

	static List<String> dealCodes(CCIMainActivity a) {
		List<String> codes = new ArrayList<String>();
		for (int i = 0; i < a.dealListAdapter.getCount(); i++)
			codes.add(text(a.dealListAdapter.getView(i, null, null), R.id.position_stock_code));
		return codes;
	}

	/** The stand-in's state of one order, read through the app's client. */
	static OrderInfo serverOrder(String id) {
		// Reads the stub's orders through the client instead of the screen, so it shows what was
		// really sent. Returns null when the id is absent.
		for (OrderInfo o : ConnectionFactory.instance.queryOrders().items)
			if (o.orderId.equals(id))
				return o;
		return null;
	}

	static String serverQtyUse(String code) {
		// The holding's qtyUse as text, or null when the code is not held.
		for (HoldingItem h : ConnectionFactory.instance.queryHoldings().items)
			if (h.stockCode.equals(code))
				return h.qtyUse;
		return null;
	}

	@Test
	public void accountPageShowsFundsHoldingsAndRatesAndRefreshes() {
		CCIMainActivity a = open();
		assertEquals("陈大文", a.accountNameText.getText().toString());
		assertEquals("80001[HKD]", a.accountSelectButton.getText().toString());
		assertEquals("500000.00", a.cashText.getText().toString());
		// open order 1004 (500 at 300, with its fee) holds cash
		assertEquals("150582.53", a.frozenText.getText().toString());
		// Cash less frozen: 500000.00 - 150582.53 = 349417.47.
		assertEquals("349417.47", a.holdingValueText.getText().toString());
		// holdings at the quote stand-in's last prices: 2000 x 350.2 + 4000 x 59.85 + 1000 x 62.1
		assertEquals("1001900.00", a.foreignAssetText.getText().toString());
		// The sum of the two figures above: 349417.47 + 1001900.00 = 1351317.47.
		assertEquals("1351317.47", a.totalAssetText.getText().toString());
		// The first entries of the USD and CNY rate lists, as six-decimal strings.
		assertEquals(Arrays.asList("7.800000", "1.080000"), Arrays.asList(a.usdRates.get(0).exchangeRate, a.cnyRates.get(0).exchangeRate));
		// One row for each holding of account 80001.
		assertEquals(3, a.stockAdapter.getCount());
		View row = a.stockAdapter.getView(0, null, a.stockList);
		assertEquals("腾讯控股", text(row, R.id.name));
		assertEquals("00700", text(row, R.id.code));
		assertEquals("350.200", text(row, R.id.now_price));

		// a refresh reads the stand-in again: an order placed meanwhile holds more cash
		ConnectionFactory.instance.placeOrder("00005", "59.850", "400", "1", "e");
		a.refreshView.performClick();
		settle(a);
		// Frozen rises by 174615.50 - 150582.53 = 24032.97, more than 400 x 59.85 = 23940, because
		// the fee is held as well.
		assertEquals("174615.50", a.frozenText.getText().toString());
	}

	@Test
	public void switchedAccountIsUsedByLaterQueries() {
		CCIMainActivity a = open();
		// Opens the account list popup, where row 1 is account 80002.
		a.accountSelectButton.performClick();
		((ListView) popup().getContentView().findViewById(R.id.lstAccounts)).performItemClick(null, 1, 1);
		settle(a);
		// The global account code changes, and later queries use it.
		assertEquals("80002", AppConfig.accountCode);
		assertEquals("80002[HKD]", a.accountSelectButton.getText().toString());
		assertEquals("120000.00", a.cashText.getText().toString());
		// Account 80002 holds only 02318.
		assertEquals(1, a.stockAdapter.getCount());
		assertEquals("02318", text(a.stockAdapter.getView(0, null, a.stockList), R.id.code));
		a.tabTextModify.performClick();
		settle(a);
		// 80002 has no orders today, so the order list is empty.
		assertEquals(new ArrayList<String>(), orderIds(a));
	}

	@Test
	public void stockLookupFillsPanelAndPriceIsPickedFromQuotePopup() {
		CCIMainActivity a = open();
		a.tabTextSale.performClick();
		// Typed 700 is padded to the five-digit code 00700.
		lookup(a, a.buyPanel, a.buyCodeInput, "700", R.id.btn_buy_lookup);
		assertEquals("00700", a.buyCodeInput.getText().toString());
		assertEquals("腾讯控股", text(a.buyPanel, R.id.tv_buy_name));
		// The lookup fills in the last price and a quantity of 100.
		assertEquals("350.200", a.buyPriceView.getValue());
		assertEquals("100", a.buyQtyView.getValue());
		// the popup's second key is Sell1 one tick up
		final TextView key = (TextView) popup().getContentView().findViewById(R.id.clickprice_btn4);
		// The key shows -- until the popup's own quote arrives.
		waitFor(() -> !"--".contentEquals(key.getText()));
		assertEquals("350.400", key.getText().toString());
		key.performClick();
		// Tapping a key copies its price into the buy panel and closes the popup.
		assertEquals("350.400", a.buyPriceView.getValue());
		// Total is price times quantity: 350.400 x 100 = 35040.000.
		assertEquals("35040.000", a.buyTotalText.getText().toString());
		assertFalse(popup().isShowing());

		// a code the quote service doesn't know clears the previous stock's figures
		a.buyCodeInput.setText("99999");
		// Not done through lookup, whose wait for a name would never end for an unknown code.
		a.buyPanel.findViewById(R.id.btn_buy_lookup).performClick();
		// The toast is the only sign of the failure, so it is polled for before settling.
		waitFor(() -> "股票代码不存在".equals(ShadowToast.getTextOfLatestToast()));
		settle(a);
		assertEquals("", text(a.buyPanel, R.id.tv_buy_name));
		// Price and quantity fall back to zero in their display formats.
		assertEquals("0.000", a.buyPriceView.getValue());
		assertEquals("0", a.buyQtyView.getValue());

		// a stock with no bid fills the panel too
		lookup(a, a.buyPanel, a.buyCodeInput, "8123", R.id.btn_buy_lookup);
		assertEquals("华科创业", text(a.buyPanel, R.id.tv_buy_name));
		// The panel fills even though the stock has no bid.
		assertEquals("0.150", a.buyPriceView.getValue());
	}

	@Test
	public void buyWithPriceTypeRatioAndStepperShowsInTodaysOrders() {
		CCIMainActivity a = open();
		a.tabTextSale.performClick();
		lookup(a, a.buyPanel, a.buyCodeInput, "700", R.id.btn_buy_lookup);
		a.buyPanel.findViewById(R.id.btn_buy_price_type_list).performClick();
		((ListView) popup().getContentView().findViewById(R.id.lst_card_items)).performItemClick(null, 3, 3);
		assertEquals("限价盘", text(a.buyPanel, R.id.btn_buy_price_type));
		// half of the stand-in's buy maximum, in whole lots, then one lot more
		assertEquals("993", text(a.buyPanel, R.id.tv_buy_max_qty));
		a.buyPanel.findViewById(R.id.btnRatioHalf).performClick();
		// 993 / 2 = 496.5, cut down to whole lots of 100 (the stepper's step below), gives 400.
		assertEquals("400", a.buyQtyView.getValue());
		a.buyQtyView.findViewById(R.id.btnStepUp).performClick();
		// One step adds one lot: 400 + 100 = 500.
		assertEquals("500", a.buyQtyView.getValue());

		// closing the fee dialog sends nothing and leaves no popup of its own behind
		a.buyPanel.findViewById(R.id.btn_buy_submit).performClick();
		waitFor(() -> a.orderConfirmDialog != null && a.orderConfirmDialog.isShowing());
		// Close dismisses the fee dialog and sends nothing.
		a.orderConfirmDialog.findViewById(R.id.cci_order_confirm_close).performClick();
		assertFalse(a.orderConfirmDialog.isShowing());
		// The latest popup has no notice view, so closing opened no follow-up notice.
		assertEquals(null, popup().getContentView().findViewById(R.id.cci_order_confirm_notice_done));

		a.buyPanel.findViewById(R.id.btn_buy_submit).performClick();
		// The second submit is confirmed, which sends the order.
		OrderConfirmDialog dialog = confirm(a);
		assertEquals("腾讯控股", text(dialog.getWindow().getDecorView(), R.id.cci_order_confirm_stock_name));
		assertEquals("00700", text(dialog.getWindow().getDecorView(), R.id.cci_order_confirm_stock_code));
		assertEquals("680.00", text(dialog.getWindow().getDecorView(), R.id.cci_order_confirm_order_fee));

		a.tabTextModify.performClick();
		settle(a);
		// Today's orders: the seed orders 1003 and 1004, then the new 1007 last.
		assertEquals(Arrays.asList("1003", "1004", "1007"), orderIds(a));
		View row = a.historyAdapter.getView(2, null, null);
		assertEquals("00700", text(row, R.id.order_stock_code));
		assertEquals("500", text(row, R.id.order_entrust_quantity));
		OrderInfo placed = serverOrder("1007");
		// The stub recorded the looked-up price 350.200 and 500 shares; the ratio and the stepper
		// changed only the quantity.
		assertEquals(Arrays.asList("1", "350.200", "500", "h"), Arrays.asList(placed.orderSide, placed.orderPrice, placed.orderQty, placed.tradeType));
	}

	@Test
	public void sellFromHoldingRowAndFromSalePanel() {
		CCIMainActivity a = open();
		// Tapping holding row 0, which is 00700, loads it into the sale panel.
		a.stockList.performItemClick(null, 0, 0);
		settle(a);
		assertEquals("00700", a.saleCodeInput.getText().toString());
		// the available quantity comes from the holdings
		assertEquals("2000", text(a.salePanel, R.id.tv_sale_max_qty));
		// The sale quantity starts at 100.
		assertEquals("100", a.saleVolumeInput.getValue());
		a.salePanel.findViewById(R.id.btn_sale_submit).performClick();
		// Sells 100 shares of 00700.
		confirm(a);

		// Typed 5 is padded to 00005, of which 4000 are held.
		lookup(a, a.salePanel, a.saleCodeInput, "5", R.id.btn_sale_lookup);
		assertEquals("4000", text(a.salePanel, R.id.tv_sale_max_qty));
		a.salePanel.findViewById(R.id.btnRatioHalf).performClick();
		// Half of 4000 is 2000.
		assertEquals("2000", a.saleVolumeInput.getValue());
		a.salePanel.findViewById(R.id.btn_sale_submit).performClick();
		confirm(a);
		// After both sales: 2000 - 100 = 1900 of 00700 and 4000 - 2000 = 2000 of 00005.
		assertEquals("1900", serverQtyUse("00700"));
		assertEquals("2000", serverQtyUse("00005"));
	}

	@Test
	public void modifyOrderPickedFromListPopup() {
		CCIMainActivity a = open();
		a.tabTextSale.performClick();
		// Lists the account's open orders in a popup, and only order 1004 is among them.
		a.modifyRadio.performClick();
		settle(a);
		assertEquals(1, a.popupAdapter.getCount());
		((ListView) popup().getContentView().findViewById(R.id.lv_more_down)).performItemClick(null, 0, 0);
		settle(a);
		popup().dismiss();
		assertEquals("00700", a.modifyCodeInput.getText().toString());
		// Order 1004's seed values: 500 shares at 300.000.
		assertEquals("300.000", a.modifyPriceView.getValue());
		assertEquals("500", a.modifyVolumeView.getValue());
		a.modifyPanel.findViewById(R.id.btn_modify_price_type_list).performClick();
		((ListView) popup().getContentView().findViewById(R.id.lst_card_items)).performItemClick(null, 1, 1);
		// Row 1 of the price-type list was chosen.
		assertEquals("竞价限价盘", a.modifyPriceTypeButton.getText().toString());

		a.modifyPriceView.setValue("350.000");
		a.modifyPanel.findViewById(R.id.btn_modify_submit).performClick();
		confirm(a);
		// The stub now holds 1004 at the new price, with the quantity still 500.
		assertEquals(Arrays.asList("350.000", "500"), Arrays.asList(serverOrder("1004").orderPrice, serverOrder("1004").orderQty));
	}

	@Test
	public void cancelOrderFromOrderRow() {
		CCIMainActivity a = open();
		a.tabTextModify.performClick();
		settle(a);
		// The cancel control of 1004's row, found by the order's position in the list.
		a.historyAdapter.getView(orderIds(a).indexOf("1004"), null, null).findViewById(R.id.order_cancel).performClick();
		settle(a);
		// Cancelling from a row moves to page 1 and loads the order into the modify panel.
		assertEquals(1, a.viewPager.getCurrentItem());
		assertEquals("00700", a.modifyCodeInput.getText().toString());
		a.modifyPanel.findViewById(R.id.btn_modify_cancel).performClick();
		// 300 is far below the market: the warning's positive button goes on
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The fee dialog follows the warning, and confirming it sends the cancel.
		confirm(a);
		// The stub records status 6 for the order after the cancel.
		assertEquals("6", serverOrder("1004").orderStatus);
		a.tabTextModify.performClick();
		settle(a);
		View row = a.historyAdapter.getView(orderIds(a).indexOf("1004"), null, null);
		// The row shows the app's name for status 6.
		assertEquals(TraderHelpUtil.getOrderStatusNameByCode(a.res, "6", "6"), text(row, R.id.order_status));
		// The cancel control is hidden but still takes up its space.
		assertEquals(View.INVISIBLE, row.findViewById(R.id.order_cancel).getVisibility());
	}

	@Test
	public void ordersTodayAndForADateRange() {
		CCIMainActivity a = open();
		// swiped to, the page queries nothing until a date is picked
		a.viewPager.setCurrentItem(2);
		// From three days back: the seed orders 1001 to 1004.
		pickDate(a, a.historyStartDateButton, 3);
		assertEquals(Arrays.asList("1001", "1002", "1003", "1004"), orderIds(a));
		// Ending one day back drops today's 1003 and 1004.
		pickDate(a, a.historyEndDateButton, 1);
		assertEquals(Arrays.asList("1001", "1002"), orderIds(a));
		// Going back through the tab resets the start date to today and shows only today's orders.
		a.tabTextModify.performClick();
		settle(a);
		assertEquals(day(0), a.historyStartDateButton.getText().toString());
		assertEquals(Arrays.asList("1003", "1004"), orderIds(a));
	}

	@Test
	public void dealsTodayAndForADateRange() {
		CCIMainActivity a = open();
		// Today's deals: only 00005.
		a.tabTextHistory.performClick();
		settle(a);
		assertEquals(Arrays.asList("00005"), dealCodes(a));
		// From three days back, 00941 comes first, ahead of 00005.
		pickDate(a, a.dealStartDateButton, 3);
		assertEquals(Arrays.asList("00941", "00005"), dealCodes(a));
	}

	@Test
	public void lostSessionLogsOutToTabWindow() {
		// The tab window is built before the trade screen opens.
		Robolectric.buildActivity(MainTabActivity.class).setup();
		CCIMainActivity a = open();
		// the link to the trade server drops
		((XmlTradeClient) ConnectionFactory.instance).connection.close();
		// The next query runs on the closed link and fails.
		a.tabTextModify.performClick();
		waitFor(() -> a.isFinishing());
		assertEquals("网络连接断开，请重新登录", ShadowToast.getTextOfLatestToast());
		// Logging out clears the broker login flag, starts the tab window and sets isLogout.
		assertFalse(BaseApplaction.brokerTradeLogin);
		assertEquals(MainTabActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(TraderHelpUtil.isLogout);
	}
}
