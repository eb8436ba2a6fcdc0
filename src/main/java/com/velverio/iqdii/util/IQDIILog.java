/*
 * Logs at error level and passes the text "null" when msg is null.
 */
package com.velverio.iqdii.util;

import android.util.Log;

public class IQDIILog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg == null ? "null" : msg);
    }
}
