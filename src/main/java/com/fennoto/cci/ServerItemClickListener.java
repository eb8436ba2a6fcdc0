/*
 * Tracks the highlighted row of the server popup list. It stores the clicked position in the
 * activity and redraws the list. The actual switch happens in the save button's listener, which
 * reads this index.
 */
package com.fennoto.cci;

import android.view.View;
import android.widget.AdapterView;

/**
 * Marks the clicked server in the server list as selected.
 */
final class ServerItemClickListener implements AdapterView.OnItemClickListener {
	final CCILoginFreeActivity activity;

	ServerItemClickListener(CCILoginFreeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 如果请求为当前请求，则不进行点击处理
		if (position == activity.selectedServerIndex) {
			return;
		}
		activity.selectedServerIndex = position;
		activity.serverAdapter.notifyDataSetChanged();

	}

}
