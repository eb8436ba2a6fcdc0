package com.fennoto.cci.service;

import java.util.HashMap;

/**
 * Texts for the result codes the trade client sets itself: "-1" (no connection) and "-9" (no
 * reply in time). An unknown code gives "".
 */
public final class ErrorMessages {
	private static ErrorMessages instance = null;
	private final HashMap<String, String> messages = new HashMap<String, String>();

	private ErrorMessages() {
		messages.put("-1", "无法连接交易服务器");
		messages.put("-9", "交易服务器响应超时");
	}

	public static synchronized ErrorMessages getInstance() {
		if (instance == null)
			instance = new ErrorMessages();
		return instance;
	}

	public String getMessage(String code) {
		String message = messages.get(code);
		return message == null ? "" : message;
	}
}
