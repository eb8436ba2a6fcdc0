package com.velverio.iqdii.socket;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class NumberUtil {

    /**
     * A null or unparseable string gives defValue.
     */
    public static double getDouble(String value, double defValue) {
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return defValue;
        }
    }

    public static int getInt(String value, int defValue, int radix) {
        try {
            return Integer.parseInt(value.trim(), radix);
        } catch (Exception e) {
            return defValue;
        }
    }

    /**
     * Rounded half up to scale decimals, no grouping, so the text parses back, e.g. 1234.5675 with 3
     * gives "1234.568" and with 0 gives "1235".
     */
    public static String decimalFormat(double value, int scale) {
        if (scale < 0) {
            scale = 0;
        }
        StringBuilder pattern = new StringBuilder("0");
        for (int i = 0; i < scale; i++) {
            if (i == 0) {
                pattern.append(".");
            }
            pattern.append("0");
        }
        DecimalFormat format = new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return format.format(0);
        }
        return format.format(new BigDecimal(Double.toString(value)));
    }

    /**
     * A text that is not a number comes back as it is.
     */
    public static String volumeFormat(String value, int lang, boolean decimal) {
        if (value == null) {
            return "";
        }
        try {
            return volumeFormat(Double.parseDouble(value.trim()), lang, decimal);
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /**
     * Large values get a unit: 万/亿, or M/B when lang is 2 (English). decimal keeps three places for
     * values shown without a unit.
     */
    public static String volumeFormat(double value, int lang, boolean decimal) {
        double abs = Math.abs(value);
        if (lang == 2) {
            if (abs >= 1.0E9D) {
                return decimalFormat(value / 1.0E9D, 2) + "B";
            }
            if (abs >= 1.0E6D) {
                return decimalFormat(value / 1.0E6D, 2) + "M";
            }
        } else {
            if (abs >= 1.0E8D) {
                return decimalFormat(value / 1.0E8D, 2) + "亿";
            }
            if (abs >= 1.0E4D) {
                return decimalFormat(value / 1.0E4D, 2) + "万";
            }
        }
        return decimalFormat(value, decimal ? 3 : 0);
    }
}
