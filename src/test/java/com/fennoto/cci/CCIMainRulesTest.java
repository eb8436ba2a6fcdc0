/*
 * Drives CCIMainActivity with Robolectric clicks to check the order screen's rules. The ratio
 * buttons turn the buy maximum, or a modified order's volume, into whole lots. The submit button
 * refuses prices off the tick and volumes off the lot, and warns on prices far from the quote. The
 * date pickers on the modify and history tabs run one-day queries. setUp calls resetTrade so each
 * test starts from the same trade state, and the helpers imported from CCIMainActivityTest look up
 * codes, settle pending work and read back the lists.
 */
package com.fennoto.cci;

import static com.fennoto.cci.CCIMainActivityTest.confirm;
import static com.fennoto.cci.CCIMainActivityTest.dealCodes;
import static com.fennoto.cci.CCIMainActivityTest.lookup;
import static com.fennoto.cci.CCIMainActivityTest.open;
import static com.fennoto.cci.CCIMainActivityTest.orderIds;
import static com.fennoto.cci.CCIMainActivityTest.pickDate;
import static com.fennoto.cci.CCIMainActivityTest.popup;
import static com.fennoto.cci.CCIMainActivityTest.serverQtyUse;
import static com.fennoto.cci.CCIMainActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules the order jobs rest on: ratios in whole lots, the input checks, today or history. */
@RunWith(RobolectricTestRunner.class)
public class CCIMainRulesTest {

	@Before
	public void setUp() {
		CCILoginMainActivityTest.resetTrade();
	}

	@Test
	public void ratiosTakeWholeLotsOfTheMaximum() {
		CCIMainActivity a = open();
		a.tabTextSale.performClick();
		// 00700: lot 100, the stand-in's buy maximum 993
		lookup(a, a.buyPanel, a.buyCodeInput, "700", R.id.btn_buy_lookup);
		// Paired by index with volumes: 993 over 4 is 248.25, cut to 200; 993 over 3 is 331, cut
		// to 300; 993 over 2 is 496.5, cut to 400; the All button keeps 993 as it is.
		int[] buttons = { R.id.btnRatioQuarter, R.id.btnRatioThird, R.id.btnRatioHalf, R.id.btnRatioAll };
		String[] volumes = { "200", "300", "400", "993" };
		for (int i = 0; i < buttons.length; i++) {
			a.buyPanel.findViewById(buttons[i]).performClick();
			assertEquals(volumes[i], a.buyQtyView.getValue());
		}
		// tapping the checked ratio again clears it: one lot
		a.buyPanel.findViewById(R.id.btnRatioAll).performClick();
		assertEquals("100", a.buyQtyView.getValue());

		// a sell order being modified: half of its 1200, down to whole lots of 400
		ConnectionFactory.instance.placeOrder("00005", "59.850", "1200", "2", "e");
		a.modifyRadio.performClick();
		settle(a);
		((ListView) popup().getContentView().findViewById(R.id.lv_more_down)).performItemClick(null, 1, 1);
		settle(a);
		popup().dismiss();
		assertEquals("1200", a.modifyVolumeView.getValue());
		a.modifyPanel.findViewById(R.id.btnRatioHalf).performClick();
		// Half of 1200 is 600, which holds one lot of 400 and a remainder, so only 400 shows.
		assertEquals("400", a.modifyVolumeView.getValue());
	}

	@Test
	public void orderInputIsCheckedForTickLotAndBand() {
		CCIMainActivity a = open();
		a.tabTextSale.performClick();
		lookup(a, a.buyPanel, a.buyCodeInput, "700", R.id.btn_buy_lookup);
		View submit = a.buyPanel.findViewById(R.id.btn_buy_submit);
		// 350.100 is off the tick, since prices around 350 step by 0.2, so the tick error toast
		// comes before any lot check.
		a.buyPriceView.setValue("350.100");
		submit.performClick();
		assertEquals(a.getString(R.string.price_tick_error), ShadowToast.getTextOfLatestToast());
		a.buyPriceView.setValue("350.400");
		// The price is now on the tick, and 150 is not a multiple of the lot of 100, so the lot
		// check refuses it.
		a.buyQtyView.setValue("150");
		submit.performClick();
		assertEquals(a.getString(R.string.order_qty_not_lot), ShadowToast.getTextOfLatestToast());

		// on the tick, in lots, but above Sell1 raised 6 ticks: the warning's negative button sends nothing
		a.buyQtyView.setValue("100");
		a.buyPriceView.setValue("352.000");
		submit.performClick();
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.buy_price_far), shadowOf(warning).getMessage().toString());
		warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle(a);
		// No confirm dialog means the negative button stopped the order before the confirmation
		// step.
		assertNull(a.orderConfirmDialog);

		// below Buy1 lowered 6 ticks: the sale warning's positive button sends the order, as the buy one's does
		a.saleRadio.performClick();
		lookup(a, a.salePanel, a.saleCodeInput, "700", R.id.btn_sale_lookup);
		a.salePriceView.setValue("340.000");
		a.salePanel.findViewById(R.id.btn_sale_submit).performClick();
		warning = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.sale_price_far), shadowOf(warning).getMessage().toString());
		// The positive button goes on to the confirm step; after confirm, the server reports a
		// used quantity of 1900 for 00700.
		warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		confirm(a);
		assertEquals("1900", serverQtyUse("00700"));
	}

	@Test
	public void onePastDayIsAHistoryQuery() {
		CCIMainActivity a = open();
		a.tabTextModify.performClick();
		settle(a);
		// Start and end on the same picked day (argument 1) make a one-day history query that
		// returns only order 1002; day 2 returns nothing, so a dialog shows the no-records message
		// instead.
		pickDate(a, a.historyStartDateButton, 1);
		pickDate(a, a.historyEndDateButton, 1);
		assertEquals(Arrays.asList("1002"), orderIds(a));
		pickDate(a, a.historyStartDateButton, 2);
		pickDate(a, a.historyEndDateButton, 2);
		assertEquals("该时间段内没有委托记录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// The history tab runs the same kind of one-day query, but against deals, and reads back
		// their stock codes.
		a.tabTextHistory.performClick();
		settle(a);
		pickDate(a, a.dealStartDateButton, 3);
		pickDate(a, a.dealEndDateButton, 3);
		assertEquals(Arrays.asList("00941"), dealCodes(a));
	}
}
