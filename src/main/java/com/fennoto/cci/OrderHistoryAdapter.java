/*
 * Feeds the activity's modifyOrders list into a ListView, one row per order, reusing row views
 * through a view holder kept in each row's tag. Each row shows the stock, the market name,
 * formatted price and quantities, the side with its colour, status, remaining volume, time, order
 * id, type, account, filled price and remarks. Orders with status 0 to 5 or 7 get a visible action
 * button wired to OrderActionClickListener. The adapter keeps no data of its own and reads the
 * activity's list and dates on every call.
 */
package com.fennoto.cci;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.socket.NumberUtil;
import com.fennoto.AppConfig;
import com.fennoto.cci.model.OrderInfo;

/**
 * List adapter for the orders that can be modified or cancelled.
 */
final class OrderHistoryAdapter extends BaseAdapter {
	final CCIMainActivity activity;

	private OrderHistoryAdapter(CCIMainActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is ignored; this constructor only forwards to the private one.
	 */
	OrderHistoryAdapter(CCIMainActivity activity, byte unused) {
		this(activity);
	}

	/**
	 * The position must be below the list size. Null is returned for a missing list, an empty list
	 * or a null element.
	 */
	private OrderInfo getOrderAt(int position) {
		if (activity.modifyOrders != null && activity.modifyOrders.size() > 0 && activity.modifyOrders.get(position) != null) {
			return activity.modifyOrders.get(position);
		} else {
			return null;
		}
	}

	/**
	 * Reports 0 when modifyOrders is null, so the ListView asks for no rows.
	 */
	@Override
	public final int getCount() {
		if (activity.modifyOrders != null) {
			return activity.modifyOrders.size();
		}
		return 0;
	}

	@Override
	public final Object getItem(int position) {
		return getOrderAt(position);
	}

	/**
	 * The row position itself serves as the id, so ids shift whenever the list changes.
	 */
	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid unneccessary
		// calls to findViewById() on each row.
		OrderHistoryViewHolder holder;

		// When convertView is not null, we can reuse it directly, there is no
		// need
		// to re-inflate it. We only inflate a new View when the view supplied
		// by ListView is null.
		if (convertView == null) {
			convertView = activity.mInflater.inflate(R.layout.list_order_item2, null);

			// Creates a ViewHolder and store references to the children
			// views
			// we want to bind data to.
			holder = new OrderHistoryViewHolder(OrderHistoryAdapter.this);
			holder.nameText = (TextView) convertView.findViewById(R.id.order_stock_name);
			holder.codeText = (TextView) convertView.findViewById(R.id.order_stock_code);
			holder.priceText = (TextView) convertView.findViewById(R.id.order_entrust_price);
			holder.quantityText = (TextView) convertView.findViewById(R.id.order_entrust_quantity);
			holder.closePriceText = (TextView) convertView.findViewById(R.id.order_represent_price);
			holder.volumeText = (TextView) convertView.findViewById(R.id.order_represent_quantity);
			holder.detailText = (TextView) convertView.findViewById(R.id.order_modify_date);
			holder.cancelButton = (Button) convertView.findViewById(R.id.order_cancel);
			holder.sideText = (TextView) convertView.findViewById(R.id.order_original_side);
			holder.statusText = (TextView) convertView.findViewById(R.id.order_status);
			holder.orderIdText = (TextView) convertView.findViewById(R.id.order_original_order_id);
			holder.offerTypeText = (TextView) convertView.findViewById(R.id.order_modfiy_type);
			holder.accountText = (TextView) convertView.findViewById(R.id.order_account_no);
			holder.feeText = (TextView) convertView.findViewById(R.id.order_transaction_fee);
			holder.remarkText = (TextView) convertView.findViewById(R.id.order_remarks);
			holder.marketText = (TextView) convertView.findViewById(R.id.exchange);
			convertView.setTag(holder);
		} else {

			// Get the ViewHolder back to get fast access to the TextViews.
			holder = (OrderHistoryViewHolder) convertView.getTag();
		}

		// Bind the data efficiently with the holder.
		OrderInfo info = getOrderAt(position);
		// A null order skips binding, so a recycled row keeps showing its previous values.
		if (info != null) {
			if (info.stockName == null) {
				holder.nameText.setText("  ");
			} else {
				holder.nameText.setText(info.stockName);
			}
			String code = info.stockCode;
			holder.codeText.setText("" + code);
			holder.marketText.setText("" + info.marketCode);
			// The market code must not be null. Codes other than the six listed keep the raw code
			// that was set just above.
			if (info.marketCode.equals("HKG")) {
				holder.marketText.setText("港股");
			} else if (info.marketCode.equals("SHA")) {
				holder.marketText.setText("上海A股");
			} else if (info.marketCode.equals("SHB")) {
				holder.marketText.setText("上海B股");
			} else if (info.marketCode.equals("SZA")) {
				holder.marketText.setText("深圳A股");
			} else if (info.marketCode.equals("SZB")) {
				holder.marketText.setText("深圳B股");
			} else if (info.marketCode.equals("USA")) {
				holder.marketText.setText("美股");
			}
			// Prices use the activity's decimal places, while the ordered and filled quantities
			// are shown with none.
			holder.priceText.setText("" + TraderHelpUtil.decimalFormat(NumberUtil.getDouble(info.orderPrice, 0.0), activity.decimalPlaces));
			holder.quantityText.setText("" + TraderHelpUtil.decimalFormat(NumberUtil.getDouble(info.orderQty, 0.0), 0));
			// This view shows the filled quantity.
			holder.closePriceText.setText("" + TraderHelpUtil.decimalFormat(NumberUtil.getDouble(info.filledQty, 0.0), 0));

			holder.sideText.setText("" + TraderHelpUtil.showCNName(info.orderSide));
			// orderSide must not be null. Side 1 or B is drawn red and any other side blue.
			if (info.orderSide.equals("1") || info.orderSide.equals("B")) {
				holder.sideText.setTextColor(Color.parseColor("#cc2a1e"));
			} else {
				holder.sideText.setTextColor(Color.parseColor("#1a90f0"));
			}
			holder.statusText.setText("" + TraderHelpUtil.getOrderStatusNameByCode(activity.res, info.orderStatus, info.orderStatus));
			// Remaining volume is ordered minus filled, truncated to int; for example, 1000
			// ordered and 400 filled gives 600. Status 8 forces 0, and status 9 or 0 shows the
			// full ordered quantity.
			int volume = (int) (NumberUtil.getDouble(info.orderQty, 2.0) - NumberUtil.getDouble(info.filledQty, 2.0));
			if (info.orderStatus.equals("8")) {
				volume = 0;
			} else if (info.orderStatus.equals("9") || info.orderStatus.equals("0")) {
				volume = (int) (NumberUtil.getDouble(info.orderQty, 2.0));
			}
			holder.volumeText.setText("" + volume);
			// When the history range is a single day, only the order time is shown; otherwise the
			// row uses getDateTime.
			if (activity.historyStartDate.equals(activity.historyEndDate)) {
				holder.detailText.setText(info.orderTime);
			} else {
				holder.detailText.setText(info.getDateTime());
			}
			holder.orderIdText.setText(info.orderId);
			holder.offerTypeText.setText(TraderHelpUtil.getOfferTypeNameByCode(activity.res, info.tradeType, info.tradeType));
			// Every row shows the same account code from the app configuration.
			holder.accountText.setText(AppConfig.accountCode);
			// The fee view shows the filled price with the activity's decimal places.
			holder.feeText.setText("" + TraderHelpUtil.decimalFormat(NumberUtil.getDouble(info.filledPrice, 0.0), activity.decimalPlaces));
			// Statuses 0 to 5 and 7 allow an action. Status 6, 8, 9 and any other code hide the
			// button with INVISIBLE, so it still takes its layout space.
			if ("0".equals(info.orderStatus) || "1".equals(info.orderStatus) || "2".equals(info.orderStatus) || "3".equals(info.orderStatus) || "4".equals(info.orderStatus) || "5".equals(info.orderStatus) || "7".equals(info.orderStatus)) {
				holder.cancelButton.setVisibility(View.VISIBLE);
				// A new listener is attached on every bind, so a recycled row acts on the order it
				// now shows. A hidden button keeps whatever listener it had.
				holder.cancelButton.setOnClickListener(new OrderActionClickListener(this, info));
			} else {
				holder.cancelButton.setVisibility(View.INVISIBLE);
			}

			holder.remarkText.setText(info.entrustWay);
		}
		return convertView;
	}
}
