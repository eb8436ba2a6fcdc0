/*
 * While the owner's refreshing flag stays true, posts a message with what 11 and the request id to
 * the owner's handler every 250 ms. Clearing the flag ends the loop after the current sleep; an
 * interrupt is printed and the loop continues.
 */
package com.fennoto;

import android.os.Bundle;
import android.os.Message;

import com.velverio.iqdii.view.DTRefreshLogding;

public final class RefreshThread extends Thread {
	private final int requestId;
	final DTRefreshLogding owner;

	public RefreshThread(DTRefreshLogding panel, int id) {
		super();
		this.owner = panel;
		requestId = id;
	}

	@Override
	public final void run() {
		super.run();
		while (owner.refreshing) {
			try {
				Thread.sleep(250);
				Message msg = new Message();
				msg.what = 11;
				Bundle data = new Bundle();
				data.putInt("id", requestId);
				msg.setData(data);
				owner.handler.sendMessage(msg);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
