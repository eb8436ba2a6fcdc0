/*
 * Robolectric test of PriceQueryPopup, the popup of price keys, run against the quote stub server.
 * setUp sets the statics the popup reads and builds a bare Activity. open shows a popup for a
 * typed code and returns only after its first quote query has ended. key reads the label of one
 * key.
 */
package com.fennoto;

import static com.fennoto.cci.CCILoginMainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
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
	/**
	 * Last value the popup passed to its input listener. It stays null until a key sends one.
	 */
	private String picked;
	/**
	 * Count of finished quote queries. JUnit makes a new instance for each test, so it starts at
	 * 0.
	 */
	private int ended;

	@Before
	public void setUp() {
		stubs.QuoteServer.start();
		// The static field is given the Robolectric application, so code that reads it finds one.
		TradeBaseActivity.mBaseApplaction = (BaseApplaction) RuntimeEnvironment.getApplication();
		TraderHelpUtil.HQTYPE = TraderHelpUtil.HqAccountType.TYPE_DELAYTIME;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private PriceQueryPopup open(String code) {
		EditText edit = new EditText(activity);
		edit.setText(code);
		PriceQueryPopup popup = new PriceQueryPopup(activity,
				activity.findViewById(android.R.id.content), "HKG", new QueryDataMgr(), edit);
		popup.onRefreshListener = new RefreshListener() {
			public void onQueryEnd() {
				ended++;
			}
		};
		popup.setListener(new InputListener() {
			public void onInput(String value) {
				picked = value;
			}
		});
		popup.show();
		// Waiting for the first query means the keys already show their final labels when the test
		// reads them.
		waitFor(() -> ended != 0);
		return popup;
	}

	private static String key(PriceQueryPopup popup, int id) {
		return ((TextView) popup.popup.getContentView().findViewById(id)).getText().toString();
	}

	@Test
	public void anUnknownCodeGetsNoPriceKeysAndItsKeysSendNothing() {
		PriceQueryPopup popup = open("99999");
		// -- is the label of a key that has no price.
		assertEquals("--", key(popup, R.id.clickprice_btn3));
		assertEquals("--", key(popup, R.id.clickprice_btn25));
		popup.popup.getContentView().findViewById(R.id.clickprice_btn3).performClick();
		// The input listener was never called, so picked keeps its initial null.
		assertNull(picked);
	}
}
