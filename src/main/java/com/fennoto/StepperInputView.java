/*
 * A compound view whose down and up buttons step the number in its text field and then tell the
 * ValueChangeListener which side and kind of value changed. Both public constructors delegate to
 * the private one. It inflates the layout, picks the keyboard type, gives the field a
 * side-specific id and, when the context implements a focus listener, attaches it.
 */
package com.fennoto;

import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.velverio.iqdii.constant.TraderHelpUtil;

/**
 * A value field between a down and an up button. The price form steps by the price's tick
 * (TraderHelpUtil.getPriceUpDiff / getPriceDownDiff), the quantity form by the step given in
 * setStep (the lot size). Neither goes below 0.
 */
public final class StepperInputView extends LinearLayout implements View.OnClickListener {
	/** Ids of the buy and sale fields, which the activity's focus listener compares. */
	private static final int[] PRICE_IDS = { R.id.et_stepper_buy_price, R.id.et_stepper_sale_price };
	private static final int[] QUANTITY_IDS = { R.id.et_stepper_buy_qty, R.id.et_stepper_sale_qty };
	private final int side;
	private final boolean quantity;
	private int step = 1;
	private EditText input;
	private Button downButton;
	private Button upButton;
	private ValueChangeListener listener;

	/** 价格输入 */
	public StepperInputView(Context context, int side) {
		this(context, side, false);
	}

	/** 数量输入 */
	public StepperInputView(Context context, int side, byte type) {
		this(context, side, true);
	}

	private StepperInputView(Context context, int side, boolean quantity) {
		super(context);
		this.side = side;
		this.quantity = quantity;
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.stepper_input_view, null);
		addView(contentView);
		input = (EditText) contentView.findViewById(R.id.edtStepValue);
		downButton = (Button) contentView.findViewById(R.id.btnStepDown);
		upButton = (Button) contentView.findViewById(R.id.btnStepUp);
		downButton.setOnClickListener(this);
		upButton.setOnClickListener(this);
		if (quantity)
			input.setInputType(InputType.TYPE_CLASS_NUMBER);
		else
			input.setInputType(InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_FLAG_DECIMAL);
		// Both id arrays have two entries, so a side of 2 or more keeps the id from the layout.
		if (side < PRICE_IDS.length)
			input.setId(quantity ? QUANTITY_IDS[side] : PRICE_IDS[side]);
		// The focus listener comes from the context only when the hosting context implements the
		// interface.
		if (context instanceof View.OnFocusChangeListener)
			input.setOnFocusChangeListener((View.OnFocusChangeListener) context);
	}

	@Override
	public final void onClick(View view) {
		// An empty or unparsable field counts as 0, because that is the default passed to
		// getDouble.
		double value = TraderHelpUtil.getDouble(getValue(), 0.0D);
		boolean up = view == upButton;
		if (quantity) {
			// The value is truncated to a whole number before stepping. With step 100, a field of
			// 250 becomes 350 or 150, and a field of 50 stepped down gives -50, which is clamped
			// to 0.
			long volume = (long) value + (up ? step : -step);
			setValue(String.valueOf(Math.max(volume, 0)));
		} else {
			// Up and down each take the tick for the current value from their own lookup. The
			// result is clamped at 0 and formatted to 3 decimal places.
			value = up ? value + TraderHelpUtil.getPriceUpDiff(value)
					: value - TraderHelpUtil.getPriceDownDiff(value);
			setValue(TraderHelpUtil.decimalFormat(Math.max(value, 0.0D), 3));
		}
		// setText moves the cursor, so it is put back at the end of the new text.
		input.setSelection(input.getText().length());
		if (listener != null)
			listener.updateDisplay(side, quantity ? 1 : 0);
	}

	public final void setListener(ValueChangeListener listener) {
		this.listener = listener;
	}

	public final void setStep(int step) {
		this.step = step;
	}

	public final void setValue(String value) {
		input.setText(value);
	}

	public final String getValue() {
		return input.getText().toString();
	}

	public final EditText getEditText() {
		return input;
	}

	/**
	 * A layout does not pass setEnabled on to its children, so the field and both buttons are set
	 * here as well.
	 */
	@Override
	public final void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		input.setEnabled(enabled);
		downButton.setEnabled(enabled);
		upButton.setEnabled(enabled);
	}
}
