/*
 * Binds one saved stocktake record per row, read-only. It shows the before, counted and difference
 * quantities exactly as stored on the bean, each followed by the spec name. Lot and date rows
 * appear only for lot-tracked records, and the remark row appears only when a remark exists.
 * Unlike the editing adapter, views are recycled as they are, so each visibility is set on every
 * bind.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.bean.FuckListBean;

import java.util.List;

public class PandianDetailAdapter extends BaseListAdapter<FuckListBean> {
    public PandianDetailAdapter(Context context, List<FuckListBean> list) {
        super(context, list);
    }


    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The inflated row is reused on later binds without clearing, so everything below
            // overwrites whatever the previous position left behind.
            convertView = mInflater.inflate(R.layout.v2_exs_rkxq_adapter_pandian_item, null);
        }
        TextView tv_product_name = (TextView) convertView.findViewById(R.id.tv_product_name);
        TextView tv_ware_count_viewer = (TextView) convertView.findViewById(R.id.tv_ware_count_viewer);
        TextView tv_ware_count_pandian = (TextView) convertView.findViewById(R.id.tv_ware_count_pandian);
        TextView tv_ware_count_diff = (TextView) convertView.findViewById(R.id.tv_ware_count_diff);
        TextView tv_lot_number = (TextView) convertView.findViewById(R.id.tv_lot_number);
        View lot_layout = convertView.findViewById(R.id.lot_layout);
        TextView tv_product_start_time = (TextView) convertView.findViewById(R.id.tv_product_start_time);
        View tv_product_time_layout = convertView.findViewById(R.id.tv_product_time_layout);
        TextView tv_product_end_time = (TextView) convertView.findViewById(R.id.tv_product_end_time);
        View tv_out_time_layout = convertView.findViewById(R.id.tv_out_time_layout);
        View tv_remark_layout = convertView.findViewById(R.id.tv_remark_layout);
        TextView tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);

        FuckListBean data = getItem(position);
        tv_product_name.setText(data.name);
        // The difference is not computed here; diff_count is shown as stored. For example, a
        // before count of 10, a count of 8 and a diff_count of -2 show those three values, each
        // with spec_name appended.
        tv_ware_count_viewer.setText(data.before_ware_count + data.spec_name);
        tv_ware_count_pandian.setText(data.ware_count + data.spec_name);
        tv_ware_count_diff.setText(data.diff_count + data.spec_name);
        tv_lot_number.setText(data.lot_name);

        tv_product_start_time.setText(data.start_time);
        tv_product_end_time.setText(data.end_time);
        tv_remark.setText(data.remark);

        // Both branches set all three layouts, because a recycled row may still carry the
        // visibility from a record of the other kind.
        if("1".equals(data.lot)){
            //启用批号效期管理
            lot_layout.setVisibility(View.VISIBLE);
            tv_product_time_layout.setVisibility(View.VISIBLE);
            tv_out_time_layout.setVisibility(View.VISIBLE);
        }else{
            lot_layout.setVisibility(View.GONE);
            tv_product_time_layout.setVisibility(View.GONE);
            tv_out_time_layout.setVisibility(View.GONE);
        }
        // This runs after the lot branch, so a lot-tracked record with no dates still hides its
        // date row.
        if (StringUtils.isEmpty(data.start_time) && StringUtils.isEmpty(data.end_time)){
            tv_product_time_layout.setVisibility(View.GONE);
        }

        // Both branches are needed for the same reason: a recycled row that showed a remark must
        // hide it again when this record has none.
        if (StringUtils.isEmpty(data.remark)){
            tv_remark_layout.setVisibility(View.GONE);
        } else {
            tv_remark_layout.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
