/*
 * Tests CCISetingActivity: one view opens the password screen, and the other logs out. Logout is
 * checked from two sides. The screen starts MainTabActivity with FLAG_ACTIVITY_CLEAR_TOP and
 * finishes the other open trade screens. The shared ConnectionFactory client then stops answering
 * trade calls.
 */
package com.fennoto.cci;

import static com.fennoto.cci.CCILoginMainActivityTest.login;
import static com.fennoto.cci.CCILoginMainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.comm.MainTabActivity;
import com.velverio.iqdii.constant.TraderHelpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The trade settings screen. */
@RunWith(RobolectricTestRunner.class)
public class CCISetingActivityTest {

	@Before
	public void setUp() {
		CCILoginMainActivityTest.resetTrade();
	}

	private static CCISetingActivity open() {
		return Robolectric.buildActivity(CCISetingActivity.class).setup().get();
	}

	@Test
	public void opensPasswordScreen() {
		CCISetingActivity s = open();
		s.findViewById(R.id.CCISetingA0).performClick();
		// getNextStartedActivity returns the intent the click started, without running that
		// activity.
		assertEquals(CCIPwdActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void logoutClosesTradeScreensAndConnection() {
		login("demo", "123456");
		ConnectionFactory client = ConnectionFactory.instance;
		// Both calls succeed first, so the later failures come from the logout and not from a
		// missing session.
		assertEquals("1", client.queryAccounts().resultCode);
		assertEquals("1", client.placeOrder("00700", "350.200", "100", "1", "h").resultCode);
		// Opened only so the logout can be seen finishing a trade screen other than the settings
		// one.
		CCIPwdActivity tradeScreen = Robolectric.buildActivity(CCIPwdActivity.class).setup().get();
		CCISetingActivity s = open();

		s.findViewById(R.id.CCISetingOut0).performClick();
		Intent tabs = shadowOf(s).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), tabs.getComponent().getClassName());
		// Masking the flags checks that CLEAR_TOP is set, whatever other flags the intent carries.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, tabs.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		assertTrue(s.isFinishing());
		assertTrue(tradeScreen.isFinishing());
		assertFalse(BaseApplaction.brokerTradeLogin);
		// These logout flags change asynchronously, so they are polled rather than asserted at
		// once.
		waitFor(() -> TraderHelpUtil.isLogout && TraderHelpUtil.tradeLoginState == -1);
		// the connection is closed: a trade call gets no answer until the next login
		assertFalse("1".equals(client.queryHoldings().resultCode));
		// nor does an order, though the last one went through
		assertEquals("-9", client.placeOrder("00700", "350.200", "100", "1", "h").resultCode);
	}
}
