/*
 * Binds InventoryTypeModel entries to item_storage_type rows, showing each type's getValue text.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.InventoryTypeModel;
import com.velrovio.util.ViewHolder;

import java.util.List;

/**
 * Rows of the storage type picker, one type name each.
 */
public class StorageTypeAdap extends BaseListAdapter<InventoryTypeModel> {

    public StorageTypeAdap(Context context, List<InventoryTypeModel> list) {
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
        // The text shown is getValue, not a name field.
        tvName.setText(list.get(position).getValue());
        return convertView;
    }
}
