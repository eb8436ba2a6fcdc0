/*
 * Static helpers for lenient number parsing, three-decimal price text, and little-endian
 * conversion between ints and padded byte arrays.
 */
package com.fennoto;

import java.text.DecimalFormat;

public final class NumberUtil2 {
	/**
	 * Any parse failure, including null or non-numeric text, yields 0.
	 */
	public static double parseDoubleSafe(String value) {
		try {
			return Double.parseDouble(value);
		} catch (Exception e) {

		}
		return 0;
	}

	/**
	 * Uses the pattern 0.000 built by the loop, so the result always has three decimals, e.g. 2.5
	 * gives 2.500; an exact 0 returns 0.0 instead.
	 */
	public static String formatPrice(double value) {
		if (value != 0) {
			StringBuffer pattern = new StringBuffer("0");
			for (int i = 0; i < 3; i++) {
				if (i == 0) {
					pattern.append(".");
				}
				pattern.append("0");
			}
			DecimalFormat format = new DecimalFormat(
					pattern.toString());
			format.setGroupingUsed(true);
			format.setGroupingSize(3);
			return format.format(value);
		}

		return "0.0";
	}

	public static void copyBytes(byte[] source,
			byte[] dest, int offset) {
		for (int i = 0; i < source.length; i++)
			dest[(offset + i)] = source[i];
	}

	/**
	 * Writes the value least significant byte first, e.g. 0x1234 with length 2 gives 0x34 then
	 * 0x12.
	 */
	public static final byte[] intToBytes(int value, int length) {
		byte[] result = new byte[length];
		for (int i = 0; i < length; i++)
			result[i] = ((byte) (value >>> 8 * i));
		return result;
	}

	public static byte[] padBytes(byte[] source, int length) {
		byte[] result = new byte[length];
		int i = source.length;
		if (i > length) {
			i = length;
		}
		int j;
		for (j = 0; j < i; j++) {
			result[j] = source[j];
		}
		for (; j < length; j++) {
			result[j] = 0;
		}
		return result;
	}

	/** 按小端序读取前 length 个字节为 int */
	public static final int bytesToInt(byte[] bytes, int length) {
		int result = 0;
		try {
			for (int i = 0; i < length; i++) {
				result = (bytes[i] & 0xFF) << i * 8 | result;
			}
			// 处理负数
			if (length < 4 && bytes[length - 1] < 0) {
				// Sign-extends short input by filling the remaining high bytes with 0xFF, e.g.
				// bytes FE FF with length 2 give -2.
				for (; length < 4; length++) {
					result |= 0xFF << length * 8;
				}
				return result;
			}
			return result;
		} catch (Exception e) {
			return result;
		}
	}

}
