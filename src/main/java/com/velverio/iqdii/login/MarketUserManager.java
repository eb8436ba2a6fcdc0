/*
 * Holds the market account state shared across the app: the login info object and the market type
 * flag. saveMarketUserInfo writes every LoginInfo field to private preferences. getServerPrice
 * fetches the purchasable market packages through a fresh DataManager bound to the running
 * application.
 */
package com.velverio.iqdii.login;

import android.content.Context;

import com.velverio.iqdii.datamanager.DataManager;
import com.velverio.iqdii.datamanager.bean.GGT;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.trade.TradeBaseActivity;
import com.velverio.iqdii.util.Msg;

/**
 * 行情账户: 登录信息与行情权限
 */
public class MarketUserManager {
    /**
     * A single shared instance; other classes read and reset it in place, so replacing it would
     * drop those references.
     */
    public static LoginInfo loginInfo = new LoginInfo();
    /** 0 普通行情, 2 已开通港股通行情包(30200) */
    public static int marketType = 0;

    public static void saveMarketUserInfo(Context context) {
        // The keys match the LoginInfo field names. apply writes in the background and returns at
        // once, so a read straight after this call in another process may not see the new values
        // yet.
        context.getSharedPreferences("market_user", Context.MODE_PRIVATE).edit()
                .putString("state", loginInfo.state)
                .putString("loginType", loginInfo.loginType)
                .putString("uid", loginInfo.uid)
                .putString("session", loginInfo.session)
                .putString("hqUid", loginInfo.hqUid)
                .putString("account", loginInfo.account)
                .apply();
    }

    /** 可购买的行情服务包 */
    public static Msg<GGT> getServerPrice(ReqParams params) {
        // Builds a new DataManager on every call, with null as its second argument, using the
        // application object stored by TradeBaseActivity.
        return new DataManager(TradeBaseActivity.mBaseApplaction, null).getServerPrice(params);
    }
}
