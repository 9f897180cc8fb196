/*
 * Lists receipt records, showing the supplier, reference, amount with account name, business date
 * and user. The type passed at construction fixes each row's right-hand element: "time" shows the
 * creation time, and any other value shows an approval-status icon instead.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.ReceiptModel;
import com.velrovio.util.DateUtil;
import com.velrovio.util.ViewHolder;

import java.util.List;

public class PayAdp extends BaseListAdapter<ReceiptModel> {

	/**
	 * Fixed for the adapter's lifetime; only the exact value "time" switches to the timestamp
	 * display.
	 */
	private String type;

	public PayAdp(Context context, List<ReceiptModel> list, String type) {
		super(context, list);
		this.type = type;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = mInflater.inflate(R.layout.item_pay, null);
		TextView tv_item_receipt_name = ViewHolder.get(convertView, R.id.tv_item_receipt_name);
		TextView tv_item_receipt_number = ViewHolder.get(convertView, R.id.tv_item_receipt_number);
		TextView tv_item_receipt_money = ViewHolder.get(convertView, R.id.tv_item_receipt_money);
		TextView tv_item_receipt_dt = ViewHolder.get(convertView, R.id.tv_item_receipt_dt);
		TextView tv_item_receipt_user = ViewHolder.get(convertView, R.id.tv_item_receipt_user);
		TextView tv_time = ViewHolder.get(convertView, R.id.iv_item_receipt_time);
		ImageView approval = ViewHolder.get(convertView, R.id.iv_item_receipt_status);

		ReceiptModel data = list.get(position);
		tv_item_receipt_name.setText(data.supplier_name);
		// Builds text such as "￥100.5 Cash" from a balance of 100.5 and an account name of "Cash".
		tv_item_receipt_money.setText("￥" + data.balance_money + " " + (data.account_name));
		// Multiplying by the long literal 1000l makes the product long arithmetic before it is
		// formatted.
		tv_item_receipt_dt.setText(DateUtil.getDateTo3String(data.bizdt * 1000l));

		if ("time".equals(type)) {
			tv_time.setText(DateUtil.getDateTo5String(data.date_created * 1000l));
			tv_time.setVisibility(View.VISIBLE);
			approval.setVisibility(View.GONE);
		} else {
			tv_time.setVisibility(View.GONE);
			approval.setVisibility(View.VISIBLE);
			// Status 1 gets the passed icon and 0 the pending icon. For any other value, no image
			// is set in this branch.
			if (data.status == 1) {//已审核
				approval.setImageResource(R.drawable.return_pass);
			} else if (data.status == 0) {
				approval.setImageResource(R.drawable.work_exam__approval_pending);
			}
		}

		tv_item_receipt_user.setText(data.biz_nick_name);
		tv_item_receipt_number.setText(data.ref);

		return convertView;
	}

}
