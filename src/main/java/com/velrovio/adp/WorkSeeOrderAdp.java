/*
 * Binds a mixed list of order-like records to rows of one shared item layout, choosing which
 * fields and status text to show from each record's source value. The list view calls getCount,
 * getItem and getView for the visible positions. getView inflates a row only when none is offered
 * for reuse, keeps its four text views in a holder stored as the view's tag, and refills them for
 * each position. notify swaps in a new list and asks the list view to redraw.
 */
package com.velrovio.adp;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.model.OrderBySignModel;
import com.velrovio.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class WorkSeeOrderAdp extends BaseAdapter {
    /**
     * Replaced by the constructor and by notify. getCount and getView read it directly, so it must
     * not be null while the list is shown.
     */
    List<OrderBySignModel> mData = new ArrayList<>();
    Context context;
    private LayoutInflater inflater;

    public WorkSeeOrderAdp(Context context, List<OrderBySignModel> model){
        this.mData = model;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        MyViewHolder mHolder = null;
        // A fresh row is inflated and its views are looked up once. A recycled row reuses the
        // holder from its tag and skips findViewById.
        if (convertView==null){
            mHolder = new MyViewHolder();
            view = inflater.inflate(R.layout.item_work_see_order, null);
            mHolder.tvDate = (TextView) view.findViewById(R.id.tv_work_see_order_date);
            mHolder.tvNum = (TextView) view.findViewById(R.id.tv_work_see_order_num);
            mHolder.tvPirce = (TextView) view.findViewById(R.id.tv_work_see_order_price);
            mHolder.tvType = (TextView) view.findViewById(R.id.tv_sign_type);
            view.setTag(mHolder);
        }else {
            view = convertView;
            mHolder = (MyViewHolder) convertView.getTag();
        }

        OrderBySignModel model = mData.get(position);
        // Stays empty when a numeric status matches no case below, so an order status of 3 leaves
        // the status field blank.
        String status = "";
        switch (model.source){
            case "客户库存盘点":
                mHolder.tvType.setText("库存盘点");
                mHolder.tvNum.setText("盘点品种：" + model.ware_count+"  ");
                mHolder.tvPirce.setText("库存金额："+ model.amount);
                // Timestamps are held in seconds. Multiplying by 1000L as a long turns them into
                // milliseconds before formatting, so 1 becomes 1000.
                mHolder.tvDate.setText(DateUtil.getDateToString(model.stock_time * 1000L));
                break;
            case "收款登记":
                mHolder.tvType.setText("收款登记");
                mHolder.tvDate.setText(DateUtil.getDateToString(model.date_created * 1000L));
                mHolder.tvPirce.setText("金额: ￥" + model.amount + " 账户:" + model.account_name);
                // An empty or null status is written back into the model as "0". The record then
                // shows as unconfirmed, and the equals call below always has a non-null receiver.
                if (TextUtils.isEmpty(model.status)){
                    model.status = "0";
                }
                if (model.status.equals("1")){
                    mHolder.tvNum.setText("已确认");
                }else {
                    mHolder.tvNum.setText("待确认");
                }
                break;
            case "销售退单":
                mHolder.tvType.setText("销售退单");
                // Status must parse as an integer here; only codes 0, 1 and 2 get a label.
                switch (Integer.valueOf(model.status)){
                    case 0:
                        status = "待审批";
                        break;
                    case 1:
                        status = "已通过";
                        break;
                    case 2:
                        status = "已打回";
                        break;
                }
                mHolder.tvDate.setText(DateUtil.getDateToString(model.date_created * 1000L));
                mHolder.tvNum.setText(status);
                mHolder.tvPirce.setText("品种:" + model.ware_count + " 金额:" + model.amount);
                break;
            case "业务抄单":
                mHolder.tvType.setText("业务抄单");
                // Codes 0, 1, 2, 4 and 5 have labels; 3 or any other code leaves the status text
                // empty.
                switch (Integer.valueOf(model.status)){
                    case 0:
                        status = "待审批";
                        break;
                    case 1:
                        status = "待发货";
                        break;
                    case 2:
                        status = "已发货";
                        break;
                    case 4:
                        status = "未通过";
                        break;
                    case 5:
                        status = "已作废";
                        break;
                }
                // This branch dates entries by order_time. The return and payment branches use
                // date_created, and stock counts use stock_time.
                mHolder.tvDate.setText(DateUtil.getDateToString(model.order_time * 1000L));
                mHolder.tvNum.setText(status);
                mHolder.tvPirce.setText("品种:" + model.ware_count + " 金额:" + model.amount);
                break;
        }
        return view;
    }

    static class   MyViewHolder {
        TextView tvNum;
        TextView tvDate;
        TextView tvPirce;
        TextView tvType;

    }

    /**
     * Keeps the caller's list itself as the backing data, so later changes to that list appear on
     * the next redraw.
     */
    public void notify(List<OrderBySignModel> mData) {
        this.mData = mData;

        notifyDataSetChanged();
    }
}
