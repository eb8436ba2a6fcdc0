/*
 * Drives a four-page trading screen: an account summary with holdings, an order panel that
 * switches between buy, sell and modify/cancel modes, and two date-ranged lists of orders and
 * deals. Server work starts on background threads through the task and thread classes it
 * constructs, while methods such as showFunds and applyStockList read result fields such as
 * fundsResult, holdingsInfo and stockInfoList and turn them into view text. The string field
 * currentMode selects which panel's inputs the shared helpers read, so it has to hold the right
 * mode before validateOrderInput, calcAmount, calcMaxQuantity or submitOrder runs. Lot sizes and
 * the best bid and ask come only from the last applied quote, and they gate both validation and
 * quantity rounding.
 */
package com.fennoto.cci;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velverio.iqdii.comm.AnimCommon;
import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.comm.MainTabActivity;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.constant.TraderHelpUtil.HqAccountType;
import com.velverio.iqdii.datamanager.QueryDataMgr;
import com.velverio.iqdii.datamanager.bean.CancelOrderRes;
import com.velverio.iqdii.socket.GlobalUtil;
import com.velverio.iqdii.socket.NumberUtil;
import com.velverio.iqdii.trade.TradeBaseActivity;
import com.velverio.iqdii.util.ResourcesUtil;
import com.velverio.iqdii.util.SharePreferenceUtil;
import com.velverio.iqdii.util.TradeNumberUtil;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.view.DTRefreshLogding;
import com.velverio.iqdii.view.DTRefreshLogding.OnClick;
import com.velverio.iqdii.view.HVListView;
import com.velverio.iqdii.view.MyViewPager;
import com.fennoto.AccountPopup;
import com.fennoto.AccountSelectListener;
import com.fennoto.AppConfig;
import com.fennoto.DatePickerPopup;
import com.fennoto.ItemPopup;
import com.fennoto.ItemSelectListener;
import com.fennoto.ListItem;
import com.fennoto.PriceQueryPopup;
import com.fennoto.RatioChangeListener;
import com.fennoto.RatioSelectView;
import com.fennoto.StepperInputView;
import com.fennoto.ValueChangeListener;
import com.fennoto.cci.model.AccountInfo;
import com.fennoto.cci.model.AccountListResult;
import com.fennoto.cci.model.ExchangeRateItem;
import com.fennoto.cci.model.CurrencyBalance;
import com.fennoto.cci.model.FundsResult;
import com.fennoto.cci.model.HoldingItem;
import com.fennoto.cci.model.HoldingListResult;
import com.fennoto.cci.model.OrderInfo;
import com.fennoto.cci.model.OrderListResult;
import com.fennoto.cci.model.PlaceOrderResult;
import com.fennoto.cci.model.PositionInfo;
import com.fennoto.cci.model.TradeListResult;
import com.fennoto.cci.ConnectionFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own listener for clicks, focus changes, stepper values, list picks, ratio
 * picks and account picks. Each callback branches on a target or side of 0 for buy, 1 for sale and
 * 2 for modify, matching the numbers passed when onCreate and onClick build the popups, steppers
 * and ratio views.
 */
public class CCIMainActivity extends TradeBaseActivity implements View.OnFocusChangeListener, OnClick, ValueChangeListener, ItemSelectListener, RatioChangeListener, AccountSelectListener
{
	private final int sideBuy = 0;
	private final int sideSale = 1;
	private final int sideHistory = 2;

	/**
	 * Multiplies by 1000 through BigDecimal values built from the decimal strings, so a price such
	 * as 2.35 becomes exactly 2350.0. A plain double product can land a hair off, and it would
	 * then fail the modulus tick test in checkBuyPrice and checkSalePrice.
	 */
	private static double scaleByThousand(double value)
	{
		BigDecimal decimalA = new BigDecimal(Double.toString(value));
		BigDecimal decimalB = new BigDecimal(Double.toString(1000.0));
		return decimalA.multiply(decimalB).doubleValue();
	}

	/**
	 * Divides total into lot equal parts, then floors that share to a multiple of the lot size for
	 * the given side. buyMode and saleMode use their own lot sizes, and the side strings "1" and
	 * "2" use modifyLotSize. For example, total 10000 with lot 4 and a lot size of 1000 gives
	 * 2500, which is floored to 2000. A zero total, a zero divisor, a zero lot size or an unknown
	 * side all give "0".
	 */
	private String roundToLotSize(int total, int lot, String side)
	{
		String result = "0";
		if (total != 0 && lot != 0)
		{
			int quotient = total / lot;
			if (side.equals(this.buyMode))
			{
				if (this.buyLotSize == 0)
					result = "0";
				else if (quotient % this.buyLotSize == 0)
					result = "" + quotient;
				else
					result = "" + (quotient / this.buyLotSize * this.buyLotSize);
			}
			else if (side.equals(this.saleMode))
			{
				if (this.saleLotSize == 0)
					result = "0";
				else if (quotient % this.saleLotSize == 0)
					result = "" + quotient;
				else
					result = "" + (quotient / this.saleLotSize * this.saleLotSize);
			}
			else if (side.equals("1") || side.equals("2"))
			{
				if (this.modifyLotSize == 0)
					result = "0";
				else if (quotient % this.modifyLotSize == 0)
					result = "" + quotient;
				else
					result = "" + (quotient / this.modifyLotSize * this.modifyLotSize);
			}
		}
		return result;
	}

	/**
	 * Turns a ratio label into a share count out of quantity. "1" means one lot, "1/4", "1/3" and
	 * "1/2" go through roundToLotSize, and "alll" returns quantity unchanged. currentMode picks
	 * the branch, and modifyCategory picks it outside buy and sale modes. A zero quantity gives
	 * "0", and an unrecognised label or mode gives an empty string. For example, quantity 5000
	 * with "1/3" and a lot of 500 gives 1666, which is floored to 1500.
	 */
	private String volumeForRatio(int quantity, String ratio)
	{
		String volume = "";
		if (quantity == 0)
			volume = "0";
		else if (this.currentMode.equals(this.buyMode))
		{
			if ("1".equals(ratio))
				volume = "" + this.buyLotSize;
			else if ("1/4".equals(ratio))
				volume = roundToLotSize(quantity, 4, this.currentMode);
			else if ("1/3".equals(ratio))
				volume = roundToLotSize(quantity, 3, this.currentMode);
			else if ("1/2".equals(ratio))
				volume = roundToLotSize(quantity, 2, this.currentMode);
			else if ("alll".equals(ratio))
				volume = String.valueOf(quantity);
		}
		else if (this.currentMode.equals(this.saleMode))
		{
			if ("1".equals(ratio))
				volume = "" + this.saleLotSize;
			else if ("1/4".equals(ratio))
				volume = roundToLotSize(quantity, 4, this.currentMode);
			else if ("1/3".equals(ratio))
				volume = roundToLotSize(quantity, 3, this.currentMode);
			else if ("1/2".equals(ratio))
				volume = roundToLotSize(quantity, 2, this.currentMode);
			else if ("alll".equals(ratio))
				volume = String.valueOf(quantity);
		}
		else if (this.modifyCategory.equals("1"))
		{
			if ("1".equals(ratio))
				volume = "" + this.modifyLotSize;
			else if ("1/4".equals(ratio))
				volume = roundToLotSize(quantity, 4, this.modifyCategory);
			else if ("1/3".equals(ratio))
				volume = roundToLotSize(quantity, 3, this.modifyCategory);
			else if ("1/2".equals(ratio))
				volume = roundToLotSize(quantity, 2, this.modifyCategory);
			else if ("alll".equals(ratio))
				volume = String.valueOf(quantity);
		}
		else if (this.modifyCategory.equals("2"))
		{
			if ("1".equals(ratio))
				volume = "" + this.modifyLotSize;
			else if ("1/4".equals(ratio))
				volume = roundToLotSize(quantity, 4, this.modifyCategory);
			else if ("1/3".equals(ratio))
				volume = roundToLotSize(quantity, 3, this.modifyCategory);
			else if ("1/2".equals(ratio))
				volume = roundToLotSize(quantity, 2, this.modifyCategory);
			else if ("alll".equals(ratio))
				volume = String.valueOf(quantity);
		}
		return volume;
	}

	/**
	 * Shows a fixed resource string as a centred toast through Utils; it is static and takes the
	 * activity as its argument.
	 */
	static void showCenterToast(CCIMainActivity activity)
	{
		Utils.showTostCenter(activity, ResourcesUtil.getString(activity, 2131099879));
	}

	// Maps a market name to the exchange letter used by the trade server
	static String getMarketCode(String market)
	{
		String code = "";
		// The broker test runs first, so under the TSCI broker SZ and SH map to X and never reach
		// the A and B branches, and CN is mapped only for that broker. Any market not listed
		// returns an empty string.
		if (TraderHelpUtil.currBrokerKey.equals("TSCI") && (market.equals("SZ") || market.equals("SH") || market.equals("CN")))
			code = "X";
		else if (market.equals("HKG") || market.equals("HK"))
			code = "E";
		else if (market.equals("SZB") || market.equals("SZA") || market.equals("SZ"))
			code = "A";
		else if (market.equals("SHB") || market.equals("SHA") || market.equals("SH"))
			code = "B";
		else if (market.equals("USA") || market.equals("US"))
			code = "N";
		return code;
	}

	/**
	 * Normalises the typed code for the buy panel (0) or the sale panel (1) and writes it back. It
	 * then queries the quote, or, for "00000", resets price and quantity without a query. Finally
	 * it opens a PriceQueryPopup anchored to the page root and bound to the same code field, with
	 * three listeners and an InputCallback that carries the target back. onClick passes only 0 and
	 * 1.
	 */
	private void lookupStock(int target)
	{
		PriceQueryPopup combobox = null;
		if (target == 0)
		{
			String code = TraderHelpUtil.formatStockCode(this.buyCodeInput.getText().toString().replaceAll(" ", ""));
			this.buyCodeInput.setText(code);
			if (!code.equals("00000"))
				queryStock(code);
			else
			{
				this.buyPriceView.setValue("0.000");
				this.buyQtyView.setValue("0");
			}
			combobox = new PriceQueryPopup(this, findViewById(2131230990), this.market, mQueryDataMgr, this.buyCodeInput);
		}
		if (target == 1)
		{
			String code = TraderHelpUtil.formatStockCode(this.saleCodeInput.getText().toString().replaceAll(" ", ""));
			this.saleCodeInput.setText(code);
			if (!code.equals("00000"))
				queryStock(code);
			else
			{
				this.salePriceView.setValue("0.000");
				this.saleVolumeInput.setValue("0");
			}
			combobox = new PriceQueryPopup(this, findViewById(2131230990), this.market, mQueryDataMgr, this.saleCodeInput);
		}
		combobox.onPriceListener = new QuoteFailedListener(this);
		combobox.onRefreshListener = new QuoteLoadedListener(this);
		combobox.onOrderListener = new QuoteLoadingListener(this);
		combobox.setListener(new InputCallback(this, target));
		combobox.show();
	}

	/**
	 * Moves the caret to the end of the text just set. value must be the text now in input,
	 * because its length is used as the selection index.
	 */
	private static void setCursorToEnd(EditText input, String value)
	{
		if ((value != null) && (input != null))
		{
			input.setSelection(value.length());
		}
	}

