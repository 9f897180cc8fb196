/*
 * Binds OrderAnalyzeEmployeeModel.EmployeeList entries to item_order_analyze_employee rows: a
 * one-based rank, the nick name, the order count and a formatted order amount. The row is inflated
 * only when no recycled view is passed in, and each text is reset on every call.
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

public class OrderAnalyzeEmployeeAdp extends BaseListAdapter<OrderAnalyzeEmployeeModel.EmployeeList> {
    public OrderAnalyzeEmployeeAdp(Context context, List<OrderAnalyzeEmployeeModel.EmployeeList> entities) {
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

        OrderAnalyzeEmployeeModel.EmployeeList item = list.get(position);
        // The rank is position plus one, so position 0 shows 1.
        position_.setText((position +1) + "");
        waitItem.setText(item.nick_name);
        dueItem.setText(item.order_num + "");
        // order_amount goes to bigPriceDoubleFormat directly, without the str2Float step the
        // customer adapters apply to their amounts.
        collectionItem.setText("" + FuckFormatUtil.bigPriceDoubleFormat(item.order_amount));

        return convertView;
    }
}
