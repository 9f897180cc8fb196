/*
 * Lists customers on a visit plan with name, address, balance and visit status, and each row has a
 * swipe-out delete button. The adapter never removes items itself. A confirmed delete is passed by
 * position to the registered IOnEventListener, which must change the list and refresh it.
 */
package com.velrovio.adp;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.VisitListModel;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ViewHolder;
import com.velrovio.view.dialog.AlertDialogHelp;
import com.velrovio.widget.SwipeMenuLayout;

import java.util.List;

public class EmployeeVisitCustomerAddAdp extends
        BaseListAdapter<VisitListModel> {

    public EmployeeVisitCustomerAddAdp(Context context,
                                       List<VisitListModel> list) {
        super(context, list);
    }

    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_visit_customer_add,
                    null);
        }
        TextView tvName = ViewHolder.get(convertView, R.id.tv_customer_name);
        TextView tvAdd = ViewHolder.get(convertView, R.id.tv_customer_address);
        TextView tvDistance = ViewHolder.get(convertView, R.id.tv_distance);
        TextView tvDay = ViewHolder.get(convertView, R.id.tv_visit_day);
        TextView tvMoney = ViewHolder.get(convertView, R.id.tv_money);

        SwipeMenuLayout swipeMenuLayout = ViewHolder.get(convertView, R.id.swipMenu);
        ViewHolder.get(convertView, R.id.rignt_view);
        Button btnDelete = ViewHolder.get(convertView,R.id.btnDelete);

        // Closed on every bind so a recycled row does not show up with the previous item's menu
        // open.
        swipeMenuLayout.smoothClose();
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time and is reported only after the user
                // confirms, and only when a listener is set.
                AlertDialogHelp.getConfirmDialog(mContext, "确定删除该客户？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onEventListener != null) {
                            onEventListener.onRemove(position);
                        }
                    }
                }).show();
            }
        });

        VisitListModel visitListModel = list.get(position);
        tvName.setText(visitListModel.getCustomer_name());
        // A missing location shows "暂无地址" in its place.
        if (StringUtils.isEmpty(visitListModel.getLocation())) {
            tvAdd.setText("暂无地址");
        } else {
            tvAdd.setText(visitListModel.getLocation());
        }
        // An empty balance shows "¥ 0.0". Otherwise the string goes through Float.parseFloat,
        // which throws NumberFormatException on non-numeric text, and is then formatted by
        // acountAmount and formatDouble.
        if (TextUtils.isEmpty(visitListModel.getBalance_money()))
            tvMoney.setText("¥ " + 0.0
                    + "");
        else
            tvMoney.setText("¥ "
                    + StringUtils
                    .formatDouble(StringUtils.acountAmount(Float
                            .parseFloat(visitListModel
                                    .getBalance_money())))
                    + "");

        if (!TextUtils.isEmpty(visitListModel.getVisit_status_name())) {
            tvDay.setText(visitListModel.getVisit_status_name());
        }

        return convertView;
    }


    /**
     * Null until setOnEventListener is called; deletes confirmed before then do nothing.
     */
    public IOnEventListener onEventListener;

    public void setOnEventListener(IOnEventListener l) {
        this.onEventListener = l;
    }

    public interface IOnEventListener {
        void onRemove(int position);
    }
}
