/*
 * Feeds the activity's dealRecords list into a ListView. A row is inflated only when no recycled
 * view is given, and its views are kept in a PositionViewHolder stored as the row's tag. Each
 * bound row shows the stock name and code, filled price and quantity, the side with its colour,
 * the fill time or date, and the order id. The adapter holds no data of its own and reads the list
 * and date range from the activity on every call.
 */
package com.fennoto.cci;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.socket.NumberUtil;
import com.fennoto.cci.model.PositionInfo;

/**
 * List adapter for the deal records.
 */
final class PositionListAdapter extends BaseAdapter {
	final CCIMainActivity activity;

	private PositionListAdapter(CCIMainActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is ignored; it only selects this package-visible constructor.
	 */
	PositionListAdapter(CCIMainActivity activity, byte unused) {
		this(activity);
	}

	/**
	 * The position must be below the list size. Null is returned for a missing list, an empty list
	 * or a null element.
	 */
	private PositionInfo getPositionAt(int position) {
		if (activity.dealRecords != null && activity.dealRecords.size() > 0 && activity.dealRecords.get(position) != null) {
			return activity.dealRecords.get(position);
		} else {
			return null;
		}
	}

	@Override
	public final int getCount() {
		if (activity.dealRecords != null) {
			return activity.dealRecords.size();
		}
		return 0;
	}

	@Override
	public final Object getItem(int position) {
		return getPositionAt(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		PositionViewHolder holder;
		if (convertView == null) {
			convertView = activity.mInflater.inflate(R.layout.list_position_item, null);
			// 实例化一个封装类PositionViewHolder
			holder = new PositionViewHolder(PositionListAdapter.this);

			holder.nameText = (TextView) convertView.findViewById(R.id.position_stock_name);
			holder.codeText = (TextView) convertView.findViewById(R.id.position_stock_code);
			holder.priceText = (TextView) convertView.findViewById(R.id.position_entrust_price);
			holder.quantityText = (TextView) convertView.findViewById(R.id.position_quantity);
			holder.valueText = (TextView) convertView.findViewById(R.id.position_value);
			holder.sideText = (TextView) convertView.findViewById(R.id.position_side);
			holder.countText = (TextView) convertView.findViewById(R.id.position_count);
			convertView.setTag(holder);
		} else {

			// Get the ViewHolder back to get fast access to the TextViews.
			holder = (PositionViewHolder) convertView.getTag();
		}
		// Bind the data efficiently with the holder.
		PositionInfo positionInfo = getPositionAt(position);
		// A null record skips binding, so a recycled row keeps the values it showed before.
		if (positionInfo != null) {
			if (positionInfo.stockName == null) {
				holder.nameText.setText("  ");
			} else {
				holder.nameText.setText("" + positionInfo.stockName);
			}

			holder.codeText.setText("" + positionInfo.stockCode);
			// Price uses the activity's decimal places; the filled quantity is shown with none.
			holder.priceText.setText("" + TraderHelpUtil.decimalFormat(NumberUtil.getDouble(positionInfo.filledPrice, 0.0), activity.decimalPlaces));
			holder.quantityText.setText("" + TraderHelpUtil.decimalFormat(NumberUtil.getDouble(positionInfo.filledQty, 0.0), 0));
			holder.sideText.setText("" + TraderHelpUtil.showCNName(positionInfo.orderSide));
			// For a single-day range the fill time is shown, otherwise getDateTime. dealStartDate
			// must not be null because equals is called on it.
			if (activity.dealStartDate.equals(activity.dealEndDate)) {
				holder.valueText.setText(positionInfo.filledTime);
			} else {
				holder.valueText.setText(positionInfo.getDateTime());
			}
			holder.countText.setText("" + positionInfo.orderId);
			// orderSide must not be null. Side 1 or B is red and any other side blue, the same as
			// in the order list.
			if (positionInfo.orderSide.equals("1") || positionInfo.orderSide.equals("B")) {
				holder.sideText.setTextColor(Color.parseColor("#cc2a1e"));
			} else {
				holder.sideText.setTextColor(Color.parseColor("#1a90f0"));
			}
		}
		return convertView;
	}
}
