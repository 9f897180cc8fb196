/*
 * Binds OrderModel entries into item_order_manager rows for an order list; the adapter-wide status
 * given to the constructor changes what each row shows. For each row it sets an unread marker from
 * is_read, a status badge when status is -1, customer, staff and date text, the order number and a
 * formatted amount, and a remark row only when status is 4. Each visibility is set on every bind,
 * in both directions, so a recycled row does not keep the previous order's state.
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
import com.velrovio.model.OrderModel;
import com.velrovio.util.DateUtil;
import com.velrovio.util.FuckFormatUtil;
import com.velrovio.util.SpannableUtil;
import com.velrovio.util.ViewHolder;

import java.util.List;

public class OrderManagerPageAdp extends BaseListAdapter<OrderModel> {
    /**
     * A list-wide value fixed at construction. -1 enables the per-order status badge, 4 shows the
     * remark row, and any other value hides both.
     */
    private int status;

    public OrderManagerPageAdp(Context context, List<OrderModel> entities, int status) {
        super(context, entities);
        this.status = status;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        // view is the recycled row when one is given; otherwise it is a new inflation of
        // item_order_manager.
        View view;

        if (convertView == null) {
            view = mInflater.inflate(R.layout.item_order_manager, null);
        } else {
            view = convertView;
        }

        TextView name = ViewHolder.get(view, R.id.tv_item_order_name);
        TextView date = ViewHolder.get(view, R.id.tv_item_order_date);
        TextView num = ViewHolder.get(view, R.id.tv_item_order_num);
        ImageView msg = ViewHolder.get(view, R.id.iv_msg);
        TextView no = ViewHolder.get(view, R.id.tv_num);
        TextView amount = ViewHolder.get(view, R.id.tv_item_order_amount);
        TextView remark = ViewHolder.get(view, R.id.tv_item_order_remark);
        TextView breed = ViewHolder.get(view, R.id.tv_item_order_breed);
        TextView nick_name = ViewHolder.get(view, R.id.tv_item_order_nick_name);
        TextView type = ViewHolder.get(view, R.id.tv_type);
        LinearLayout liRemark = ViewHolder.get(view, R.id.ll_item_order_remark);
        OrderModel order = list.get(position);
        // Only the exact string 0 shows the unread marker; any other value, such as 1 or an empty
        // string, hides it.
        if (order.is_read.equals("0")) {
            msg.setVisibility(View.VISIBLE);
        } else {
            msg.setVisibility(View.GONE);
        }

        // Statuses 0 through 3 all set the label 订单编号 (order number). Any other status leaves the
        // label untouched, so it keeps whatever the layout or an earlier bind set.
        switch (order.status) {
            case 0:
                no.setText("订单编号");
                break;
            case 1:
                no.setText("订单编号");
                break;
            case 2:
                no.setText("订单编号");
                break;
            case 3:
                no.setText("订单编号");
                break;
        }

        // The badge maps order.status 0, 1, 2, 4 and 5 to pending approval, awaiting shipment,
        // shipped, not passed and voided. Status 3 and any unlisted value hide it.
        if (status == -1) {
            switch (order.status) {
                case 0:
                    type.setVisibility(View.VISIBLE);
                    type.setText("待审批");
                    break;
                case 1:
                    type.setVisibility(View.VISIBLE);
                    type.setText("待发货");
                    break;
                case 2:
                    type.setVisibility(View.VISIBLE);
                    type.setText("已发货");
                    break;
                case 4:
                    type.setVisibility(View.VISIBLE);
                    type.setText("未通过");
                    break;
                case 5:
                    type.setVisibility(View.VISIBLE);
                    type.setText("已作废");
                    break;
                case 3:
                default:
                    type.setVisibility(View.GONE);
                    break;
            }
        } else
            type.setVisibility(View.GONE);

        name.setText(order.customer_name);
        // SpannableUtil builds the breed text from the whole order, not from a single field.
        breed.setText(SpannableUtil.orderTabTypeCountInfo(order));
        nick_name.setText(order.nick_name);
        // order_time is read as seconds and multiplied by 1000L into milliseconds. The long
        // literal keeps the product in long arithmetic; 3,000,000 times 1000 would already pass
        // the int maximum of about 2.1 billion.
        date.setText(DateUtil.getDateTo5String(order.order_time * 1000L));

        num.setText(order.order_no);
        // order_amount goes through str2Float and then bigPriceDoubleFormat, the same path the
        // customer analysis adapters use.
        amount.setText(FuckFormatUtil.bigPriceDoubleFormat(FuckFormatUtil.str2Float(order.order_amount)));
        // The remark row depends on the adapter-wide status 4, not on the order's own status, so
        // every row in such a list shows its remark.
        if (status == 4) {
            liRemark.setVisibility(View.VISIBLE);
            remark.setText(order.remark);
        } else {
            liRemark.setVisibility(View.GONE);
        }
        // Returns the same view whose children were just bound, whether it was new or recycled.
        return view;
    }


}
