/*
 * Binds VisitRankModel rows into item_employee_visit_record with the same name, time, visitor and
 * distance text as the visit-record list. Here views are found directly with findViewById and
 * blank fields are guarded. Blank coordinates are written back into the model as "0" before
 * parsing, so the distance branch only ever sees non-blank text.
 */
package com.velrovio.adp;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.VisitRankModel;
import com.velrovio.util.DateUtil;
import com.velrovio.util.DistanceUtil;

import java.text.DecimalFormat;
import java.util.List;

public class VisitRecordOutPlanAdp extends BaseListAdapter<VisitRankModel> {
    public VisitRecordOutPlanAdp(Context context, List<VisitRankModel> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View view, ViewGroup parent) {
        if (view == null)
            view = mInflater.inflate(R.layout.item_employee_visit_record, null);
        TextView tvName = view.findViewById(R.id.tv_visit_record_name);
        TextView tvTime = view.findViewById(R.id.tv_visit_record_time);
        TextView tvCustomer = view.findViewById(R.id.tv_visit_record_customer);
        TextView tvLocation = view.findViewById(R.id.tv_visit_record_location);
        VisitRankModel model = list.get(position);

        if (!TextUtils.isEmpty(model.cus_name)) {
            tvName.setText(model.cus_name);
        }
        if (!TextUtils.isEmpty(model.visit_time)) {
            tvTime.setText(model.visit_time);
        }
        // A missing nick name becomes an empty string, so the row shows a leading space before the
        // date rather than the text null.
        String nickName = "";
        if (!TextUtils.isEmpty(model.nick_name)) {
            nickName = model.nick_name;
        }
        tvCustomer.setText(nickName + " " + DateUtil.getDateToString(model.signin_time * 1000l));

        // Filling blanks with "0" changes the shared model, so later binds of this row also see
        // "0". That "0" then fails the positive-longitude test below and yields 未知距离.
        if (TextUtils.isEmpty(model.lat)) {
            model.lat = "0";
        }
        if (TextUtils.isEmpty(model.lon)) {
            model.lon = "0";
        }
        if (TextUtils.isEmpty(model.customer_lat)) {
            model.customer_lat = "0";
        }
        if (TextUtils.isEmpty(model.customer_lon)) {
            model.customer_lon = "0";
        }


        // Non-blank coordinates must be numeric text, since Double.parseDouble is applied to them
        // directly.
        if (Double.parseDouble(model.customer_lon) > 0 && Double.parseDouble(model.lon) > 0) {
            double distance = DistanceUtil.getDistance(Double.parseDouble(model.lon), Double.parseDouble(model.lat), Double.parseDouble(model.customer_lon), Double.parseDouble(model.customer_lat));
            DecimalFormat df = new DecimalFormat("#########.0");
            if (distance > 1000) {
                tvLocation.setText("距离客户位置" + df.format(distance / 1000) + "km");
            } else {
                tvLocation.setText("距离客户位置" + df.format(distance) + "m");
            }

        } else {
            tvLocation.setText("未知距离");

        }
        return view;
    }
}
