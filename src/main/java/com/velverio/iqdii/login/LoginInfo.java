/*
 * Shared login state for the market and passport side. init clears every field back to the
 * logged-out values. setLoginInfo fills them from a passport login reply, and setAnnoymousInfo
 * marks an anonymous session.
 */
package com.velverio.iqdii.login;

import com.velverio.iqdii.datamanager.bean.Res3Login;

/**
 * 行情/通行证登录信息
 */
public class LoginInfo {
    /** "loged" 已登录, "anonymous" 匿名, "" 未登录 */
    public String state = "";
    /** 登录方式，如 "trade" */
    public String loginType = "";
    public String uid = "";
    public String session = "";
    /** 绑定的行情账号 */
    public String hqUid = "";
    public String account = "";

    /**
     * An empty state is the logged-out value, so calling this signs the user out locally.
     */
    public void init() {
        state = "";
        loginType = "";
        uid = "";
        session = "";
        hqUid = "";
        account = "";
    }

    /**
     * uid is taken from the argument, not from res, while session is taken from res. res must not
     * be null. hqUid falls back to "" when the reply has no bound hq account.
     */
    public void setLoginInfo(String state, String loginType, Res3Login res, String uid, String account) {
        this.state = state;
        this.loginType = loginType;
        this.uid = uid;
        this.session = res.getSession();
        Res3Login._3Rd_bind.HQ hq = res.getPassport().get_3rd_bind().getHq();
        this.hqUid = hq == null ? "" : hq.getUid();
        this.account = account;
    }

    /**
     * Sets state to "anonymous" and clears loginType, hqUid and account, keeping only uid and
     * session.
     */
    public void setAnnoymousInfo(String uid, String session) {
        this.state = "anonymous";
        this.loginType = "";
        this.uid = uid;
        this.session = session;
        this.hqUid = "";
        this.account = "";
    }
}
