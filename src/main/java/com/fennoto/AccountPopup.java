/*
 * Shows a list of accounts in a window half the screen high, placed at the bottom of the screen,
 * so the user can pick one. The constructor only stores its inputs and reads the display height.
 * show builds the window, darkens the activity, takes selectedAccount from accounts at
 * selectedIndex, and attaches the adapter, item-click, close and dismiss listeners. Each of those
 * listeners holds this object and reads or writes its package-visible fields. The window shown is
 * the popup field built in show, not this object.
 */
package com.fennoto;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velverio.iqdii.constant.TraderHelpUtil;
import com.fennoto.cci.model.AccountInfo;

import java.util.List;

public final class AccountPopup extends PopupWindow {
	Activity activity;
	LayoutInflater inflater;
	int selectedIndex = 0;
	AccountSelectListener listener;
	PopupWindow popup;
	BaseAdapter adapter = new AccountAdapter(this);
	List<AccountInfo> accounts;
	AccountInfo selectedAccount;
	private View anchorView;
	private int displayHeight;
	Resources resources;

	public AccountPopup(Activity activity, View anchorView,
			List<AccountInfo> accounts, Resources res,
			int selectedIndex) {
		this.activity = activity;
		this.anchorView = anchorView;
		inflater = LayoutInflater.from(activity);
		this.accounts = accounts;
		resources = res;
		this.selectedIndex = selectedIndex;

		Display display = this.activity.getWindowManager().getDefaultDisplay();
		this.displayHeight = display.getHeight();
	}

	public final void show() {
		TraderHelpUtil.setWindowAlphaToDarke(activity);
		// Requires non-null accounts and an in-range selectedIndex; otherwise get throws before
		// any window is built.
		selectedAccount = accounts.get(selectedIndex);
		View contentView = inflater.inflate(R.layout.popup_account_select, null);
		Button btnClose = (Button) contentView.findViewById(R.id.btnCloseAccounts);
		ListView listView = (ListView) contentView
				.findViewById(R.id.lstAccounts);
		popup = new PopupWindow(contentView, ViewGroup.LayoutParams.FILL_PARENT,
				displayHeight / 2);
		popup.setFocusable(true);
		popup.setOutsideTouchable(false);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AccountItemClickListener(this));
		popup.setOnDismissListener(new AccountPopupDismissListener(this));

		btnClose.setOnClickListener(new AccountPopupCloseListener(this));
	}

	public final void setListener(AccountSelectListener listener) {
		this.listener = listener;
	}
}
