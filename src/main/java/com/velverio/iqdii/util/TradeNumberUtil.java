/*
 * Passes decimal formatting and parsing with a default straight to NumberUtil, adding no logic.
 */
package com.velverio.iqdii.util;

import com.velverio.iqdii.socket.NumberUtil;

public class TradeNumberUtil {

    public static String decimalFormat(double value, int scale) {
        return NumberUtil.decimalFormat(value, scale);
    }

    public static double getDouble(String value, double defValue) {
        return NumberUtil.getDouble(value, defValue);
    }
}
