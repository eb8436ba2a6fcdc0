/*
 * Shows four radio buttons for all, one half, one third and one quarter, and reports each tap to a
 * RatioChangeListener along with the index given at construction. Unlike a plain RadioGroup,
 * tapping the checked button again unchecks it. For that reason selectedId and hasSelection track
 * the current choice instead of the group. A listener must be set before the first tap.
 */
package com.fennoto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public final class RatioSelectView extends LinearLayout implements View.OnClickListener {
	private View contentView;
	private int ratioIndex;
	private LayoutInflater inflater;
	private RadioGroup radioGroup;
	private RadioButton buttonAll;
	private RadioButton buttonHalf;
	private RadioButton buttonThird;
	private RadioButton buttonQuarter;
	private boolean hasSelection = false;
	private RatioChangeListener listener;
	/**
	 * Id of the checked button, or -1 when no button is checked.
	 */
	private int selectedId = -1;

	/** 再次点击已选中的按钮时取消选择 */
	private void selectRatio(View view, String ratio) {
		RadioButton button = (RadioButton) view;
		// Clearing the group first leaves at most one button checked, whichever branch follows.
		radioGroup.clearCheck();
		if ((this.hasSelection) && (this.selectedId == button.getId())) {
			button.setChecked(false);
			this.hasSelection = false;
			this.selectedId = -1;
		} else {
			button.setChecked(true);
			this.hasSelection = true;
			this.selectedId = button.getId();
		}
		// quantity is always sent as 1; hasSelection false means the ratio was just deselected.
		this.listener.onRatioChanged(this.hasSelection, ratio, "1",
				this.ratioIndex);
	}

	/**
	 * Because hasSelection becomes false, the next tap on any button checks it, even on the button
	 * that was checked before.
	 */
	public final void clearSelection() {
		this.radioGroup.clearCheck();
		this.hasSelection = false;
	}

	public final void setListener(RatioChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnRatioAll:
			selectRatio(view, "alll");
			break;
		case R.id.btnRatioHalf:
			selectRatio(view, "1/2");
			break;
		case R.id.btnRatioThird:
			selectRatio(view, "1/3");
			break;
		case R.id.btnRatioQuarter:
			selectRatio(view, "1/4");
		}
	}

	public RatioSelectView(Context context, int index) {
		super(context);
		this.ratioIndex = index;
		this.inflater = LayoutInflater.from(getContext());
		setOrientation(VERTICAL);
		this.contentView = this.inflater.inflate(
				R.layout.control_ratio_select_view, null);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(this.contentView);
		this.radioGroup = ((RadioGroup) this.contentView
				.findViewById(R.id.radioGroup));
		this.buttonAll = ((RadioButton) this.contentView
				.findViewById(R.id.btnRatioAll));
		this.buttonAll.setOnClickListener(this);
		this.buttonHalf = ((RadioButton) this.contentView
				.findViewById(R.id.btnRatioHalf));
		this.buttonHalf.setOnClickListener(this);
		this.buttonThird = ((RadioButton) this.contentView
				.findViewById(R.id.btnRatioThird));
		this.buttonThird.setOnClickListener(this);
		this.buttonQuarter = ((RadioButton) this.contentView
				.findViewById(R.id.btnRatioQuarter));
		this.buttonQuarter.setOnClickListener(this);
	}
}
