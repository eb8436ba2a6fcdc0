/*
 * Holds one typed payload for the trade module, set once.
 */
package com.velverio.iqdii.util;

/**
 * 交易模块使用的行情应答
 */
public class TradeMsg<T> {
    private T t;

    public TradeMsg(T t) {
        this.t = t;
    }

    public T getT() {
        return t;
    }
}
