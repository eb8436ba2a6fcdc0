/*
 * Shows a confirmation dialog for a buy, sell, modify or cancel order before it is sent. The
 * constructor only stores the order values and the fee result. onCreate switches the resources to
 * simplified Chinese, inflates the layout at the given size, finds every view and fills them from
 * those values. Confirm calls sendOrder on the context, which must therefore be a CCIMainActivity.
 * Close dismisses the dialog together with any notice popup that is showing.
 */
package com.fennoto.cci;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.socket.NumberUtil;
import com.fennoto.cci.model.FeeResult;

import java.util.Locale;

public final class OrderConfirmDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private LayoutInflater inflater = null;
	private View rootView = null;

	private Resources resources;
	private int width;
	private int height;
	/**
	 * Supplies the fee, total and status text. It is read only when the offer type is not d, so
	 * for d it is never dereferenced.
	 */
	private FeeResult confirmInfo;

	/**
	 * Notice popup created by showPopupWindow. It stays null until then, and onClick checks for
	 * that before dismissing.
	 */
	private PopupWindow popupWindow;

	private TextView titleText;
	private TextView offerTypeText;
	private TextView priceText;
	private TextView quantityText;
	private TextView stockNameText;
	private TextView stockCodeText;
	private TextView orderAmountText;
	private TextView feeText;
	private TextView totalText;
	private TextView detailText1;
	private TextView detailText2;
	private TextView detailText3;
	private TextView detailText4;
	private TextView detailText5;
	private TextView detailText6;
	private TextView detailText7;
	private TextView detailText8;
	private TextView statusText;
	private TextView noticeText;
	private TextView hintText;
	private TextView estimateLabelText;
	private Button confirmButton;
	private Button closeButton;
	private ImageButton backButton;

	private String stockName;
	private String stockCode;
	private String price;
	private String offerType;
	private String quantity;

	private String amount;
	private String orderType;
	private String currency;

	private String orderId;

	private int decimalPlaces = 2;

	/**
	 * Width and height size the dialog content, and the notice popup later takes half the height.
	 * Price and quantity arrive as strings. The price is shown with three decimal places and the
	 * quantity as given.
	 */
	public OrderConfirmDialog(Context context, int width, int height,
			String stockName, String stockCode, String price, String offerType,
			String quantity, String amount, String orderType,
			String currency,  String orderId,FeeResult confirmInfo) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.width = width;
		this.height = height;
		this.stockName = stockName;
		this.stockCode = stockCode;
		this.price = price;
		this.offerType = offerType;
		this.quantity = quantity;
		this.amount = amount;
		this.orderType = orderType;
		this.currency = currency;
		this.orderId = orderId;
		this.confirmInfo = confirmInfo;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resources = context.getResources();
		Locale locName = Locale.getDefault();

		// The dialog is always shown in simplified Chinese
		Locale myloc = Locale.SIMPLIFIED_CHINESE;
		Configuration conf = resources.getConfiguration();
		conf.locale = myloc;
		// updateConfiguration changes the context's own Resources object, so later lookups through
		// the same resources outside this dialog also resolve in simplified Chinese.
		resources.updateConfiguration(conf, null);

		// requestWindowFeature must run before setContentView, or Android throws when the feature
		// is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		inflater = LayoutInflater.from(context);
		rootView = inflater.inflate(R.layout.dialog_order_confirm_cci, null);
		// The content gets exactly the width and height passed to the constructor, for example 600
		// by 800 pixels.
		setContentView(rootView, new ViewGroup.LayoutParams(width, height));
		titleText = (TextView) rootView
				.findViewById(R.id.cci_order_confirm_title);
		offerTypeText = (TextView) rootView
				.findViewById(R.id.cci_order_confirm_offer_type);
		priceText = (TextView) rootView
				.findViewById(R.id.cci_order_confirm_price);
		quantityText = (TextView) rootView
				.findViewById(R.id.cci_order_confirm_quantity);
		stockNameText = (TextView) rootView
				.findViewById(R.id.cci_order_confirm_stock_name);
		stockCodeText = (TextView) rootView
				.findViewById(R.id.cci_order_confirm_stock_code);
		orderAmountText = (TextView) rootView
				.findViewById(R.id.cci_order_confirm_amount);
		feeText = (TextView) rootView
				.findViewById(R.id.cci_order_confirm_order_fee);
		totalText = (TextView) rootView
				.findViewById(R.id.cci_order_confirm_order_total);
		detailText1 = (TextView) rootView
				.findViewById(R.id.cci_order_confirm_detail1);
		detailText2 = (TextView) rootView
				.findViewById(R.id.cci_order_confirm_detail2);
		detailText3 = (TextView) rootView
				.findViewById(R.id.cci_order_confirm_detail3);
		detailText4 = (TextView) rootView
				.findViewById(R.id.cci_order_confirm_detail4);
		detailText5 = (TextView) rootView
				.findViewById(R.id.cci_order_confirm_detail5);
		detailText6 = (TextView) rootView
				.findViewById(R.id.cci_order_confirm_detail6);
		detailText7 = (TextView) rootView
				.findViewById(R.id.cci_order_confirm_detail7);
		detailText8 = (TextView) rootView
				.findViewById(R.id.cci_order_confirm_detail8);
		backButton = (ImageButton) rootView
				.findViewById(R.id.cci_order_confirm_back);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.GONE);
		statusText = (TextView) rootView
				.findViewById(R.id.cci_order_confirm_order_status);
		estimateLabelText = (TextView) rootView
				.findViewById(R.id.cci_order_confirm_estimate_label);
		noticeText = (TextView) rootView
				.findViewById(R.id.cci_order_confirm_notice);
		hintText = (TextView) rootView
				.findViewById(R.id.cci_order_confirm_hint);
		hintText.setVisibility(View.GONE);
		confirmButton = (Button) rootView
				.findViewById(R.id.cci_order_confirm_confirm);
		confirmButton.setOnClickListener(this);
		closeButton = (Button) rootView
				.findViewById(R.id.cci_order_confirm_close);
		closeButton.setOnClickListener(this);

		offerTypeText.setText(TraderHelpUtil.getOfferTypeNameByCode(
				resources, offerType, offerType));
		priceText.setText(TraderHelpUtil.decimalFormat(
				NumberUtil.getDouble(price, 0.0), 3));
		quantityText.setText(quantity);
		stockNameText.setText(stockName);
		stockCodeText.setText(stockCode);

		// For "d", the price shows the market label and the amount and status show dashes.
		if ("d".equals(offerType)) {
			priceText.setText("市价");
			orderAmountText.setText("--");
			statusText.setText("--");
		} else {
			// The amount is also written into the status text here. The fee block below overwrites
			// the status text for every offer type.
			orderAmountText.setText("" + amount);
			statusText.setText("" + amount);
		}

		// Only HKD, CNY and USD change the notice and estimate label; any other currency keeps the
		// layout's own text.
		if ("HKD".equals(currency)) {
			noticeText.setText("以上信息以港币计价");
			estimateLabelText.setText("预计金额(港币)");
		} else if ("CNY".equals(currency)) {
			noticeText.setText("以上信息以人民币计价");
			estimateLabelText.setText("预计金额(人民币)");
		} else if ("USD".equals(currency)) {
			noticeText.setText("以上信息以美元计价");
			estimateLabelText.setText("预计金额(美元)");
		}
		// 标题
		if ("BUY".equals(orderType)) {
			// Each order type also colours the status text: buy is red, sell is blue, and modify
			// and cancel are orange. Any other type keeps the layout's title and colour.
			titleText.setText("买入股票确认");
			statusText.setTextColor(Color.parseColor("#cc2a1e"));
		} else if ("SALE".equals(orderType)) {
			titleText.setText("卖出股票确认");
			statusText.setTextColor(Color.parseColor("#1a90f0"));
		} else if ("UPDATA".equals(orderType)) {
			titleText.setText("改单确认");
			statusText.setTextColor(Color.parseColor("#f58b02"));
		} else if ("CANCLE".equals(orderType)) {
			titleText.setText("撤单确认");
			statusText.setTextColor(Color.parseColor("#f58b02"));
		}
		// 市价不支持手续费和预计金额查询
		if (!"d".equals(offerType)) {
			// Price must parse as a double and quantity as an int here, otherwise onCreate throws
			// NumberFormatException before any fee text is set.
			Double.parseDouble(price);
			Integer.parseInt(quantity);

			// Fee, total and status come straight from the fee result strings. The status shows
			// the net balance, replacing the amount set earlier.
			feeText.setText(confirmInfo.fareBalance);
			totalText.setText(confirmInfo.netBalance);
			statusText.setText(confirmInfo.netBalance);
		} else {
			feeText.setText("--");
			totalText.setText("--");
			statusText.setText("--");
		}
	}

	/**
	 * Builds the notice popup at full width and half the dialog height, for example 400 pixels for
	 * a height of 800. It anchors the popup to the bottom of the scroll container in this dialog's
	 * layout. The done button reuses this dialog's click handler. Each call creates a new popup
	 * and replaces the stored reference, so onClick can only dismiss the latest one.
	 */
	private void showPopupWindow() {
		// 一个自定义的布局，作为显示的内容
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.popup_order_confirm_notice_cci, null);
		Button doneButton = (Button) contentView
				.findViewById(R.id.cci_order_confirm_notice_done);
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.FILL_PARENT,
				1 * height / 2);

		// 生成一个弹出框
		popupWindow.setContentView(contentView);
		popupWindow.showAtLocation((View) findViewById(R.id.cci_ll_scroll),
				Gravity.BOTTOM, 0, 0);

		// 为按钮绑定事件
		doneButton.setOnClickListener(this);
	}

	@Override
	public final void onClick(View view) {
		// All buttons of the dialog and of the notice popup are routed here by view id.
		switch (view.getId()) {
		case R.id.cci_order_confirm_notice_done:
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			break;
		case R.id.cci_order_confirm_back:
			showPopupWindow();
			break;
		// The cast requires the dialog to have been created with a CCIMainActivity as its context.
		case R.id.cci_order_confirm_confirm:
			((CCIMainActivity) context).sendOrder();
			break;
		case R.id.cci_order_confirm_close:
			// The notice popup lives on this dialog's window, so it closes with the dialog.
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			OrderConfirmDialog.this.dismiss();

			break;
		default:
			break;
		}
	}
}
