/*
 * Builds a price keypad, half the screen high, for one stock code and fills its keys from the
 * latest quote. The constructor saves its arguments and creates the shared GCUtil once. It then
 * starts a SearchTask on a new thread before show is ever called. showQuote returns early until
 * both quote and the keys exist, so calling it from show before any quote is stored leaves the
 * keys unchanged. In real-time quote mode, show also schedules a RefreshTask on a timer at a rate
 * read from preferences, which depends on whether the device is on wifi.
 */
package com.fennoto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.QueryDataMgr;
import com.velverio.iqdii.util.GCUtil;
import com.velverio.iqdii.util.SharePreferenceUtil;
import com.velverio.iqdii.util.Utils;

import java.util.Map;
import java.util.Timer;

public final class PriceQueryPopup {
	Activity activity;
	private LayoutInflater inflater;
	private View anchorView;
	PopupWindow popup;
	InputListener listener;
	String stockCode = "";	
	Button priceButton23;
	Button priceButton24;
	Button priceButton25;
	Button priceButton26;
	Button priceButton27;
	private Button priceButton1;
	private Button priceButton2;
	TextView priceButton3;
	TextView priceButton4;
	TextView priceButton5;
	TextView priceButton6;
	TextView priceButton7;
	TextView priceButton8;
	TextView priceButton9;
	TextView priceButton10;
	TextView priceButton11;
	TextView priceButton12;
	TextView priceButton13;
	TextView priceButton14;
	TextView priceButton15;
	TextView priceButton16;
	TextView priceButton17;
	TextView priceButton18;
	TextView priceButton19;
	TextView priceLabel1;
	TextView priceLabel2;
	TextView priceLabel3;
	/**
	 * queryDataMgr and inputField are static and reassigned by every constructor call, so all
	 * instances use the values passed in most recently; gcUtil is created only by the first
	 * constructor call.
	 */
	public static QueryDataMgr queryDataMgr;
	public static GCUtil gcUtil;
	static EditText inputField;
	SharePreferenceUtil preferenceUtil;
	/**
	 * Must be true for show to schedule the refresh timer.
	 */
	boolean refreshEnabled = true;
	Timer refreshTimer;
	public PriceListener onPriceListener;
	public RefreshListener onRefreshListener;
	public OrderListener onOrderListener;
	/** The first row of the last quote, or null before one arrives. */
	Map<String, Object> quote;
	@SuppressLint("HandlerLeak")
	Handler refreshHandler = new RefreshHandler(this);
	private int displayHeight;

	/**
	 * Notifies the order listener, if set, that a query has begun, then runs the SearchTask on a
	 * new background thread so the caller is not blocked.
	 */
	void startQuery(EditText edit) {
		if (onOrderListener != null)
			onOrderListener.onQueryStart();
		SearchTask task = new SearchTask(this, edit);
		new Thread(task).start();
	}

	public PriceQueryPopup(Activity activity, View anchorView,
			String stockCode, QueryDataMgr queryDataMgr, EditText edit) {
		this.activity = activity;
		this.anchorView = anchorView;
		this.inflater = LayoutInflater.from(activity);
		this.stockCode = stockCode;
		PriceQueryPopup.queryDataMgr = queryDataMgr;
		PriceQueryPopup.inputField = edit;
		this.preferenceUtil = new SharePreferenceUtil(activity);

		Display display = this.activity.getWindowManager().getDefaultDisplay();
		display.getWidth();
		this.displayHeight = display.getHeight();

		// gcUtil is static, so only the first popup creates it, using the application context.
		if (gcUtil == null) {
			gcUtil = new GCUtil(this.activity.getApplication());
		}

		// The query starts at construction, before show, so a quote may already be stored by the
		// time the keys exist.
		this.startQuery(edit);
	}

