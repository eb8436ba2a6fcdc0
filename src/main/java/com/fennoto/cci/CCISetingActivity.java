/*
 * A trading settings screen with three actions: close it, open CCIPwdActivity with a slide
 * transition, or log out. Logging out clears the login flags, calls exitTrade, starts
 * ClearLoginRunnable on a background thread, and returns to MainTabActivity while clearing the
 * activities stacked above it.
 */
package com.fennoto.cci;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.velverio.iqdii.comm.AnimCommon;
import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.comm.MainTabActivity;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.trade.TradeBaseActivity;

public class CCISetingActivity extends TradeBaseActivity implements
		View.OnClickListener {
	private Button logoutButton;
	private RelativeLayout accountLayout;

	@Override
	public void onClick(View target) {
		super.onClick(target);
		switch (target.getId()) {
		case R.id.CCISetingX0:
			finish();
			break;
		case R.id.CCISetingA0:
			// 修改登陆密码
			Intent intent = new Intent(this, CCIPwdActivity.class);
			// The enter and exit animation pair is registered before the password screen is
			// started.
			AnimCommon.set(R.anim.trans_right_in_short, R.anim.trans_left_out_short);
			startActivity(intent);
			break;
		case R.id.CCISetingOut0:
			//  退出
			// 设置退出标志
			BaseApplaction.brokerTradeLogin = false;
			// 设置不需要重复登录的标志
			TraderHelpUtil.tradeRepeatLoginState = 0;
			// Runs after both flags are reset, so exitTrade already sees the logged-out state.
			mBaseApplaction.exitTrade();
			new Thread(new ClearLoginRunnable(this)).start();
			Intent intent2  = new Intent();
			intent2.setClass(this, MainTabActivity.class);
			// CLEAR_TOP finishes every activity above an existing MainTabActivity in the task
			// instead of adding a new copy on top.
			intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent2);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ccsetup();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	private void ccsetup() {
		setContentView(R.layout.ccisetup_main);
		
		// This row carries the CCISetingA0 id that onClick maps to the password change screen.
		accountLayout = (RelativeLayout) findViewById(R.id.CCISetingA0);
		findViewById(R.id.CCISetingX0).setOnClickListener(this);
		logoutButton = (Button) findViewById(R.id.CCISetingOut0);
		logoutButton.setOnClickListener(this);
		accountLayout.setOnClickListener(this);

	}
}
