/*
 * Fills one warehouse row for each WareHouseNewModel, reusing a recycled row and looking up its
 * four text views through ViewHolder. The department and remark views are hidden when empty. The
 * state text is chosen from the status string.
 */
package com.velrovio.adp;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.WareHouseNewModel;
import com.velrovio.util.ViewHolder;

import java.util.List;

/**
 * Rows of the warehouse list: name, department, remark and whether it is closed.
 */
public class WareHourseManageAdp extends BaseListAdapter<WareHouseNewModel> {

    public WareHourseManageAdp(Context context, List<WareHouseNewModel> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent, so the layout params on the XML root are not applied.
            convertView = mInflater.inflate(R.layout.item_ware_hourse_manage, null);
        }
        // Looked up on a row that may be recycled, so every field below is set again on each bind
        // and none keeps a value from an earlier item.
        TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
        TextView tvDepart = ViewHolder.get(convertView, R.id.tv_department);
        TextView tvRemark = ViewHolder.get(convertView, R.id.tv_remark);
        TextView tvState = ViewHolder.get(convertView, R.id.tv_state);
        WareHouseNewModel model = list.get(position);
        tvName.setText(model.getName());
        tvDepart.setText(model.getOffice_name());
        // Visibility is set both ways because a recycled row may have been hidden for an earlier
        // item.
        tvDepart.setVisibility(TextUtils.isEmpty(model.getOffice_name()) ? View.GONE : View.VISIBLE);
        tvRemark.setText(model.getRemark());
        tvRemark.setVisibility(TextUtils.isEmpty(model.getRemark()) ? View.GONE : View.VISIBLE);
        // Status 0 is open, any other value closed, as WareHourseAddActivity reads it.
        boolean closed = !TextUtils.isEmpty(model.getStatus()) && !"0".equals(model.getStatus());
        // Examples: status "0", empty or null shows 启用, and "1" shows 停用.
        tvState.setText(closed ? "停用" : "启用");
        return convertView;
    }
}
