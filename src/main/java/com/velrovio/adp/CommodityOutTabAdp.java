/*
 * Binds CommodityHourseListModel records into item_commodity_tab2 rows. Each row shows a reference
 * number, a creation time without the year, the warehouse, the type name, an amount prefixed with
 * ￥, a business date to the day and an optional status. Every text source that is empty falls back
 * to an empty string, so a recycled row never shows the previous record's value. The showStatus
 * flag, fixed at construction, decides for every row whether the status view is shown at all.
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
import com.velrovio.util.StringUtils;

import java.util.List;

public class CommodityOutTabAdp extends BaseListAdapter<CommodityHourseListModel> {

    /**
     * When false, every row hides its status view and the status code is never read.
     */
    private boolean showStatus;
    public CommodityOutTabAdp(Context mContext, List<CommodityHourseListModel> list, boolean showStatus) {
        super(mContext, list);
        this.showStatus=showStatus;
    }

    @Override
    public View bindView(int position, View view, ViewGroup viewGroup) {
        // A null convertView is inflated fresh, while a recycled one keeps old text until each
        // field below overwrites it.
        if (view==null){
            view= mInflater.inflate(R.layout.item_commodity_tab2,null);
        }

        //单据编号SnoTv
        TextView SnoTv = (TextView) view.findViewById(R.id.tv_sno);
        //时间timeTV
        TextView timeTv = (TextView) view.findViewById(R.id.time);
        //仓库waretv
        TextView wareTv = (TextView) view.findViewById(R.id.tv_ware);
        //类型typeTV
        TextView typeTv = (TextView) view.findViewById(R.id.tv_type);
        //金额tvAmount
        TextView tvAmount = (TextView) view.findViewById(R.id.tv_amount);
        //创建时间dateCTV
        TextView dateCTV = (TextView) view.findViewById(R.id.tv_date);
        //主单状态statusTV
        TextView statusTV = (TextView) view.findViewById(R.id.tv_status);
        // The row's record is read by position; the view lookups above run again on every bind
        // instead of being cached.
        CommodityHourseListModel bean=list.get(position);

        // TextUtils.isEmpty treats null and "" alike, and the else branch clears the field rather
        // than leaving a recycled value.
        if (!TextUtils.isEmpty(bean.getRef())){
            SnoTv.setText(bean.getRef());
        }else{
            SnoTv.setText("");
        }
        if (!TextUtils.isEmpty(bean.getDate_created())){
            // date_created is formatted to minutes without the year, while bizdt below is
            // formatted to days, so the two date fields differ in precision.
            timeTv.setText(DateUtil.parseDateToMinsWithoutYear(bean.getDate_created()));
        }else{
            timeTv.setText("");
        }
        if (!TextUtils.isEmpty(bean.getWarehouse_name())){
            wareTv.setText(bean.getWarehouse_name());
        }else{
            wareTv.setText("");
        }
        if (!TextUtils.isEmpty(bean.getType_name())){
            typeTv.setText(bean.getType_name());
        }else{
            typeTv.setText("");
        }
        // The amount has no empty check and is always written through
        // StringUtils.formatFloatNumber behind the ￥ sign.
        tvAmount.setText("￥"+ StringUtils.formatFloatNumber(bean.getAmount()));

        if (!TextUtils.isEmpty(bean.getBizdt())){
            dateCTV.setText(DateUtil.parseDateToDays(bean.getBizdt()));
        }else{
            dateCTV.setText("");
        }

        if (this.showStatus){
            statusTV.setVisibility(View.VISIBLE);
            // Status code "0" shows as pending approval and "1" as approved.
            switch (bean.getStatus()){
                case "0":
                    statusTV.setText("待审批");
                break;
                case "1":
                    statusTV.setText("已通过");
                break;
            }
        }else{
            // GONE rather than INVISIBLE, so the row takes no space for the status when it is
            // disabled.
            statusTV.setVisibility(View.GONE);
        }


        return view;
    }

}
