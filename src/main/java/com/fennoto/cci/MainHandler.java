package com.fennoto.cci;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.velverio.iqdii.util.ErrDialog;
import com.velverio.iqdii.util.ToastUtils;

/**
 * Applies trade query results on the main screen. Each case refreshes its list, then reports any
 * non-"1" code.
 */
final class MainHandler extends Handler {

	MainHandler(CCIMainActivity mainActivity) {
		super();
		activity = mainActivity;
	}


	/**
	 * Values 7 and 12 both start loading, and 5 and 8 both stop it. Unlisted values are ignored.
	 */
	public final void handleMessage(Message paramAnonymousMessage) {
		switch (paramAnonymousMessage.what) {
			// Account and holdings result
			case 0:
				// Exceptions while applying data are only logged, so the refresh view and loading
				// dialog below are still released.
				try {
					activity.setAccountInfo();
					if (activity.accountInfo != null
							&& activity.accountInfo.getItems() != null
							&& "1".equals(activity.accountInfo.code)) {
						// Currency comes from the first account item. An empty items list throws
						// here and is caught below.
						activity.setCurrencyType(activity.accountInfo.items.get(0));
					}
					if (activity.holdingsList != null && "1".equals(activity.holdingsInfo.code)) {
						activity.stockAdapter.notifyDataSetChanged();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				activity.refreshView.setLoaded();
				activity.dismissLoadingDialog();

				// If either result is missing, the handler shows the "-32" alert and stops.
				if (activity.accountInfo == null || activity.holdingsInfo == null) {
					ErrDialog.errAlert(activity, "-32");
					return;
				}

				if (activity.accountInfo.code != null
						&& !"1".equals(activity.accountInfo.code)) {
					// Code "610355" goes to the repeat-login dialog before any message is checked.
					// Every case below uses the same order.
					if (activity.accountInfo.code.equals("610355")) {
						ErrDialog.repeatLoginDialog(activity);
						return;
					}
					// A non-empty server message is shown in preference to the code. Only without
					// one is the bare code alerted.
					if (activity.accountInfo.message != null
							&& !activity.accountInfo.message.equals("")) {
						ErrDialog.errAlert2(activity, activity.accountInfo.message, true);
						return;
					}
					ErrDialog.errAlert(activity, activity.accountInfo.code);
					return;
				}
				break;

			// History order result
			case 1:
				// A null code means initService is called and no result is shown.
				if (activity.priceInfoB.code == null) {
					activity.initService();
					return;
				}

				// Equal start and end dates read priceInfoB; a date range reads priceInfoA. The
				// branches differ in the empty-list alert code and the "-9" logout.
				if (activity.historyStartDate.equals(activity.historyEndDate)) {
					if (activity.priceInfoB != null
							&& activity.modifyOrders != null
							&& "1".equals(activity.priceInfoB.code)) {
						// An empty list also raises an alert. The adapter is notified again after
						// that either way.
						if (activity.modifyOrders.size() == 0) {
							activity.historyAdapter.notifyDataSetChanged();
							ErrDialog.errAlert(activity, "-32");
						}
						activity.historyAdapter.notifyDataSetChanged();
					} else if (activity.modifyOrders == null) {
						activity.historyAdapter.notifyDataSetChanged();
						ErrDialog.errAlert(activity, "-32");
					} else if (activity.priceInfoB != null) {
						if (!"1".equals(activity.priceInfoB.code)) {
							if (activity.priceInfoB.code.equals("610355")) {
								ErrDialog.repeatLoginDialog(activity);
							} else if (activity.priceInfoB.message != null
									&& !activity.priceInfoB.message.equals("")) {
								ErrDialog.errAlert2(activity,
										activity.priceInfoB.message, true);
								// 网络断开需要跳转到登录界面
								if (activity.priceInfoB.code.equals("-9")) {
									// Logout runs on a new thread, and LogoutRunnable posts to
									// resultHandler whether or not logout succeeds.
									ToastUtils.show(activity, "网络连接断开，请重新登录");
									Thread t = new Thread(
											new LogoutRunnable(this));
									t.start();
								}
							} else {
								ErrDialog.errAlert(activity, activity.priceInfoB.code);
							}
						}
					}
				} else {
					if (activity.priceInfoA != null
							&& activity.modifyOrders != null
							&& "1".equals(activity.priceInfoA.code)) {
						if (activity.modifyOrders.size() == 0) {
							activity.historyAdapter.notifyDataSetChanged();
							ErrDialog.errAlert(activity, "-33");
						}
						activity.historyAdapter.notifyDataSetChanged();
					} else if (activity.modifyOrders == null) {
						activity.historyAdapter.notifyDataSetChanged();
						ErrDialog.errAlert(activity, "-32");
					} else if (activity.priceInfoA != null) {
						if (!"1".equals(activity.priceInfoA.code)) {
							if (activity.priceInfoA.code.equals("610355")) {
								ErrDialog.repeatLoginDialog(activity);
							} else if (activity.priceInfoA.message != null
									&& !activity.priceInfoA.message.equals("")) {
								ErrDialog.errAlert2(activity, activity.priceInfoA.message, true);
							} else {
								ErrDialog.errAlert(activity, activity.priceInfoA.code);
							}
						}
					}
				}
				// Every path that does not return early ends both the loading dialog and the
				// pull-to-refresh.
				activity.dismissLoadingDialog();
				activity.refreshView.setLoaded();
				break;

			// Deal query result
			case 2:
				// Same structure as case 1, applied to deal records: equal dates read
				// holdingsSecondary, a range reads holdingsPrimary.
				if (activity.dealStartDate.equals(activity.dealEndDate)) {
					// A null or empty code shows the centred longrunloss toast and updates no
					// list.
					if (activity.holdingsSecondary.code != null
							&& !activity.holdingsSecondary.code.equals("")) {
						if (activity.holdingsSecondary != null
								&& activity.dealRecords != null
								&& "1".equals(activity.holdingsSecondary.code)) {
							if (activity.dealRecords.size() == 0) {
								activity.historyAdapter.notifyDataSetChanged();
								ErrDialog.errAlert(activity, "-34");
							}
							activity.dealListAdapter.notifyDataSetChanged();
						} else if (activity.dealRecords == null) {
							activity.dealListAdapter.notifyDataSetChanged();
							ErrDialog.errAlert(activity, "-32");
						} else if (activity.holdingsSecondary != null) {
							if (!"1".equals(activity.holdingsSecondary.code)) {
								if (activity.holdingsSecondary.code.equals("610355")) {
									ErrDialog.repeatLoginDialog(activity);
								} else if (activity.holdingsSecondary.message != null
										&& !activity.holdingsSecondary.message
										.equals("")) {
									ErrDialog.errAlert2(activity,
											activity.holdingsSecondary.message, true);
									// 网络断开需要跳转到登录界面
									if (activity.holdingsSecondary.code.equals("-9")) {
										ToastUtils.show(activity, "网络连接断开，请重新登录");
										Thread t = new Thread(
												new TradeLogoutTask(this));
										t.start();
									}
								} else {
									ErrDialog.errAlert(activity,
											activity.holdingsSecondary.code);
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
					if (activity.holdingsPrimary.code != null
							&& !activity.holdingsPrimary.code.equals("")) {
						if (activity.holdingsPrimary != null
								&& activity.dealRecords != null
								&& "1".equals(activity.holdingsPrimary.code)) {
							if (activity.dealRecords.size() == 0) {
								activity.historyAdapter.notifyDataSetChanged();
								ErrDialog.errAlert(activity, "-36");
							}
							activity.dealListAdapter.notifyDataSetChanged();
						} else if (activity.dealRecords == null) {
							activity.dealListAdapter.notifyDataSetChanged();
							ErrDialog.errAlert(activity, "-32");
						} else if (activity.holdingsPrimary != null) {
							if (!"1".equals(activity.holdingsPrimary.code)) {
								if (activity.holdingsPrimary.code.equals("610355")) {
									ErrDialog.repeatLoginDialog(activity);
								} else if (activity.holdingsPrimary.message != null
										&& !activity.holdingsPrimary.message.equals("")) {
									ErrDialog.errAlert2(activity, activity.holdingsPrimary.message, true);
								} else {
									ErrDialog.errAlert(activity, activity.holdingsPrimary.code);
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
				// lastCode decides the outcome. "1" shows the success toast and "610355" triggers
				// repeat login. Otherwise the handler shows the order message, then the cancel
				// response message, then the code itself.
				if (activity.lastCode != null && !activity.lastCode.equals("")) {
					if (activity.lastCode.equals("1")) {
						Toast.makeText(activity,
								activity.res.getString(R.string.TRADE_CANCEL_SUCCEED),
								Toast.LENGTH_SHORT).show();

					} else if (activity.lastCode.equals("610355")) {
						ErrDialog.repeatLoginDialog(activity);
					} else if (activity.orderResult != null
							&& activity.orderResult.message != null
							&& !activity.orderResult.message.equals("")) {
						// If errAlert2 throws, the same text is shown through showMessage.
						try {
							ErrDialog.errAlert2(activity,
									activity.orderResult.message, false);
						} catch (Exception e) {
							ErrDialog.showMessage(activity,
									activity.orderResult.message, 0);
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
							ErrDialog.errAlert2(activity, activity.lastCode, false);
						} catch (Exception e) {
							if (activity.lastCode.equals("610355")) {
								ErrDialog.repeatLoginDialog(activity);
							} else {
								ErrDialog.showMessage(activity, activity.lastCode, 0);
							}
						}
					}
				} else {
					Toast toast = Toast.makeText(activity, R.string.longrunloss, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				// Whatever the outcome, the popup is closed, loading ends and the inputs are
				// cleared.
				activity.dealAdapter.dismiss();
				activity.dismissLoadingDialog();
				activity.refreshView.setLoaded();
				activity.clearInputs();
				break;

			// 弹出框行情更新
			case 4:
				// This check returns before the loading dialog and refresh view are released.
				if (activity.priceInfoB != null
						&& "610355".equals(activity.priceInfoB.code)) {
					ErrDialog.repeatLoginDialog(activity);
					return;
				}
				if (activity.priceInfoB != null
						&& activity.modifyOrderList != null
						&& "1".equals(activity.priceInfoB.code)) {
					activity.popupAdapter.notifyDataSetChanged();
				} else if (activity.modifyOrderList == null) {
					ErrDialog.errAlert(activity, "-32");
				} else if (activity.priceInfoB != null) {
					if (!"1".equals(activity.priceInfoB.code))
						ErrDialog.errAlert(activity, activity.priceInfoB.code);
				}
				activity.dismissLoadingDialog();
				activity.refreshView.setLoaded();
				break;

			/* 停止下拉 */
			case 5:
				activity.refreshView.setLoaded();
				break;

			/* 更新时间 */
			case 9:
				activity.updateTime();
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
				// The bundle carries the id of the date button that was tapped. statusMessage is
				// taken as the new date.
				int pos = paramAnonymousMessage.getData().getInt("id");
				switch (pos) {
					// Each branch updates the button label and the date field, then requeries with
					// both dates. Every branch returns, so case 10 never falls through into case
					// 12.
					case R.id.btn_modifydealpopup_dealStartDate:
						activity.dealStartDateButton.setText(activity.statusMessage);
						activity.dealStartDate = activity.statusMessage;
						activity.queryByDates(activity.dealStartDate, activity.dealEndDate);
						return;
					case R.id.btn_modifydealpopup_dealEndDate:
						activity.dealEndDateButton.setText(activity.statusMessage);
						activity.dealEndDate = activity.statusMessage;
						activity.queryByDates(activity.dealStartDate, activity.dealEndDate);
						return;
					case R.id.btn_modifyhispopup_historyStartDate:
						activity.historyStartDateButton.setText(activity.statusMessage);
						activity.historyStartDate = activity.statusMessage;
						activity.queryHistoryOrdersByDates(activity.historyStartDate, activity.historyEndDate);
						return;
					case R.id.btn_modifyhispopup_historyEndDate:
						activity.historyEndDateButton.setText(activity.statusMessage);
						activity.historyEndDate = activity.statusMessage;
						activity.queryHistoryOrdersByDates(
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