	/**
	 * Replaces accountList with the result of queryAccounts on ConnectionFactory instance 0; the
	 * calling thread waits for that call to return.
	 */
	static void loadAccountList(CCIMainActivity activity)
	{
		activity.accountList = ConnectionFactory.getInstance(0).queryAccounts();
	}

	/**
	 * Fills the account summary. It only runs once fundsResult holds at least one item.
	 * selectedAccountIndex must index accountList.items.
	 */
	static void showFunds(CCIMainActivity activity, CurrencyBalance info)
	{
		if ((activity.fundsResult != null) && (activity.fundsResult.items.size() > 0))
		{
			// availableFunds comes from purchase and later drives the funds-based maximum that
			// calcMaxQuantity works out for modify orders.
			activity.availableFunds = NumberUtil.getDouble(info.purchase, 0.0D);
			activity.accountNameText.setText(AppConfig.loginResult.clientName);
			// AppConfig.accountCode holds the selected account number, set in onAccountSelected.
			String account = AppConfig.accountCode;
			// The button label adds the currency in brackets, so account 12345 with HKD shows as
			// 12345[HKD].
			String accountLabel = info != null ? account + "[" + info.ccyCode + "]" : account;
			activity.accountSelectButton.setText(accountLabel);
			activity.accountCodeText.setText(AppConfig.accountCode);
			// The account type is read from the accountList entry at selectedAccountIndex, so
			// accountList must already be loaded.
			activity.accountTypeText.setText(TraderHelpUtil.getAccountTypeNameByCode(activity.res, activity.accountList.items.get(activity.selectedAccountIndex).accountType, ""));
			// Money figures use one decimal place fewer than prices, so with decimalPlaces 3 they
			// show two decimals. Text that doesn't parse shows as 0.
			activity.cashText.setText(TradeNumberUtil.decimalFormat(NumberUtil.getDouble(info.balance, 0.0D), activity.decimalPlaces - 1));
			activity.availableText.setText(TradeNumberUtil.decimalFormat(NumberUtil.getDouble(info.fetchBalance, 0.0D), activity.decimalPlaces - 1));
			activity.marginText.setText(TradeNumberUtil.decimalFormat(NumberUtil.getDouble(info.marginValue, 0.0D), activity.decimalPlaces - 1));
			activity.frozenText.setText(TradeNumberUtil.decimalFormat(NumberUtil.getDouble(info.cashOnHold, 0.0D), activity.decimalPlaces - 1));
			activity.netAssetText.setText(TradeNumberUtil.decimalFormat(NumberUtil.getDouble(info.marketValue, 0.0D), activity.decimalPlaces - 1));
			// Sum of holdings market value converted to HKD
			double marketValue = 0.0D;
			if (activity.holdingsInfo != null)
			{
				for (int i = 0; i < activity.holdingsInfo.items.size(); i++)
				{
					HoldingItem holding = activity.holdingsInfo.items.get(i);
					// Each holding's value is multiplied by the first rate in cnyRates or
					// usdRates, or by 1.0 if the rate text doesn't parse. HKD values are added as
					// they are, and other currencies are left out. For example, 1000 CNY at rate
					// 1.1 plus 500 HKD gives 1600.
					if (holding.moneyType.equalsIgnoreCase("CNY"))
						marketValue += holding.getMarketValue() * NumberUtil.getDouble(activity.cnyRates.get(0).exchangeRate, 1.0D);
					if (holding.moneyType.equalsIgnoreCase("USD"))
						marketValue += holding.getMarketValue() * NumberUtil.getDouble(activity.usdRates.get(0).exchangeRate, 1.0D);
					if (holding.moneyType.equalsIgnoreCase("HKD"))
						marketValue = holding.getMarketValue() + marketValue;
				}
			}
			activity.foreignAssetText.setText(TradeNumberUtil.decimalFormat(marketValue, activity.decimalPlaces - 1));
			// holdingValueText shows purchase, the same figure that is added to the converted
			// holdings below to form the total.
			activity.holdingValueText.setText(TradeNumberUtil.decimalFormat(NumberUtil.getDouble(info.purchase, 0.0D), activity.decimalPlaces - 1));
			// Both parts are formatted to display precision and parsed back before they are added,
			// so the total is built from the two figures as shown rather than from their
			// unformatted values.
			double funds = Double.parseDouble(TraderHelpUtil.decimalFormat(NumberUtil.getDouble(info.purchase, 0.0D), activity.decimalPlaces - 1));
			double total = Double.parseDouble(TraderHelpUtil.decimalFormat(marketValue, activity.decimalPlaces - 1)) + funds;
			activity.totalAssetText.setText(TradeNumberUtil.decimalFormat(NumberUtil.getDouble(String.valueOf(total), 0.0D), activity.decimalPlaces - 1));
		}
	}

	/**
	 * Static wrapper that runs queryWithDates on the given activity.
	 */
	static void requestHistory(CCIMainActivity activity, String beginDate, String endDate)
	{
		activity.queryWithDates(beginDate, endDate);
	}

	/**
	 * Loads the orders in a date range, given as yyyyMMdd text as set by the date buttons, on a
	 * LoadOrdersTask thread after turning on both loading indicators. With no tradeService it
	 * starts initService instead and loads nothing.
	 */
	private void queryWithDates(String beginDate, String endDate)
	{
		if (this.tradeService == null)
			initService();
		else
		{
			this.refreshView.setLoading();
			showLoadingDialog();
			new Thread(new LoadOrdersTask(this, beginDate, endDate)).start();
		}
	}

	/**
	 * Opens a date picker with the tapped date button's id as its target; its result goes to a
	 * MessageCallback on this activity.
	 */
	private void showSelector(int target)
	{
		DatePickerPopup combobox = new DatePickerPopup(this, findViewById(2131230990), target);
		combobox.setCallback(new MessageCallback(this));
		combobox.show();
	}

	/**
	 * Copies a chosen working order into the modify panel. defaultPrice and defaultVolume keep the
	 * formatted starting values, so that validateOrderInput can refuse an update that changes
	 * neither. modifyCategory takes the order side, which later selects the lot rules and the
	 * price check. modifyPriceType takes the order's trade type; a label is set for the four known
	 * codes, and any other code leaves the button text unchanged.
	 */
	static void showModifyOrder(CCIMainActivity activity, OrderInfo order)
	{
		activity.modifyNameText.setText(order.stockName);
		activity.modifyCodeInput.setText(order.stockCode);
		activity.modifyPriceView.setValue(TraderHelpUtil.decimalFormat(NumberUtil.getDouble(order.orderPrice, 0.0D), activity.decimalPlaces));
		String volume = TraderHelpUtil.decimalFormat(NumberUtil.getDouble(order.orderQty, 0.0D), 0);
		activity.modifyVolumeView.setValue(volume);
		// calcAmount follows currentMode, so this shows the modify total only when currentMode is
		// already updateMode.
		activity.modifyTotalText.setText("" + activity.calcAmount());
		activity.modifyCategory = order.orderSide;
		activity.modifyPriceType = order.tradeType;
		if ("e".equals(activity.modifyPriceType))
			activity.modifyPriceTypeButton.setText("增强限价盘");
		else if ("g".equals(activity.modifyPriceType))
			activity.modifyPriceTypeButton.setText("竞价限价盘");
		else if ("d".equals(activity.modifyPriceType))
			activity.modifyPriceTypeButton.setText("竞价盘");
		else if ("h".equals(activity.modifyPriceType))
			activity.modifyPriceTypeButton.setText("限价盘");
		activity.defaultPrice = TraderHelpUtil.decimalFormat(NumberUtil.getDouble(order.orderPrice, 0.0D), activity.decimalPlaces);
		activity.defaultVolume = volume;
	}

	/**
	 * Starts a QueryStockDetailThread for the code after turning on the loading indicators.
	 * applyStockList is the method here that turns them off and renders stockInfoList.
	 */
	private void queryStock(String code)
	{
		this.refreshView.setLoading();
		showLoadingDialog();
		new QueryStockDetailThread(this, code).start();
	}

	/**
	 * Static wrapper that runs queryStock on the given activity.
	 */
	static void requestStock(CCIMainActivity activity, String code)
	{
		activity.queryStock(code);
	}

	/**
	 * Has the same shape as queryWithDates but runs a LoadHistoryTask. It serves the deal dates on
	 * the fourth page, as setDefaultHistoryRange, onResume and onClickRefresh show.
	 */
	final void queryByDates(String beginDate, String endDate)
	{
		if (this.tradeService == null)
			initService();
		else
		{
			this.refreshView.setLoading();
			showLoadingDialog();
			new Thread(new LoadHistoryTask(this, beginDate, endDate)).start();
		}
	}

	/**
	 * Works out, as text, the most shares the current panel can trade for code, or an empty string
	 * when it can't. Buy mode asks tradeService.queryBuyMax with the typed price in HKD, but only
	 * for a positive numeric price: "N/A" or empty text skips the call, and a non-positive price
	 * shows a toast. Sale mode scans saleHoldings for the code and floors its usable quantity to
	 * whole lots. In any other mode, side "1" divides availableFunds by the modify price. With no
	 * tradeService it only starts initService.
	 */
	private String calcMaxQuantity(String code)
	{
		String maxQuantity = "";
		if (this.tradeService == null)
			initService();
		else
		{
			if (this.currentMode.equals(this.buyMode))
			{
				if ((this.buyPriceView.getValue() != null) && !this.buyPriceView.getValue().equals("") && !this.buyPriceView.getValue().equals("N/A"))
				{
					if (Double.parseDouble(this.buyPriceView.getValue()) > 0.0D)
					{
						double price = NumberUtil.getDouble(this.buyPriceView.getValue(), 0.0D);
						int icount = this.buyLotSize == 0 ? 1 : this.buyLotSize;
						String.valueOf(Math.round(this.availableFunds / price) / icount * icount);
						maxQuantity = this.tradeService.queryBuyMax(code, String.valueOf(price), "HKD").maxBuy;
						if (maxQuantity == null)
							maxQuantity = "";
					}
					else
					{
						Toast toast = Toast.makeText(this, "输入价格错误", 0);
						toast.setGravity(17, 0, 0);
						toast.show();
					}
				}
			}
			else if (this.currentMode.equals(this.saleMode))
			{
				// Each matching holding overwrites the result, so with duplicate codes the last
				// one wins. A lot size of 0 is treated as 1. For example, qtyUse "2500.00" with a
				// lot of 1000 becomes 2500 and then 2000.
				if (this.saleHoldings != null)
				{
					for (HoldingItem record : this.saleHoldings)
					{
						if (code.equals(record.stockCode))
						{
							String available = record.qtyUse;
							int icount = this.saleLotSize == 0 ? 1 : this.saleLotSize;

							int dot = available.indexOf(".");
							if (dot > 0)
							{
								available = available.substring(0, dot);
							}

							int num = NumberUtil.getInt(available, 0, 10);
							num = num != 0 ? (num / icount) * icount : 0;

							maxQuantity = String.valueOf(num);
						}
					}
				}
			}
			else if (this.modifyCategory.equals("1"))
			{
				// Funds divided by price is rounded to whole shares and then floored to lots. For
				// example, 10500 at 2.0 with a lot of 500 gives 5250, then 5000. A lot size of 0
				// counts as 1.
				double price = NumberUtil.getDouble(this.modifyPriceView.getValue(), 0.0D);
				int oddDenominator = this.modifyLotSize == 0 ? 1 : this.modifyLotSize;
				maxQuantity = String.valueOf((int)Math.round(this.availableFunds / price) / oddDenominator * oddDenominator);
			}
			// Any fractional part is cut off, so "3000.0" becomes "3000".
			int dot = maxQuantity.indexOf(".");
			if (dot > 0)
			{
				maxQuantity = maxQuantity.substring(0, dot);
			}
		}
		return maxQuantity;
	}

