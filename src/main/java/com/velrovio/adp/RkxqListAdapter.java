/*
 * Shows a list of order entries, one row per item, where each row holds an OrderItemView that
 * renders the whole item itself.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.bean.FuckListBean;
import com.velrovio.view.v2.OrderItemView;

import java.util.List;

public class RkxqListAdapter extends BaseListAdapter<FuckListBean> {

    public RkxqListAdapter(Context context, List<FuckListBean> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled row is given; otherwise the old row is reused and
            // rebound below.
            convertView = mInflater.inflate(R.layout.v2_exs_kx_rkxq_adapter_item, null);
        }
        OrderItemView viOrderItemView = convertView.findViewById(R.id.viOrderItemView);
        // Passes both the item and its position, so all per-row display logic lives in
        // OrderItemView.
        viOrderItemView.bindData(getItem(position), position);
        return convertView;
    }
}
