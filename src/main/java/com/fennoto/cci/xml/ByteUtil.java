package com.fennoto.cci.xml;

import java.util.Arrays;

public final class ByteUtil {
    /**
     * Copies length bytes of source starting at offset.
     */
    public static byte[] subArray(byte[] source, int offset, int length) {
        return Arrays.copyOfRange(source, offset, offset + length);
    }
}
