/*
 * Shows a list of ListItem entries in a window half the screen high at the bottom of the screen,
 * and reports the picked item through ItemSelectListener. The constructor stores the items, the
 * caller's position and the display height. show builds the window, darkens the activity, and
 * attaches close, dismiss and item-click listeners that share this object's fields. A tap stores
 * selectedItem and dismisses the window. The dismiss listener then restores brightness and calls
 * onSelect only if an item was picked.
 */
package com.fennoto;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velverio.iqdii.constant.TraderHelpUtil;

import java.util.ArrayList;

public final class ItemPopup extends PopupWindow {
	Activity activity;
	LayoutInflater inflater;
	private ArrayList<ListItem> items;
	ItemSelectListener listener;
	PopupWindow popup;
	private ListView listView;
	ItemAdapter adapter ;
	private View anchorView;
	ListItem selectedItem = null;

	private int displayHeight;
	/**
	 * A value supplied by the caller and passed back unchanged to onSelect; it is not the index of
	 * the tapped row.
	 */
	int position;

	public ItemPopup(Activity activity, View anchorView,
			ArrayList<ListItem> items, int position) {
		this.activity = activity;
		this.anchorView = anchorView;
		inflater = LayoutInflater.from(activity);
		this.items = items;
		this.position = position;

		Display display = this.activity.getWindowManager().getDefaultDisplay();
		this.displayHeight = display.getHeight();
	}

	public final void show() {
		TraderHelpUtil.setWindowAlphaToDarke(activity);

		View contentView = inflater.inflate(R.layout.popup_item,
				null);
		popup = new PopupWindow(contentView, ViewGroup.LayoutParams.FILL_PARENT,
				displayHeight / 2);
		popup.setFocusable(true);
		popup.setOutsideTouchable(false);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
		
		Button btnClose = (Button) contentView.findViewById(R.id.btn_more_down_close);
		popup.setOnDismissListener(new ItemPopupDismissListener(this));
		btnClose.setOnClickListener(new ItemPopupCloseListener(this));
		listView = (ListView) contentView
				.findViewById(R.id.lst_card_items);
		adapter = new ItemAdapter(this,items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemPopupItemClickListener(this));
	}

	public final void setListener(ItemSelectListener listener) {
		this.listener = listener;
	}
}
