/*
 * Stores the tapped row's item as the popup's selection, then dismisses the window so the dismiss
 * listener can report the choice.
 */
package com.fennoto;

import android.view.View;
import android.widget.AdapterView;

final class ItemPopupItemClickListener implements AdapterView.OnItemClickListener {
	final ItemPopup popup;

	ItemPopupItemClickListener(ItemPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		popup.selectedItem = popup.adapter.getItemAt(position);
		popup.popup.dismiss();
	}
}
