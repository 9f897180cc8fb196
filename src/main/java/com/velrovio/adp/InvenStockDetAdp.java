/*
 * Read-only row binder for the line items of a saved stock count: name, pack, the count before,
 * the counted amount and the difference. Each count is passed through
 * StringUtils.converZeroPointToInt and followed by the spec name. Each field is set only when its
 * value is non-empty, so on a recycled view an empty field keeps the text of the earlier row.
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

public class InvenStockDetAdp extends BaseListAdapter<FuckListBean> {

    public InvenStockDetAdp(Context mContext, List<FuckListBean> list) {
        super(mContext, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_inven_stock_det, null);
        }

        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tv_spec = (TextView) convertView.findViewById(R.id.tv_spec);
        TextView tv_bill_account = (TextView) convertView.findViewById(R.id.tv_bill_account);
        TextView tv_inven_account = (TextView) convertView.findViewById(R.id.tv_inven_account);
        TextView tv_diff_account = (TextView) convertView.findViewById(R.id.tv_diff_account);

        FuckListBean stock = list.get(position);

        if (!TextUtils.isEmpty(stock.getName())){
            tv_name.setText(stock.getName());
        }

        if (!TextUtils.isEmpty(stock.getPack_name())){
            tv_spec.setText(stock.getPack_name());
        }
        // All three counts arrive as strings and share the same unit label, taken from
        // getSpec_name.
        if (!TextUtils.isEmpty(stock.getBefore_ware_count())) {
            tv_bill_account.setText(StringUtils.converZeroPointToInt(stock.getBefore_ware_count()) + stock.getSpec_name());
        }

        if (!TextUtils.isEmpty(stock.getWare_count())) {
            tv_inven_account.setText(StringUtils.converZeroPointToInt(stock.getWare_count()) + stock.getSpec_name());
        }
        if (!TextUtils.isEmpty(stock.getDiff_count())) {
            tv_diff_account.setText(StringUtils.converZeroPointToInt(stock.getDiff_count()) + stock.getSpec_name());
        }

        return convertView;
    }
}
