/*
 * Robolectric tests of the trade login screen CCILoginMainActivity, plus static helpers that the
 * other trade tests share. resetTrade restores the static state every test depends on, and waitFor
 * drives the main looper until a condition holds. open, openFree, enter, started and login build
 * screens, submit the form and catch the screen that is launched next. The tests cover good and
 * refused logins, remembering the account name, the password toggle, choosing, saving and
 * reloading the trade server, and the disclaimer link.
 */
package com.fennoto.cci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.ServerInfo;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.trade.DisclaimerToTrade;
import com.velverio.iqdii.util.FileReadAndWrite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** The trade login screen against the stand-in trade and passport servers. */
@RunWith(RobolectricTestRunner.class)
public class CCILoginMainActivityTest {

	/** Stand-ins up, seed data reloaded, no client or server choice left from an earlier test. */
	static void resetTrade() {
		// start brings the trade stub up, and reset then reloads its seed data, so orders placed
		// by an earlier test are gone.
		stubs.TradeServer.start();
		stubs.TradeServer.reset();
		stubs.QuoteServer.start();
		// Dropping the cached trade client makes the next screen build a new one.
		ConnectionFactory.instance = null;
		// The choice goes back to the first entry and the list is emptied, so each screen loads
		// the server list again.
		TraderHelpUtil.serverIndex = 0;
		TraderHelpUtil.applicationPackageName = "";
		TraderHelpUtil.tradeServerList.clear();
		// The login-free screen starts out expecting a login again.
		CCILoginFreeActivity.needLogin = true;
		MarketUserManager.loginInfo.init();
	}

