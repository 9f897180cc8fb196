/*
 * Binds one row of a list of payment style documents, using the same fields and status handling as
 * CommodityHourseTabAdp but its own layout. Blank text fields are reset to "" so recycled rows do
 * not show an earlier record. Creation time and business date are rendered by DateUtil. The status
 * column appears only when showStatus was passed as true.
 */
package com.velrovio.adp;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.CommodityHourseListModel;
import com.velrovio.util.DateUtil;

import java.util.List;

/**
 * 商品货款等适配器
 */
public class CommodityHourseTabAdp2 extends BaseListAdapter<CommodityHourseListModel> {

    private boolean showStatus;

    public CommodityHourseTabAdp2(Context context, List<CommodityHourseListModel> listData,boolean showStatus) {
        super(context, listData);
        this.showStatus = showStatus;
    }

    @Override
    public View bindView(int position, View view, ViewGroup parent) {
        if (null == view) {
            view = mInflater.inflate(R.layout.item_commodity_tab2, null);
        }
        TextView tv_sno = view.findViewById(R.id.tv_sno);
        TextView tv_time = view.findViewById(R.id.time);
        TextView tv_ware = view.findViewById(R.id.tv_ware);
        TextView tv_type = view.findViewById(R.id.tv_type);
        TextView tv_amount = view.findViewById(R.id.tv_amount);
        TextView tv_date = view.findViewById(R.id.tv_date);
        TextView tv_status = view.findViewById(R.id.tv_status);

        CommodityHourseListModel listModel = list.get(position);
        if (!TextUtils.isEmpty(listModel.getRef())){
            tv_sno.setText(listModel.getRef());
        }else{
            tv_sno.setText("");
        }
        if (!TextUtils.isEmpty(listModel.getDate_created())){
            tv_time.setText(DateUtil.parseDateToMinsWithoutYear(listModel.getDate_created()));
        }else{
            tv_time.setText("");
        }
        if (!TextUtils.isEmpty(listModel.getWarehouse_name())){
            tv_ware.setText(listModel.getWarehouse_name());
        }else{
            tv_ware.setText("");
        }
        if (!TextUtils.isEmpty(listModel.getType_name())){
            tv_type.setText(listModel.getType_name());
        }else{
            tv_type.setText("");
        }
        // Unlike CommodityHourseTabAdp, the amount is printed exactly as the model returns it
        // after the ￥ sign, with no number formatting.
        tv_amount.setText("￥"+listModel.getAmount());
        if (!TextUtils.isEmpty(listModel.getBizdt())){
            tv_date.setText(DateUtil.parseDateToDays(listModel.getBizdt()));
        }else{
            tv_date.setText("");
        }
        if (showStatus){
            tv_status.setVisibility(View.VISIBLE);
            // Unlisted status values keep the recycled view's old text, and a null status throws
            // NullPointerException in the string switch.
            switch (listModel.getStatus()) {
                case "0":
                    tv_status.setText("待审批");
                    break;
                case "1":
                    tv_status.setText("已通过");
                    break;
                case "2":
                    tv_status.setText("已作废");
                    break;
            }
        }else{
            tv_status.setVisibility(View.GONE);
        }

        return view;
    }
}
