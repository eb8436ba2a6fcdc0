package com.fennoto;

import static com.fennoto.cci.CCILoginMainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.QueryDataMgr;
import com.velverio.iqdii.trade.TradeBaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The click-price popup of the order panel, against the quote stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PriceQueryPopupTest {
	private Activity activity;
	private String picked;
	private int failed;
	private int ended;

	@Before
	public void setUp() {
		stubs.QuoteServer.start();
		TradeBaseActivity.mBaseApplaction = (BaseApplaction) RuntimeEnvironment.getApplication();
		TraderHelpUtil.HQTYPE = TraderHelpUtil.HqAccountType.TYPE_DELAYTIME;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private PriceQueryPopup open(String code) {
		EditText edit = new EditText(activity);
		edit.setText(code);
		PriceQueryPopup popup = new PriceQueryPopup(activity,
				activity.findViewById(android.R.id.content), "HKG", new QueryDataMgr(), edit);
		popup.onPriceListener = new Callback13() {
			public void onCallback() {
				failed++;
			}
		};
		popup.onRefreshListener = new Callback5() {
			public void onCallback() {
				ended++;
			}
		};
		popup.setListener(new InputListener() {
			public void onInput(String value) {
				picked = value;
			}
		});
		popup.show();
		waitFor(() -> ended != 0);
		return popup;
	}

	private static String key(PriceQueryPopup popup, int id) {
		return ((TextView) popup.popup.getContentView().findViewById(id)).getText().toString();
	}

	@Test
	public void keysLadderFromTheQuoteAndAPickedKeyGoesToTheInput() {
		// 00700: Now 350.200, Buy1 350.000, Sell1 350.200; the tick there is 0.2.
		PriceQueryPopup popup = open("00700");
		assertEquals("350.200", key(popup, 2131230844));
		assertEquals("350.400", key(popup, 2131230846));
		assertEquals("350.000", key(popup, 2131230845));
		assertEquals("349.800", key(popup, 2131230847));
		assertEquals("349.800", key(popup, 2131230864));
		assertEquals("350.200", key(popup, 2131230866));
		assertEquals(0, failed);

		popup.popup.getContentView().findViewById(2131230846).performClick();
		assertEquals("350.400", picked);
		assertFalse(popup.popup.isShowing());
	}

	@Test
	public void anUnknownCodeTellsThePriceListenerAndItsKeysSendNothing() {
		PriceQueryPopup popup = open("99999");
		assertEquals(1, failed);
		View key = popup.popup.getContentView().findViewById(2131230844);
		key.performClick();
		assertNull(picked);
	}
}
