/*
 * Shows one order line in a list: onFinishInflate looks up the child text views and optional row
 * containers from the inflated layout, then bindData fills them from a FuckListBean and chooses
 * which optional rows are visible. bindData must run after inflation, since it uses the fields set
 * there.
 */
package com.velrovio.view.v2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.bean.FuckListBean;
import com.velrovio.util.FuckFormatUtil;
import com.velrovio.util.StringUtils;

public class OrderItemView extends LinearLayout {

	public OrderItemView(Context context) {
		super(context);
	}

	public OrderItemView(Context context, AttributeSet paramAttributeSet) {
		super(context, paramAttributeSet);
	}

	public OrderItemView(Context context, AttributeSet paramAttributeSet,
			int paramInt) {
		super(context, paramAttributeSet, paramInt);
	}

	/**
	 * These stay null until onFinishInflate assigns them.
	 */
	TextView tv_product_name;
	TextView tv_pack_name;
	TextView tv_num;
	TextView tv_price;
	TextView tv_price_total;
	TextView tv_lot_number;
	TextView tv_start_time;
	TextView tv_end_time;
	TextView tv_remark;

	View layout_lot;
	View layout_time;
	View layout_remark;

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		tv_product_name = (TextView) findViewById(R.id.tv_product_name);
		tv_pack_name = (TextView) findViewById(R.id.tv_pack_name);
		tv_num = (TextView) findViewById(R.id.tv_num);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_price_total = (TextView) findViewById(R.id.tv_price_total);
		tv_lot_number = (TextView) findViewById(R.id.tv_lot_number);
		tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		tv_remark = (TextView) findViewById(R.id.tv_remark);

		layout_lot = findViewById(R.id.layout_lot);
		layout_time = findViewById(R.id.layout_time);
		layout_remark = findViewById(R.id.layout_remark);
	}

	public void bindData(FuckListBean listBean, int index) {
		// index is zero-based, so index 0 is shown as "1." before the name.
		tv_product_name.setText((index + 1) + "." + listBean.name);
		// The formatted quantity is followed directly by the unit text spec_name, with no space
		// between them.
		tv_num.setText(FuckFormatUtil
				.float2StringV2IgnoreEndsZeros(listBean.store_nums)
				+ listBean.spec_name);
		tv_price.setText(FuckFormatUtil
				.float2StringV2IgnoreEndsZeros(listBean.price));
		tv_price_total.setText(FuckFormatUtil
				.float2StringV2IgnoreEndsZeros(listBean.total_price));
		tv_lot_number.setText(listBean.lot_name);
		tv_start_time.setText(listBean.start_time);
		tv_end_time.setText(listBean.end_time);
		tv_remark.setText(listBean.remark);
		
		// Hiding both rows first makes the result depend only on this bean and not on what an
		// earlier bind left visible.
		layout_lot.setVisibility(View.GONE);
		layout_time.setVisibility(View.GONE);
		
		// Lot and time rows are shown only when lot is exactly the string "1".
		if("1".equals(listBean.lot)){
			layout_lot.setVisibility(View.VISIBLE);
			layout_time.setVisibility(View.VISIBLE);
		}
		
		// Even for a lot item, the time row is hidden when both dates are empty; one non-empty
		// date keeps it shown.
		if(StringUtils.isEmpty(listBean.start_time) && StringUtils.isEmpty(listBean.end_time)){
			layout_time.setVisibility(View.GONE);
		}
		
		// The remark row appears only for a non-empty remark.
		layout_remark.setVisibility(View.GONE);
		if(!StringUtils.isEmpty(listBean.remark)){
			layout_remark.setVisibility(View.VISIBLE);
		}

	}

}
