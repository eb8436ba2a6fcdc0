/*
 * Common base for the trade screens. Each onCreate stores the application object, preference
 * helper and GC helper in static fields that the rest of the trade code reads, such as
 * QueryDataMgr and MarketUserManager. It also records itself as the current activity and registers
 * with the application. onDestroy dismisses both dialogs and unregisters. The dialog methods post
 * to the UI thread, so background tasks can call them.
 */
package com.velverio.iqdii.trade;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.velverio.iqdii.comm.AnimCommon;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.datamanager.DataManager;
import com.velverio.iqdii.datamanager.QueryDataMgr;
import com.velverio.iqdii.util.GCUtil;
import com.velverio.iqdii.util.SharePreferenceUtil;
import com.velverio.iqdii.util.Utils;

import java.util.Map;

/**
 * Base of the trade screens: shared helpers, the loading dialogs, and the list of open trade
 * screens kept by the application (BaseApplaction.exitTrade closes them).
 */
public class TradeBaseActivity extends BaseActivity implements View.OnClickListener {
    public Resources res;
    /**
     * Static fields are overwritten by each new trade screen's onCreate, so they always hold the
     * latest instance.
     */
    public static SharePreferenceUtil mSharePreferenceUtil;
    public DataManager mDataManager;
    public static BaseApplaction mBaseApplaction;
    public static QueryDataMgr mQueryDataMgr;
    public static GCUtil mGcUtil;
    /**
     * Set in onCreate and again in onResume, so it points at the trade screen most recently
     * created or resumed.
     */
    private static Activity currentActivity;

    private ProgressDialog loadingDialog;
    private ProgressDialog changeAccountDialog;

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
        res = getResources();
        mSharePreferenceUtil = new SharePreferenceUtil(getApplicationContext());
        mBaseApplaction = (BaseApplaction) getApplication();
        mGcUtil = new GCUtil(getApplication());
        // Created only once and then shared by every trade screen, unlike the helpers above it.
        if (mQueryDataMgr == null)
            mQueryDataMgr = new QueryDataMgr();
        // Paired with removeTradeActivity in onDestroy; without that removal the application would
        // keep closed screens in its list.
        mBaseApplaction.addTradeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        currentActivity = this;
    }

    @Override
    protected void onPause() {
        // 播放一次 AnimCommon.set 设置的切换动画
        if ((AnimCommon.in != 0) && (AnimCommon.out != 0)) {
            overridePendingTransition(AnimCommon.in, AnimCommon.out);
            AnimCommon.clear();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // onDestroy runs on the UI thread, so these dismiss calls run at once, before the window
        // goes away.
        dismissLoadingDialog();
        dismissChangeAccountDialog();
        mBaseApplaction.removeTradeActivity(this);
        super.onDestroy();
    }

    /**
     * 显示加载框
     */
    public void showLoadingDialog() {
        // Posting to the UI thread lets worker threads call this directly.
        runOnUiThread(new Runnable() {
            public void run() {
                // Skips the dialog when the screen is closing, since showing a dialog on a
                // finishing activity can fail.
                if (isFinishing())
                    return;
                // Created on first use and reused, so repeated calls show the same dialog instead
                // of stacking new ones.
                if (loadingDialog == null) {
                    loadingDialog = new ProgressDialog(TradeBaseActivity.this);
                    loadingDialog.setMessage("加载中....");
                    // The user can cancel the loading dialog with back, unlike the change-account
                    // dialog below.
                    loadingDialog.setCancelable(true);
                }
                loadingDialog.show();
            }
        });
    }

    public void dismissLoadingDialog() {
        runOnUiThread(new Runnable() {
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
        });
    }

    /**
     * 显示切换账户/登录进度框
     */
    public void showChangeAccountDialog(final String message) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (isFinishing())
                    return;
                if (changeAccountDialog == null) {
                    changeAccountDialog = new ProgressDialog(TradeBaseActivity.this);
                    // Not cancelable, so it stays up until dismissChangeAccountDialog is called.
                    changeAccountDialog.setCancelable(false);
                }
                // The message is set on every call, so a reused dialog shows the latest text.
                changeAccountDialog.setMessage(message);
                changeAccountDialog.show();
            }
        });
    }

    public void dismissChangeAccountDialog() {
        runOnUiThread(new Runnable() {
            public void run() {
                if (changeAccountDialog != null && changeAccountDialog.isShowing())
                    changeAccountDialog.dismiss();
            }
        });
    }

    /**
     * 请求公共参数
     */
    public Map<String, String> getParams_2() {
        return Utils.getCommonParams(this);
    }

    /**
     * 返回键关闭当前交易界面，回到打开它的界面（最终回到主标签页）
     */
    public boolean backKeyDown(int keyCode, KeyEvent event) {
        // Meant to be called from a subclass's onKeyDown. Back closes only this screen; other keys
        // go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 更改主题
     */
    public void changeTheme() {
        // Theme 1 gets the dark background; any other value gets white.
        if (1 == mSharePreferenceUtil.getCurrentTheme())
            getWindow().getDecorView().setBackgroundColor(Color.parseColor("#101318"));
        else
            getWindow().getDecorView().setBackgroundColor(Color.parseColor("#ffffff"));
    }

    @Override
    public void onClick(View v) {
    }
}
