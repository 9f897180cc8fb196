/*
 * Binds OrderAnalyzeCustomerModel.TypeList entries to item_order_analyze_employee rows: a
 * one-based rank, the type name, the order count and a formatted order amount. The layout's ids
 * are reused, so waitItem holds the type name and collectionItem holds the amount.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.OrderAnalyzeCustomerModel;
import com.velrovio.util.FuckFormatUtil;
import com.velrovio.util.ViewHolder;

import java.util.List;

public class OrderAnalyzeCustomerTypeAdp extends BaseListAdapter<OrderAnalyzeCustomerModel.TypeList> {
    public OrderAnalyzeCustomerTypeAdp(Context context, List<OrderAnalyzeCustomerModel.TypeList> entities) {
        super(context, entities);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_order_analyze_employee, null);
        }
        TextView position_ = ViewHolder.get(convertView, R.id.tv_item_order_analyze_employee_position);
        TextView waitItem = ViewHolder.get(convertView, R.id.tv_item_order_analyze_employee_name);
        TextView collectionItem = ViewHolder.get(convertView, R.id.tv_item_order_analyze_employee_amount);
        TextView dueItem = ViewHolder.get(convertView, R.id.tv_item_order_analyze_employee_num);

        OrderAnalyzeCustomerModel.TypeList item = list.get(position);
        // The rank is position plus one, so position 3 shows 4.
        position_.setText((position +1) + "");
        waitItem.setText(item.type_name);
        dueItem.setText(item.order_num + "");
        // order_amount passes through str2Float before bigPriceDoubleFormat, the same path as the
        // area and customer adapters.
        collectionItem.setText("" + FuckFormatUtil.bigPriceDoubleFormat(FuckFormatUtil.str2Float(item.order_amount)));

        return convertView;
    }
}
