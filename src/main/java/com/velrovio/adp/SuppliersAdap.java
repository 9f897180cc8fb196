/*
 * Binds SupportShopModel entries to rows of the same item_storage_type layout that the storage
 * types use, showing each supplier's name.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.SupportShopModel;
import com.velrovio.util.ViewHolder;

import java.util.List;

/**
 * Rows of the supplier picker, one supplier name each.
 */
public class SuppliersAdap extends BaseListAdapter<SupportShopModel> {

    public SuppliersAdap(Context context, List<SupportShopModel> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so the layout parameters on the XML root are dropped;
            // recycled rows are reused and only rebound.
            convertView = mInflater.inflate(R.layout.item_storage_type, null);
        }
        TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
        // Set on every call, so a recycled row always shows the supplier for its current position.
        tvName.setText(list.get(position).getName());
        return convertView;
    }
}
