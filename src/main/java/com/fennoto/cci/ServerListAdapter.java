/*
 * Shows TraderHelpUtil.tradeServerList in the server popup, reading the shared list on every call.
 * The row whose position equals activity.pendingIndex shows a checked radio button.
 */
package com.fennoto.cci;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velverio.iqdii.constant.TraderHelpUtil;

/**
 * Adapter for the trade server list.
 */
final class ServerListAdapter extends BaseAdapter {

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list asks getView and getItem for nothing.
		return TraderHelpUtil.tradeServerList == null ? 0
				: TraderHelpUtil.tradeServerList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return TraderHelpUtil.tradeServerList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The row position doubles as the item id.
		return arg0;
	}

	@Override
	public View getView(final int pos, View paramView, ViewGroup arg2) {
		ServerItemHolder holder;
		// A new row is inflated once and tagged with its holder; a recycled row takes the holder
		// back from its tag.
		if (paramView == null) {
			holder = new ServerItemHolder(activity);
			paramView = activity.inflater.inflate(R.layout.item_layout, null);
			holder.title = (TextView) paramView
					.findViewById(R.id.launcher_setting_item_title);
			holder.radio = (RadioButton) paramView
					.findViewById(R.id.launcher_setting_item_radio);
			paramView.setTag(holder);
		} else {
			holder = (ServerItemHolder) paramView.getTag();
		}

		// Theme 1 colours the titles with red_bg; any other theme uses grey.
		if (1 == CCILoginMainActivity.mSharePreferenceUtil.getCurrentTheme())
			holder.title.setTextColor(activity.getResources().getColor(R.color.red_bg));
		else
			holder.title.setTextColor(activity.getResources().getColor(R.color.grey));

		// Every row sets its check explicitly, so a recycled row does not keep a stale check.
		// ServerSelectClickListener sets pendingIndex to the current serverIndex before the popup
		// opens.
		holder.radio.setChecked(pos == activity.pendingIndex);
		holder.title.setText(TraderHelpUtil.tradeServerList.get(pos).serverName);

		return paramView;
	}

	ServerListAdapter(CCILoginMainActivity a) {
		activity = a;
	}

	final CCILoginMainActivity activity;
}
