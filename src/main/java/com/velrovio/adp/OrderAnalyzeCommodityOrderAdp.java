/*
 * Fills shared item_order_analyze_employee rows from OrderAnalyzeCommodityModel.WareList entries:
 * a rank, the ware name, the order amount and the stocks. The local view names follow that
 * layout's ids, so names such as waitItem or dueItem do not describe the data they hold.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.OrderAnalyzeCommodityModel;
import com.velrovio.util.ViewHolder;

import java.util.List;

public class OrderAnalyzeCommodityOrderAdp extends BaseListAdapter<OrderAnalyzeCommodityModel.WareList> {
    public OrderAnalyzeCommodityOrderAdp(Context context, List<OrderAnalyzeCommodityModel.WareList> entities) {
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

        OrderAnalyzeCommodityModel.WareList item = list.get(position);
        // The rank is one-based, so position 0 shows 1 and position 4 shows 5.
        position_.setText((position +1) + "");
        waitItem.setText(item.ware_name);
        // stocks goes into the num column and order_amount into the amount column.
        // OrderAnalyzeCommodityWareOrderAdp binds the same two fields the other way round.
        dueItem.setText(item.stocks + "");
        collectionItem.setText(item.order_amount + "");

        return convertView;
    }
}
