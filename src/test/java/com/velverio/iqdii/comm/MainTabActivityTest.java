/*
 * Checks MainTabActivity as the app's launcher, reading the tab host and tab views through its
 * static fields. The static flag CLoginFreeActivity.needLogin decides whether a login-free screen
 * is started. setUp sets the flag back to true before each test, because one test clears it and
 * the value would otherwise carry over.
 */
package com.velverio.iqdii.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.fennoto.cci.CCILoginFreeActivity;
import com.fennoto.cci.CCILoginMainActivity;
import com.velverio.iqdii.me.DelegatePhoneSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

	@Before
	public void setUp() {
		CCILoginFreeActivity.needLogin = true;
	}

	/**
	 * Resolves the launcher through a MAIN/LAUNCHER query limited to this package, requires
	 * exactly one match, and casts the built activity, so the tests fail if the launcher is
	 * anything but MainTabActivity.
	 */
	private MainTabActivity openLauncher() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		assertEquals(1, found.size());
		Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
		return (MainTabActivity) Robolectric.buildActivity(launcher, main).setup().get();
	}

	@Test
	public void launcherShowsFiveTabsAndOpensLoginFree() throws Exception {
		MainTabActivity tabs = openLauncher();
		// Right after launch, the first tab, mystock_tab, is current and its icon is selected.
		assertEquals("mystock_tab", MainTabActivity.mTabHost.getCurrentTabTag());
		assertTrue(MainTabActivity.mImageViewMyStock.isSelected());
		TextView[] labels = { MainTabActivity.mTextViewMyStock, MainTabActivity.mTextViewMarket,
				MainTabActivity.mTextViewNews, MainTabActivity.mTextViewTrade, MainTabActivity.mTextViewMe };
		String[] names = { "自选", "行情", "资讯", "交易", "我的" };
		for (int i = 0; i < 5; i++) {
			assertTrue(labels[i].isShown());
			assertEquals(names[i], labels[i].getText().toString());
		}
		MainTabActivity.mRelativeLayoutNews.performClick();
		assertEquals("news_tab", MainTabActivity.mTabHost.getCurrentTabTag());
		assertTrue(MainTabActivity.mImageViewNews.isSelected());
		// With needLogin true, the login-free screen has been started by this point; the second
		// test shows that nothing is started at launch when the flag is false.
		assertEquals(CCILoginFreeActivity.class.getName(),
				shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tradeAndMeTabsOpenTheirScreens() throws Exception {
		CCILoginFreeActivity.needLogin = false;
		MainTabActivity tabs = openLauncher();
		// With needLogin false the launch starts no activity, so each later getNextStartedActivity
		// reads what a tab click started.
		assertEquals(null, shadowOf(tabs).getNextStartedActivity());
		MainTabActivity.mRelativeLayoutTrade.performClick();
		assertEquals("trade_tab", MainTabActivity.mTabHost.getCurrentTabTag());
		assertEquals(CCILoginMainActivity.class.getName(),
				shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
		MainTabActivity.mRelativeLayoutMe.performClick();
		// The me tab starts DelegatePhoneSettingActivity and takes the selected state.
		assertEquals(DelegatePhoneSettingActivity.class.getName(),
				shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
		assertTrue(MainTabActivity.mImageViewMe.isSelected());
	}
}