	public final void show() {
		TraderHelpUtil.setWindowAlphaToDarke(activity);
		View contentView = inflater.inflate(2130903067, null);
		popup = new PopupWindow(contentView, ViewGroup.LayoutParams.FILL_PARENT,
				displayHeight / 2);
		popup.setFocusable(true);
		popup.setOutsideTouchable(false);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
		popup.setOnDismissListener(new DismissListener(this));
		KeyClickListener keyListener = new KeyClickListener(this);
		priceButton1 = (Button) contentView.findViewById(2131230841);
		priceButton2 = (Button) contentView.findViewById(2131230839);
		TextView txtCustomPrice = (TextView) contentView
				.findViewById(2131230840);

		// The label text depends on whether quotes come in real time.
		if (TraderHelpUtil.HQTYPE == TraderHelpUtil.HqAccountType.TYPE_REALTIME)
			txtCustomPrice.setText("报价");
		else
			txtCustomPrice.setText("点击报价");

		// showQuote treats priceButton3 to priceButton12 as the sell column, priceButton13 to
		// priceButton19 plus priceLabel1 to priceLabel3 as the buy column, and priceButton23 to
		// priceButton27 as the last row; every key shares the single KeyClickListener.
		priceButton3 = (Button) contentView.findViewById(2131230844);
		priceButton4 = (Button) contentView.findViewById(2131230846);
		priceButton5 = (Button) contentView.findViewById(2131230848);
		priceButton6 = (Button) contentView.findViewById(2131230850);
		priceButton7 = (Button) contentView.findViewById(2131230852);
		priceButton8 = (Button) contentView.findViewById(2131230854);
		priceButton9 = (Button) contentView.findViewById(2131230856);
		priceButton10 = (Button) contentView.findViewById(2131230858);
		priceButton11 = (Button) contentView.findViewById(2131230860);
		priceButton12 = (Button) contentView.findViewById(2131230862);
		priceButton13 = (Button) contentView.findViewById(2131230845);
		priceButton14 = (Button) contentView.findViewById(2131230847);
		priceButton15 = (Button) contentView.findViewById(2131230849);
		priceButton16 = (Button) contentView.findViewById(2131230851);
		priceButton17 = (Button) contentView.findViewById(2131230853);
		priceButton18 = (Button) contentView.findViewById(2131230855);
		priceButton19 = (Button) contentView.findViewById(2131230857);
		priceLabel1 = (Button) contentView.findViewById(2131230859);
		priceLabel2 = (Button) contentView.findViewById(2131230861);
		priceLabel3 = (Button) contentView.findViewById(2131230863);
		priceButton23 = (Button) contentView.findViewById(2131230864);
		priceButton24 = (Button) contentView.findViewById(2131230865);
		priceButton25 = (Button) contentView.findViewById(2131230866);
		priceButton26 = (Button) contentView.findViewById(2131230867);
		priceButton27 = (Button) contentView.findViewById(2131230868);

		priceButton1.setOnClickListener(keyListener);
		priceButton2.setOnClickListener(keyListener);
		priceButton3.setOnClickListener(keyListener);
		priceButton4.setOnClickListener(keyListener);
		priceButton5.setOnClickListener(keyListener);
		priceButton6.setOnClickListener(keyListener);
		priceButton7.setOnClickListener(keyListener);
		priceButton8.setOnClickListener(keyListener);
		priceButton9.setOnClickListener(keyListener);
		priceButton10.setOnClickListener(keyListener);
		priceButton11.setOnClickListener(keyListener);
		priceButton12.setOnClickListener(keyListener);
		priceButton13.setOnClickListener(keyListener);
		priceButton14.setOnClickListener(keyListener);
		priceButton15.setOnClickListener(keyListener);
		priceButton16.setOnClickListener(keyListener);
		priceButton17.setOnClickListener(keyListener);
		priceButton18.setOnClickListener(keyListener);
		priceButton19.setOnClickListener(keyListener);
		priceLabel1.setOnClickListener(keyListener);
		priceLabel2.setOnClickListener(keyListener);
		priceLabel3.setOnClickListener(keyListener);
		priceButton23.setOnClickListener(keyListener);
		priceButton24.setOnClickListener(keyListener);
		priceButton25.setOnClickListener(keyListener);
		priceButton26.setOnClickListener(keyListener);
		priceButton27.setOnClickListener(keyListener);
		// If quote is still null, this returns without changing the keys.
		showQuote();

		// 实时行情：隐藏刷新按钮，按网络类型定时刷新
		if (TraderHelpUtil.HQTYPE == TraderHelpUtil.HqAccountType.TYPE_REALTIME) {
			priceButton1.setVisibility(View.GONE);
			// A repeated show cancels the previous timer, so only one schedule runs for each
			// popup.
			if (this.refreshTimer != null)
				this.refreshTimer.cancel();
			this.refreshTimer = new Timer();

			// On wifi, both the first delay and the period equal the wifi rate in seconds, e.g. a
			// rate of 3 gives 3000 ms and 3000 ms; a rate of 0 or refreshEnabled set to false
			// schedules nothing.
			if ("wifi".equals(Utils.getNetType(this.activity))) {
				if (this.preferenceUtil.getWifiRefreshRate() != 0
						&& this.refreshEnabled) {
					this.refreshTimer.schedule(new RefreshTask(this), 
							this.preferenceUtil.getWifiRefreshRate() * 1000, this.preferenceUtil
									.getWifiRefreshRate() * 1000);
				}
			} else if (this.preferenceUtil.getRefreshRate() != 0
					&& refreshEnabled) {
				// Off wifi, the delay is the rate in seconds but the period is twice that, e.g. a
				// rate of 5 gives a 5000 ms delay and then a run every 10000 ms.
				this.refreshTimer.schedule(new RefreshTask(this),
						this.preferenceUtil.getRefreshRate() * 1000, this.preferenceUtil
								.getRefreshRate() * 2000);
			}
		}
	}

