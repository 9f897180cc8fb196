/*
 * Binds each StockDetModel.WareList entry to a row of R.layout.item_stock_det showing the name
 * with its package, the production date, the remaining shelf days, the stock quantity and the
 * money. Production date and shelf life both have to be present before a day count is shown; each
 * missing part shows "未知" (unknown).
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.StockDetModel;
import com.velrovio.util.DateUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ViewHolder;

import java.util.List;

public class StockDetAdp extends BaseListAdapter<StockDetModel.WareList>{
	
	public StockDetAdp(Context context, List<StockDetModel.WareList> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.item_stock_det, null);
		}
		StockDetModel.WareList wareModel = list.get(position);
		TextView tv_item_stock_det_name = (TextView) ViewHolder.get(convertView, R.id.tv_item_stock_det_name);
		TextView tv_item_stock_shelf_day = (TextView) ViewHolder.get(convertView, R.id.tv_item_stock_shelf_day);
		TextView tv_item_stock_num = (TextView) ViewHolder.get(convertView, R.id.tv_item_stock_num);
		TextView tv_item_stock_money = (TextView) ViewHolder.get(convertView, R.id.tv_item_stock_money);
		TextView tv_item_stock_day = (TextView) ViewHolder.get(convertView, R.id.tv_item_stock_day);
		LinearLayout ll_stock_det = (LinearLayout) ViewHolder.get(convertView, R.id.ll_stock_det);
		
		tv_item_stock_det_name.setText(wareModel.ware_name+" "+wareModel.pack_name);
		
		if(StringUtils.isEmpty(wareModel.product_date)){
			tv_item_stock_shelf_day.setText("未知");
			tv_item_stock_day.setText("未知");
		}else{
			// product_date holds seconds since the epoch, so it is multiplied by 1000 to get
			// milliseconds before formatting.
			tv_item_stock_shelf_day.setText(""+DateUtil.getDateTo3String(Long.valueOf(wareModel.product_date) * 1000));
			if(!StringUtils.isEmpty(wareModel.shelf_day)){
				// The date is formatted back to a string and passed to DateUtil.getTodaySub; that
				// result is subtracted from the shelf life, e.g. shelf_day 30 minus 10 gives 20.
				long pro = DateUtil.getTodaySub(DateUtil.getDateToString(Long.valueOf(wareModel.product_date) * 1000));
	 			long day = Long.valueOf(wareModel.shelf_day) - pro;
	 			// A remaining count above 1 is shown less one with "天" (days), e.g. 20 shows
	 			// "19天"; 1 or less shows "已过期" (expired).
	 			if(day > 1){
	 				tv_item_stock_day.setText((day-1)+"天");
	 			}else{
	 				tv_item_stock_day.setText("已过期");
	 			}
	 		}else{
	 			tv_item_stock_day.setText("未知");
	 		}
		}
		
		tv_item_stock_num.setText(wareModel.stocks);
		tv_item_stock_money.setText("￥"+wareModel.money);
		
		
		return convertView;
	}

}
