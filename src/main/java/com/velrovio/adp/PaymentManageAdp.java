/*
 * Binds PaymethodModel entries to rows of the same item_account_type layout that the account types
 * use, showing name and remark through the getters.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.PaymethodModel;
import com.velrovio.util.ViewHolder;

import java.util.List;

/**
 * Settlement methods: each row shows the name and the remark.
 */
public class PaymentManageAdp extends BaseListAdapter<PaymethodModel> {

    public PaymentManageAdp(Context context, List<PaymethodModel> datas) {
        super(context, datas);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so the layout parameters on the XML root are dropped;
            // recycled rows are reused and only rebound.
            convertView = mInflater.inflate(R.layout.item_account_type, null);
        }
        TextView nameTV = ViewHolder.get(convertView, R.id.tv_linkName);
        TextView remarkTV = ViewHolder.get(convertView, R.id.tv_section);

        // The row reuses that layout's ids, so tv_linkName holds the name and tv_section holds the
        // remark.
        PaymethodModel data = list.get(position);
        nameTV.setText(data.getName());
        remarkTV.setText(data.getRemark());
        return convertView;
    }

}
