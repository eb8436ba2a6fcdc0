/*
 * Each instance owns one socket. The constructor connects and starts a daemon reader, and send
 * writes whole packets under the object lock. Both the reader's exit and a failed send end in
 * close. If the connect fails, socket stays null, so isConnected is false and send silently does
 * nothing.
 */
package com.fennoto.cci.xml;

import android.util.Log;

import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.ServerInfo;
import com.fennoto.NumberUtil2;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * TCP link to the trade server at serverIndex in TraderHelpUtil.tradeServerList, opened in the
 * constructor. A reader thread splits the stream by the 4-byte little-endian length that starts
 * every packet and hands each packet, without its length, to the client's onReceive.
 */
public final class ConnectionHandler implements Runnable {
    /**
     * Ten seconds; a server that does not accept within this time makes the constructor log the
     * error and leaves the handler unconnected.
     */
    private static final int CONNECT_TIMEOUT_MS = 10000;
    private final XmlTradeClient client;
    private Socket socket;
    private OutputStream out;

    public ConnectionHandler(int serverIndex, XmlTradeClient client) {
        this.client = client;
        try {
            ServerInfo server = TraderHelpUtil.tradeServerList.get(serverIndex);
            Socket s = new Socket();
            // Blocks the calling thread for up to CONNECT_TIMEOUT_MS.
            s.connect(new InetSocketAddress(server.serverIp, server.serverPort), CONNECT_TIMEOUT_MS);
            this.out = s.getOutputStream();
            // socket is assigned only after the output stream is obtained, so isConnected stays
            // false if getOutputStream throws.
            this.socket = s;
            Thread reader = new Thread(this, "trade-reader");
            reader.setDaemon(true);
            reader.start();
        } catch (Exception e) {
            Log.e("ConnectionHandler", "connect failed: " + e);
        }
    }

    @Override
    public void run() {
        Socket s = this.socket;
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            byte[] lengthBytes = new byte[4];
            while (true) {
                in.readFully(lengthBytes);
                int length = NumberUtil2.bytesToInt(lengthBytes, 4);
                // The length counts its own four bytes, so a length of 10 yields a 6-byte packet
                // holding the 2-byte type and a 4-byte body; a value under 4 ends the loop and
                // closes the link.
                if (length < 4) {
                    break;
                }
                byte[] packet = new byte[length - 4];
                in.readFully(packet);
                this.client.onReceive(packet);
            }
        } catch (IOException e) {
            // closed by either side
        }
        close();
    }

    /**
     * Synchronized so that packets from different threads are never interleaved on the stream.
     */
    public synchronized void send(byte[] data) {
        if (!isConnected()) {
            return;
        }
        try {
            this.out.write(data);
            this.out.flush();
        } catch (IOException e) {
            Log.e("ConnectionHandler", "send failed: " + e);
            close();
        }
    }

    public boolean isConnected() {
        Socket s = this.socket;
        return (s != null) && s.isConnected() && !s.isClosed();
    }

    public void close() {
        try {
            if (this.socket != null) {
                this.socket.close();
            }
        } catch (IOException e) {
        }
    }
}
