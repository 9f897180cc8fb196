/*
 * Binds SpecModel entries to item_dialog_unit rows, showing each unit name.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.SpecModel;
import com.velrovio.util.ViewHolder;

import java.util.List;

/**
 * Unit names in the unit dialog.
 */
public class DialogUnitAdp extends BaseListAdapter<SpecModel> {

    public DialogUnitAdp(Context context, List<SpecModel> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        // Inflated without a parent, so the layout parameters on the XML root are dropped;
        // recycled rows are reused and only rebound.
        if (convertView == null)
            convertView = mInflater.inflate(R.layout.item_dialog_unit, null);
        TextView tvUnit = ViewHolder.get(convertView, R.id.tv_dialog_unit);
        // Set on every call, so a recycled row always shows the unit for its current position.
        tvUnit.setText(list.get(position).name);
        return convertView;
    }
}
