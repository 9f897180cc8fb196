/*
 * Binds each OrderAnalyzeDayModel.orderList entry to an item_order_analyze_day row with its days
 * label, order amount and order count. Unlike the ranked analysis adapters, the first column shows
 * the entry's own days value, not a rank derived from position.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.OrderAnalyzeDayModel;
import com.velrovio.util.ViewHolder;

import java.util.List;

public class OrderAnalyzeDayAdp extends BaseListAdapter<OrderAnalyzeDayModel.orderList> {
    public OrderAnalyzeDayAdp(Context context, List<OrderAnalyzeDayModel.orderList> entities) {
        super(context, entities);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_order_analyze_day, null);
        }
        TextView days = ViewHolder.get(convertView, R.id.tv_item_order_analyze_day_days);
        TextView orderAmount = ViewHolder.get(convertView, R.id.tv_item_order_analyze_day_order_amount);
        TextView orderNum = ViewHolder.get(convertView, R.id.tv_item_order_analyze_day_order_num);

        OrderAnalyzeDayModel.orderList item = list.get(position);
        days.setText(item.days);
        // The numeric fields get an empty string appended so setText receives a CharSequence; the
        // values appear unformatted.
        orderAmount.setText(item.order_amount + "");
        orderNum.setText(item.order_num + "");

        return convertView;
    }
}
