/*
 * Binds account types to item_account_type rows, showing each item's name over its remark.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.AccountTypeModel;
import com.velrovio.util.ViewHolder;

import java.util.List;

/**
 * Account item types: each row shows the name and the remark.
 */
public class AccountTypeAdp extends BaseListAdapter<AccountTypeModel> {

    public AccountTypeAdp(Context context, List<AccountTypeModel> datas) {
        super(context, datas);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so the layout parameters on the XML root are dropped; a
            // recycled row skips inflation and is only rebound below.
            convertView = mInflater.inflate(R.layout.item_account_type, null);
        }
        TextView nameTV = ViewHolder.get(convertView, R.id.tv_linkName);
        TextView remarkTV = ViewHolder.get(convertView, R.id.tv_section);

        // Reads the inherited list field directly; the position must be below getCount.
        AccountTypeModel data = list.get(position);
        nameTV.setText(data.name);
        remarkTV.setText(data.remark);
        return convertView;
    }

}
