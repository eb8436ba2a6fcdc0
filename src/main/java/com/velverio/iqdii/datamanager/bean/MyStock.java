/*
 * Plain holder for one watchlist row. The fields are public and also exposed through getters.
 * Every value is kept as a string, so any number parsing is left to whoever displays it.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 自选股: 代码(带市场前缀)、现价、涨跌、涨跌幅、总市值、流通市值
 */
public class MyStock {
    public String code;
    public String xj;
    public String zd;
    public String zdf;
    public String sz;
    public String lt;

    public String getCode() {
        return code;
    }

    public String getXj() {
        return xj;
    }

    public String getZd() {
        return zd;
    }

    public String getZdf() {
        return zdf;
    }

    public String getSz() {
        return sz;
    }

    public String getLt() {
        return lt;
    }
}
