/*
 * Supplies the rows of an account list: each row shows the account type name in brackets followed
 * by the fund account. Only the row at the popup's selectedIndex has its radio button checked. The
 * data, inflater and resources all come from the shared AccountPopup, so a change to its accounts
 * or selectedIndex shows up after notifyDataSetChanged.
 */
package com.fennoto;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velverio.iqdii.constant.TraderHelpUtil;

final class AccountAdapter extends BaseAdapter {
	final AccountPopup popup;

	AccountAdapter(AccountPopup accountPopup) {
		popup = accountPopup;
	}
	@Override
	public final int getCount() {
		return popup.accounts == null ? 0 : popup.accounts.size();
	}

	@Override
	public final Object getItem(int position) {
		return popup.accounts.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		AccountViewHolder h = null;
		// The holder is stored as the row's tag, so findViewById runs only when a new row is
		// inflated and recycled rows reuse the holder.
		if (convertView == null) {
			h = new AccountViewHolder(popup);
			convertView = popup.inflater.inflate(
					R.layout.list_item_account, null);
			h.accountText = (TextView) convertView
					.findViewById(R.id.txtAccount);
			h.accountRadio = (RadioButton) convertView
					.findViewById(R.id.rbtnAccount);
			convertView.setTag(h);
		} else {
			h = (AccountViewHolder) convertView.getTag();
		}
		h.accountRadio.setChecked(position == popup.selectedIndex);
		h.accountText.setText("["
				+ TraderHelpUtil.getAccountTypeNameByCode(
						popup.resources,
						popup.accounts.get(position).accountType, "")
				+ "]" + popup.accounts.get(position).fundAccount);
		return convertView;
	}

}