	/**
	 * Starts a LogoutTask thread. The loaders, calcMaxQuantity, sendOrder and onFocusChange call
	 * it in place of their request whenever tradeService is missing.
	 */
	final void initService()
	{
		new Thread(new LogoutTask(this)).start();
	}

	/**
	 * Builds a fresh list of the four price types, in the order e, g, d, h, for the buy, sale and
	 * modify type popups. "d" is the type that disables the price field in onSelect.
	 */
	private static ArrayList<ListItem> buildPriceTypes()
	{
		ArrayList<ListItem> types = new ArrayList<ListItem>();
		ListItem item1 = new ListItem();
		item1.code = "e";
		item1.label = "增强限价盘";
		ListItem item2 = new ListItem();
		item2.code = "g";
		item2.label = "竞价限价盘";
		ListItem item3 = new ListItem();
		item3.code = "d";
		item3.label = "竞价盘";
		ListItem item4 = new ListItem();
		item4.code = "h";
		item4.label = "限价盘";
		types.add(item1);
		types.add(item2);
		types.add(item3);
		types.add(item4);
		return types;
	}

	/**
	 * Checks the current panel before submission. On the first problem it usually shows a toast
	 * and returns false. Type "d" orders skip the price rules: buy needs a code, a quantity, a
	 * positive lot size and whole lots, and sale also needs the quantity within the shown
	 * available amount. Other types also need a nonzero price and a passing band check, and for
	 * buy and sale the quantity must be within the shown maximum. Update mode also refuses an
	 * order with its original price and quantity.
	 */
	private boolean validateOrderInput()
	{
		if (this.currentMode.equals(this.buyMode))
		{
			String code = this.buyCodeInput.getText().toString().replaceAll(" ", "");
			String price = this.buyPriceView.getValue();
			String qty = this.buyQtyView.getValue();
			String available = this.buyAmountText.getText().toString().replaceAll(" ", "");
			if ("d".equals(this.buyPriceType))
			{
				if ((!code.equals("")) && (NumberUtil.getDouble(code, 0.0D) != 0.0D) && (!qty.equals("")) && (NumberUtil.getDouble(qty, 0.0D) != 0.0D))
				{
					if (this.buyLotSize <= 0)
					{
						Toast.makeText(this, res.getString(2131100443), 0).show();
						return false;
					}
					// Whole lots only: with a lot of 1000, 2500 fails and 3000 passes.
					if (NumberUtil.getInt(qty, 0, 10) % this.buyLotSize > 0)
					{
						Toast.makeText(this, res.getString(2131100444), 0).show();
						return false;
					}
					return true;
				}
				return false;
			}
			if ((code.equals("")) || (NumberUtil.getDouble(code, 0.0D) == 0.0D) || (price.equals("")) || (NumberUtil.getDouble(price, 0.0D) == 0.0D) || (qty.equals("")) || (NumberUtil.getDouble(qty, 0.0D) == 0.0D))
			{
				Toast.makeText(this, res.getString(2131100441), 0).show();
				return false;
			}
			// available is the text in buyAmountText, filled from calcMaxQuantity, so an empty or
			// zero maximum refuses the order.
			if ((NumberUtil.getInt(available, 0, 10) == 0) || (NumberUtil.getInt(qty, 0, 10) > NumberUtil.getInt(available, 0, 10)))
			{
				Toast.makeText(this, res.getString(2131100442), 0).show();
				return false;
			}
			if (this.buyLotSize <= 0)
			{
				Toast.makeText(this, res.getString(2131100443), 0).show();
				return false;
			}
			// checkBuyPrice shows its own toast or dialog when it fails.
			if (!checkBuyPrice())
				return false;
			if ((this.buyLotSize > 0) && (NumberUtil.getInt(qty, 0, 10) % this.buyLotSize > 0))
			{
				Toast.makeText(this, res.getString(2131100444), 0).show();
				return false;
			}
		}
		else if (this.currentMode.equals(this.saleMode))
		{
			String code = this.saleCodeInput.getText().toString().replaceAll(" ", "");
			String price = this.salePriceView.getValue();
			String qty = this.saleVolumeInput.getValue();
			String available = this.saleAvailableText.getText().toString().replaceAll(" ", "");
			if ("d".equals(this.saleOrderType))
			{
				if ((!code.equals("")) && (NumberUtil.getDouble(code, 0.0D) != 0.0D) && (!qty.equals("")) && (NumberUtil.getDouble(qty, 0.0D) != 0.0D))
				{
					if ((NumberUtil.getInt(available, 0, 10) != 0) && (NumberUtil.getInt(qty, 0, 10) <= NumberUtil.getInt(available, 0, 10)))
					{
						if (this.saleLotSize <= 0)
						{
							Toast.makeText(this, res.getString(2131100443), 0).show();
							return false;
						}
						if (NumberUtil.getInt(qty, 0, 10) % this.saleLotSize > 0)
						{
							Toast.makeText(this, res.getString(2131100444), 0).show();
							return false;
						}
						return true;
					}
					Toast.makeText(this, res.getString(2131100442), 0).show();
				}
				return false;
			}
			if ((code.equals("")) || (NumberUtil.getDouble(code, 0.0D) == 0.0D) || (price.equals("")) || (NumberUtil.getDouble(price, 0.0D) == 0.0D) || (qty.equals("")) || (NumberUtil.getDouble(qty, 0.0D) == 0.0D))
			{
				Toast.makeText(this, res.getString(2131100441), 0).show();
				return false;
			}
			if ((NumberUtil.getInt(available, 0, 10) == 0) || (NumberUtil.getInt(qty, 0, 10) > NumberUtil.getInt(available, 0, 10)))
			{
				Toast.makeText(this, res.getString(2131100442), 0).show();
				return false;
			}
			if (this.saleLotSize <= 0)
			{
				Toast.makeText(this, res.getString(2131100443), 0).show();
				return false;
			}
			if (!checkSalePrice())
				return false;
			if ((this.saleLotSize > 0) && (NumberUtil.getInt(qty, 0, 10) % this.saleLotSize > 0))
			{
				Toast.makeText(this, res.getString(2131100444), 0).show();
				return false;
			}
		}
		else if ((this.currentMode.equals(this.updateMode)) || (this.currentMode.equals(this.cancelMode)))
		{
			String code = this.modifyCodeInput.getText().toString().replaceAll(" ", "");
			String price = this.modifyPriceView.getValue();
			String qty = this.modifyVolumeView.getValue();
			// The comparison is on formatted text against the values saved by showModifyOrder, so
			// the same number in another format, such as "2.35" against "2.350", counts as a
			// change. Cancel mode skips this check.
			if ((this.currentMode.equals(this.updateMode)) && (price.equals(this.defaultPrice)) && (qty.equals(this.defaultVolume)))
			{
				Toast.makeText(this, res.getString(2131100404), 0).show();
				return false;
			}
			if ("d".equals(this.modifyPriceType))
			{
				if ((code.equals("")) || (NumberUtil.getDouble(code, 0.0D) == 0.0D) || (qty.equals("")) || (NumberUtil.getDouble(qty, 0.0D) == 0.0D))
					return false;
				if (this.modifyLotSize <= 0)
				{
					Toast.makeText(this, res.getString(2131100443), 0).show();
					return false;
				}
				if (NumberUtil.getInt(qty, 0, 10) % this.modifyLotSize > 0)
				{
					Toast.makeText(this, res.getString(2131100444), 0).show();
					return false;
				}
				return true;
			}
			if ((code.equals("")) || (NumberUtil.getDouble(code, 0.0D) == 0.0D) || (price.equals("")) || (NumberUtil.getDouble(price, 0.0D) == 0.0D) || (qty.equals("")) || (NumberUtil.getDouble(qty, 0.0D) == 0.0D))
			{
				Toast.makeText(this, res.getString(2131100441), 0).show();
				return false;
			}
			if (this.modifyLotSize <= 0)
			{
				Toast.makeText(this, res.getString(2131100443), 0).show();
				return false;
			}
			if ((this.modifyLotSize > 0) && (NumberUtil.getInt(qty, 0, 10) % this.modifyLotSize > 0))
			{
				Toast.makeText(this, res.getString(2131100444), 0).show();
				return false;
			}
			// Side "1" or "B" is checked as a buy against the buy band; any other side, "2"
			// included, is checked as a sale.
			if ((this.modifyCategory.equals("1")) || (this.modifyCategory.equals("B")))
			{
				if (!checkBuyPrice())
					return false;
			}
			else if (!checkSalePrice())
				return false;
		}
		return true;
	}

	/**
	 * Accepts a buy price only when it sits on a price tick and inside a band around the last
	 * quote. The tick is getPriceDownDiff at that price, tested in thousandths: with a step of
	 * 0.01, 2.35 gives 2350 % 10 = 0 and passes, while 2.355 leaves 5 and fails with a toast. The
	 * band runs from buy1Price lowered by 25 down-steps up to sell1Price raised by 6 up-steps,
	 * each step taken at the running price. Both ends are exclusive with a 1e-5 allowance. The
	 * price comes from the buy panel in buy mode and from the modify panel otherwise.
	 */
	private boolean checkBuyPrice()
	{
		double price;
		if (this.currentMode.equals(this.buyMode))
			price = Double.parseDouble(this.buyPriceView.getValue());
		else
			price = Double.parseDouble(this.modifyPriceView.getValue());
		double priceStep = TraderHelpUtil.getPriceDownDiff(price);
		if ((priceStep != 0.0D) && (scaleByThousand(price) % (priceStep * 1000.0D) == 0.0D))
		{
			double sellMax = this.sell1Price;
			for (int i = 0; i < 6; i++)
			{
				double pricePtStep = TraderHelpUtil.getPriceUpDiff(sellMax);
				sellMax = pricePtStep + sellMax;
			}
			double buyMin = this.buy1Price;
			for (int i = 0; i < 25; i++)
			{
				double pricePtStep = TraderHelpUtil.getPriceDownDiff(buyMin);
				buyMin -= pricePtStep;
			}
			if ((price < sellMax - 1.0E-005D) && (price > buyMin + 1.0E-005D))
			{
				return true;
			}
			// Outside the band it shows a confirm dialog and still returns false; any follow-up is
			// left to the dialog's two listeners.
			new AlertDialog.Builder(this).setTitle(2131100715).setMessage(2131100719).setPositiveButton(2131100276, new ConfirmClickListener(this)).setNegativeButton(2131099815, new DismissClickListener(this)).create().show();
			return false;
		}

		Toast toast = Toast.makeText(this, 2131100718, 1);
		toast.setGravity(17, 0, 0);
		toast.show();
		return false;
	}

