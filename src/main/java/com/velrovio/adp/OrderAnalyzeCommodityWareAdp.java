/*
 * Binds each OrderAnalyzeCommodityModel.WareTypeList to an item_commodity_analyze_ware row showing
 * a one-based rank, the type name and its order amount. The view ids carry day-analysis names, so
 * days holds the rank and orderAmount holds the type name.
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

public class OrderAnalyzeCommodityWareAdp extends BaseListAdapter<OrderAnalyzeCommodityModel.WareTypeList> {
    public OrderAnalyzeCommodityWareAdp(Context context, List<OrderAnalyzeCommodityModel.WareTypeList> entities) {
        super(context, entities);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_commodity_analyze_ware, null);
        }
        TextView days = ViewHolder.get(convertView, R.id.tv_item_order_analyze_day_days);
        TextView orderAmount = ViewHolder.get(convertView, R.id.tv_item_order_analyze_day_order_amount);
        TextView orderNum = ViewHolder.get(convertView, R.id.tv_item_order_analyze_day_order_num);

        OrderAnalyzeCommodityModel.WareTypeList item = list.get(position);
        // The rank is position plus one, so the first row reads 1.
        days.setText((position +1) + "");
        // Concatenating with an empty string makes the value text whatever its field type, so
        // setText always receives a CharSequence.
        orderAmount.setText(item.type_name + "");
        orderNum.setText(item.order_amount + "");
        return convertView;
    }
}
