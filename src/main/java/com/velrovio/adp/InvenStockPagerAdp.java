/*
 * Binds summary rows of stock-count records: reference number, business date, creation time
 * without the year, warehouse, user name and, optionally, approval status. Each text field is
 * reset to empty when its value is empty, so recycled views never keep stale text. showStatus is
 * fixed at construction and decides for every row whether the status view appears.
 */
package com.velrovio.adp;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.InvenStockModel;
import com.velrovio.util.DateUtil;

import java.util.List;

public class InvenStockPagerAdp extends BaseListAdapter<InvenStockModel> {

    /**
     * Set once in the constructor; when false, the status view is hidden and getStatus is never
     * read.
     */
    private boolean showStatus;//是否显示审批状态

    public InvenStockPagerAdp(Context mContext, List<InvenStockModel> list, boolean showStatus) {
        super(mContext, list);
        this.showStatus = showStatus;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_inven_stock, null);
        }

        TextView tv_sno = (TextView) convertView.findViewById(R.id.tv_sno);
        TextView time = (TextView) convertView.findViewById(R.id.time);
        TextView tv_ware = (TextView) convertView.findViewById(R.id.tv_ware);
        TextView tv_date = (TextView) convertView.findViewById(R.id.tv_date);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tv_status = (TextView) convertView.findViewById(R.id.tv_status);


        InvenStockModel stock = list.get(position);

        if (!TextUtils.isEmpty(stock.getRef())) {
            tv_sno.setText(stock.getRef());
        } else {
            tv_sno.setText("");
        }
        if (!TextUtils.isEmpty(stock.getBizdt())) {
            // The business date is formatted to days, while the creation time below is formatted
            // to minutes without the year. Both are parsed from strings by DateUtil.
            tv_date.setText(DateUtil.parseDateToDays(stock.getBizdt()));
        } else {
            tv_date.setText("");
        }

        if (!TextUtils.isEmpty(stock.getDate_created())) {
            time.setText(DateUtil.parseDateToMinsWithoutYear(stock.getDate_created()));
        } else {
            time.setText("");
        }
        if (!TextUtils.isEmpty(stock.getWarehouse_name())) {
            tv_ware.setText(stock.getWarehouse_name());
        } else {
            tv_ware.setText("");
        }
        if (!TextUtils.isEmpty(stock.getBiz_user_name())) {
            tv_name.setText(stock.getBiz_user_name());
        } else {
            tv_name.setText("");
        }


        if (showStatus) {
            tv_status.setVisibility(View.VISIBLE);
            // With showStatus on, getStatus must not be null, since a String switch throws on
            // null. "0" shows pending and "1" shows approved. Any other value clears the text.
            switch (stock.getStatus()) {
                case "0":
                    tv_status.setText("待审批");
                    break;
                case "1":
                    tv_status.setText("已通过");
                    break;
                default:
                    tv_status.setText("");
                    break;
            }
        }else {
            // GONE rather than INVISIBLE, so the hidden status takes up no space in the row.
            tv_status.setVisibility(View.GONE);
        }

        return convertView;
    }
}
