/*
 * Shows a numbered list of ware names, each beside its total.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.InventoryHomeModel;

import java.util.List;

public class SavePrintAdp extends BaseListAdapter<InventoryHomeModel.IList> {

    public SavePrintAdp(Context context, List<InventoryHomeModel.IList> list) {
        super(context, list);

    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_save_print, null);
        }
        // Despite the variable names, save_name receives the numbered ware name and save_number
        // receives the total.
        TextView outNum = (TextView) convertView.findViewById(R.id.save_name);
        TextView outName = (TextView) convertView.findViewById(R.id.save_number);
        // Numbering is 1-based: the first row reads "1." followed by its ware_name.
        outNum.setText(position + 1 + "." + list.get(position).ware_name);
        outName.setText(list.get(position).total);
        return convertView;
    }
}
