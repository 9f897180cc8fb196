/*
 * Binds OrderAnalyzeCustomerModel.AreaList entries to item_order_analyze_employee rows: a
 * one-based rank, the area name, the order count and a formatted order amount. The row is inflated
 * only when no recycled view is given, and each text is set again on every bind.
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

public class OrderAnalyzeCustomerAreaAdp extends BaseListAdapter<OrderAnalyzeCustomerModel.AreaList> {
    public OrderAnalyzeCustomerAreaAdp(Context context, List<OrderAnalyzeCustomerModel.AreaList> entities) {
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

        OrderAnalyzeCustomerModel.AreaList item = list.get(position);
        // The rank is position plus one, so the tenth entry at position 9 shows 10.
        position_.setText((position +1) + "");
        waitItem.setText(item.area_name);
        dueItem.setText(item.order_num + "");
        // order_amount goes through str2Float and then bigPriceDoubleFormat, so the amount column
        // shows the formatted value and not the raw field. The leading empty string makes the
        // result text.
        collectionItem.setText("" + FuckFormatUtil.bigPriceDoubleFormat(FuckFormatUtil.str2Float(item.order_amount)));

        return convertView;
    }
}
