package com.fennoto.cci.xml;

/**
 * Sends a heartbeat every waitTimeoutMs while the client stays logged in on the connection it
 * had when the thread started.
 */
final class HeartbeatThread extends Thread {
    private final XmlTradeClient client;

    HeartbeatThread(XmlTradeClient client) {
        this.client = client;
        setDaemon(true);
    }

    @Override
    public void run() {
        ConnectionHandler connection = this.client.connection;
        try {
            while (this.client.loggedIn && (this.client.connection == connection)) {
                Thread.sleep(this.client.waitTimeoutMs);
                if (this.client.loggedIn && (this.client.connection == connection)) {
                    this.client.sendHeartbeat();
                }
            }
        } catch (InterruptedException e) {
        }
    }
}
