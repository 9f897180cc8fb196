/*
 * Binds order records to list rows: a recycled row is reused or item_order_manager inflated, then
 * customer name, order time, order number and amount are filled from the record at that position.
 * getSum totals the same list separately from any row.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.OrderModel;
import com.velrovio.util.DateUtil;
import com.velrovio.util.ViewHolder;

import java.util.List;

public class BillBoardPerformanceRecordAdp extends BaseListAdapter<OrderModel>{

	public BillBoardPerformanceRecordAdp(Context mContext, List<OrderModel> list) {
		super(mContext, list);

	}
	/**
	 * For amounts "12.5" and "7.5" this returns "20.0"; an empty list gives "0.0", and an
	 * order_amount that is not a number makes Double.valueOf throw.
	 */
	public String getSum(){
		double sum=0;
		for(int i=0;i<list.size();i++){
			sum+=Double.valueOf(list.get(i).order_amount);
		}
		return ""+sum;
	}
	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=mInflater.inflate(R.layout.item_order_manager,null);
		}
		OrderModel data=list.get(position);
		TextView tv_name=(TextView)ViewHolder.get(convertView, R.id.tv_item_order_name);
		TextView tv_date=(TextView)ViewHolder.get(convertView, R.id.tv_item_order_date);
		TextView tv_num=(TextView)ViewHolder.get(convertView, R.id.tv_item_order_num);
		TextView tv_amount=(TextView)ViewHolder.get(convertView, R.id.tv_item_order_amount);
		TextView tv_remark=(TextView)ViewHolder.get(convertView, R.id.tv_item_order_remark);

		tv_name.setText(data.customer_name);
		// order_time is in seconds; multiplying by the long 1000L gives milliseconds in long
		// arithmetic, so large values cannot overflow an int.
		tv_date.setText(DateUtil.getDateToString(data.order_time*1000L));
		tv_num.setText("订单号:"+data.order_no);
		tv_amount.setText("金额:"+data.order_amount);
		tv_remark.setVisibility(View.GONE);
		return convertView;
	}

}
