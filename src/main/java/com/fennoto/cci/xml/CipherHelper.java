package com.fennoto.cci.xml;

import com.fennoto.NumberUtil2;

/**
 * Builds the framed packets the client sends besides heartbeat and key confirmation:
 * [length, 4 bytes LE, counting the header][type, 2 bytes LE][body].
 */
public final class CipherHelper {
    /** Opens the key exchange; the server answers with type 31301. */
    public static final int TYPE_HANDSHAKE = 31300;
    /** An XML document encrypted with the session key, after a 4-byte sequence field. */
    public static final int TYPE_XML = 31303;

    public static byte[] createHandshake() {
        return frame(TYPE_HANDSHAKE, new byte[0]);
    }

    /**
     * The body is a 4-byte sequence field (0), then the UTF-8 XML encrypted with sessionKey, the
     * same layout as the server's replies.
     */
    public byte[] encode(byte[] sessionKey, String xml) throws Exception {
        byte[] encrypted = CryptoUtil.encrypt(sessionKey, xml.getBytes("UTF-8"));
        byte[] body = new byte[encrypted.length + 4];
        NumberUtil2.copyBytes(encrypted, body, 4);
        return frame(TYPE_XML, body);
    }

    private static byte[] frame(int type, byte[] body) {
        byte[] packet = new byte[body.length + 6];
        NumberUtil2.copyBytes(NumberUtil2.intToBytes(packet.length, 4), packet, 0);
        NumberUtil2.copyBytes(NumberUtil2.intToBytes(type, 2), packet, 4);
        NumberUtil2.copyBytes(body, packet, 6);
        return packet;
    }
}
