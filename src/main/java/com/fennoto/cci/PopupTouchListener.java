/*
 * Touch listener bound to one PopupWindow and a CCILoginFreeActivity. Down and move events change
 * nothing but are still consumed, so the touched view's own onTouchEvent never runs.
 */
package com.fennoto.cci;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

final class PopupTouchListener implements View.OnTouchListener {
	final CCILoginFreeActivity activity;
	private final PopupWindow popup;

	PopupTouchListener(CCILoginFreeActivity activity, PopupWindow popupWindow) {
		this.activity = activity;
		popup = popupWindow;
	}

	@SuppressLint({"ClickableViewAccessibility"})
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		// The popup closes when the finger lifts; returning true consumes every touch.
		case MotionEvent.ACTION_UP:

			popup.dismiss();
			break;
		}
		return true;
	}
}
