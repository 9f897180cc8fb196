/*
 * Binds one receipt row: customer, amount with account, business date, handler and reference
 * number. The type passed in chooses the row mode: "time" shows the creation time and hides the
 * status icon, and any other value shows a status icon instead. Timestamps are read as seconds and
 * turned into milliseconds before formatting.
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

public class ReceiptAdp extends BaseListAdapter<ReceiptModel> {
    /**
     * Only compared with "time"; any other value, null included, selects status-icon mode.
     */
    private String type;

    public ReceiptAdp(Context context, List<ReceiptModel> list,String type) {
        super(context, list);
        this.type=type;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_receipt, null);
        }
        TextView tv_item_receipt_name = ViewHolder.get(convertView, R.id.tv_item_receipt_name);
        TextView tv_item_receipt_number = ViewHolder.get(convertView, R.id.tv_item_receipt_number);// 编号
        TextView tv_item_receipt_money = ViewHolder.get(convertView, R.id.tv_item_receipt_money);
        TextView tv_item_receipt_dt = ViewHolder.get(convertView, R.id.tv_item_receipt_dt);
        TextView tv_item_receipt_user = ViewHolder.get(convertView, R.id.tv_item_receipt_user);
        TextView iv_item_receipt_time = ViewHolder.get(convertView, R.id.iv_item_receipt_time);
        ImageView iv_item_receipt_status = ViewHolder.get(convertView, R.id.iv_item_receipt_status);
        final ReceiptModel model = list.get(position);

        tv_item_receipt_name.setText(model.customer_name);
        // Shown as ￥, the balance, a space, then the account name.
        tv_item_receipt_money.setText("￥" + model.balance_money + " " + model.account_name);
        // Multiplying by 1000L makes the product a long, so a seconds value held in an int cannot
        // overflow, e.g. 1,700,000,000 s becomes 1,700,000,000,000 ms.
        tv_item_receipt_dt.setText(DateUtil.getDateTo3String(model.bizdt*1000L));
        // Both branches set the visibility of both views because a reused row may still show the
        // other mode.
        if ("time".equals(type)) {
            iv_item_receipt_time.setText(DateUtil.getDateTo5String(model.date_created*1000L));
            iv_item_receipt_time.setVisibility(View.VISIBLE);
            iv_item_receipt_status.setVisibility(View.GONE);
        } else {
            iv_item_receipt_time.setVisibility(View.GONE);
            iv_item_receipt_status.setVisibility(View.VISIBLE);
            // A status other than 0 or 1 leaves whatever icon the reused view last had.
            if (model.status == 0) {
                iv_item_receipt_status.setImageResource(R.drawable.receipt_no);
            } else if (model.status == 1) {
                iv_item_receipt_status.setImageResource(R.drawable.receipt_ok);
            }
        }
        // 经手人
        tv_item_receipt_user.setText(model.biz_nick_name);
        tv_item_receipt_number.setText(model.ref);
        return convertView;
    }

}
