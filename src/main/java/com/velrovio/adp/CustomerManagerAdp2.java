/*
 * Shows customers in list rows like CustomerManagerAdp and has the same click actions selected by
 * type, and it also fills a customer type label. Distance display is optional: the constructor
 * with isShowDistance turns it on, and the shorter one leaves it off. showCheck is never set by
 * either constructor, so the check icon is always hidden. In both constructors type and the
 * activity are set, so which click action runs depends only on the type passed in.
 */
package com.velrovio.adp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.C_ChooseEvent;
import com.velrovio.frag.CommodityChooseFrag;
import com.velrovio.model.CustomerModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ViewHolder;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CustomerManagerAdp2 extends BaseListAdapter<CustomerModel.Customer> {

	/**
	 * Stays false here because no constructor assigns it, so bindView always hides the check icon.
	 */
	private boolean showCheck = false;
	
	/**
	 * When false, bindView does not touch the distance view, so it keeps whatever text the layout
	 * or a previous bind left.
	 */
	private boolean isShowDistance = false;
	
	private int type;
	
	private Activity mActivity;
	
	public CustomerManagerAdp2(Context context, List<CustomerModel.Customer> list,int type,Activity mActivity) {
		super(context, list);
		
		this.type = type;
		this.mActivity = mActivity;
	}

	/**
	 * Same as the first constructor, but it also sets whether rows show distance.
	 */
	public CustomerManagerAdp2(Context context, List<CustomerModel.Customer> list,int type,Activity mActivity, boolean isShowDistance) {
		super(context, list);
		this.type = type;
		this.mActivity = mActivity;
		this.isShowDistance = isShowDistance;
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
		
		if(StringUtils.isEmpty(model.location)){
			tvAddress.setText("暂无地址");
		}else{
			tvAddress.setText(model.location);
		}
		
		tvMoney.setText("¥ " + StringUtils.formatFloatNumber(model.balance_money));
		// The customer's type_name goes into the type label with no empty check.
		tvType.setText(model.type_name);
		// Unlike CustomerManagerAdp, a distance of exactly 0 shows "0m" instead of clearing the
		// text. Above 1 the raw value gets "km", and otherwise it is truncated to metres, e.g.
		// 0.25 gives "250m".
		if(isShowDistance){
			if(model.distance != 0.0){
				if(model.distance > 1){
					tvDistance.setText(model.distance+"km");
				}else{
					tvDistance.setText((int) (model.distance * 1000) + "m");
				} 
			}else{
				tvDistance.setText("0m");
			}
		}
		
		if(!TextUtils.isEmpty(model.visit_status_name)){
			tvVisitDay.setText(model.visit_status_name);
		}else{
			tvVisitDay.setText("");
		}
		
		// The code view is hidden when there is no code.
		if(!TextUtils.isEmpty(model.code)){
			tvCode.setVisibility(View.VISIBLE);
			tvCode.setText(model.code);
		}else{
			tvCode.setVisibility(View.GONE);
		}
		all_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The branches match CustomerManagerAdp: 1 and 3 open customer data, 2 posts the
				// choice and finishes the activity, 4 opens goods selection, and 5 opens a visit
				// page.
				switch (type) {
				case 1:
					bundle.putInt("customerId",model.customer_id);
					bundle.putInt("type",1);
					SimpleBackActivity.postShowWith(mContext, SimpleBackPage.CustomerData, bundle);
					break;

				case 2:
					EventBus.getDefault().post(
							new C_ChooseEvent(model.customer_name,model.customer_id,model.address,
									model.link_name,model.phone));
					mActivity.finish();
					break;
				case 3:
					bundle.putInt("customerId",model.customer_id);
					bundle.putInt("type",1);
					SimpleBackActivity.postShowWith(mContext, SimpleBackPage.CustomerData, bundle);
					break;
				case 4:
					bundle.putInt("type",CommodityChooseFrag.C_ALLOT);
					bundle.putInt("customer_id", model.customer_id);
					SimpleBackActivity.postShowWith(mContext,
							SimpleBackPage.COMMODITYCHOOSE, bundle);
					break;
				case 5:
					bundle.putString("customerName", model.customer_name);
					bundle.putInt("customerId",model.customer_id);
					bundle.putInt("plan_id", 0);
					SimpleBackActivity.postShowWith(mContext, SimpleBackPage.CUSTOMERVISIT, bundle);
					break;
				default:
					break;
				}
				
			}
		});
		
		return v;
	}
}