	/**
	 * Mirrors checkBuyPrice for sells. The tick is getPriceUpDiff at the price, and the band
	 * reaches 25 up-steps above sell1Price but only 6 down-steps below buy1Price, so a sell may
	 * sit far above the ask but only a little below the bid. The price comes from the sale panel
	 * in sale mode and from the modify panel otherwise.
	 */
	private boolean checkSalePrice()
	{
		System.out.println(">>>>>>>>>  checkPriceValue_Sale  <<<<<     11111111  ");
		double price;
		if (this.currentMode.equals(this.saleMode))
			price = Double.parseDouble(this.salePriceView.getValue());
		else
			price = Double.parseDouble(this.modifyPriceView.getValue());
		double priceStep = TraderHelpUtil.getPriceUpDiff(price);
		if ((priceStep != 0.0D) && (scaleByThousand(price) % (priceStep * 1000.0D) == 0.0D))
		{
			double sellMax = this.sell1Price;
			for (int i = 0; i < 25; i++)
			{
				double pricePtStep = TraderHelpUtil.getPriceUpDiff(sellMax);
				sellMax = pricePtStep + sellMax;
			}
			double buyMin = this.buy1Price;
			for (int i = 0; i < 6; i++)
			{
				double pricePtStep = TraderHelpUtil.getPriceDownDiff(buyMin);
				buyMin -= pricePtStep;
			}
			if ((price < sellMax - 1.0E-005D) && (price > buyMin + 1.0E-005D))
			{
				return true;
			}
			new AlertDialog.Builder(this).setTitle(2131100715).setMessage(2131100720).setPositiveButton(2131100276, new SaleConfirmClickListener(this)).setNegativeButton(2131099815, new CancelClickListener(this)).create().show();
			return false;
		}

		Toast toast = Toast.makeText(this, 2131100718, 1);
		toast.setGravity(17, 0, 0);
		toast.show();
		return false;
	}

