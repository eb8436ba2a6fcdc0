/*
 * Handles a tap on the server selector and closes the keyboard first. A loaded list is shown in
 * the popup with the current server preselected. A null or empty list instead shows a loading
 * dialog and starts ServerLoadRunnable on a new thread.
 */
package com.fennoto.cci;

import android.view.View;

import com.velverio.iqdii.constant.TraderHelpUtil;

/**
 * Shows the server list, loading it first when it is empty.
 */
final class ServerSelectClickListener implements View.OnClickListener {

	ServerSelectClickListener(CCILoginMainActivity a) {
		activity = a;
	}

	public final void onClick(View paramView) {
		TraderHelpUtil.closeKeyBoard(activity);
		if (TraderHelpUtil.tradeServerList != null
				&& TraderHelpUtil.tradeServerList.size() != 0) {
			// The index is copied before notifying, so rows that are already built redraw with the
			// current server checked.
			activity.pendingIndex = TraderHelpUtil.serverIndex;
			if (activity.serverAdapter != null) {
				activity.serverAdapter.notifyDataSetChanged();
			}
			CCILoginMainActivity.showServerPopup(activity);
		} else {
			activity.dismissLoadingDialog();
			activity.showLoadingDialog();
			new Thread(new ServerLoadRunnable(this)).start();
		}
	}

	final CCILoginMainActivity activity;
}
