/*
 * Shows customers in the same row layout as the other customer adapters, with an optional check
 * icon that follows each customer's isCheck flag. Row clicks are not handled here: each click
 * passes the row position to the OnItemClickListener given at construction, and the caller decides
 * what happens.
 */
package com.velrovio.adp;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.CustomerModel;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ViewHolder;

import java.util.List;

public class CustomerManagerAdp3 extends BaseListAdapter<CustomerModel.Customer> {

	private boolean showCheck = false;
	
	/**
	 * Receives every row click; it is called without a null check, so it must be set.
	 */
	private OnItemClickListener onClickListener;
	
	/**
	 * showCheck and the click callback are both fixed at construction and cannot be changed later.
	 */
	public CustomerManagerAdp3(Context context, List<CustomerModel.Customer> list,boolean showCheck, OnItemClickListener onClickListener) {
		super(context, list);
		
		this.showCheck = showCheck;
		this.onClickListener = onClickListener;
	}
	
	@Override
	public View bindView(final int position, View v, ViewGroup arg2) {
		if(v == null) {
			v = mInflater.inflate(R.layout.item_customer_manager, null);
		}
		
		LinearLayout all_view = (LinearLayout) ViewHolder.get(v, R.id.all_view);
		TextView tvName = (TextView) ViewHolder.get(v, R.id.tv_customer_name);
		TextView tvAddress = (TextView) ViewHolder.get(v, R.id.tv_customer_address);
		TextView tvCode = (TextView) ViewHolder.get(v, R.id.tv_customer_code);
		TextView tvDistance = (TextView) ViewHolder.get(v, R.id.tv_distance);
		TextView tvVisitDay = (TextView) ViewHolder.get(v, R.id.tv_visit_day);
		TextView tvType = (TextView) ViewHolder.get(v, R.id.tv_type);
		TextView tvMoney = (TextView) ViewHolder.get(v, R.id.tv_money);
		
		ImageView iv_check = (ImageView) ViewHolder.get(v, R.id.iv_check);
		
		final CustomerModel.Customer model = list.get(position);
		
		// In selection mode the icon image follows isCheck, so callers that toggle isCheck must
		// refresh the list to show the change.
		if(showCheck){
			iv_check.setVisibility(View.VISIBLE);
			if(model.isCheck){
				iv_check.setImageResource(R.drawable.iv_register_green00_8_1);
			}else{
				iv_check.setImageResource(R.drawable.iv_register_green00_8);
			}
		}else{
			iv_check.setVisibility(View.GONE);
		}
		tvName.setText(model.customer_name);
		
		// An empty location shows a placeholder text instead of an empty address.
		if(StringUtils.isEmpty(model.location)){
			tvAddress.setText("暂无地址");
		}else{
			tvAddress.setText(model.location);
		}
		
		tvMoney.setText("¥ " + StringUtils.formatFloatNumber(model.balance_money));
		// A distance of 0 clears the text. Values up to 1 become truncated metres, e.g.
		// 0.8 gives "800m". Larger values print with "km".
		if(model.distance != 0.0){
			if(model.distance > 1){
				tvDistance.setText(model.distance+"km");
			}else{
				tvDistance.setText((int) (model.distance * 1000) + "m");
			} 
		}else{
			tvDistance.setText("");
		}
		
		// An empty visit status clears the text, so a reused row does not keep the previous
		// customer's status.
		if(!TextUtils.isEmpty(model.visit_status_name)){
			tvVisitDay.setText(model.visit_status_name);
		}else{
			tvVisitDay.setText("");
		}
		
		if(!TextUtils.isEmpty(model.code)){
			tvCode.setVisibility(View.VISIBLE);
			tvCode.setText(model.code);
		}else{
			tvCode.setVisibility(View.GONE);
		}
		// Only the position is passed; the listener looks up the customer in its own copy of the
		// list.
		all_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickListener.onItemClicked(position);
			}
		});
		
		return v;
	}
	
	/**
	 * Callback for row clicks, given the adapter position of the clicked customer.
	 */
	public interface OnItemClickListener{
		public void onItemClicked(int position);
	}
}
