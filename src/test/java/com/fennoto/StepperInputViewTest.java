package com.fennoto;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The steppers of the order panel: price by the Hong Kong tick, quantity by the lot, never below 0. */
@RunWith(RobolectricTestRunner.class)
public class StepperInputViewTest {

	@Test
	public void priceStepsByTickAndQuantityByLotAndTellTheListener() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<String> heard = new ArrayList<String>();
		ValueChangeListener listener = new ValueChangeListener() {
			public void updateDisplay(int side, int amount) {
				heard.add(side + ":" + amount);
			}
		};
		StepperInputView price = new StepperInputView(activity, 1);
		StepperInputView volume = new StepperInputView(activity, 1, (byte) 0);
		price.setListener(listener);
		volume.setListener(listener);
		((ViewGroup) activity.findViewById(android.R.id.content)).addView(price);

		// 10 sits on a band edge: up takes the upper band's tick, down the lower one's.
		price.setValue("9.990");
		up(price);
		assertEquals("10.000", price.getValue());
		up(price);
		assertEquals("10.020", price.getValue());
		down(price);
		down(price);
		assertEquals("9.990", price.getValue());

		volume.setStep(500);
		volume.setValue("1000");
		up(volume);
		assertEquals("1500", volume.getValue());
		volume.setValue("300");
		down(volume);
		assertEquals("0", volume.getValue());

		// Price steps ask for the maximum quantity again (0), quantity steps only for the total (1).
		assertEquals("[1:0, 1:0, 1:0, 1:0, 1:1, 1:1]", heard.toString());
		// The sale price field carries the id the activity's focus listener compares.
		assertEquals(2131232143, price.getEditText().getId());
	}

	private static void up(StepperInputView view) {
		view.findViewById(R.id.btnStepUp).performClick();
	}

	private static void down(StepperInputView view) {
		view.findViewById(R.id.btnStepDown).performClick();
	}
}
