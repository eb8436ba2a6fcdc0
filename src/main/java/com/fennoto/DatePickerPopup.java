/*
 * Shows a DatePicker in a popup anchored to the bottom right, preset to today, and dims the
 * activity while it is open. show() must run before any click arrives, because it creates both
 * popup and datePicker. OK and Cancel both close the window, and onDismiss restores the
 * brightness. Only OK with a callback set sends the date.
 */
package com.fennoto;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.PopupWindow;

import com.velverio.iqdii.constant.TraderHelpUtil;

import java.util.Calendar;

/**
 * Date picker popup. OK reports the picked date as yyyyMMdd through callback, together with the
 * target id given to the constructor (the date button that opened it).
 */
public final class DatePickerPopup implements View.OnClickListener, PopupWindow.OnDismissListener {
	Activity activity;
	private View anchorView;
	/**
	 * Passed back unchanged as the message id, so a single callback can tell its callers apart.
	 */
	private int target;
	private MessageListener callback;
	PopupWindow popup;
	DatePicker datePicker;

	public DatePickerPopup(Activity activity, View anchorView, int target) {
		this.activity = activity;
		this.anchorView = anchorView;
		this.target = target;
	}

	public final void show() {
		TraderHelpUtil.setWindowAlphaToDarke(activity);
		View contentView = LayoutInflater.from(activity).inflate(
				R.layout.popup_date_picker, null);
		datePicker = (DatePicker) contentView.findViewById(R.id.datePicker);
		Calendar today = Calendar.getInstance();
		// DatePicker months and Calendar.MONTH are both zero-based, so the values pass straight
		// through; for example, March is 2 in both.
		datePicker.init(today.get(Calendar.YEAR), today.get(Calendar.MONTH),
				today.get(Calendar.DAY_OF_MONTH), null);
		((Button) contentView.findViewById(R.id.btnDateOk)).setOnClickListener(this);
		((Button) contentView.findViewById(R.id.btnDateCancel)).setOnClickListener(this);
		popup = new PopupWindow(contentView, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setFocusable(true);
		popup.setOutsideTouchable(false);
		// A non-null background lets the focusable popup handle the back key and dismiss itself.
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
		// Once this listener is set, every way of closing the popup, including the back key,
		// undoes the dimming applied at the start of show().
		popup.setOnDismissListener(this);
	}

	public final void setCallback(MessageListener callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.btnDateOk && callback != null) {
			Calendar picked = Calendar.getInstance();
			// Only year, month and day are set; the time fields keep the current time, which the
			// yyyyMMdd format drops. Month index 2 and day 5 give a message ending in 0305.
			picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
			callback.onMessage(TraderHelpUtil.calendarToString(picked, "yyyyMMdd"), target);
		}
		// This runs for both buttons, so Cancel, and OK without a callback, only close the window.
		popup.dismiss();
	}

	@Override
	public final void onDismiss() {
		TraderHelpUtil.setWindowAlphaToLight(activity);
	}
}
