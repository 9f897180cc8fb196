/*
 * Binds each StockCountModel to a row of R.layout.item_stock_count showing the customer, the
 * employee, the money, the ware count and the update time.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.StockCountModel;
import com.velrovio.util.DateUtil;
import com.velrovio.util.ViewHolder;

import java.util.Date;
import java.util.List;

public class StockCountAdp extends BaseListAdapter<StockCountModel>{

	public StockCountAdp(Context context, List<StockCountModel> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.item_stock_count, null);
		}
		
		TextView tv_stock_name = (TextView) ViewHolder.get(convertView, R.id.tv_stock_name);
		TextView tv_stock_employee_name = (TextView) ViewHolder.get(convertView, R.id.tv_stock_employee_name);
		TextView tv_stock_time = (TextView) ViewHolder.get(convertView, R.id.tv_stock_time);
		TextView tv_stock_type = (TextView) ViewHolder.get(convertView, R.id.tv_stock_type);
		TextView tv_stock_money = (TextView) ViewHolder.get(convertView, R.id.tv_stock_money);
		
		StockCountModel stock = list.get(position);
		tv_stock_name.setText(stock.cus_name);
		tv_stock_employee_name.setText(stock.nick_name);//员工名
		tv_stock_money.setText(stock.money);//金额
		// Concatenating with an empty string turns the count into a String, so setText receives
		// text instead of a number.
		tv_stock_type.setText(stock.ware_count+"");//商品个数
		
		// update_time is parsed with the "yyyy-MM-dd HH:mm:ss" pattern into a long and then
		// reformatted by DateUtil.getDateTo5String for display.
		long date = DateUtil.getStringToDate(stock.update_time, "yyyy-MM-dd HH:mm:ss");
		
		tv_stock_time.setText(DateUtil.getDateTo5String(date));
		return convertView;
	}

	
	
}
