/*
 * Passes each message text and id it receives, unchanged, to the activity's sendMessageWithId.
 */
package com.fennoto.cci;

import com.fennoto.MessageListener;

final class MessageCallback implements MessageListener {
	final CCIMainActivity activity;

	MessageCallback(CCIMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onMessage(String message, int message_id) {
		activity.sendMessageWithId(message,message_id);
	}
}
