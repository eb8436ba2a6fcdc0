package com.fennoto;

import android.widget.EditText;

import com.velverio.iqdii.util.TradeConstant;

import java.util.List;
import java.util.Map;

/**
 * Queries the quote of the code in the input field, in the popup's market, and hands the rows to
 * the popup's refreshHandler: message 1 with the rows, or message 0 when none came back.
 */
final class SearchTask implements Runnable {
	final PriceQueryPopup popup;
	private final String code;

	SearchTask(PriceQueryPopup popup, EditText edit) {
		this.popup = popup;
		code = TradeConstant.marketCodeToPrefix(popup.stockCode)
				+ edit.getText().toString().replaceAll(" ", "");
	}

	@Override
	public final void run() {
		List<Map<String, Object>> rows = null;
		try {
			rows = PriceQueryPopup.queryDataMgr.queryStockDetail(code, "1");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (rows != null && rows.size() > 0)
			popup.refreshHandler.obtainMessage(1, rows.get(0)).sendToTarget();
		else
			popup.refreshHandler.sendEmptyMessage(0);
	}
}
