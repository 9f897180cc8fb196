/*
 * Fills shared item_order_analyze_employee rows from OrderAnalyzeCommodityModel.WareList entries
 * with a one-based rank, the ware name, the order amount and the stocks. The local view names
 * follow the layout's ids, not the data placed in them.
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

public class OrderAnalyzeCommodityWareOrderAdp extends BaseListAdapter<OrderAnalyzeCommodityModel.WareList> {
    public OrderAnalyzeCommodityWareOrderAdp(Context context, List<OrderAnalyzeCommodityModel.WareList> entities) {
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
        // Position plus one gives the rank, so position 2 shows 3.
        position_.setText((position +1) + "");
        waitItem.setText(item.ware_name);
        // Here order_amount fills the num column and stocks fills the amount column. This is the
        // reverse of OrderAnalyzeCommodityOrderAdp, which binds the same WareList type to the same
        // layout.
        dueItem.setText(item.order_amount + "");
        collectionItem.setText(item.stocks + "");

        return convertView;
    }
}