	/**
	 * Fills the keys from quote once both the quote and the keys exist: the left column Sell1 and
	 * the 9 ticks above it, the right column Buy1 and the 9 ticks below it, the last row the price
	 * Now with 2 ticks on each side.
	 */
	final void showQuote() {
		// Returns early until a quote is stored and show has found the keys, because priceButton3
		// is set only in show.
		if (quote == null || priceButton3 == null)
			return;
		TextView[] sellKeys = { priceButton3, priceButton4, priceButton5, priceButton6,
				priceButton7, priceButton8, priceButton9, priceButton10, priceButton11,
				priceButton12 };
		TextView[] buyKeys = { priceButton13, priceButton14, priceButton15, priceButton16,
				priceButton17, priceButton18, priceButton19, priceLabel1, priceLabel2,
				priceLabel3 };
		// String.valueOf turns a missing key into the text null instead of throwing.
		double sell = TraderHelpUtil.getDouble(String.valueOf(quote.get("Sell1")), 0.0D);
		double buy = TraderHelpUtil.getDouble(String.valueOf(quote.get("Buy1")), 0.0D);
		// Both columns advance one tick per key, using the step for the price just shown: sell
		// moves up and buy moves down. For example, with Sell1 at 10.00 and a step of 0.01, the
		// sell keys run from 10.00 up to 10.09.
		for (int i = 0; i < sellKeys.length; i++) {
			sellKeys[i].setText(formatPrice(sell));
			buyKeys[i].setText(formatPrice(buy));
			sell = tick(sell, TraderHelpUtil.getPriceUpDiff(sell));
			buy = tick(buy, -TraderHelpUtil.getPriceDownDiff(buy));
		}
		Button[] nowKeys = { priceButton23, priceButton24, priceButton25, priceButton26,
				priceButton27 };
		double price = TraderHelpUtil.getDouble(String.valueOf(quote.get("Now")), 0.0D);
		// For example, with Now at 5.00 and a step of 0.01, the five keys read 4.98, 4.99, 5.00,
		// 5.01 and 5.02.
		price = tick(price, -TraderHelpUtil.getPriceDownDiff(price));
		price = tick(price, -TraderHelpUtil.getPriceDownDiff(price));
		for (Button key : nowKeys) {
			key.setText(formatPrice(price));
			price = tick(price, TraderHelpUtil.getPriceUpDiff(price));
		}
	}

	/** Kept in thousandths so the next tick is looked up for the price as shown. */
	private static double tick(double price, double diff) {
		// Rounding removes binary drift, e.g. 0.1 + 0.2 gives 0.30000000000000004, which rounds to
		// 0.3.
		return Math.round((price + diff) * 1000.0D) / 1000.0D;
	}

	/** A price of 0 or below shows "--", which KeyClickListener does not send. */
	private static String formatPrice(double price) {
		return price > 0.0D ? TraderHelpUtil.decimalFormat(price, 3) : "--";
	}

	public final void setListener(InputListener listener) {
		this.listener = listener;
	}
}
