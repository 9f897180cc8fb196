/*
 * Binds one payment-record row: handler nickname, business date, account name, amount and a text
 * status. Child views are looked up with findViewById on each bind, and the item comes from the
 * base adapter's getItem.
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

import java.util.List;

public class ReceiptPayRecordAdapter extends BaseListAdapter<ReceiptModel> {

	private String type;
	public ReceiptPayRecordAdapter(Context context, List<ReceiptModel> list,String type) {
		super(context, list);
		this.type = type;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_pay_record, null);
		}

		ImageView iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
		TextView tv_customer_data_name = (TextView) convertView.findViewById(R.id.tv_customer_data_name);
		TextView tv_customer_data_date = (TextView) convertView.findViewById(R.id.tv_customer_data_date);
		TextView tv_customer_account = (TextView) convertView.findViewById(R.id.tv_customer_account);
		TextView tv_customer_amount = (TextView) convertView.findViewById(R.id.tv_customer_amount);
		TextView tv_customer_status = (TextView) convertView.findViewById(R.id.tv_customer_status);

		ReceiptModel model = getItem(position);
		tv_customer_data_name.setText(model.biz_nick_name);//昵称
		// bizdt is in seconds; the long multiply turns it into milliseconds for the date
		// formatter.
		tv_customer_data_date.setText(DateUtil.getDateTo3String(model.bizdt*1000L));
		tv_customer_account.setText(model.account_name);
		tv_customer_amount.setText(model.balance_money);
		// Status 0 shows "待确认" (awaiting confirmation) and 1 shows "已确认" (confirmed); any other
		// value leaves the text as it was, so a reused row keeps the previous status.
		if(model.status == 0 || model.status == 1){
			if(model.status == 0){
				tv_customer_status.setText("待确认");
			}else{
				tv_customer_status.setText("已确认");
			}
		}
		return convertView;
	}

}
