package com.velverio.iqdii.socket;

public class GlobalUtil {
    /** 0 简体, 1 繁体, 2 English */
    public static int language = 0;
    /** 0 logged in to the trade server, -1 logged out */
    public static int tradeLoginState = -1;
}
