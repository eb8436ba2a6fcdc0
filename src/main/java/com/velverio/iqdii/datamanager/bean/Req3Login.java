/*
 * Carries the third-party type, user id and token for a login or unbind request. The fields are
 * private and set one at a time through setters. Nothing checks that all three are filled before
 * the object is used.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 第三方登录/解除绑定请求
 */
public class Req3Login {
    private String _3rd_type;
    private String _3rd_uid;
    private String _3rd_token;

    public void set_3rd_type(String _3rd_type) {
        this._3rd_type = _3rd_type;
    }

    public void set_3rd_uid(String _3rd_uid) {
        this._3rd_uid = _3rd_uid;
    }

    public void set_3rd_token(String _3rd_token) {
        this._3rd_token = _3rd_token;
    }

    public String get_3rd_type() {
        return _3rd_type;
    }

    public String get_3rd_uid() {
        return _3rd_uid;
    }

    public String get_3rd_token() {
        return _3rd_token;
    }
}
