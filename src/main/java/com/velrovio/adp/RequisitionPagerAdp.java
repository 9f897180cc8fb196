/*
 * Binds each transfer record to a list row showing its number, creation time, source and target
 * warehouse, business date, operator and, when enabled, its review status. Every field except the
 * status is set on each bind, either to the value or to an empty string, so a recycled row never
 * keeps the previous record's text in them.
 */
package com.velrovio.adp;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.RequisitionModel;
import com.velrovio.util.DateUtil;

import java.util.List;

/**
 *
 * 调货记录的adp
 *
 **/
public class RequisitionPagerAdp extends BaseListAdapter<RequisitionModel> {
    private boolean mShowStatus; // 是否展示状态
    /**
     * isall decides once, for the adapter's whole lifetime, whether the status column is written.
     */
    public RequisitionPagerAdp(Context context, List<RequisitionModel> list, boolean isall) {
        super(context, list);
        mShowStatus = isall;
    }

    @Override
    public View bindView(int i, View view, ViewGroup viewGroup) {
        if(view == null) {
            view = mInflater.inflate(R.layout.item_requisition, null);
        }

        // 编号
        TextView mTvSno = (TextView) view.findViewById(R.id.tv_sno);
        // 时间
        TextView mTvTime = (TextView) view.findViewById(R.id.time);
        // 调出
        TextView mTvDiaoChu = (TextView) view.findViewById(R.id.tv_diaochu);
        // 调入
        TextView mTvTiaoru = (TextView) view.findViewById(R.id.tv_tiaoru);
        // 单据日期
        TextView mTvDate = (TextView) view.findViewById(R.id.tv_date);
        // 单据人
        TextView mTvName = (TextView) view.findViewById(R.id.tv_name);
        // 审核状态
        TextView mTvState = (TextView) view.findViewById(R.id.tv_state);

        RequisitionModel recordModel = list.get(i);
        if(!TextUtils.isEmpty(recordModel.getRef())) {
            mTvSno.setText(recordModel.getRef());
        } else {
            mTvSno.setText("");
        }

        if(!TextUtils.isEmpty(recordModel.getDate_created())) {
            // Creation time and business date are formatted by two different DateUtil methods, so
            // they can differ in layout.
            mTvTime.setText(DateUtil.parseDateToMinsWithoutYear(recordModel.getDate_created()));
        } else {
            mTvTime.setText("");
        }

        if(!TextUtils.isEmpty(recordModel.getFrom_warehouse_name())) {
            mTvDiaoChu.setText(recordModel.getFrom_warehouse_name());
        } else {
            mTvDiaoChu.setText("");
        }

        if(!TextUtils.isEmpty(recordModel.getTo_warehouse_name())) {
            mTvTiaoru.setText(recordModel.getTo_warehouse_name());
        } else {
            mTvTiaoru.setText("");
        }

        if(!TextUtils.isEmpty(recordModel.getBizdt())) {
            mTvDate.setText(DateUtil.parseDateToDays(recordModel.getBizdt()));
        } else {
            mTvDate.setText("");
        }

        if(!TextUtils.isEmpty(recordModel.getBiz_user_name())) {
            mTvName.setText(recordModel.getBiz_user_name());
        } else {
            mTvName.setText("");
        }

        // When the flag is false the state view is never written by this adapter, so it keeps its
        // layout content.
        if(mShowStatus) {
            String status = recordModel.getStatus();
            // status must be non-null here, since a switch on a null String throws; any code other
            // than 0 to 3 clears the text.
            switch (status) {
                // Codes 0 to 3 map to pending review, approved, returned and voided.
                case "0" :
                    mTvState.setText("待审核");
                    break;
                case "1" :
                    mTvState.setText("已通过");
                    break;
                case "2" :
                    mTvState.setText("已打回");
                    break;
                case "3" :
                    mTvState.setText("已作废");
                    break;
                default:
                    mTvState.setText("");
                    break;
            }

        }
        return view;
    }
}
