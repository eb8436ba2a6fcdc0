/*
 * List adapter over the activity's modifyOrderList that shows each order's name and code, its
 * status text and its quantity. A new row inflates cci_bond_list_item and caches its three text
 * views in an OrderViewHolder stored in the tag; a recycled row reuses them. A null list gives
 * zero rows.
 */
package com.fennoto.cci;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velverio.iqdii.constant.TraderHelpUtil;
import com.fennoto.cci.model.OrderInfo;

final class OrderListAdapter extends BaseAdapter {
	final CCIMainActivity activity;

	OrderListAdapter(CCIMainActivity activity) {
		this.activity = activity;
	}

	private OrderInfo getOrderItem(int position) {
		// Returns null for a null or empty list or a null entry; a position past the end of a
		// non-empty list still throws.
		if(activity.modifyOrderList == null || activity.modifyOrderList.size()<=0 || activity.modifyOrderList.get(position) == null){
			return null;
		}
		return activity.modifyOrderList.get(position);
	}

	public final int getCount() {
		return activity.modifyOrderList == null ? 0 : activity.modifyOrderList.size();
	}

	public final Object getItem(int position) {
		return getOrderItem(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View view, ViewGroup parant) {
		OrderViewHolder orderViewHolder;
		if (view == null) {
			view = activity.mInflater.inflate(R.layout.cci_bond_list_item, null);
			orderViewHolder = new OrderViewHolder(this);
			orderViewHolder.nameView = (TextView)view.findViewById(R.id.value);
			orderViewHolder.statusView = (TextView)view.findViewById(R.id.value1);
			orderViewHolder.remarkView = (TextView)view.findViewById(R.id.value2);
			view.setTag(orderViewHolder);
		} else {
			orderViewHolder = (OrderViewHolder)view.getTag();
		}
		OrderInfo order = getOrderItem(position);
		// For a null entry the texts are left untouched, so a recycled row keeps the previous
		// order's values.
		if (order != null) {
			// For example, name "ABC" and code "00001" give "ABC(00001.)".
			String name = order.stockName + 
					"(" + order.stockCode + ".)";
			orderViewHolder.nameView.setText(name);
			orderViewHolder.statusView.setText(TraderHelpUtil.getOrderStatusNameByCode(activity.res,order.orderStatus,order.orderStatus));
			// The third column shows orderQty.
			orderViewHolder.remarkView.setText(order.orderQty);
		}

		return view;
	}
}