	/**
	 * Reloads account data on a LoadAccountDataTask thread behind both loading indicators. An
	 * exception while starting is only printed.
	 */
	private void reloadData()
	{
		try
		{
			this.refreshView.setLoading();
			showLoadingDialog();
			new Thread(new LoadAccountDataTask(this)).start();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Holds the text passed to sendMessageWithId, written just before message 10 is sent.
	 */
	String pickedDate = "";
	/**
	 * Holdings that calcMaxQuantity searches for the sale maximum. It starts empty, so the sale
	 * maximum stays empty until the list is filled.
	 */
	List<HoldingItem> saleHoldings = new ArrayList<HoldingItem>();
	/**
	 * The mode strings are compared with equals, so only consistency matters. currentMode must
	 * hold one of these four values for the panel-specific helpers to act.
	 */
	String updateMode = "UPDATA";
	String buyMode = "BUY";
	String saleMode = "SALE";
	String cancelMode = "CANCLE";
	String currentMode = this.buyMode;

	/**
	 * Price precision; the money figures in showFunds use one place fewer.
	 */
	int decimalPlaces = 3;

	/**
	 * Set in showFunds from the selected currency's purchase figure, and used for the modify-order
	 * maximum.
	 */
	double availableFunds = 0.0D;

	/**
	 * Market name passed to the stock lookup popup and to the order thread.
	 */
	public String market = "HKG";

	/**
	 * Each lot size stays 0 until a quote is applied, and clearInputs sets it back to 0. While it
	 * is 0, validation refuses orders and roundToLotSize returns "0".
	 */
	private int buyLotSize = 0;

	/**
	 * Best bid and ask from the last quote, or 0 if missing. They anchor the price bands in
	 * checkBuyPrice and checkSalePrice.
	 */
	private double buy1Price;

	private double sell1Price;

	/**
	 * Price type code for each panel, starting at "e"; "d" disables the price entry.
	 */
	String buyPriceType = "e";

	private int saleLotSize = 0;

	String saleOrderType = "e";

	private int modifyLotSize = 0;

	String modifyPriceType = "e";

	/**
	 * Side of the order being modified. Here only showModifyOrder sets it, and it selects lot
	 * rules, the price check and the ratio source.
	 */
	String modifyCategory;

	/**
	 * Starting price and quantity of the chosen order, used by the unchanged-update check.
	 */
	String defaultPrice;

	String defaultVolume;

	List<OrderInfo> modifyOrders = new ArrayList<OrderInfo>();

	/**
	 * Created on the first entry into modify mode.
	 */
	List<OrderInfo> modifyOrderList = null;

	/**
	 * The order whose orderId submitOrder sends in update mode; clearInputs resets it in that
	 * mode.
	 */
	OrderInfo selectedModifyOrder = null;

	/**
	 * Date ranges as yyyyMMdd text: history is page three and deal is page four. onResume and
	 * onClickRefresh reuse them.
	 */
	String historyStartDate = "";

	String historyEndDate = "";

	List<PositionInfo> dealRecords = new ArrayList<PositionInfo>();

	String dealStartDate = "";

	String dealEndDate = "";

	String dateFormat = "yyyyMMdd";

	/**
	 * refreshHandler receives message 10 from sendMessageWithId.
	 */
	@SuppressLint("HandlerLeak")
	Handler refreshHandler = new MainHandler(this);

	@SuppressLint("HandlerLeak")
	Handler resultHandler = new MainResultHandler(this);

	private boolean pageVisible = true;

	/**
	 * Index into accountList.items. showFunds reads it, the account popup opens at it and
	 * onAccountSelected stores it.
	 */
	int selectedAccountIndex = 0;

	/**
	 * Opens MainTabActivity with a "normal" extra. With no tradeService the extra is "-1".
	 * Otherwise the method first selects the "mystock_tab" tab in MainTabActivity's static views,
	 * with only that tab marked selected and coloured apart from the rest, and sends "0".
	 */
	final void openMainTab()
	{
		Intent intent = new Intent(this, MainTabActivity.class);
		if (this.tradeService == null)
			intent.putExtra("normal", "-1");
		else
		{
			MainTabActivity.mTabHost.setCurrentTabByTag("mystock_tab");
			MainTabActivity.mRelativeLayoutMarkets.setSelected(true);
			MainTabActivity.mRelativeLayoutNews.setSelected(false);
			MainTabActivity.mRelativeLayoutTrade.setSelected(false);
			MainTabActivity.mRelativeLayoutMe.setSelected(false);
			MainTabActivity.mImageViewMyStock.setSelected(true);
			MainTabActivity.mImageViewMarket.setSelected(false);
			MainTabActivity.mImageViewNews.setSelected(false);
			MainTabActivity.mImageViewTrade.setSelected(false);
			MainTabActivity.mImageViewMe.setSelected(false);
			MainTabActivity.mTextViewMyStock.setTextColor(getResources().getColor(2131296318));
			MainTabActivity.mTextViewMarket.setTextColor(getResources().getColor(2131296316));
			MainTabActivity.mTextViewNews.setTextColor(getResources().getColor(2131296316));
			MainTabActivity.mTextViewTrade.setTextColor(getResources().getColor(2131296316));
			MainTabActivity.mTextViewMe.setTextColor(getResources().getColor(2131296316));
			intent.putExtra("normal", "0");
		}
		intent.setFlags(131072);
		startActivity(intent);
	}

	/**
	 * Multiplies the current panel's price by its quantity and formats the result to
	 * decimalPlaces. Text that doesn't parse counts as 0, so "N/A" gives 0, and cancel mode always
	 * gives 0. For example, 2.350 and 2000 give 4700.000.
	 */
	final String calcAmount()
	{
		double money = 0.0D;
		if (this.currentMode.equals(this.buyMode))
		{
			String price = this.buyPriceView.getValue();
			String volume = this.buyQtyView.getValue();
			double dPrice = NumberUtil.getDouble(price, 0.0D);
			money = NumberUtil.getDouble(volume, 0.0D) * dPrice;
		}
		else if (this.currentMode.equals(this.saleMode))
		{
			String price = this.salePriceView.getValue();
			String volume = this.saleVolumeInput.getValue();
			double dPrice = NumberUtil.getDouble(price, 0.0D);
			money = NumberUtil.getDouble(volume, 0.0D) * dPrice;
		}
		else if (this.currentMode.equals(this.updateMode))
		{
			String price = this.modifyPriceView.getValue();
			String volume = this.modifyVolumeView.getValue();
			double dPrice = NumberUtil.getDouble(price, 0.0D);
			money = NumberUtil.getDouble(volume, 0.0D) * dPrice;
		}
		return TraderHelpUtil.decimalFormat(money, this.decimalPlaces);
	}

	/**
	 * Returns the current panel's price type. Update and cancel share modifyPriceType, and an
	 * unknown mode gives an empty string.
	 */
	private String getPriceType()
	{
		String priceType = "";
		if (this.buyMode.equals(this.currentMode))
			priceType = this.buyPriceType;
		else if (this.saleMode.equals(this.currentMode))
			priceType = this.saleOrderType;
		else if ((this.updateMode.equals(this.currentMode)) || (this.cancelMode.equals(this.currentMode)))
		{
			priceType = this.modifyPriceType;
		}
		return priceType;
	}

	/**
	 * Gathers code, name, price, type, quantity and shown total from the current panel and hands
	 * them, with the screen size, to a FetchQuoteThread. orderCode, normalizedCode and orderSide
	 * are left on the activity rather than passed as arguments.
	 */
	final void submitOrder()
	{
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		this.orderCode = "";
		String orderName = "";
		String orderPrice = "";
		String orderPriceType = "";
		String orderVolume = "";
		String orderFunds = "";
		if (this.currentMode.equals(this.buyMode))
		{
			this.orderCode = this.buyCodeInput.getText().toString().replaceAll(" ", "");
			orderName = this.buyNameText.getText().toString().replaceAll(" ", "");
			orderPrice = this.buyPriceView.getValue();
			orderPriceType = getPriceType();
			orderVolume = this.buyQtyView.getValue();
			orderFunds = this.buyTotalText.getText().toString().replaceAll(" ", "");
		}
		else if (this.currentMode.equals(this.saleMode))
		{
			this.orderCode = this.saleCodeInput.getText().toString().replaceAll(" ", "");
			orderName = this.saleNameText.getText().toString().replaceAll(" ", "");
			orderPrice = this.salePriceView.getValue();
			orderPriceType = getPriceType();
			orderVolume = this.saleVolumeInput.getValue();
			orderFunds = this.saleAmountText.getText().toString().replaceAll(" ", "");
		}
		else if (this.currentMode.equals(this.updateMode))
		{
			this.orderCode = this.modifyCodeInput.getText().toString().replaceAll(" ", "");
			orderName = this.modifyNameText.getText().toString().replaceAll(" ", "");
			orderPrice = this.modifyPriceView.getValue();
			orderPriceType = getPriceType();
			orderVolume = this.modifyVolumeView.getValue();
			orderFunds = this.modifyTotalText.getText().toString().replaceAll(" ", "");
		}
		else if (this.currentMode.equals(this.cancelMode))
		{
			this.orderCode = this.modifyCodeInput.getText().toString().replaceAll(" ", "");
			orderName = this.modifyNameText.getText().toString().replaceAll(" ", "");
			orderPrice = this.modifyPriceView.getValue();
			orderPriceType = getPriceType();
			orderVolume = this.modifyVolumeView.getValue();
			orderFunds = this.modifyTotalText.getText().toString().replaceAll(" ", "");
		}
		this.normalizedCode = this.orderCode;
		// Parsing as an int drops leading zeros, so "00700" becomes "700". The code must then be
		// all digits for parseInt to succeed.
		if (this.orderCode.startsWith("0"))
		{
			int icode = Integer.parseInt(this.orderCode);
			this.normalizedCode = String.valueOf(icode);
		}
		String orderMarket = this.market;
		// Side codes are "1" for buy and "2" for sale. Update mode follows modifyCategory, and
		// cancel mode leaves the side empty.
		if (this.currentMode.equals(this.updateMode))
		{
			if (this.modifyCategory.equals("1"))
				this.orderSide = "1";
			else if (this.modifyCategory.equals("2"))
				this.orderSide = "2";
			else
				this.orderSide = "";
		}
		else
			this.orderSide = (this.currentMode.equals(this.buyMode) ? "1" : this.currentMode.equals(this.saleMode) ? "2" : "");
		if (!this.currentMode.equals(this.buyMode) && !this.currentMode.equals(this.saleMode))
			this.currentMode.equals(this.updateMode);
		// Only an update carries the working order's id, so selectedModifyOrder must be set in
		// update mode.
		String originalOrderId = this.currentMode.equals(this.updateMode) ? this.selectedModifyOrder.orderId : "";
		new FetchQuoteThread(this, orderMarket, orderPriceType, orderVolume, orderPrice, originalOrderId, width, height, orderName, orderFunds).start();
	}

	/**
	 * Loads working orders on a LoadOpenOrdersTask thread; showPopup calls it each time the order
	 * popup opens.
	 */
	final void loadPositions()
	{
		if (this.tradeService == null)
			initService();
		else
		{
			this.refreshView.setLoading();
			showLoadingDialog();
			new Thread(new LoadOpenOrdersTask(this)).start();
		}
	}

	/**
	 * Dims the window and shows popupView, the order list inflated once in onCreate, at half the
	 * screen height and anchored to the page root, with outside touches turned off. The first
	 * button's listener gets the popup itself, and the confirm button's listener gets the
	 * activity. Working orders are reloaded on every opening.
	 */
	private void showPopup()
	{
		TraderHelpUtil.setWindowAlphaToDarke(this);
		Button emergencyButton = (Button)this.popupView.findViewById(2131231005);
		this.popupConfirmButton = (Button)this.popupView.findViewById(2131231007);
		PopupWindow popup = new PopupWindow(this.popupView, -1, this.screenHeight / 2);
		popup.setFocusable(true);
		popup.setOutsideTouchable(false);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.showAtLocation((View)findViewById(2131230990), 85, 0, 0);
		popup.setOnDismissListener(new WindowAlphaResetListener(this));
		emergencyButton.setOnClickListener(new PopupDismissClickListener(this, popup));
		this.popupConfirmButton.setOnClickListener(new RefreshClickListener(this));
		loadPositions();
	}

	/**
	 * peekDecorView returns null before the window has a decor, and in that case nothing is done.
	 */
	private void hideKeyboard()
	{
		View rootView = getWindow().peekDecorView();
		if (rootView != null)
		{
			InputMethodManager imm = (InputMethodManager)getSystemService("input_method");
			imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
		}
	}

	/**
	 * Resets both history dates to today, stores them and loads that day's orders.
	 */
	private void setDefaultDateRange()
	{
		this.historyStartDateButton.setText(TraderHelpUtil.calendarToString(Calendar.getInstance(), this.dateFormat));
		this.historyEndDateButton.setText(TraderHelpUtil.calendarToString(Calendar.getInstance(), this.dateFormat));
		this.historyStartDate = this.historyStartDateButton.getText().toString();
		this.historyEndDate = this.historyEndDateButton.getText().toString();
		queryWithDates(TraderHelpUtil.calendarToString(Calendar.getInstance(), this.dateFormat), TraderHelpUtil.calendarToString(Calendar.getInstance(), this.dateFormat));
	}

	/**
	 * Resets both deal dates to today, stores them and loads that day's deals.
	 */
	private void setDefaultHistoryRange()
	{
		this.dealStartDateButton.setText(TraderHelpUtil.calendarToString(Calendar.getInstance(), this.dateFormat));
		this.dealEndDateButton.setText(TraderHelpUtil.calendarToString(Calendar.getInstance(), this.dateFormat));
		this.dealStartDate = this.dealStartDateButton.getText().toString();
		this.dealEndDate = this.dealEndDateButton.getText().toString();
		queryByDates(TraderHelpUtil.calendarToString(Calendar.getInstance(), this.dateFormat), TraderHelpUtil.calendarToString(Calendar.getInstance(), this.dateFormat));
	}

	/**
	 * Renders the quote maps in stockInfoList into the current panel after turning off the loading
	 * indicators. Each field is read as text, and a missing or empty value gives "". The first
	 * character of Code is dropped, so "X12345" becomes "12345". An empty result shows a toast,
	 * blanks the buy fields whatever the mode, and returns at once, skipping any later entries.
	 */
	protected final void applyStockList()
	{
		this.refreshView.setLoaded();
		dismissLoadingDialog();
		if (this.stockInfoList != null)
		{
			for (Map info : this.stockInfoList)
			{
				String name = ((info.get("Name") == null) || (info.get("Name").equals("")) ? "" : info.get("Name")).toString();
				String fullCode = ((info.get("Code") == null) || (info.get("Code").equals("")) ? "" : info.get("Code")).toString();
				String code;
				if ((fullCode != null) && (fullCode.length() > 1))
					code = fullCode.substring(1);
				else
					code = "";
				if (code.equals(""))
				{
					Toast.makeText(this, "股票代码不存在", 0).show();
					this.buyNameText.setText("");
					this.buyPriceView.setValue("0.000");
					this.buyQtyView.setValue("0");
					return;
				}
				String lotSize = ((info.get("LotSize") == null) || (info.get("LotSize").equals("")) ? "" : info.get("LotSize")).toString();
				String nows = ((info.get("Now") == null) || (info.get("Now").equals("")) ? "" : info.get("Now")).toString();
				String nowPrice = TraderHelpUtil.decimalFormat(TraderHelpUtil.getDouble(nows, 0.0D), 3);
				this.currency = ((info.get("Currency") == null) || (info.get("Currency").equals("")) ? "" : info.get("Currency")).toString();
				String sell1PriceStr = ((info.get("Sell1") == null) || (info.get("Sell1").equals("")) ? "" : info.get("Sell1")).toString();
				String buy1PriceStr = ((info.get("Buy1") == null) || (info.get("Buy1").equals("")) ? "" : info.get("Buy1")).toString();
				// Buy1 and Sell1 set the bands used by the price checks; a missing one, as for a stock
				// with no bids, counts as 0, as Now does.
				this.buy1Price = TraderHelpUtil.getDouble(buy1PriceStr, 0.0D);
				this.sell1Price = TraderHelpUtil.getDouble(sell1PriceStr, 0.0D);
				// In buy and sale modes, the lot size is set before calcMaxQuantity, which floors
				// by it, and price and quantity are set before calcAmount, which multiplies them.
				// The quantity starts at one lot. In update mode only the lot size, the stepper
				// step and the ratio pick change.
				if (this.currentMode.equals(this.buyMode))
				{
					this.buyLotSize = 0;
					this.buyLotSize = NumberUtil.getInt(lotSize, 0, 10);
					this.buyQtyView.setStep(this.buyLotSize);
					this.buyNameText.setText(name);
					this.buyLotText.setText(NumberUtil.volumeFormat(this.buyLotSize, GlobalUtil.language, false));
					this.buyPriceView.setValue(nowPrice);
					setCursorToEnd(this.buyPriceView.getEditText(), nowPrice);
					this.buyQtyView.setValue(TraderHelpUtil.decimalFormat(NumberUtil.getDouble(lotSize, 0.0D), 0));
					this.buyAmountText.setText(calcMaxQuantity(code));
					this.buyTotalText.setText(calcAmount());
					// Clears the ratio pick because the quantity was just reset.
					this.buyRatioView.clearSelection();
				}
				else if (this.currentMode.equals(this.saleMode))
				{
					this.saleLotSize = 0;
					this.saleLotSize = NumberUtil.getInt(lotSize, 0, 10);
					this.saleVolumeInput.setStep(this.saleLotSize);
					this.saleCodeInput.setText(code);
					this.saleNameText.setText(name);
					this.saleLotText.setText(NumberUtil.volumeFormat(this.saleLotSize, GlobalUtil.language, false));
					this.salePriceView.setValue(nowPrice);
					setCursorToEnd(this.salePriceView.getEditText(), nowPrice);
					this.saleVolumeInput.setValue(TraderHelpUtil.decimalFormat(NumberUtil.getDouble(lotSize, 0.0D), 0));
					this.saleAvailableText.setText(calcMaxQuantity(code));
					this.saleAmountText.setText(calcAmount());
					this.saleHolderView.clearSelection();
				}
				else if (this.currentMode.equals(this.updateMode))
				{
					this.modifyLotSize = 0;
					this.modifyLotSize = NumberUtil.getInt(lotSize, 0, 10);
					this.modifyVolumeView.setStep(this.modifyLotSize);
					this.modifyHolderView.clearSelection();
				}
			}
		}
	}

	@Override
	public final void updateDisplay(int side, int amount)
	{
		if (side == 0)
		{
			if (amount == 0)
			{
				this.buyAmountText.setText(calcMaxQuantity(this.buyCodeInput.getText().toString().replaceAll(" ", "")));
				this.buyTotalText.setText(calcAmount());
			}
			else
				this.buyTotalText.setText(calcAmount());
		}
		else if (side == 1)
		{
			if (amount == 0)
			{
				this.saleAvailableText.setText(calcMaxQuantity(this.saleCodeInput.getText().toString().replaceAll(" ", "")));
				this.saleAmountText.setText(calcAmount());
			}
			else
				this.saleAmountText.setText(calcAmount());
		}
		else if (side == 2)
			this.modifyTotalText.setText(calcAmount());
	}

	@Override
	public final void onSelect(int target, ListItem item)
	{
		if (target == 0)
		{
			this.buyPriceType = item.code;
			this.buyPriceTypeButton.setText("" + item.label);
			if ("d".equals(item.code))
			{
				this.buyPriceView.setEnabled(false);
				this.buyPriceView.setValue("N/A");
				this.buyTotalText.setText("--");
			}
			else
			{
				this.buyPriceView.setEnabled(true);
			}
		}
		else if (target == 1)
		{
			this.saleOrderType = item.code;
			this.saleOrderTypeButton.setText("" + item.label);
			if ("d".equals(item.code))
			{
				this.salePriceView.setEnabled(false);
				this.salePriceView.setValue("N/A");
				this.saleAmountText.setText("--");
			}
			else
			{
				this.salePriceView.setEnabled(true);
			}
		}
		else if (target == 2)
		{
			this.modifyPriceType = item.code;
			this.modifyPriceTypeButton.setText("" + item.label);
			if ("d".equals(item.code))
			{
				this.modifyPriceView.setEnabled(false);
				this.modifyPriceView.setValue("N/A");
				this.modifyTotalText.setText("--");
			}
			else
			{
				this.modifyPriceView.setEnabled(true);
			}
		}
	}

	/**
	 * The index is stored even when fundAccount is null. A reload happens only for a real account
	 * number.
	 */
	@Override
	public final void onAccountSelected(int position, AccountInfo account)
	{
		this.selectedAccountIndex = position;
		if (account.fundAccount != null)
		{
			// The account code lives in AppConfig, and showFunds reads it for the account labels.
			AppConfig.accountCode = account.fundAccount;
			reloadData();
		}
	}

	/**
	 * Tapping a holding first clears the current panel, which drops the old lot size, and then
	 * quotes the holding's code.
	 */
	protected final void onStockSelected(HoldingItem item)
	{
		clearInputs();
		queryStock(item.stockCode);
	}

	/**
	 * The message uses what 10, with msgId in the bundle under "id". pickedDate is written
	 * first so the handler sees the new text.
	 */
	protected final void sendMessageWithId(String msg, int msgId)
	{
		this.pickedDate = msg;
		dismissLoadingDialog();
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putInt("id", msgId);
		message.setData(bundle);
		message.what = 10;
		this.refreshHandler.sendMessage(message);
	}

	@Override
	public final void onRatioChanged(boolean selected, String first, String second, int target)
	{
		if (target == 0)
		{
			String quantity = calcMaxQuantity(this.buyCodeInput.getText().toString().replaceAll(" ", ""));
			String value;
			if (quantity.equals(""))
				value = "";
			else if (selected)
				value = volumeForRatio(NumberUtil.getInt(quantity, 0, 10), first);
			else
				value = volumeForRatio(NumberUtil.getInt(quantity, 0, 10), second);
			this.buyQtyView.setValue("" + value);
			this.buyTotalText.setText("" + calcAmount());
		}
		else if (target == 1)
		{
			String quantity = calcMaxQuantity(this.saleCodeInput.getText().toString().replaceAll(" ", ""));
			String value;
			if (selected)
				value = volumeForRatio(NumberUtil.getInt(quantity, 0, 10), first);
			else
				value = volumeForRatio(NumberUtil.getInt(quantity, 0, 10), second);
			this.saleVolumeInput.setValue("" + value);
			this.saleAmountText.setText("" + calcAmount());
		}
		else if (target == 2)
		{
			if (selected)
			{
				if ("1".equals(this.modifyCategory))
				{
					String value = volumeForRatio(NumberUtil.getInt(calcMaxQuantity(this.modifyCodeInput.getText().toString().replaceAll(" ", "")), 0, 10), first);
					this.modifyVolumeView.setValue("" + value);
					this.modifyTotalText.setText("" + calcAmount());
				}
				else if ("2".equals(this.modifyCategory) && (this.holdingQuantity != null))
				{
					// holdingQuantity is cut to its integer part in place, so later picks reuse
					// the trimmed text.
					int dot = this.holdingQuantity.indexOf(".");
					if (dot > 0)
					{
						this.holdingQuantity = this.holdingQuantity.substring(0, dot);
					}
					String value = volumeForRatio(NumberUtil.getInt(this.holdingQuantity, 0, 10), first);
					this.modifyVolumeView.setValue("" + value);
					this.modifyTotalText.setText("" + calcAmount());
				}
			}
			else if ("1".equals(this.modifyCategory))
			{
				String value = volumeForRatio(NumberUtil.getInt(calcMaxQuantity(this.modifyCodeInput.getText().toString().replaceAll(" ", "")), 0, 10), second);
				this.modifyVolumeView.setValue("" + value);
				this.modifyTotalText.setText("" + calcAmount());
			}
			else if ("2".equals(this.modifyCategory) && (this.holdingQuantity != null))
			{
				int dot = this.holdingQuantity.indexOf(".");
				if (dot > 0)
				{
					this.holdingQuantity = this.holdingQuantity.substring(0, dot);
				}
				String value = volumeForRatio(NumberUtil.getInt(this.holdingQuantity, 0, 10), second);
				this.modifyVolumeView.setValue("" + value);
				this.modifyTotalText.setText("" + calcAmount());
			}
		}
	}

	/**
	 * Places the order on a PlaceOrderThread behind the loading indicators, or starts initService
	 * when there is no tradeService.
	 */
	public final void sendOrder()
	{
		if (this.tradeService == null)
			initService();
		else
		{
			this.refreshView.setLoading();
			showLoadingDialog();
			new PlaceOrderThread(this).start();
		}
	}

	/**
	 * Empties the current panel, zeroes its lot size and drops the last quote list, so validation
	 * refuses orders until a new quote arrives. Buy and sale also move focus to the code field,
	 * and update mode forgets the chosen order. Cancel mode changes nothing.
	 */
	protected final void clearInputs()
	{
		if (this.currentMode.equals(this.buyMode))
		{
			this.buyLotSize = 0;
			this.stockInfoList = null;
			this.buyCodeInput.requestFocus();
			this.buyCodeInput.setText("");
			this.buyNameText.setText("");
			this.buyLotText.setText("");
			this.buyPriceView.setValue("");
			this.buyQtyView.setValue("");
			this.buyTotalText.setText("");
			this.buyAmountText.setText("");
			this.buyRatioView.clearSelection();
		}
		else if (this.currentMode.equals(this.saleMode))
		{
			this.saleLotSize = 0;
			this.stockInfoList = null;
			this.saleCodeInput.requestFocus();
			this.saleCodeInput.setText("");
			this.saleNameText.setText("");
			this.saleLotText.setText("");
			this.salePriceView.setValue("");
			this.saleVolumeInput.setValue("");
			this.saleAmountText.setText("");
			this.saleAvailableText.setText("");
			this.saleHolderView.clearSelection();
		}
		else if (this.currentMode.equals(this.updateMode))
		{
			this.modifyLotSize = 0;
			this.stockInfoList = null;
			this.selectedModifyOrder = null;
			this.modifyCodeInput.setText("");
			this.modifyNameText.setText("");
			this.modifyPriceView.setValue("");
			this.modifyVolumeView.setValue("");
			this.modifyHolderView.clearSelection();
		}
	}

	@Override
	public void onClick(View v)
	{
		TraderHelpUtil.closeKeyBoard(this);
		switch (v.getId())
		{
		// Opens the account list at the current index; the pick comes back to onAccountSelected.
		case 2131230907:
		{
			AccountPopup servers = new AccountPopup(this, findViewById(2131230990), this.accountList.items, this.res, this.selectedAccountIndex);
			servers.setListener(this);
			servers.show();
			break;
		}
		// Buy submit: validation gates submitOrder, and both read the current mode's panel.
		case 2131230935:
			if (validateOrderInput())
				submitOrder();
			break;
		case 2131230936:
			clearInputs();
			break;
		case 2131230948:
			setDefaultHistoryRange();
			break;
		case 2131230949:
			showSelector(2131230949);
			break;
		case 2131230950:
			showSelector(2131230950);
			break;
		case 2131230952:
			setDefaultDateRange();
			break;
		case 2131230953:
			showSelector(2131230953);
			break;
		case 2131230954:
			showSelector(2131230954);
			break;
		case 2131230992:
			openMainTab();
			break;
		// Sets the animation pair that onPause applies, then opens the settings screen.
		case 2131230995:
		{
			Intent intent = new Intent(this, CCISetingActivity.class);
			AnimCommon.set(2130968584, 2130968582);
			startActivity(intent);
			break;
		}
		case 2131230999:
			this.viewPager.setCurrentItem(0);
			break;
		case 2131231000:
			this.viewPager.setCurrentItem(1);
			break;
		// Opening the order page or the deal page resets its dates to today and loads it.
		case 2131231001:
			this.viewPager.setCurrentItem(2);
			setDefaultDateRange();
			break;
		case 2131231002:
			this.viewPager.setCurrentItem(3);
			setDefaultHistoryRange();
			break;
		// Each mode radio sets the panel visibilities and currentMode, then clears that panel.
		case 2131231033:
			this.buyPanel.setVisibility(0);
			this.salePanel.setVisibility(8);
			this.modifyPanel.setVisibility(8);
			this.currentMode = this.buyMode;
			clearInputs();
			break;
		case 2131231034:
			this.buyPanel.setVisibility(8);
			this.salePanel.setVisibility(0);
			this.modifyPanel.setVisibility(8);
			this.currentMode = this.saleMode;
			clearInputs();
			break;
		// Entering modify mode also opens the working-order popup straight away.
		case 2131231035:
			this.modifyPanel.setVisibility(0);
			this.buyPanel.setVisibility(8);
			this.salePanel.setVisibility(8);
			this.currentMode = this.updateMode;
			// The first entry creates the list. showPopup loads positions on every entry.
			if (this.modifyOrderList == null)
			{
				this.modifyOrderList = new ArrayList<OrderInfo>();
			}
			clearInputs();
			showPopup();
			break;
		case 2131231037:
			hideKeyboard();
			lookupStock(0);
			break;
		case 2131231047:
		{
			ArrayList<ListItem> priceTypeItems = buildPriceTypes();
			ItemPopup priceTypePopup = new ItemPopup(this, findViewById(2131230990), priceTypeItems, 0);
			priceTypePopup.setListener(this);
			priceTypePopup.show();
			break;
		}
		case 2131231051:
			hideKeyboard();
			lookupStock(1);
			break;
		case 2131231061:
		{
			ArrayList<ListItem> saleTypes = buildPriceTypes();
			ItemPopup salePopup = new ItemPopup(this, findViewById(2131230990), saleTypes, 1);
			salePopup.setListener(this);
			salePopup.show();
			break;
		}
		case 2131231064:
			if (validateOrderInput())
				submitOrder();
			break;
		case 2131231065:
			clearInputs();
			break;
		case 2131231067:
			showPopup();
			break;
		case 2131231075:
		{
			ItemPopup modifyTypePopup = new ItemPopup(this, findViewById(2131230990), buildPriceTypes(), 2);
			modifyTypePopup.setListener(this);
			modifyTypePopup.show();
			break;
		}
		// The modify panel's two buttons set currentMode first, because validateOrderInput and
		// submitOrder branch on it. Cancel mode skips the unchanged-update check.
		case 2131231078:
			this.currentMode = this.updateMode;
			if (validateOrderInput())
				submitOrder();
			break;
		case 2131231079:
			this.currentMode = this.cancelMode;
			if (validateOrderInput())
				submitOrder();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * Tab offsets: onCreate sets tabStepOne to a quarter of the screen width and the next three to
	 * its multiples, while tabStepZero keeps its default of 0.
	 */
	int tabStepZero;

	int tabStepOne;

	int tabStepTwo;

	int tabStepThree;

	int tabStepFour;

	/**
	 * Index of the page that onResume and onClickRefresh reload: 0 reloads the account, 2 and 3
	 * reload the date lists, and other values do nothing.
	 */
	int currentTabIndex;

	ImageView indicatorImage;
	TextView tabTextQuote;
	TextView tabTextSale;
	TextView tabTextModify;
	TextView tabTextHistory;
	MyViewPager viewPager;
	private ArrayList<View> views;
	private ViewPagerAdapter adapter;
	LayoutInflater mInflater;
	private View page1;
	private View page2;
	private View page3;
	private View page4;
	private View divider1;
	TextView accountNameText;
	Button accountSelectButton;
	TextView accountCodeText;
	TextView accountTypeText;
	TextView cashText;
	TextView availableText;
	TextView marginText;
	TextView frozenText;
	TextView netAssetText;
	TextView totalAssetText;
	TextView foreignAssetText;
	TextView holdingValueText;
	OrderConfirmDialog orderConfirmDialog;
	CancelOrderRes cancelOrderRes;
	PlaceOrderResult placeOrderResult;
	AccountListResult accountList;
	FundsResult fundsResult;
	HoldingListResult holdingsInfo;
	TradeListResult historyTrades;
	TradeListResult todayTrades;
	OrderListResult todayOrders;
	OrderListResult historyOrders;
	List<ExchangeRateItem> usdRates;
	List<ExchangeRateItem> cnyRates;
	ConnectionFactory tradeService;
	HVListView stockList;
	List<Map<String, Object>> stockInfoList;
	String orderResultCode;
	private LinearLayout listHeader;
	StockListAdapter stockAdapter;
	LinearLayout buyPanel;
	private RadioButton buyRadio;
	EditText buyCodeInput;
	private TextView buyNameText;
	private TextView buyLotText;
	private RelativeLayout buyPriceRow;
	StepperInputView buyPriceView;
	private RelativeLayout buyQtyRow;
	StepperInputView buyQtyView;
	private TextView buyAmountText;
	TextView buyTotalText;
	private Button buySubmitButton;
	private Button buyClearButton;
	private Button buyCodeLookupButton;
	private Button buyPriceUpButton;
	private Button buyQtyUpButton;
	private Button buyListButton;
	private Button buyPriceTypeButton;
	private LinearLayout buyRatioHolder;
	private RatioSelectView buyRatioView;
	LinearLayout salePanel;
	RadioButton saleRadio;
	EditText saleCodeInput;
	private TextView saleNameText;
	private LinearLayout saleeTypeHolder;
	private RatioSelectView saleHolderView;
	private RelativeLayout salePriceRow;
	StepperInputView salePriceView;
	private RelativeLayout saleVolumeRow;
	StepperInputView saleVolumeInput;
	private TextView saleAvailableText;
	private TextView saleLotText;
	private Button saleQtyAllButton;
	private Button salePriceUpButton;
	TextView saleAmountText;
	private Button saleSubmitButton;
	private Button saleClearButton;
	private Button saleLotButton;
	private Button saleOrderTypeButton;
	private Button saleLookupButton;
	LinearLayout modifyPanel;
	RadioButton modifyRadio;
	EditText modifyCodeInput;
	TextView modifyNameText;
	private LinearLayout modifyRatioHolder;
	private RatioSelectView modifyHolderView;
	private RelativeLayout modifyPriceRow;
	StepperInputView modifyPriceView;
	private RelativeLayout modifyVolumeRow;
	StepperInputView modifyVolumeView;
	private Button modifyStartButton;
	private Button modifyCancelButton;
	TextView modifyTotalText;
	private Button modifyLotButton;
	Button modifyPriceTypeButton;
	private Button modifyTypeListButton;
	private Button modifyVolumeUpButton;
	private Button modifyPriceDownButton;
	private Button historyQueryButton;
	Button historyStartDateButton;
	Button historyEndDateButton;
	private ListView historyList;
	OrderHistoryAdapter historyAdapter;
	private Button dealQueryButton;
	Button dealStartDateButton;
	Button dealEndDateButton;
	private ListView dealList;
	PositionListAdapter dealListAdapter;
	private int screenHeight;
	SharePreferenceUtil prefs;
	OrderListAdapter popupAdapter;
	private View popupView;
	private ListView popupList;
	String holdingQuantity;
	String currency;
	String orderSide;
	String normalizedCode;
	String orderCode;
	private Button settingsButton;
	DTRefreshLogding refreshView;
	private Button popupConfirmButton;
	private Button homeButton;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(2130903083);
		this.viewPager = (MyViewPager)findViewById(2131231003);
		this.indicatorImage = ((ImageView)findViewById(2131230997));
		this.tabTextQuote = ((TextView)findViewById(2131230999));
		this.tabTextSale = ((TextView)findViewById(2131231000));
		this.tabTextModify = ((TextView)findViewById(2131231001));
		this.tabTextHistory = ((TextView)findViewById(2131231002));
		this.refreshView = ((DTRefreshLogding)findViewById(2131230994));
		this.homeButton = ((Button)findViewById(2131230992));
		this.settingsButton = ((Button)findViewById(2131230995));
		this.prefs = new SharePreferenceUtil(this);
		this.mInflater = LayoutInflater.from(this);
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		this.screenHeight = display.getHeight();
		// Each tab slot is a quarter of the width, and the indicator is made one slot wide.
		this.tabStepOne = (width / 4);
		this.tabStepTwo = (this.tabStepOne * 2);
		this.tabStepThree = (this.tabStepOne * 3);
		this.tabStepFour = (this.tabStepOne * 4);
		(this.indicatorImage.getLayoutParams()).width = this.tabStepOne;
		this.views = new ArrayList<View>();
		this.page1 = this.mInflater.inflate(2130903075, null);
		this.page2 = this.mInflater.inflate(2130903090, null);
		this.page3 = this.mInflater.inflate(2130903079, null);
		this.page4 = this.mInflater.inflate(2130903078, null);
		this.divider1 = this.page1.findViewById(2131230918);
		this.accountNameText = ((TextView)this.page1.findViewById(2131230906));
		this.accountSelectButton = ((Button)this.page1.findViewById(2131230907));
		this.accountSelectButton.setOnClickListener(this);
		this.accountCodeText = ((TextView)this.page1.findViewById(2131230908));
		this.accountTypeText = ((TextView)this.page1.findViewById(2131230909));
		this.cashText = ((TextView)this.page1.findViewById(2131230910));
		this.availableText = ((TextView)this.page1.findViewById(2131230911));
		this.marginText = ((TextView)this.page1.findViewById(2131230912));
		this.frozenText = ((TextView)this.page1.findViewById(2131230913));
		this.netAssetText = ((TextView)this.page1.findViewById(2131230914));
		this.totalAssetText = ((TextView)this.page1.findViewById(2131230915));
		this.foreignAssetText = ((TextView)this.page1.findViewById(2131230916));
		this.holdingValueText = ((TextView)this.page1.findViewById(2131230917));
		this.stockList = ((HVListView)this.page1.findViewById(2131230919));
		this.listHeader = ((LinearLayout)this.page1.findViewById(2131230956));
		TextView secondListText = (TextView)this.page1.findViewById(2131230957);
		// The header is measured with no limits so its width is known before layout, and the list
		// is given the header width less the second column's width.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		this.listHeader.measure(w, h);
		int head_width = this.listHeader.getMeasuredWidth();
		int second_width = secondListText.getMeasuredWidth();
		this.stockList.setLayoutParams(new LinearLayout.LayoutParams(head_width - second_width, -1));
		this.stockList.mListHead = ((LinearLayout)this.page1.findViewById(2131230958));
		this.stockAdapter = new StockListAdapter(this);
		this.stockList.setAdapter(this.stockAdapter);
		this.stockList.setOnItemClickListener(new HoldingItemClickListener(this));
		this.views.add(this.page1);
		this.views.add(this.page2);
		this.buyPanel = ((LinearLayout)this.page2.findViewById(2131231036));
		this.buyRadio = ((RadioButton)this.page2.findViewById(2131231033));
		this.buyRadio.setOnClickListener(this);
		this.buyCodeInput = ((EditText)this.page2.findViewById(2131231038));
		this.buyCodeInput.setOnFocusChangeListener(this);
		this.buyNameText = ((TextView)this.page2.findViewById(2131231039));
		this.buyLotText = ((TextView)this.page2.findViewById(2131231043));
		this.buyPriceRow = ((RelativeLayout)this.page2.findViewById(2131231040));
		this.buyPriceRow.setHorizontalGravity(5);
		this.buyPriceView = new StepperInputView(this, 0);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
		layoutParams.addRule(11);
		layoutParams.addRule(0, 2131231041);
		this.buyPriceView.setLayoutParams(layoutParams);
		this.buyPriceView.setListener(this);
		this.buyPriceRow.addView(this.buyPriceView);
		this.buyAmountText = ((TextView)this.page2.findViewById(2131231042));
		this.buyQtyRow = ((RelativeLayout)this.page2.findViewById(2131231044));
		this.buyQtyView = new StepperInputView(this, 0, (byte)0);
		layoutParams = new RelativeLayout.LayoutParams(-2, -2);
		layoutParams.addRule(11);
		layoutParams.addRule(0, 2131231045);
		this.buyQtyView.setLayoutParams(layoutParams);
		this.buyQtyView.setListener(this);
		this.buyQtyRow.addView(this.buyQtyView);
		this.buyTotalText = ((TextView)this.page2.findViewById(2131231049));
		this.buySubmitButton = ((Button)this.page2.findViewById(2131230935));
		this.buySubmitButton.setOnClickListener(this);
		this.buyClearButton = ((Button)this.page2.findViewById(2131230936));
		this.buyClearButton.setOnClickListener(this);
		this.buyCodeLookupButton = ((Button)this.page2.findViewById(2131231037));
		this.buyCodeLookupButton.setOnClickListener(this);
		this.buyPriceUpButton = ((Button)this.page2.findViewById(2131231041));
		this.buyPriceUpButton.setOnClickListener(this);
		this.buyQtyUpButton = ((Button)this.page2.findViewById(2131231045));
		this.buyQtyUpButton.setOnClickListener(this);
		this.buyListButton = ((Button)this.page2.findViewById(2131231047));
		this.buyListButton.setOnClickListener(this);
		this.buyPriceTypeButton = ((Button)this.page2.findViewById(2131231048));
		this.buyPriceTypeButton.setOnClickListener(this);
		this.buyRatioHolder = ((LinearLayout)this.page2.findViewById(2131231046));
		this.buyRatioView = new RatioSelectView(this, 0);
		this.buyRatioView.setListener(this);
		this.buyRatioHolder.addView(this.buyRatioView);
		this.salePanel = ((LinearLayout)this.page2.findViewById(2131231050));
		this.saleRadio = ((RadioButton)this.page2.findViewById(2131231034));
		this.saleRadio.setOnClickListener(this);
		this.saleCodeInput = ((EditText)this.page2.findViewById(2131231052));
		this.saleCodeInput.setOnFocusChangeListener(this);
		this.saleNameText = ((TextView)this.page2.findViewById(2131231053));
		this.saleLotText = ((TextView)this.page2.findViewById(2131231057));
		this.salePriceRow = ((RelativeLayout)this.page2.findViewById(2131231054));
		this.salePriceView = new StepperInputView(this, 1);
		layoutParams = new RelativeLayout.LayoutParams(-2, -2);
		layoutParams.addRule(11);
		layoutParams.addRule(0, 2131231055);
		this.salePriceView.setLayoutParams(layoutParams);
		this.salePriceView.setListener(this);
		this.salePriceRow.addView(this.salePriceView);
		this.saleAvailableText = ((TextView)this.page2.findViewById(2131231056));
		this.saleVolumeRow = ((RelativeLayout)this.page2.findViewById(2131231058));
		this.saleVolumeInput = new StepperInputView(this, 1, (byte)0);
		layoutParams = new RelativeLayout.LayoutParams(-2, -2);
		layoutParams.addRule(11);
		layoutParams.addRule(0, 2131231059);
		this.saleVolumeInput.setLayoutParams(layoutParams);
		this.saleVolumeInput.setListener(this);
		this.saleVolumeRow.addView(this.saleVolumeInput);
		this.saleAmountText = ((TextView)this.page2.findViewById(2131231063));
		this.saleSubmitButton = ((Button)this.page2.findViewById(2131231064));
		this.saleSubmitButton.setOnClickListener(this);
		this.saleClearButton = ((Button)this.page2.findViewById(2131231065));
		this.saleClearButton.setOnClickListener(this);
		this.saleLookupButton = ((Button)this.page2.findViewById(2131231051));
		this.saleLookupButton.setOnClickListener(this);
		this.salePriceUpButton = ((Button)this.page2.findViewById(2131231055));
		this.salePriceUpButton.setOnClickListener(this);
		this.saleQtyAllButton = ((Button)this.page2.findViewById(2131231059));
		this.saleQtyAllButton.setOnClickListener(this);
		this.saleLotButton = ((Button)this.page2.findViewById(2131231061));
		this.saleLotButton.setOnClickListener(this);
		this.saleOrderTypeButton = ((Button)this.page2.findViewById(2131231062));
		this.saleOrderTypeButton.setOnClickListener(this);
		this.saleeTypeHolder = ((LinearLayout)this.page2.findViewById(2131231060));
		this.saleHolderView = new RatioSelectView(this, 1);
		this.saleHolderView.setListener(this);
		this.saleeTypeHolder.addView(this.saleHolderView);
		this.modifyPanel = ((LinearLayout)this.page2.findViewById(2131231066));
		this.modifyRadio = ((RadioButton)this.page2.findViewById(2131231035));
		this.modifyRadio.setOnClickListener(this);
		this.modifyCodeInput = ((EditText)this.page2.findViewById(2131231068));
		this.modifyNameText = ((TextView)this.page2.findViewById(2131231069));
		this.modifyPriceRow = ((RelativeLayout)this.page2.findViewById(2131231070));
		this.modifyPriceView = new StepperInputView(this, 2);
		layoutParams = new RelativeLayout.LayoutParams(-2, -2);
		layoutParams.addRule(11);
		layoutParams.addRule(0, 2131231071);
		this.modifyPriceView.setLayoutParams(layoutParams);
		this.modifyPriceView.setListener(this);
		this.modifyPriceRow.addView(this.modifyPriceView);
		this.modifyVolumeRow = ((RelativeLayout)this.page2.findViewById(2131231072));
		this.modifyVolumeView = new StepperInputView(this, 2, (byte)0);
		layoutParams = new RelativeLayout.LayoutParams(-2, -2);
		layoutParams.addRule(11);
		layoutParams.addRule(0, 2131231073);
		this.modifyVolumeView.setLayoutParams(layoutParams);
		this.modifyVolumeView.setListener(this);
		this.modifyVolumeRow.addView(this.modifyVolumeView);
		this.modifyStartButton = ((Button)this.page2.findViewById(2131231078));
		this.modifyStartButton.setOnClickListener(this);
		this.modifyCancelButton = ((Button)this.page2.findViewById(2131231079));
		this.modifyCancelButton.setOnClickListener(this);
		this.modifyLotButton = ((Button)this.page2.findViewById(2131231067));
		this.modifyLotButton.setOnClickListener(this);
		this.modifyTotalText = ((TextView)this.page2.findViewById(2131231077));
		this.modifyVolumeUpButton = ((Button)this.page2.findViewById(2131231073));
		this.modifyVolumeUpButton.setOnClickListener(this);
		this.modifyPriceDownButton = ((Button)this.page2.findViewById(2131231071));
		this.modifyPriceDownButton.setOnClickListener(this);
		this.modifyTypeListButton = ((Button)this.page2.findViewById(2131231075));
		this.modifyTypeListButton.setOnClickListener(this);
		this.modifyPriceTypeButton = ((Button)this.page2.findViewById(2131231076));
		this.modifyPriceTypeButton.setOnClickListener(this);
		this.modifyRatioHolder = ((LinearLayout)this.page2.findViewById(2131231074));
		this.modifyHolderView = new RatioSelectView(this, 2);
		this.modifyHolderView.setListener(this);
		this.modifyRatioHolder.addView(this.modifyHolderView);
		this.views.add(this.page3);
		this.historyQueryButton = ((Button)this.page3.findViewById(2131230952));
		this.historyStartDateButton = ((Button)this.page3.findViewById(2131230953));
		this.historyEndDateButton = ((Button)this.page3.findViewById(2131230954));
		Calendar startCal = Calendar.getInstance();
		Calendar endCal = Calendar.getInstance();
		this.historyStartDateButton.setText(TraderHelpUtil.calendarToString(startCal, this.dateFormat));
		this.historyEndDateButton.setText(TraderHelpUtil.calendarToString(endCal, this.dateFormat));
		this.historyStartDate = this.historyStartDateButton.getText().toString();
		this.historyEndDate = this.historyEndDateButton.getText().toString();
		this.historyQueryButton.setOnClickListener(this);
		this.historyStartDateButton.setOnClickListener(this);
		this.historyEndDateButton.setOnClickListener(this);
		this.historyList = ((ListView)this.page3.findViewById(2131230955));
		this.historyAdapter = new OrderHistoryAdapter(this, (byte)0);
		this.historyList.setAdapter(this.historyAdapter);
		this.views.add(this.page4);
		this.dealQueryButton = ((Button)this.page4.findViewById(2131230948));
		this.dealStartDateButton = ((Button)this.page4.findViewById(2131230949));
		this.dealEndDateButton = ((Button)this.page4.findViewById(2131230950));
		this.dealQueryButton.setOnClickListener(this);
		this.dealStartDateButton.setText(TraderHelpUtil.calendarToString(startCal, this.dateFormat));
		this.dealEndDateButton.setText(TraderHelpUtil.calendarToString(endCal, this.dateFormat));
		this.dealStartDate = this.dealStartDateButton.getText().toString();
		this.dealEndDate = this.dealEndDateButton.getText().toString();
		this.dealStartDateButton.setOnClickListener(this);
		this.dealEndDateButton.setOnClickListener(this);
		this.dealList = ((ListView)this.page4.findViewById(2131230951));
		this.dealListAdapter = new PositionListAdapter(this, (byte)0);
		this.dealList.setAdapter(this.dealListAdapter);
		this.adapter = new ViewPagerAdapter(this, this.views);
		this.viewPager.setAdapter(this.adapter);
		this.viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
		// The modify popup's view and list are built once here, and every showPopup reuses them.
		this.popupView = this.mInflater.inflate(2130903373, null);
		this.popupList = ((ListView)this.popupView.findViewById(2131231008));
		this.popupAdapter = new OrderListAdapter(this);
		this.popupList.setAdapter(this.popupAdapter);
		this.popupList.setOnItemClickListener(new OrderItemClickListener(this));
		if (HqAccountType.TYPE_REALTIME == TraderHelpUtil.HQTYPE)
		{
			if (1 == this.prefs.getCurrentTheme())
			{
				this.buyCodeLookupButton.setBackgroundResource(2130838303);
				this.saleLookupButton.setBackgroundResource(2130838303);
			}
			else
			{
				this.buyCodeLookupButton.setBackgroundResource(2130838302);
				this.saleLookupButton.setBackgroundResource(2130838302);
			}
		}
		else if (HqAccountType.TYPE_DELAYTIME == TraderHelpUtil.HQTYPE)
		{
			if (1 == this.prefs.getCurrentTheme())
			{
				this.buyCodeLookupButton.setBackgroundResource(2130838297);
				this.saleLookupButton.setBackgroundResource(2130838297);
			}
			else
			{
				this.buyCodeLookupButton.setBackgroundResource(2130838295);
				this.saleLookupButton.setBackgroundResource(2130838295);
			}
		}
		// Must exist before lookupStock, which hands it to PriceQueryPopup.
		mQueryDataMgr = new QueryDataMgr();
		// The divider on page one is set by theme.
		if (1 == this.prefs.getCurrentTheme())
			this.divider1.setVisibility(8);
		else
			this.divider1.setVisibility(0);
		this.tabTextQuote.setOnClickListener(this);
		this.tabTextSale.setOnClickListener(this);
		this.tabTextModify.setOnClickListener(this);
		this.tabTextHistory.setOnClickListener(this);
		this.refreshView.setOnClickListener(this);
		this.refreshView.setRefreshListener(this);
		this.homeButton.setOnClickListener(this);
		this.settingsButton.setOnClickListener(this);
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus)
	{
		if (this.tradeService == null)
			initService();
		else if ((!hasFocus) && (this.buyRadio.isChecked()) && (view.getId() == 2131231038) && (!this.buyCodeInput.getText().toString().equals("")))
		{
			hideKeyboard();
			String code = TraderHelpUtil.formatStockCode(this.buyCodeInput.getText().toString().replaceAll(" ", ""));
			this.buyCodeInput.setText(code);
			if (!code.equals("00000"))
				queryStock(code);
			else
			{
				this.buyPriceView.setValue("0.000");
				this.buyQtyView.setValue("0");
			}
		}
		else if ((!hasFocus) && (this.buyRadio.isChecked()) && (view.getId() == 2131232133) && (!this.buyPriceView.getValue().equals("")) && (!this.buyCodeInput.getText().toString().equals("")))
		{
			String buyCode = this.buyCodeInput.getText().toString().replaceAll(" ", "");
			this.buyAmountText.setText(calcMaxQuantity(buyCode));
			this.buyTotalText.setText(calcAmount());
		}
		else if ((!hasFocus) && (this.buyRadio.isChecked()) && (view.getId() == 2131232137) && (!this.buyPriceView.getValue().equals("")) && (!this.buyCodeInput.getText().toString().equals("")) && (!this.buyQtyView.getValue().equals("")))
		{
			this.buyTotalText.setText(calcAmount());
		}
		else if ((!hasFocus) && (this.saleRadio.isChecked()) && (view.getId() == 2131231052) && (!this.saleCodeInput.getText().toString().equals("")))
		{
			hideKeyboard();
			String code = TraderHelpUtil.formatStockCode(this.saleCodeInput.getText().toString().replaceAll(" ", ""));
			this.saleCodeInput.setText(code);
			if (!code.equals("00000"))
				queryStock(code);
			else
			{
				this.salePriceView.setValue("0.000");
				this.saleVolumeInput.setValue("0");
			}
		}
		else if ((!hasFocus) && (this.saleRadio.isChecked()) && (view.getId() == 2131232143) && (!this.salePriceView.getValue().equals("")) && (!this.saleCodeInput.getText().toString().equals("")))
		{
			String saleCode = this.saleCodeInput.getText().toString().replaceAll(" ", "");
			this.saleAvailableText.setText(calcMaxQuantity(saleCode));
			this.saleAmountText.setText(calcAmount());
		}
		else if ((!hasFocus) && (this.saleRadio.isChecked()) && (view.getId() == 2131232147) && (!this.salePriceView.getValue().equals("")) && (!this.saleCodeInput.getText().toString().equals("")) && (!this.saleVolumeInput.getValue().equals("")))
			this.saleAmountText.setText(calcAmount());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return backKeyDown(keyCode, event);
	}

	@Override
	protected void onPause()
	{
		if ((AnimCommon.in != 0) && (AnimCommon.out != 0))
		{
			super.overridePendingTransition(AnimCommon.in, AnimCommon.out);
			AnimCommon.clear();
		}
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		this.pageVisible = true;
		if (!BaseApplaction.brokerTradeLogin)
			openMainTab();
		switch (this.currentTabIndex)
		{
		case 0:
			reloadData();
			break;
		case 2:
			queryWithDates(this.historyStartDate, this.historyEndDate);
			break;
		case 3:
			queryByDates(this.dealStartDate, this.dealEndDate);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClickRefresh()
	{
		switch (this.currentTabIndex)
		{
		case 0:
			reloadData();
			break;
		case 2:
			queryWithDates(this.historyStartDate, this.historyEndDate);
			break;
		case 3:
			queryByDates(this.dealStartDate, this.dealEndDate);
			break;
		default:
			break;
		}
	}
}
