/*
 * Binds visit records (SeeTypeModel) into item_work_see rows. Each row shows the customer, the
 * visitor's nickname, the date, the content, the visit type and the distance between the two
 * coordinate pairs held in the model. The distance comes from DistanceUtil.getDistance and is
 * shown in metres or kilometres.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.SeeTypeModel;
import com.velrovio.util.DateUtil;
import com.velrovio.util.DistanceUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class WorkSeeAdp extends BaseListAdapter<SeeTypeModel> {
    public WorkSeeAdp(Context context, List<SeeTypeModel> list) {
        super(context, list);

    }

    @Override
    public View bindView(int position, View converView, ViewGroup viewGroup) {
        View view=converView;
        if(view==null){

            view=mInflater.inflate(R.layout.item_work_see,null);
        }
        TextView tv_item_work_see_customer_name=ViewHolder.get(view, R.id.tv_item_work_see_customer_name);
        TextView tv_item_work_see_name=ViewHolder.get(view, R.id.tv_item_work_see_name);
        TextView tv_item_work_see_date=ViewHolder.get(view,R.id.tv_item_work_see_date);
        TextView tv_item_work_see_det=ViewHolder.get(view,R.id.tv_item_work_see_det);
        TextView tv_item_work_see_type=ViewHolder.get(view,R.id.tv_item_work_see_type);
        TextView tv_item_work_see_location=ViewHolder.get(view,R.id.tv_item_work_see_location);
        SeeTypeModel model = list.get(position);
        String pointLon = model.lat;
        String pointLat = model.lon;
        String userlan = model.latitude;
        String userLon = model.longitude;
        // If any of the four coordinate strings is empty, the row shows the unknown-distance text
        // and no distance is computed.
        if (StringUtils.isEmpty(pointLat)||StringUtils.isEmpty(pointLon)||StringUtils.isEmpty(userlan)||StringUtils.isEmpty(userLon)){
            tv_item_work_see_location.setText("未知距离");
        }else {
            double lpx = Double.parseDouble(pointLat);
            double lpy = Double.parseDouble(pointLon);
            double lux = Double.parseDouble(userLon);
            double luy = Double.parseDouble(userlan);
            double distance = DistanceUtil.getDistance(
                    lpx, lpy, lux,
                    luy);
            // The pattern always prints one decimal place. Values above 1000 are divided by 1000
            // and shown with km, so 2345 becomes 2.3km. Values of 1000 or less keep the m suffix,
            // so 850 becomes 850.0m.
            DecimalFormat df = new DecimalFormat("#########.0");
            if (distance > 1000) {
                tv_item_work_see_location
                        .setText(df.format(distance / 1000) + "km");
            } else {
                tv_item_work_see_location.setText(df.format(distance) + "m");
            }
        }

        tv_item_work_see_customer_name.setText(model.customer_name);
        // add_time is in seconds and is converted to milliseconds as a long before formatting.
        tv_item_work_see_date.setText(DateUtil.getDateToString(model.add_time*1000L));
        tv_item_work_see_det.setText(model.content);
        tv_item_work_see_type.setText(model.visit_name);
        tv_item_work_see_name.setText(model.nick_name);

        return view;
    }
}
