/*
 * Maps a trading market code to a one-letter quote-code prefix. Each check calls equals on the
 * literal, so a null code simply gets the empty string.
 */
package com.velverio.iqdii.util;

public class TradeConstant {

    /**
     * 交易市场代码转行情代码前缀: HKG E, SZA/SZB A, SHA/SHB B, USA N, 其他为空
     */
    public static String marketCodeToPrefix(String marketCode) {
        if ("HKG".equals(marketCode)) {
            return "E";
        }
        if ("SZA".equals(marketCode) || "SZB".equals(marketCode)) {
            return "A";
        }
        if ("SHA".equals(marketCode) || "SHB".equals(marketCode)) {
            return "B";
        }
        if ("USA".equals(marketCode)) {
            return "N";
        }
        return "";
    }
}
