/*
 * Feeds a list of ListItem rows to the ItemPopup list view. It shows each item's label in a row
 * layout that is reused and inflated with the popup's inflater.
 */
package com.fennoto;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

final class ItemAdapter extends BaseAdapter {
	final ItemPopup popup;
	private ArrayList<ListItem> items;


	public ItemAdapter(ItemPopup item_popup, ArrayList items) {
		popup = item_popup;
		this.items = items;
	}

	/**
	 * Returns null for a null or empty list or for a null entry; getView then leaves the row's
	 * previous text in place.
	 */
	public final ListItem getItemAt(int index) {
		if (items == null || items.size() <= 0 || items.get(index) == null)
			return null;
		return items.get(index);
	}

	@Override
	public final int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder h = null;
		// The holder stored as the view's tag lets recycled rows skip findViewById.
		if (convertView == null) {
			convertView = popup.inflater.inflate(R.layout.list_item_card, null);
			h = new ItemViewHolder(this);
			h.nameView = (TextView) convertView.findViewById(R.id.txt_name);

			convertView.setTag(h);
		} else {
			h = (ItemViewHolder) convertView.getTag();
		}

		ListItem item = getItemAt(position);
		if (item != null) {
			h.nameView.setText(item.label);
		}

		return convertView;
	}
}
