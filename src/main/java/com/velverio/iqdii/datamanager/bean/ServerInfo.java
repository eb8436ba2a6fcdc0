/*
 * Public fields naming one trade server and its address and port; it holds no logic.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 交易服务器
 */
public class ServerInfo {
    public String serverName;
    public String serverIp;
    public int serverPort;
}
