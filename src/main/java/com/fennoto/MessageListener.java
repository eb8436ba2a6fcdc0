package com.fennoto;

/**
 * DatePickerPopup reports the picked date as yyyyMMdd, with the target id it was given.
 */
public interface MessageListener {
	void onMessage(String message, int message_id);
}
