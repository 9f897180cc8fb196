/*
 * Shows each planned visit as a row with the customer name, the address and two status labels, one
 * for sign-in and one for sign-out. The labels start grey and read as not done. They turn to the
 * highlight color when the visit's sign records include a matching status.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.PlanVisitModel;
import com.velrovio.util.ViewHolder;

import java.util.List;

/**
 * 计划拜访
 * 分页
 */
public class PlaneVisitPageAdp extends BaseListAdapter<PlanVisitModel> {

    public PlaneVisitPageAdp(Context context, List<PlanVisitModel> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_plan_visit, null);
        }
        TextView tv_customer = ViewHolder.get(convertView, R.id.tv_customer);
        TextView tv_state = ViewHolder.get(convertView, R.id.tv_state);
        TextView tv_sign_id = ViewHolder.get(convertView, R.id.tv_sign_id);
        TextView tv_address = ViewHolder.get(convertView, R.id.tv_address);

        PlanVisitModel model = list.get(position);
        tv_customer.setText(model.cus_name);
        // The address is shown after a fixed label, so a null address appears as the text "null".
        tv_address.setText("地址：" + model.address);

        // Both labels are reset first because a recycled row may still show the highlighted state
        // of an earlier visit.
        tv_sign_id.setText("未签到");
        tv_sign_id.setTextColor(mContext.getResources().getColor(R.color.tv_default));
        tv_state.setText("未签退");
        tv_state.setTextColor(mContext.getResources().getColor(R.color.tv_default));

        // A null sign list keeps both labels in their not-done state.
        if (model.sign == null) {
            tv_sign_id.setText("未签到");
            tv_sign_id.setTextColor(mContext.getResources().getColor(R.color.tv_default));
            tv_state.setText("未签退");
            tv_state.setTextColor(mContext.getResources().getColor(R.color.tv_default));
        } else {
            // Each record is checked for both statuses, so the order of records does not matter. A
            // list holding a 1 and a 2 highlights both labels, and an empty list changes nothing.
            for (int i = 0; i < model.sign.size(); i++) {
                // 1:签到 2:签退
                if (model.sign.get(i).status == 1) {
                    tv_sign_id.setText("已签到");
                    tv_sign_id.setTextColor(mContext.getResources().getColor(R.color.bottombar_bg_select));
                }
                if (model.sign.get(i).status == 2) {
                    tv_state.setText("已签退");
                    tv_state.setTextColor(mContext.getResources().getColor(R.color.bottombar_bg_select));
                }
            }
        }
        return convertView;
    }
}
