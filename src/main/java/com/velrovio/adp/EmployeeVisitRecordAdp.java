/*
 * A ListView adapter for VisitPlanRecord entries. It shows the customer name, the visit time, a
 * line joining the visitor's nickname and sign-in time, and the distance from the sign-in point to
 * the customer. When isToday is set, a record without a nickname falls back to the cached current
 * user's nickname. Blank coordinates are written back into the record as "0" before parsing. The
 * distance is shown only when both longitudes are positive.
 */
package com.velrovio.adp;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.AppContext;
import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.VisitPlanRecord;
import com.velrovio.util.DistanceUtil;
import com.velrovio.util.UserCache;

import java.text.DecimalFormat;
import java.util.List;

public class EmployeeVisitRecordAdp extends BaseListAdapter<VisitPlanRecord> {

    /**
     * Fixed at construction. It only controls the nickname fallback in bindView.
     */
    private boolean isToday = false;

    public EmployeeVisitRecordAdp(Context context, List<VisitPlanRecord> list, boolean isToday) {
        super(context, list);
        this.isToday = isToday;
    }

    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_employee_visit_record, null);
        }

        TextView tvName = (TextView) convertView.findViewById(R.id.tv_visit_record_name);
        TextView tvTime = (TextView) convertView.findViewById(R.id.tv_visit_record_time);
        TextView tvCustomer = (TextView) convertView.findViewById(R.id.tv_visit_record_customer);
        TextView tvLocation = (TextView) convertView.findViewById(R.id.tv_visit_record_location);

        VisitPlanRecord model = list.get(position);

        if (!TextUtils.isEmpty(model.getCustomer_name())) {
            tvName.setText(model.getCustomer_name());
        } else {
            tvName.setText("");
        }

        if (!TextUtils.isEmpty(model.getVisit_time())) {
            tvTime.setText(model.getVisit_time());
        } else {
            tvTime.setText("");
        }

        // The nickname comes from the record first. If the record has none and isToday is set, the
        // UserCache nickname is used. Otherwise the nickname stays empty.
        String nick_name = "";
        if (!TextUtils.isEmpty(model.getNick_name())) {
            nick_name = model.getNick_name();
        } else if (isToday) {
            nick_name = UserCache.getInstance(AppContext.getInstance()).getNickName();
        }

        // With a sign-in time the line reads as the nickname, a space, then the time. Without one
        // it is the nickname alone, which may be empty.
        if (!TextUtils.isEmpty(model.getSignin_time())) {
            tvCustomer.setText(nick_name + " " + model.getSignin_time());
        } else {
            tvCustomer.setText(nick_name);
        }


        // Blank coordinates are replaced in the record itself, not just locally, so
        // Double.parseDouble below never sees an empty string and later binds find "0".
        if (TextUtils.isEmpty(model.getLat())) {
            model.setLat("0");
        }
        if (TextUtils.isEmpty(model.getLon())) {
            model.setLon("0");
        }
        if (TextUtils.isEmpty(model.getCustomer_lat())) {
            model.setCustomer_lat("0");
        }
        if (TextUtils.isEmpty(model.getCustomer_lon())) {
            model.setCustomer_lon("0");
        }
        // Only the two longitudes are tested. A record with a zero or negative longitude on either
        // side shows the unknown-distance text, whatever its latitude.
        if (Double.parseDouble(model.getCustomer_lon()) > 0 && Double.parseDouble(model.getLon()) > 0) {
            // The arguments are passed as longitude then latitude for each point. The formatting
            // below treats the result as metres.
            double distance = DistanceUtil.getDistance(Double.parseDouble(model.getLon()), Double.parseDouble(model.getLat()),
                    Double.parseDouble(model.getCustomer_lon()), Double.parseDouble(model.getCustomer_lat()));

            // The pattern keeps one decimal and drops the integer zero. For example, 1534.2 is
            // over 1000, becomes 1.5342 and shows as 1.5 km. 850 shows as 850.0 m, and 0.5 shows
            // as .5 m.
            DecimalFormat df = new DecimalFormat("#########.0");
            // The comparison is strict, so exactly 1000 stays in metres and shows as 1000.0 m.
            if (distance > 1000) {
                tvLocation.setText("距离客户位置" + df.format(distance / 1000) + "km");
            } else {
                tvLocation.setText("距离客户位置" + df.format(distance) + "m");
            }
        } else {
            tvLocation.setText("未知距离");
        }

        return convertView;
    }

}
