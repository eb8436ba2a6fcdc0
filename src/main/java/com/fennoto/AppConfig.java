/*
 * Holds process-wide settings and login state in static fields that any class can read or change.
 * It also sets defaults for decimal places, price unit, sort order and display flags. A static
 * initializer adds one default server to serverList when the list is empty, which is always so
 * when the class first loads.
 */
package com.fennoto;

import com.velverio.iqdii.datamanager.bean.ServerInfo;
import com.fennoto.cci.model.LoginResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class AppConfig {
	public static LoginResult loginResult = new LoginResult();
	public static String userId;
	public static String password;
	public static String loginAccount;
	public static List<ServerInfo> serverList = new ArrayList<ServerInfo>();
	public static HashMap<String, String> configMap = new HashMap<String, String>();
	public static String accountCode;
	public static int connectTimeout;
	public static int mode = 0;
	public static boolean autoRefresh = true;
	public static boolean showLogo = true;

	public static int decimalPlaces = 4;
	public static int maxDecimals = 6;
	public static int priceUnit = 1;
	public static int sortOrder = 1;

	/**
	 * Maps code 0 to 2 and code 2 to 1; every other code, including 1, gives 0.
	 */
	public static int convertCode(int code) {
		int result = 0;
		switch (code) {
		case 0:
			result = 2;
			break;
		case 2:
			result = 1;
			break;
		default:
			break;
		}
		return result;
	}

	static {
			if (AppConfig.serverList.size() == 0) {
				ServerInfo info = new ServerInfo();
				info.serverIp = "192.168.0.50";
				info.serverPort = 9000;
				AppConfig.serverList.add(info);
			}
	}
}
