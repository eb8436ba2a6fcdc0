package com.fennoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.DatePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The date buttons of the order and deal pages get the picked day as yyyyMMdd. */
@RunWith(RobolectricTestRunner.class)
public class DatePickerPopupTest {
	private String date;
	private int target;

	@Test
	public void okReportsThePickedDayAsYyyyMMddForItsTargetAndCancelNothing() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MessageListener listener = new MessageListener() {
			public void onMessage(String message, int id) {
				date = message;
				target = id;
			}
		};
		DatePickerPopup picker = new DatePickerPopup(activity,
				activity.findViewById(android.R.id.content), 2131230953);
		picker.setCallback(listener);
		picker.show();
		DatePicker datePicker = (DatePicker) picker.popup.getContentView().findViewById(R.id.datePicker);
		datePicker.updateDate(2024, 0, 5);
		picker.popup.getContentView().findViewById(R.id.btnDateOk).performClick();
		assertEquals("20240105", date);
		assertEquals(2131230953, target);
		assertFalse(picker.popup.isShowing());

		date = null;
		picker.show();
		picker.popup.getContentView().findViewById(R.id.btnDateCancel).performClick();
		assertNull(date);
		assertFalse(picker.popup.isShowing());
	}
}
