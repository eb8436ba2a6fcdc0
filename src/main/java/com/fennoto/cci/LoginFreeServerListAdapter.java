/*
 * Supplies one row per entry of the shared server list to a list view, showing each server's name
 * next to a radio button. Rows are recycled through a ServerViewHolder stored as the view's tag.
 */
package com.fennoto.cci;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velverio.iqdii.constant.TraderHelpUtil;

/**
 * Adapter over the shared tradeServerList; the row at the activity's selectedServerIndex gets the
 * checked radio button.
 */
final class LoginFreeServerListAdapter extends BaseAdapter
{
	LoginFreeServerListAdapter(final CCILoginFreeActivity activity0)
	{
		super();
		activity = activity0;
	}
	
	@Override
	public final int getCount()
	{
		// A null list counts as empty, so the list shows no rows until server info has been
		// loaded.
		return (TraderHelpUtil.tradeServerList == null) ? 0 : TraderHelpUtil.tradeServerList.size();
	}

	@Override
	public final Object getItem(final int position)
	{
		return TraderHelpUtil.tradeServerList.get(position);
	}

	@Override
	public final long getItemId(final int position)
	{
		return position;
	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent)
	{
		View view;
		ServerViewHolder holder;
		if (convertView == null)
		{
			holder = new ServerViewHolder(activity);
			view = activity.inflater.inflate(R.layout.cci_listitem_server, null);
			holder.serverName = (TextView) view.findViewById(R.id.cci_server_name);
			holder.radioButton = (RadioButton) view.findViewById(R.id.cci_btnSelect);
			view.setTag(holder);
		}
		else
		{
			view = convertView;
			holder = (ServerViewHolder) view.getTag();
		}
		// Set on every bind because a recycled row keeps its previous check; after
		// selectedServerIndex changes, notifyDataSetChanged rebinds the rows so only the matching
		// position, e.g. 2, shows checked.
		holder.radioButton.setChecked(position == activity.selectedServerIndex);
		holder.serverName.setText(TraderHelpUtil.tradeServerList.get(position).serverName);
		return view;
	}

	final CCILoginFreeActivity activity;

}
