/*
 * Public-field request body for binding a third-party account to the user given by uid; it holds
 * no logic.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 绑定第三方账号请求
 */
public class Req3Bind {
    public String uid;
    public String _3rd_type;
    public String _3rd_uid;
    public String _3rd_token;
}
