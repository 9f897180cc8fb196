/*
 * Fills rows of the stock item layout with stock-count records, showing the count time, the number
 * of varieties counted and the stock amount.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.WorkSeeStockModel;
import com.velrovio.util.DateUtil;
import com.velrovio.util.ViewHolder;

import java.util.List;

public class WorkSeeStockAdp extends BaseListAdapter<WorkSeeStockModel> {

    public WorkSeeStockAdp(Context context, List<WorkSeeStockModel> list) {
        super(context, list);
    }


    @Override
    public View bindView(int position, View view, ViewGroup viewGroup) {
        // Inflated only when no recycled row is passed in.
        if (view==null){
            view = mInflater.inflate(R.layout.item_work_see_stock, null);
        }
        TextView tvTime = ViewHolder.get(view, R.id.tv_work_see_stock_date);
        TextView tvNum = ViewHolder.get(view, R.id.tv_work_see_stock_num);
        TextView tvPirce = ViewHolder.get(view, R.id.tv_work_see_stock_price);
        WorkSeeStockModel model = list.get(position);
        // stock_time holds seconds; multiplying by 1000L gives milliseconds before formatting, so
        // 60 becomes 60000.
        tvTime.setText(DateUtil.getDateToString(model.stock_time * 1000L));
        tvNum.setText("盘点品种：" + model.ware_count+"  ");
        tvPirce.setText("库存金额："+ model.amount);

        return view;
    }
}
