/*
 * Immutable holder of a server reply's result code and its typed payload, read through getters.
 */
package com.velverio.iqdii.util;

/**
 * 服务器应答：result 1 为成功，t 为应答数据
 */
public class Msg<T> {
    private int result;
    private T t;

    public Msg(int result, T t) {
        this.result = result;
        this.t = t;
    }

    public int getResult() {
        return result;
    }

    public T getT() {
        return t;
    }
}
