/*
 * Fills rows of the shared order item layout with sell-out records, showing the creation date, a
 * status label, and the variety count with the amount.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.WorkSeeSellOutModel;
import com.velrovio.util.DateUtil;
import com.velrovio.util.ViewHolder;

import java.util.List;

public class WorkSeeSellOutAdp extends BaseListAdapter<WorkSeeSellOutModel> {

    public WorkSeeSellOutAdp(Context context, List<WorkSeeSellOutModel> list) {
        super(context, list);
    }


    @Override
    public View bindView(int position, View view, ViewGroup viewGroup) {
        // A null view means no recycled row is available, so the layout is inflated; otherwise the
        // passed row is refilled in place.
        if (view==null){
            view = mInflater.inflate(R.layout.item_work_see_order, null);
        }
        TextView tvTime = ViewHolder.get(view, R.id.tv_work_see_order_date);
        TextView tvNum = ViewHolder.get(view, R.id.tv_work_see_order_num);
        TextView tvPirce = ViewHolder.get(view, R.id.tv_work_see_order_price);
        WorkSeeSellOutModel model = list.get(position);
        // Creation time is in seconds and becomes milliseconds through the long multiply.
        tvTime.setText(DateUtil.getDateToString(model.date_created * 1000L));
        String status = "";
        // Status must parse as an integer. Only 0, 1 and 2 have labels, so a status of 3 leaves
        // the status field empty.
        switch (Integer.valueOf(model.status)){
            case 0:
                status = "待审批";
                break;
            case 1:
                status = "已通过";
                break;
            case 2:
                status = "已打回";
                break;
        }
        tvNum.setText(status);
        tvPirce.setText("品种:" + model.ware_count + " 金额:" + model.amount);

        return view;
    }
}