	/** Runs the main looper until cond holds (worker threads post to it). */
	public static void waitFor(BooleanSupplier cond) {
		// A fixed 15-second deadline measured in wall-clock time, after which the test fails.
		long end = System.currentTimeMillis() + 15000;
		// The condition is checked before the looper runs, so one that already holds returns at
		// once and leaves posted messages unrun.
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out");
			// Runs everything posted to the main looper, which is where worker threads deliver
			// their results.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				// A short sleep gives worker threads time between passes instead of spinning.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// Interruption becomes an unchecked exception so that the helper declares no
				// checked exceptions.
				throw new RuntimeException(e);
			}
		}
	}

	/** The screen once its server list has loaded and its trade client is made. */
	static CCILoginMainActivity open() {
		final CCILoginMainActivity a = Robolectric.buildActivity(CCILoginMainActivity.class).setup().get();
		// Returning before tradeHelper is set would let a test act on a screen that is not ready.
		waitFor(() -> a.tradeHelper != null);
		return a;
	}

	/**
	 * Used for both login screens, which share these view ids; the fields and the box are set
	 * before the login tap that submits them.
	 */
	static void enter(Activity a, String account, String password, boolean agree) {
		((TextView) a.findViewById(R.id.CCILoginA0A)).setText(account);
		((TextView) a.findViewById(R.id.CCILoginA0B)).setText(password);
		((CheckBox) a.findViewById(R.id.CCILoginAgreementA)).setChecked(agree);
		a.findViewById(R.id.CCILoginA1).performClick();
	}

	/** A second entry in the loaded server list, at the stand-in's address. */
	static void addSpareServer() {
		// Points at the same trade stub as the loaded server, so a login through it still works.
		ServerInfo spare = new ServerInfo();
		spare.serverName = "备用服务器";
		spare.serverIp = "127.0.0.1";
		spare.serverPort = stubs.TradeServer.PORT;
		TraderHelpUtil.tradeServerList.add(spare);
	}

	static CCILoginFreeActivity openFree() {
		final CCILoginFreeActivity a = Robolectric.buildActivity(CCILoginFreeActivity.class).setup().get();
		waitFor(() -> a.tradeHelper != null);
		return a;
	}

	/** The next screen a starts, once it starts one. */
	static Intent started(final Activity a) {
		// peek leaves the intent queued and get then removes it, so a later call to started waits
		// for a new launch.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	/** Logs in through the screen and gives the trade screen's intent. */
	static Intent login(String account, String password) {
		// A fresh login screen each time, so screens opened earlier do not interfere.
		CCILoginMainActivity a = open();
		enter(a, account, password, true);
		return started(a);
	}

	@Before
	public void setUp() {
		resetTrade();
	}

	@Test
	public void loginOpensTradeScreenAndMarksMarketLogin() {
		// login returns the intent of the screen launched after a successful login.
		assertEquals(CCIMainActivity.class.getName(), login("demo", "123456").getComponent().getClassName());
		assertEquals("loged", MarketUserManager.loginInfo.state);
	}

	@Test
	public void loginRefusals() {
		final CCILoginMainActivity a = open();
		// An empty password is refused at once with a toast, checked without any wait.
		enter(a, "demo", "", true);
		assertEquals(a.getString(R.string.loginName_password_null), ShadowToast.getTextOfLatestToast());

		// An unticked agreement is refused with a dialog, also checked without waiting.
		enter(a, "demo", "123456", false);
		assertEquals("请阅读并同意下方条款", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// A wrong password is only refused once the server replies, so the error dialog is polled
		// for.
		enter(a, "demo", "wrong1", true);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "登录账号或密码错误".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// None of the three refused attempts launched a screen.
		assertNull(shadowOf(a).peekNextStartedActivity());
	}

	@Test
	public void rememberedNameFillsNextStart() {
		CCILoginMainActivity a = open();
		// Ticked before the login so that the account name is stored.
		a.rememberNameBox.setChecked(true);
		enter(a, "test", "888888", true);
		started(a);
		// A new screen instance reads the remembered name and the ticked box back.
		a = open();
		assertEquals("test", a.accountInput.getText().toString());
		assertTrue(a.rememberNameBox.isChecked());

		// Unticking and logging in again clears the stored name, so the next screen starts with an
		// empty field.
		a.rememberNameBox.setChecked(false);
		enter(a, "test", "888888", true);
		started(a);
		assertEquals("", open().accountInput.getText().toString());
	}

	@Test
	public void showPasswordTogglesInputType() {
		CCILoginMainActivity a = open();
		CheckBox show = (CheckBox) a.findViewById(R.id.CCILoginShowA);
		show.setChecked(true);
		assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, a.passwordInput.getInputType());
		show.setChecked(false);
		// Hiding the password goes back to the text-class password type.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, a.passwordInput.getInputType());
	}

	@Test
	public void serverPickedAndSavedSurvivesRestart() {
		final CCILoginMainActivity a = open();
		// Added after the list loaded, so the popup shows two rows.
		addSpareServer();

		// This view opens the server popup and shows the chosen server's name.
		a.agreementText.performClick();
		assertTrue(a.popupWindow.isShowing());
		ListView list = (ListView) a.popupView.findViewById(R.id.lv_servers);
		list.performItemClick(null, 1, 1);
		a.popupView.findViewById(R.id.popup_ok).performClick();
		assertFalse(a.popupWindow.isShowing());
		assertEquals(1, TraderHelpUtil.serverIndex);
		assertEquals("备用服务器 ", a.agreementText.getText().toString());
		// The name, the address and the index each go to their own file, with ip and port joined
		// by a colon.
		assertEquals("备用服务器", FileReadAndWrite.readFiles(a, "server_name"));
		assertEquals("127.0.0.1:9300", FileReadAndWrite.readFiles(a, TraderHelpUtil.IP_PORT));
		assertEquals("1", FileReadAndWrite.readFiles(a, TraderHelpUtil.SERVICE_INDEX));

		// a login keeps the choice for this broker; the next start restores it
		enter(a, "demo", "123456", true);
		// Waits until the login has launched the trade screen before the restart below.
		started(a);
		// Clearing the in-memory index and the client acts as a restart. The list still holds the
		// spare, so index 1 still points at it.
		TraderHelpUtil.serverIndex = 0;
		ConnectionFactory.instance = null;
		CCILoginFreeActivity f = openFree();
		// The login-free screen reads back the index saved for this broker.
		assertEquals(1, TraderHelpUtil.serverIndex);
		assertEquals("备用服务器 ", f.serverNameText.getText().toString());
	}

	@Test
	public void serverListRefreshReloadsWithoutDoubling() {
		CCILoginMainActivity a = open();
		// Two reloads show whether a reload adds to the list instead of replacing it.
		for (int i = 0; i < 2; i++) {
			a.agreementText.performClick();
			a.popupView.findViewById(R.id.popup_update).performClick();
			// Update closes the popup at once, before the reload finishes.
			assertFalse(a.popupWindow.isShowing());
			waitFor(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
			// Clearing the toast makes the second pass wait for a new success message instead of
			// finding this one.
			ShadowToast.reset();
		}
		// After two reloads both the shared list and the screen's own list hold only the stub's
		// one server.
		assertEquals(1, TraderHelpUtil.tradeServerList.size());
		assertEquals(1, a.serverList.size());
		assertEquals("本地服务器", TraderHelpUtil.tradeServerList.get(0).serverName);
	}

	@Test
	public void disclaimerOpensFromBothScreens() {
		// Both login screens are built, and each must open the disclaimer from the same label id.
		Activity[] screens = { open(), openFree() };
		for (Activity a : screens) {
			a.findViewById(R.id.CCILoginAgreementLabel).performClick();
			// The launch is read without waiting, so the label starts DisclaimerToTrade within the
			// click itself.
			Intent next = shadowOf(a).getNextStartedActivity();
			assertNotNull(next);
			assertEquals(DisclaimerToTrade.class.getName(), next.getComponent().getClassName());
		}
	}
}
