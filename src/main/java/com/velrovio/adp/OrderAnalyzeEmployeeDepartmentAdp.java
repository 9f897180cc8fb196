/*
 * Binds OrderAnalyzeEmployeeModel.OfficeList entries to item_order_analyze_employee rows: a
 * one-based rank, the office name, the order count and a formatted order amount. Here the local
 * view names match the column ids, which the sibling adapters name differently.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.OrderAnalyzeEmployeeModel;
import com.velrovio.util.FuckFormatUtil;
import com.velrovio.util.ViewHolder;

import java.util.List;

public class OrderAnalyzeEmployeeDepartmentAdp extends BaseListAdapter<OrderAnalyzeEmployeeModel.OfficeList> {
    public OrderAnalyzeEmployeeDepartmentAdp(Context context, List<OrderAnalyzeEmployeeModel.OfficeList> entities) {
        super(context, entities);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_order_analyze_employee, null);
        }
        TextView position_ = ViewHolder.get(convertView, R.id.tv_item_order_analyze_employee_position);
        TextView name = ViewHolder.get(convertView, R.id.tv_item_order_analyze_employee_name);
        TextView amount = ViewHolder.get(convertView, R.id.tv_item_order_analyze_employee_amount);
        TextView num = ViewHolder.get(convertView, R.id.tv_item_order_analyze_employee_num);

        OrderAnalyzeEmployeeModel.OfficeList item = list.get(position);
        // Position plus one gives the rank, so the fifth row shows 5.
        position_.setText((position +1) + "");
        name.setText(item.name);
        num.setText(item.order_num + "");
        // order_amount is passed to bigPriceDoubleFormat as is, with an empty-string prefix so
        // setText gets text.
        amount.setText("" + FuckFormatUtil.bigPriceDoubleFormat(item.order_amount));


        return convertView;
    }
}
