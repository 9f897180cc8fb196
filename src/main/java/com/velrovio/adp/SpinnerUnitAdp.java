/*
 * Shows SpecModel unit names in a spinner, using the platform dropdown item layout for every row.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.model.SpecModel;

import java.util.List;

/**
 * Unit names for the unit spinners of the goods form.
 */
public class SpinnerUnitAdp extends BaseListAdapter<SpecModel> {

    public SpinnerUnitAdp(Context context, List<SpecModel> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        // The platform layout's root is itself a TextView, which the cast below relies on; this
        // view also serves as the dropdown row.
        if (convertView == null)
            convertView = mInflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        ((TextView) convertView).setText(list.get(position).name);
        return convertView;
    }
}
