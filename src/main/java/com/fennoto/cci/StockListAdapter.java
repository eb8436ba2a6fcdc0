/*
 * Fills each row of the holdings list from the activity's saleHoldings. Numbers are formatted with
 * NumberUtil in GlobalUtil.language, and mGcUtil sets the market icon. A new row inflates
 * cci_stock_list_item and caches its sixteen views in a StockViewHolder stored in the tag; a
 * recycled row reuses them. getCount reads saleHoldings on every call, so the rows follow whatever
 * list that field holds when the list view next asks for them.
 */
package com.fennoto.cci;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velverio.iqdii.socket.GlobalUtil;
import com.velverio.iqdii.socket.NumberUtil;
import com.fennoto.cci.model.HoldingItem;

/**
 * Shows saleHoldings with quote fields; each row's scrollable part is kept at the header's
 * horizontal offset.
 */
final class StockListAdapter extends BaseAdapter {
	final CCIMainActivity activity;

	public StockListAdapter(CCIMainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Returns null for a null or empty list or a null entry; a position past the end of a
	 * non-empty list still throws.
	 */
	private HoldingItem getStockItem(int position) {
		if(activity.saleHoldings == null || activity.saleHoldings.size()<=0 || activity.saleHoldings.get(position) == null){
			return null;
		}
		return activity.saleHoldings.get(position);
	}

	public final int getCount() {
		return activity.saleHoldings != null ? activity.saleHoldings.size() : 0;
	}

	public final Object getItem(int position) {
		return getStockItem(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup viewgroup) {
		View view;
		StockViewHolder stockViewHolder;
		// Only a row that has not been built yet comes in null; its child views are looked up once
		// here and reused afterwards.
		if (convertView == null) {
			// With a null parent, the layout attributes of the row's root are not applied during
			// inflation.
			view = activity.mInflater.inflate(R.layout.cci_stock_list_item, null);
			stockViewHolder = new StockViewHolder(this);
			stockViewHolder.nameText = (TextView)view.findViewById(R.id.name);
			stockViewHolder.volumeText = (TextView)view.findViewById(R.id.volume);
			stockViewHolder.priceText = (TextView)view.findViewById(R.id.now_price);
			stockViewHolder.quantityText = (TextView)view.findViewById(R.id.qty);
			stockViewHolder.amountText = (TextView)view.findViewById(R.id.amount);
			stockViewHolder.prevCloseText = (TextView)view.findViewById(R.id.per_close);
			stockViewHolder.remarkText = (TextView)view.findViewById(R.id.remark);
			stockViewHolder.highText = (TextView)view.findViewById(R.id.high);
			stockViewHolder.changeText = (TextView)view.findViewById(R.id.changes);
			stockViewHolder.codeText = (TextView)view.findViewById(R.id.code);
			stockViewHolder.marketIcon = (ImageView)view.findViewById(R.id.maket_imge);
			stockViewHolder.marketText = (TextView)view.findViewById(R.id.maket_name);
			stockViewHolder.lowText = (TextView)view.findViewById(R.id.low);
			stockViewHolder.openText = (TextView)view.findViewById(R.id.open);
			stockViewHolder.bidText = (TextView)view.findViewById(R.id.buy_price);
			stockViewHolder.askText = (TextView)view.findViewById(R.id.sell_price);
			view.setTag(stockViewHolder);
		} else {
			stockViewHolder = (StockViewHolder)convertView.getTag();
			view = convertView;
		}
		HoldingItem stock = getStockItem(position);
		// For a null entry the texts are left as they were, so a recycled row keeps the earlier
		// stock's values.
		if (stock != null) {
			// Falls back to the stock code when the name is null or empty.
			String name = !TextUtils.isEmpty(stock.stockName) ? stock.stockName : stock.stockCode;
			CCIMainActivity.mGcUtil.handleMaketCodeGKS(stockViewHolder.marketIcon, stock.marketCode);

			String volume = NumberUtil.volumeFormat(stock.qty, GlobalUtil.language, false);
			// Prices are parsed with 0.0 passed as the default and formatted with 3 as the
			// precision argument.
			String price = NumberUtil.decimalFormat(NumberUtil.getDouble(stock.lastPrice, 0.0), 3);
			String quantitie = NumberUtil.volumeFormat(stock.qtyUse, GlobalUtil.language, false);
			String amount = NumberUtil.volumeFormat(stock.marketValue, GlobalUtil.language, true);
			// Several views show fields other than their ids: per_close shows costPrice, high
			// shows profitLoss, open shows profitLossRate, low shows qtyOnHold, and buy_price and
			// sell_price show realBuyAmount and realSellAmount.
			String prevClose = NumberUtil.decimalFormat(NumberUtil.getDouble(stock.costPrice, 0.0), 3);
			String remark = stock.moneyType;
			String high = NumberUtil.volumeFormat(stock.profitLoss, GlobalUtil.language, true);
			String open = NumberUtil.volumeFormat(stock.profitLossRate, GlobalUtil.language, true);
			String low = NumberUtil.volumeFormat(stock.qtyOnHold, GlobalUtil.language, true);
			String proce = NumberUtil.volumeFormat(stock.marketCode, GlobalUtil.language, true);
			// The formatted market code is checked against six exchange codes; a match replaces it
			// with a fixed label, and any other value is shown as formatted.
			if(proce.equals("HKG"))
				proce = "\u6e2f\u80a1";
			else if (proce.equals("SHA"))
				proce = "\u4e0a\u6d77A\u80a1";
			else if (proce.equals("SHB"))
				proce = "\u4e0a\u6d77B\u80a1";
			else if (proce.equals("SZA"))
				proce = "\u6df1\u5733A\u80a1";
			else if (proce.equals("SZB"))
				proce = "\u6df1\u5733B\u80a1";
			else if (proce.equals("USA"))
				proce = "\u7f8e\u80a1";
			// Change is the last price minus the cost price; for example, 10.5 and 10.2
			// give 0.3 before formatting.
			String changes = NumberUtil.volumeFormat((NumberUtil.getDouble(stock.lastPrice, 0.0) - NumberUtil.getDouble(stock.costPrice, 0.0)), 3, true);
			String bid = NumberUtil.volumeFormat(stock.realBuyAmount, GlobalUtil.language, true);
			String ask = NumberUtil.volumeFormat(stock.realSellAmount, GlobalUtil.language, true);
			stockViewHolder.nameText.setText(name);
			stockViewHolder.volumeText.setText(volume);
			stockViewHolder.priceText.setText(price);
			stockViewHolder.quantityText.setText(quantitie);
			stockViewHolder.amountText.setText(amount);
			stockViewHolder.prevCloseText.setText(prevClose);
			stockViewHolder.remarkText.setText(remark);
			stockViewHolder.highText.setText(high);
			stockViewHolder.changeText.setText(changes);
			stockViewHolder.codeText.setText(stock.stockCode);
			stockViewHolder.marketText.setText(proce);
			stockViewHolder.lowText.setText(low);
			stockViewHolder.openText.setText(open);
			stockViewHolder.bidText.setText(bid);
			stockViewHolder.askText.setText(ask);
		}

		// keep the row's scrollable part aligned with the list header
		int currentScrollX = ((ViewGroup)view).getChildAt(1).getScrollX();
		// The row scrolls only when the offsets differ: for example, a recycled row at 0 while the
		// header is at 120 is moved to 120. The second child of the row layout is the part that
		// scrolls.
		if (currentScrollX != activity.stockList.getHeadScrollX())
			((ViewGroup)view).getChildAt(1).scrollTo(activity.stockList.getHeadScrollX(), 0);
		return view;
	}
}
