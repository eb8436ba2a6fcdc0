package com.fennoto;

import android.view.View;
import android.widget.TextView;

import com.velverio.iqdii.constant.TraderHelpUtil;

/**
 * The popup's keys: clickprice_btn1 queries the quote again, clickprice_btn2 closes, and a price
 * key sends its price through the popup's InputListener and closes.
 */
final class KeyClickListener implements View.OnClickListener {
	final PriceQueryPopup popup;

	KeyClickListener(PriceQueryPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.clickprice_btn1:
			popup.startQuery(PriceQueryPopup.inputField);
			break;
		case R.id.clickprice_btn2:
			popup.popup.dismiss();
			break;
		default:
			String price = ((TextView) v).getText().toString();
			// Keys still empty, or showing "--", send nothing.
			if (TraderHelpUtil.getDouble(price, 0.0D) > 0.0D) {
				if (popup.listener != null)
					popup.listener.onInput(price);
				popup.popup.dismiss();
			}
		}
	}
}
