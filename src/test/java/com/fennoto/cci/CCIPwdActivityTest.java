/*
 * Drives CCIPwdActivity's change-password form and checks the toast each attempt produces.
 * change() fills the old, new and confirm fields and clicks the submit view. Local checks answer
 * at once, so their toasts are read directly. Replies that depend on the trade server arrive
 * later, so those are polled with waitForToast. setUp resets the trade state, so any test that
 * needs a session logs in first.
 */
package com.fennoto.cci;

import static com.fennoto.cci.CCILoginMainActivityTest.enter;
import static com.fennoto.cci.CCILoginMainActivityTest.login;
import static com.fennoto.cci.CCILoginMainActivityTest.open;
import static com.fennoto.cci.CCILoginMainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.velverio.iqdii.constant.TraderHelpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Changing the trade password against the stand-in trade server. */
@RunWith(RobolectricTestRunner.class)
public class CCIPwdActivityTest {

	@Before
	public void setUp() {
		CCILoginMainActivityTest.resetTrade();
	}

	/**
	 * Builds a fresh activity on each call, so no field carries over between attempts; B1 takes
	 * the old password, B2 the new one and B3 the confirmation.
	 */
	private static CCIPwdActivity change(String oldPwd, String newPwd, String confirm) {
		CCIPwdActivity p = Robolectric.buildActivity(CCIPwdActivity.class).setup().get();
		((TextView) p.findViewById(R.id.CCIChangePwdB1)).setText(oldPwd);
		((TextView) p.findViewById(R.id.CCIChangePwdB2)).setText(newPwd);
		((TextView) p.findViewById(R.id.CCIChangePwdB3)).setText(confirm);
		p.findViewById(R.id.CCIChangePwdA0).performClick();
		return p;
	}

	/**
	 * Polls through waitFor until the latest toast equals text, for toasts shown only after a
	 * server reply.
	 */
	private static void waitForToast(final String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void newPasswordLogsInOldOneDoesNot() {
		login("demo", "123456");
		final CCIPwdActivity p = change("123456", "654321", "654321");
		waitForToast(p.getString(R.string.pwd_change_success));
		// After success the screen finishes and the trade login state drops to -1, so the next
		// trade step needs a new login.
		waitFor(p::isFinishing);
		assertEquals(-1, TraderHelpUtil.tradeLoginState);

		final CCILoginMainActivity a = open();
		// The old password now fails with the account-or-password error dialog on the login
		// screen, and only the new password reaches CCIMainActivity.
		enter(a, "demo", "123456", true);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "登录账号或密码错误".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		assertEquals(CCIMainActivity.class.getName(), login("demo", "654321").getComponent().getClassName());
	}

	@Test
	public void wrongOldPasswordShowsServerRefusal() {
		login("test", "888888");
		CCIPwdActivity p = change("000000", "123456", "123456");
		waitForToast(p.getString(R.string.pwd_old_error));
		// A refused change keeps the screen open for another try.
		assertFalse(p.isFinishing());
	}

	@Test
	public void refusals() {
		CCIPwdActivity p = change("", "654321", "654321");
		assertEquals(p.getString(R.string.old_pwd_not_null), ShadowToast.getTextOfLatestToast());
		// Five and nine characters both get the length hint, while six passes on to the later
		// checks.
		change("123456", "12345", "12345");
		assertEquals(p.getString(R.string.pwd_length_hint), ShadowToast.getTextOfLatestToast());
		change("123456", "123456789", "123456789");
		assertEquals(p.getString(R.string.pwd_length_hint), ShadowToast.getTextOfLatestToast());
		change("123456", "654321", "654320");
		assertEquals(p.getString(R.string.confirm_pwd_error), ShadowToast.getTextOfLatestToast());
		change("123456", "123456", "123456");
		assertEquals(p.getString(R.string.new_old_pwd_error), ShadowToast.getTextOfLatestToast());
		// Characters outside the allowed set get the rule message even at an accepted length.
		change("123456", "密码1234", "密码1234");
		assertEquals(p.getString(R.string.changepwd_rulehos), ShadowToast.getTextOfLatestToast());
		// no trade login, so no reply
		change("123456", "654321", "654321");
		waitForToast(p.getString(R.string.server_connect_fail));
	}
}
