/*
 * Binds each FuckListBean to a two-text row of item_order_print2, showing a numbered title and a
 * quantity line. Views are looked up with findViewById on every bind, and an empty or null field
 * adds nothing to either text.
 */
package com.velrovio.adp;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.bean.FuckListBean;
import com.velrovio.util.StringUtils;

import java.util.List;

public class OrderPrintAdp2 extends BaseListAdapter<FuckListBean> {

    public OrderPrintAdp2(Context context, List<FuckListBean> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_order_print2, null);
        }

        TextView tvName = convertView.findViewById(R.id.tv_name);
        TextView tvCount = convertView.findViewById(R.id.tv_count);

        // Example: position 2, name "Milk" and pack_name "1L" give "3.Milk  1L" with two spaces;
        // an empty pack name drops the spaces as well.
        tvName.setText((position + 1) + "."
                + (TextUtils.isEmpty(list.get(position).getName()) ? "" : list.get(position).getName())
                + (TextUtils.isEmpty(list.get(position).getPack_name()) ? "" : ("  " + list.get(position).getPack_name())));

        // The large-pack count and its unit come first, directly followed by the ware count and
        // its unit. Each count passes through converZeroPointToInt, and an empty count also drops
        // its unit.
        tvCount.setText((TextUtils.isEmpty(list.get(position).getLargePackWareNum()) ? "" : (StringUtils.converZeroPointToInt(list.get(position).getLargePackWareNum()) + list.get(position).getLaregePackSpec()))
                + (TextUtils.isEmpty(list.get(position).getWare_count()) ? "" : (StringUtils.converZeroPointToInt(list.get(position).getWare_count()) + list.get(position).getSpec_name())));

        return convertView;
    }

}
