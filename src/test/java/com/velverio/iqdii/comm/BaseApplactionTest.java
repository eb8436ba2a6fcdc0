package com.velverio.iqdii.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;
import android.view.KeyEvent;

import com.fennoto.cci.CCIPwdActivity;
import com.fennoto.cci.CCISetingActivity;
import com.velverio.iqdii.trade.TradeBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BaseApplactionTest {

	@Test
	public void exitTradeClosesOpenTradeScreens() {
		CCISetingActivity settings = Robolectric.buildActivity(CCISetingActivity.class).setup().get();
		CCIPwdActivity pwd = Robolectric.buildActivity(CCIPwdActivity.class).setup().get();
		assertSame(RuntimeEnvironment.getApplication(), TradeBaseActivity.mBaseApplaction);
		assertSame(pwd, TradeBaseActivity.getCurrentActivity());
		TradeBaseActivity.mBaseApplaction.exitTrade();
		assertTrue(settings.isFinishing());
		assertTrue(pwd.isFinishing());
	}

	@Test
	public void backKeyFinishesATradeScreen() {
		CCIPwdActivity pwd = Robolectric.buildActivity(CCIPwdActivity.class).setup().get();
		assertTrue(pwd.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(pwd.isFinishing());
	}

	@Test
	public void dialogsFromWorkerThreadsShowOnTheUiThread() throws Exception {
		final CCISetingActivity settings = Robolectric.buildActivity(CCISetingActivity.class).setup().get();
		Thread worker = new Thread(new Runnable() {
			public void run() {
				settings.showChangeAccountDialog("正在登录....");
			}
		});
		worker.start();
		worker.join();
		shadowOf(Looper.getMainLooper()).idle();
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("正在登录....", shadowOf(dialog).getMessage().toString());
		worker = new Thread(new Runnable() {
			public void run() {
				settings.dismissChangeAccountDialog();
			}
		});
		worker.start();
		worker.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}
}
