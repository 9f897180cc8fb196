/*
 * Fills rows of the visit item layout with a visit record's customer name, visit time, visitor
 * nickname and summary; each text except the time is preceded by a fixed label.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.VisitRecordListModel;
import com.velrovio.util.DateUtil;
import com.velrovio.util.ViewHolder;

import java.util.List;

public class WorkVistAdp extends BaseListAdapter<VisitRecordListModel> {

    public WorkVistAdp(Context context, List<VisitRecordListModel> list) {
        super(context, list);
    }


    @Override
    public View bindView(int position, View view, ViewGroup viewGroup) {
       // Only a null view triggers inflation; a passed row is rebound in place.
       if (view==null){
           view = mInflater.inflate(R.layout.item_work_visit, null);
       }
        TextView tvCustomer = ViewHolder.get(view, R.id.tv_customer);
        TextView tvDate = ViewHolder.get(view, R.id.tv_date);
        TextView tvName = ViewHolder.get(view, R.id.tv_name);
        TextView tvDet = ViewHolder.get(view, R.id.tv_det);
        VisitRecordListModel model = list.get(position);
        tvCustomer.setText("客户名称:" + model.customer_name);
        // visit_time is in seconds and is multiplied by 1000L into milliseconds before formatting,
        // so 2 becomes 2000.
        tvDate.setText(DateUtil.getDateToString(model.visit_time*1000L));
        tvName.setText("拜访人:" + model.nick_name);
        tvDet.setText("拜访总结:" + model.content);
        return view;
    }
}
