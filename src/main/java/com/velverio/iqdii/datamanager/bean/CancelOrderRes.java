/*
 * Holds the error message of a cancel-order reply, read only through its getter.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 撤单应答
 */
public class CancelOrderRes {
    private String error_message;

    public String getError_message() {
        return error_message;
    }
}
