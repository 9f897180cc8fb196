/*
 * Binds each VisitRankModel row of a visit-record list into item_visit_record. Each row shows the
 * customer name, the visit time, the visitor's nick name with the sign-in date, and the distance
 * between the visit point and the customer's location. Child views are looked up through
 * ViewHolder.get, on either a reused row or a newly inflated one.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.VisitRankModel;
import com.velrovio.util.DateUtil;
import com.velrovio.util.DistanceUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class VisitRecordAdp extends BaseListAdapter<VisitRankModel> {
    public VisitRecordAdp(Context context, List<VisitRankModel> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View view, ViewGroup parent) {
        if (view == null)
            view = mInflater.inflate(R.layout.item_visit_record, null);
        VisitRankModel model = list.get(position);
        TextView tvName = ViewHolder.get(view, R.id.tv_visit_record_name);
        TextView tvTime = ViewHolder.get(view, R.id.tv_visit_record_time);
        TextView tvCustomer = ViewHolder.get(view, R.id.tv_visit_record_customer);
        TextView tvLocation = ViewHolder.get(view, R.id.tv_visit_record_location);

        // Distance is shown only when both longitudes are above zero; zero, negative or blank falls
        // back to "未知距离".
        if (StringUtils.parseDouble(model.customer_lon) > 0 && StringUtils.parseDouble(model.lon) > 0) {
            // Arguments go longitude then latitude for the visit point, then longitude then
            // latitude for the customer, and the result is labelled as meters below.
            double distance = DistanceUtil.getDistance(StringUtils.parseDouble(model.lon), StringUtils.parseDouble(model.lat), StringUtils.parseDouble(model.customer_lon), StringUtils.parseDouble(model.customer_lat));
            DecimalFormat df = new DecimalFormat("#########.0");
            // Above 1000 the value is shown in km with one decimal, so 1500 gives 1.5km. Exactly
            // 1000 stays 1000.0m, and 0.5 prints as .5m because the pattern has no required
            // integer digit.
            if (distance > 1000) {
                tvLocation.setText("距离客户位置" + df.format(distance / 1000) + "km");
            } else {
                tvLocation.setText("距离客户位置" + df.format(distance) + "m");
            }
        } else {
            tvLocation.setText("未知距离");
        }
        tvName.setText(model.cus_name);
        tvTime.setText(model.visit_time);
        // signin_time is multiplied by the long 1000l, so the seconds value is scaled to
        // milliseconds in long arithmetic before formatting.
        tvCustomer.setText(model.nick_name + " " + DateUtil.getDateToString(model.signin_time * 1000l));
        return view;
    }
}
