/*
 * Normalizes stock codes, e.g. E700 becomes 00700, ABC stays ABC, and null stays null.
 */
package com.fennoto;

public class StockCodeUtil {
	public final static String TAG = StockCodeUtil.class.getSimpleName();

	/**
	 * 去掉CCI股票代码前缀E，数字代码左补0至5位
	 */
	public static String normalizeCode(String code) {
		String result = code;
		try {
			if (code == null) {
				result = null;
			} else {
				// 去掉前缀E
				if (code.startsWith("E")) {
					result = code.substring(1);
				}

				// An empty string, or a lone E, makes charAt throw; the catch then returns the
				// code as stripped so far.
				char firstChar = result.charAt(0);
				if (firstChar >= '0' && firstChar <= '9') {
					while (result.length() < 5) {
						result = "0" + result;
					}
				}
			}
		} catch (Exception ex) {

		}
		return result;
	}
}
