/*
 * Applies the query results that CCIMainActivity stores in its fields to the trading screen,
 * chosen by message code. Code 0 handles funds and holdings, 1 orders, 2 deals, 3 a cancel and 4
 * the modify-order popup; the other codes drive loading state, toasts and date picks. Within a
 * result, "1" refreshes the matching view and "610355" opens the repeat-login dialog. Other codes
 * show the server's error message if there is one, otherwise the code itself. Most cases end by
 * dismissing the loading dialog and calling refreshView.setLoaded, but early returns skip those
 * steps.
 */
package com.fennoto.cci;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.util.ErrDialog;
import com.velverio.iqdii.util.ToastUtils;

import java.util.Calendar;

final class MainHandler extends Handler {

	MainHandler(CCIMainActivity mainActivity) {
		super();
		activity = mainActivity;
	}


	public final void handleMessage(Message msg) {
		switch (msg.what) {
			// Account and holdings result
			case 0:
				// Exceptions while filling the views are only printed, so setLoaded and the dialog
				// close below still run.
				try {
					CCIMainActivity.loadAccountList(activity);
					if (activity.fundsResult != null
							&& activity.fundsResult.items != null
							&& "1".equals(activity.fundsResult.resultCode)) {
						CCIMainActivity.showFunds(activity, activity.fundsResult.items.get(0));
					}
					if (activity.holdingsInfo != null && "1".equals(activity.holdingsInfo.resultCode)) {
						activity.stockAdapter.notifyDataSetChanged();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				activity.refreshView.setLoaded();
				activity.dismissLoadingDialog();

				// A missing funds or holdings result shows alert "-32" and returns. After that,
				// only the funds code is checked for errors; a failed holdings code raises no
				// alert here.
				if (activity.fundsResult == null || activity.holdingsInfo == null) {
					ErrDialog.errAlert(activity, "-32");
					return;
				}

				if (activity.fundsResult.resultCode != null
						&& !"1".equals(activity.fundsResult.resultCode)) {
					if (activity.fundsResult.resultCode.equals("610355")) {
						ErrDialog.repeatLoginDialog(activity);
						return;
					}
					if (activity.fundsResult.errorMessage != null
							&& !activity.fundsResult.errorMessage.equals("")) {
						ErrDialog.errAlert2(activity, activity.fundsResult.errorMessage, true);
						return;
					}
					ErrDialog.errAlert(activity, activity.fundsResult.resultCode);
					return;
				}
				break;

			// History order result
			case 1:
				// A todayOrders result without a code makes the handler call initService and
				// return before the dialog close and setLoaded at the end of this case.
				if (activity.todayOrders != null && activity.todayOrders.resultCode == null) {
					activity.initService();
					return;
				}

				// A start date of today reads todayOrders, as LoadOrdersTask chose; any other start reads
				// historyOrders. The branches differ in the empty-list alert code and the "-9" logout.
				if (activity.historyStartDate.equals(TraderHelpUtil.calendarToString(Calendar.getInstance(), activity.dateFormat))) {
					if (activity.todayOrders != null
							&& activity.modifyOrders != null
							&& "1".equals(activity.todayOrders.resultCode)) {
						// A successful query with an empty modifyOrders list still refreshes the
						// adapter and alerts "-32".
						if (activity.modifyOrders.size() == 0) {
							activity.historyAdapter.notifyDataSetChanged();
							ErrDialog.errAlert(activity, "-32");
						}
						activity.historyAdapter.notifyDataSetChanged();
					} else if (activity.modifyOrders == null) {
						activity.historyAdapter.notifyDataSetChanged();
						ErrDialog.errAlert(activity, "-32");
					} else if (activity.todayOrders != null) {
						if (!"1".equals(activity.todayOrders.resultCode)) {
							if (activity.todayOrders.resultCode.equals("610355")) {
								ErrDialog.repeatLoginDialog(activity);
							} else if (activity.todayOrders.errorMessage != null
									&& !activity.todayOrders.errorMessage.equals("")) {
								ErrDialog.errAlert2(activity,
										activity.todayOrders.errorMessage, true);
								// 网络断开需要跳转到登录界面
								if (activity.todayOrders.resultCode.equals("-9")) {
									ToastUtils.show(activity, "网络连接断开，请重新登录");
									// LogoutRunnable logs out on this new thread and then sends
									// message 0 to the activity's resultHandler.
									Thread t = new Thread(
											new LogoutRunnable(this));
									t.start();
								}
							} else {
								ErrDialog.errAlert(activity, activity.todayOrders.resultCode);
							}
						}
					}
				} else {
					if (activity.historyOrders != null
							&& activity.modifyOrders != null
							&& "1".equals(activity.historyOrders.resultCode)) {
						// An empty history result alerts "-33" rather than the "-32" used for
						// today's orders; a history failure never starts a logout.
						if (activity.modifyOrders.size() == 0) {
							activity.historyAdapter.notifyDataSetChanged();
							ErrDialog.errAlert(activity, "-33");
						}
						activity.historyAdapter.notifyDataSetChanged();
					} else if (activity.modifyOrders == null) {
						activity.historyAdapter.notifyDataSetChanged();
						ErrDialog.errAlert(activity, "-32");
					} else if (activity.historyOrders != null) {
						if (!"1".equals(activity.historyOrders.resultCode)) {
							if (activity.historyOrders.resultCode.equals("610355")) {
								ErrDialog.repeatLoginDialog(activity);
							} else if (activity.historyOrders.errorMessage != null
									&& !activity.historyOrders.errorMessage.equals("")) {
								ErrDialog.errAlert2(activity, activity.historyOrders.errorMessage, true);
							} else {
								ErrDialog.errAlert(activity, activity.historyOrders.resultCode);
							}
						}
					}
				}
				activity.dismissLoadingDialog();
				activity.refreshView.setLoaded();
				break;

			// Deal query result
			case 2:
				// Same structure as case 1, applied to deal records: a start date of today reads
				// todayTrades, any other start reads historyTrades.
				if (activity.dealStartDate.equals(TraderHelpUtil.calendarToString(Calendar.getInstance(), activity.dateFormat))) {
					// A missing result, or a null or empty code, shows the centred longrunloss
					// toast and updates no list.
					if (activity.todayTrades != null && activity.todayTrades.resultCode != null
							&& !activity.todayTrades.resultCode.equals("")) {
						if (activity.todayTrades != null
								&& activity.dealRecords != null
								&& "1".equals(activity.todayTrades.resultCode)) {
							// An empty deal list alerts "-34" for today's deals; the history
							// branch alerts "-36".
							if (activity.dealRecords.size() == 0) {
								activity.historyAdapter.notifyDataSetChanged();
								ErrDialog.errAlert(activity, "-34");
							}
							activity.dealListAdapter.notifyDataSetChanged();
						} else if (activity.dealRecords == null) {
							activity.dealListAdapter.notifyDataSetChanged();
							ErrDialog.errAlert(activity, "-32");
						} else if (activity.todayTrades != null) {
							if (!"1".equals(activity.todayTrades.resultCode)) {
								if (activity.todayTrades.resultCode.equals("610355")) {
									ErrDialog.repeatLoginDialog(activity);
								} else if (activity.todayTrades.errorMessage != null
										&& !activity.todayTrades.errorMessage
										.equals("")) {
									ErrDialog.errAlert2(activity,
											activity.todayTrades.errorMessage, true);
									// 网络断开需要跳转到登录界面
									if (activity.todayTrades.resultCode.equals("-9")) {
										ToastUtils.show(activity, "网络连接断开，请重新登录");
										Thread t = new Thread(
												new TradeLogoutTask(this));
										t.start();
									}
								} else {
									ErrDialog.errAlert(activity,
											activity.todayTrades.resultCode);
								}
							}
						}
					} else {
						Toast toast = Toast.makeText(activity,
								R.string.longrunloss, Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				} else {
					// Unlike the order case, a null, missing or empty code never reaches the error
					// dialogs here; it only shows the longrunloss toast.
					if (activity.historyTrades != null && activity.historyTrades.resultCode != null
							&& !activity.historyTrades.resultCode.equals("")) {
						if (activity.historyTrades != null
								&& activity.dealRecords != null
								&& "1".equals(activity.historyTrades.resultCode)) {
							if (activity.dealRecords.size() == 0) {
								activity.historyAdapter.notifyDataSetChanged();
								ErrDialog.errAlert(activity, "-36");
							}
							activity.dealListAdapter.notifyDataSetChanged();
						} else if (activity.dealRecords == null) {
							activity.dealListAdapter.notifyDataSetChanged();
							ErrDialog.errAlert(activity, "-32");
						} else if (activity.historyTrades != null) {
							if (!"1".equals(activity.historyTrades.resultCode)) {
								if (activity.historyTrades.resultCode.equals("610355")) {
									ErrDialog.repeatLoginDialog(activity);
								} else if (activity.historyTrades.errorMessage != null
										&& !activity.historyTrades.errorMessage.equals("")) {
									ErrDialog.errAlert2(activity, activity.historyTrades.errorMessage, true);
								} else {
									ErrDialog.errAlert(activity, activity.historyTrades.resultCode);
								}
							}
						}
					} else {
						Toast toast = Toast.makeText(activity, R.string.longrunloss, Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}
				activity.dismissLoadingDialog();
				activity.refreshView.setLoaded();
				break;

			// Cancel order result
			case 3:
				// orderResultCode decides: "1" shows the success toast and "610355" triggers
				// repeat login. Otherwise the handler shows the order message, then the cancel
				// response message, then the code itself.
				if (activity.orderResultCode != null && !activity.orderResultCode.equals("")) {
					if (activity.orderResultCode.equals("1")) {
						Toast.makeText(activity,
								activity.res.getString(R.string.TRADE_CANCEL_SUCCEED),
								Toast.LENGTH_SHORT).show();

					} else if (activity.orderResultCode.equals("610355")) {
						ErrDialog.repeatLoginDialog(activity);
					} else if (activity.placeOrderResult != null
							&& activity.placeOrderResult.errorMessage != null
							&& !activity.placeOrderResult.errorMessage.equals("")) {
						// Each errAlert2 call that throws falls back to showMessage with the same
						// text.
						try {
							ErrDialog.errAlert2(activity,
									activity.placeOrderResult.errorMessage, false);
						} catch (Exception e) {
							ErrDialog.showMessage(activity,
									activity.placeOrderResult.errorMessage, 0);
						}
					} else if (activity.cancelOrderRes != null
							&& activity.cancelOrderRes.getError_message() != null
							&& !activity.cancelOrderRes.getError_message()
							.equals("")) {
						try {
							ErrDialog.errAlert2(activity,
									activity.cancelOrderRes.getError_message(),
									false);
						} catch (Exception e) {
							ErrDialog.showMessage(activity,
									activity.cancelOrderRes.getError_message(),
									0);
						}
					} else {
						try {
							ErrDialog.errAlert2(activity, activity.orderResultCode, false);
						} catch (Exception e) {
							if (activity.orderResultCode.equals("610355")) {
								ErrDialog.repeatLoginDialog(activity);
							} else {
								ErrDialog.showMessage(activity, activity.orderResultCode, 0);
							}
						}
					}
				} else {
					Toast toast = Toast.makeText(activity, R.string.longrunloss, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				// Whatever the outcome, the confirm dialog and the loading dialog close,
				// refreshing ends and the order inputs are cleared.
				activity.orderConfirmDialog.dismiss();
				activity.dismissLoadingDialog();
				activity.refreshView.setLoaded();
				activity.clearInputs();
				break;

			// 弹出框行情更新
			case 4:
				// A repeat-login code returns at once, leaving the loading dialog and refresh
				// state as they are.
				if (activity.todayOrders != null
						&& "610355".equals(activity.todayOrders.resultCode)) {
					ErrDialog.repeatLoginDialog(activity);
					return;
				}
				// modifyOrderList feeds the popup adapter. A null list alerts "-32", and any other
				// non-"1" code is alerted as the code itself.
				if (activity.todayOrders != null
						&& activity.modifyOrderList != null
						&& "1".equals(activity.todayOrders.resultCode)) {
					activity.popupAdapter.notifyDataSetChanged();
				} else if (activity.modifyOrderList == null) {
					ErrDialog.errAlert(activity, "-32");
				} else if (activity.todayOrders != null) {
					if (!"1".equals(activity.todayOrders.resultCode))
						ErrDialog.errAlert(activity, activity.todayOrders.resultCode);
				}
				activity.dismissLoadingDialog();
				activity.refreshView.setLoaded();
				break;

			/* 停止下拉 */
			case 5:
				// Codes 5 and 8 only end the pull-to-refresh; codes 7 and 12 only start it.
				activity.refreshView.setLoaded();
				break;

			/* 更新时间 */
			case 9:
				CCIMainActivity.showCenterToast(activity);
				break;

			/* Stop loading */
			case 8:
				activity.refreshView.setLoaded();
				break;

			/* Start loading */
			case 7:
				activity.refreshView.setLoading();
				break;

			/* Date picked for a deal or history query */
			case 10:
				// The bundle carries the id of the date button that was tapped. pickedDate is
				// taken as the new date.
				int pos = msg.getData().getInt("id");
				// A recognised button gets its label and stored date updated, then the query is
				// re-run with the new range. Deal dates go through queryByDates and history dates
				// through requestHistory. Unknown ids change nothing.
				switch (pos) {
					case R.id.btn_modifydealpopup_dealStartDate:
						activity.dealStartDateButton.setText(activity.pickedDate);
						activity.dealStartDate = activity.pickedDate;
						activity.queryByDates(activity.dealStartDate, activity.dealEndDate);
						return;
					case R.id.btn_modifydealpopup_dealEndDate:
						activity.dealEndDateButton.setText(activity.pickedDate);
						activity.dealEndDate = activity.pickedDate;
						activity.queryByDates(activity.dealStartDate, activity.dealEndDate);
						return;
					case R.id.btn_modifyhispopup_historyStartDate:
						activity.historyStartDateButton.setText(activity.pickedDate);
						activity.historyStartDate = activity.pickedDate;
						CCIMainActivity.requestHistory(activity, activity.historyStartDate, activity.historyEndDate);
						return;
					case R.id.btn_modifyhispopup_historyEndDate:
						activity.historyEndDateButton.setText(activity.pickedDate);
						activity.historyEndDate = activity.pickedDate;
						CCIMainActivity.requestHistory(activity,
								activity.historyStartDate,
								activity.historyEndDate);
						return;
					default:
						return;
				}

			/* Start loading */
			case 12:
				activity.refreshView.setLoading();
				break;

			/* Quote request failed */
			case 13:
				Toast.makeText(activity, "获取点击报价失败", Toast.LENGTH_LONG).show();
				break;

		}

	}

	final CCIMainActivity activity;
}
