/*
 * Lists warehouse shipment orders with customer, ref, ware count, user and amount. The status
 * passed at construction picks what the tv_type label shows for every row: the creation time for
 * 0, 1 and 2, or the order's approval state for 4. Separately, each order whose own status is 2
 * shows its approval remark.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.SellOutModel;
import com.velrovio.util.DateUtil;
import com.velrovio.util.ViewHolder;

import java.util.List;

/**
 * @Description:仓库出货
 */
public class SellOutPageAdp extends BaseListAdapter<SellOutModel> {

    /**
     * Fixed per adapter; it is a list-level mode, distinct from each SellOutModel.status string.
     */
    private int status;

    public SellOutPageAdp(Context context, List<SellOutModel> list, int status) {
        super(context, list);
        this.status = status;
    }

    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_sell_out, null);
        }
        TextView tv_item_sell_out_name = ViewHolder.get(convertView, R.id.tv_item_sell_out_name);
        TextView tv_item_sell_out_num = ViewHolder.get(convertView, R.id.tv_item_sell_out_num);
        ImageView iv_msg = ViewHolder.get(convertView, R.id.iv_msg);
        TextView tv_item_sell_out_amount = ViewHolder.get(convertView, R.id.tv_item_sell_out_amount);
        TextView tv_item_sell_out_remark = ViewHolder.get(convertView, R.id.tv_item_sell_out_remark);
        TextView tv_item_sell_out_breed = ViewHolder.get(convertView, R.id.tv_item_sell_out_breed);
        TextView tv_item_sell_out_nick_name = ViewHolder.get(convertView, R.id.tv_item_sell_out_nick_name);
        TextView tv_type = ViewHolder.get(convertView,R.id.tv_type);
        LinearLayout ll_item_sell_out_remark = ViewHolder.get(convertView, R.id.ll_item_sell_out_remark);
        SellOutModel model = list.get(position);

        tv_type.setVisibility(View.VISIBLE);

        tv_item_sell_out_name.setText(model.customer_name);
        // Appending "" turns the value into a String before it reaches setText.
        tv_item_sell_out_breed.setText(model.ware_count + "");
        tv_item_sell_out_nick_name.setText(model.biz_user_name);
        tv_item_sell_out_num.setText(model.ref);
        tv_item_sell_out_amount.setText("" + model.total_money);

        // The default color is set before the switch; case 4 replaces it with the highlight color.
        tv_type.setTextColor(mContext.getResources().getColor(R.color.tv_default));
        // Integer.valueOf throws if model.status is null or not numeric.
        if (Integer.valueOf(model.status) == 2) {
            ll_item_sell_out_remark.setVisibility(View.VISIBLE);
            tv_item_sell_out_remark.setText(model.approval);
        } else {
            ll_item_sell_out_remark.setVisibility(View.GONE);
        }

        switch (status) {
            case 0:
            case 1:
            case 2:
                tv_type.setTextColor(mContext.getResources().getColor(R.color.tv_default));
                // date_created is parsed with the pattern yyyy-MM-dd HH:mm:ss and then reformatted
                // by getDateTo5String.
                tv_type.setText(DateUtil.getDateTo5String(DateUtil.getStringToDate(model.date_created
                        , "yyyy-MM-dd HH:mm:ss")));
                break;
            case 4:
                tv_type.setTextColor(mContext.getResources().getColor(R.color.bottombar_bg_select));
                // Model statuses other than "0", "1" and "2" set no text in this branch.
                switch (model.status) {
                    case "0"://待审批
                        tv_type.setText("待审批");
                        break;
                    case "1"://已通过
                        tv_type.setText("已通过");
                        break;
                    case "2"://已打回
                        tv_type.setText("已打回");
                        break;
                }
                break;
        }
        return convertView;
    }
}
