package com.velverio.iqdii.comm;

import android.app.Activity;
import android.os.Bundle;

import com.velverio.iqdii.login.LoginInfo;
import com.velverio.iqdii.login.MarketUserManager;

/**
 * Base of the app's screens: gives each the logged-in user's info.
 */
public class BaseActivity extends Activity {
    /** 当前登录用户信息 */
    public LoginInfo loginInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginInfo = MarketUserManager.loginInfo;
    }
}
