/*
 * Robolectric tests of CCILoginFreeActivity. They use CCILoginMainActivityTest's helpers: openFree
 * builds the screen and waits for its trade client, enter fills in and submits the form, and
 * started waits for the next launched screen. The tests cover a login, picking and reloading the
 * server list, and leaving with the back key.
 */
package com.fennoto.cci;

import static com.fennoto.cci.CCILoginMainActivityTest.enter;
import static com.fennoto.cci.CCILoginMainActivityTest.openFree;
import static com.fennoto.cci.CCILoginMainActivityTest.started;
import static com.fennoto.cci.CCILoginMainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.util.FileReadAndWrite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The login-free screen the tab window opens first, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class CCILoginFreeActivityTest {

	@Before
	public void setUp() {
		// Shared static state such as the server list, the server index and the login state
		// outlives each test, so it is reset here first.
		CCILoginMainActivityTest.resetTrade();
	}

	@Test
	public void loginOpensTradeScreenAndKeepsServer() {
		CCILoginFreeActivity a = openFree();
		// nothing saved yet: the first listed server
		assertEquals("本地服务器 ", a.serverNameText.getText().toString());
		enter(a, "test", "888888", true);
		// started polls because the login reply is delivered through the main looper.
		assertEquals(CCIMainActivity.class.getName(), started(a).getComponent().getClassName());
		assertFalse(CCILoginFreeActivity.needLogin);
		assertEquals("loged", MarketUserManager.loginInfo.state);
		// After a login both files are keyed with the current broker key, and index "0" is the
		// first list entry.
		assertEquals("本地服务器", FileReadAndWrite.readFiles(a, "server_name" + TraderHelpUtil.currBrokerKey));
		assertEquals("0", FileReadAndWrite.readFiles(a, TraderHelpUtil.SERVICE_INDEX + TraderHelpUtil.currBrokerKey));
		// the passport id, and so the market-data uid, is the one the other login screen sends
		String uid = MarketUserManager.loginInfo.uid;
		// A second login through the other screen, on the same stub servers, must produce the same
		// uid.
		CCILoginMainActivityTest.login("test", "888888");
		assertEquals(uid, MarketUserManager.loginInfo.uid);
	}

	@Test
	public void serverPopupPicksAndRefreshes() {
		CCILoginFreeActivity a = openFree();
		// Added after the screen loaded its list, so the spare becomes index 1, behind the loaded
		// server.
		CCILoginMainActivityTest.addSpareServer();

		a.serverNameText.performClick();
		// The server popup is taken as the application's most recent PopupWindow.
		PopupWindow popup = shadowOf(a.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		((ListView) popup.getContentView().findViewById(R.id.lv_servers)).performItemClick(null, 1, 1);
		popup.getContentView().findViewById(R.id.popup_ok).performClick();
		assertFalse(popup.isShowing());
		assertEquals(1, TraderHelpUtil.serverIndex);
		assertEquals("备用服务器 ", a.serverNameText.getText().toString());
		// Before any login the index is saved under the plain key, with no broker key suffix.
		assertEquals("1", FileReadAndWrite.readFiles(a, TraderHelpUtil.SERVICE_INDEX));

		a.serverNameText.performClick();
		popup = shadowOf(a.getApplication()).getLatestPopupWindow();
		// Update reloads from the stub, which lists one server, so the spare added above is gone
		// and the size goes back to 1.
		popup.getContentView().findViewById(R.id.popup_update).performClick();
		waitFor(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, TraderHelpUtil.tradeServerList.size());
	}

	@Test
	public void backKeyContinuesAnonymously() {
		final CCILoginFreeActivity a = openFree();
		// true means the screen consumed the back key itself.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// Finishing and the anonymous state both come later, so they are polled together.
		waitFor(() -> a.isFinishing() && "anonymous".equals(MarketUserManager.loginInfo.state));
		assertEquals(0, MarketUserManager.marketType);
		// needLogin stays true because leaving anonymously does not count as a login.
		assertTrue(CCILoginFreeActivity.needLogin);
	}
}
