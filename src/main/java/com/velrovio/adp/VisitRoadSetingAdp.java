/*
 * Binds customers of a visit route into item_visit_customer_add rows that sit inside a
 * SwipeMenuLayout, showing name, address, balance and visit status. The isSwip flag given at
 * construction turns the swipe menu and its right-side delete area on or off for every row.
 * Pressing delete asks for confirmation and then reports the row position through
 * IOnEventListener. Removing the item is left to that listener.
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

/**
 * 拜访路线设置界面的adp
 */
public class VisitRoadSetingAdp extends BaseListAdapter<VisitListModel> {
    /**
     * Read on each bind, and with no setter it keeps its constructed value.
     */
    private boolean isSwip = false;

    public VisitRoadSetingAdp(Context context, List<VisitListModel> list, boolean isSwip) {
        super(context, list);
        this.isSwip = isSwip;
    }

    @Override
    public View bindView(final int position, View view, ViewGroup parent) {
        if (view == null)
            view = mInflater.inflate(R.layout.item_visit_customer_add, null);
        TextView tvName = ViewHolder.get(view, R.id.tv_customer_name);
        TextView tvAddress = ViewHolder.get(view, R.id.tv_customer_address);
        TextView tv_distance = ViewHolder.get(view, R.id.tv_distance);
        TextView tvDay = ViewHolder.get(view, R.id.tv_visit_day);
        TextView mTvMoney = ViewHolder.get(view, R.id.tv_money);
        final VisitListModel model = list.get(position);

        final SwipeMenuLayout swipMenu = ViewHolder.get(view, R.id.swipMenu);
        View rightView = ViewHolder.get(view, R.id.rignt_view);
        swipMenu.setSwipeEnable(isSwip);
        // Closing the menu on every bind stops a reused row from appearing already swiped open for
        // a different customer.
        swipMenu.smoothClose();
        // The right-hand view is hidden as well as swipe being disabled, so no delete area shows
        // when swiping is off.
        if (isSwip) {
            rightView.setVisibility(View.VISIBLE);
        } else {
            rightView.setVisibility(View.GONE);
        }

        Button mBtnDel = ViewHolder.get(view, R.id.btnDelete);
        mBtnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogHelp.getConfirmDialog(mContext, "确定删除该客户？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (null != onEventListener) {
                            // position is the value captured at bind time. It is reported only if
                            // a listener is registered at the moment the dialog is confirmed.
                            onEventListener.onRemove(position);
                        }
                    }
                }).show();
            }
        });


        tvName.setText(model.getCustomer_name());
        // A blank location shows 暂无地址 in place of an address.
        if (StringUtils.isEmpty(model.getLocation()))
            tvAddress.setText("暂无地址");
        else
            tvAddress.setText(model.getLocation());
        // Money and status are shown only when present; an empty value clears the text in a
        // reused row.
        if (!TextUtils.isEmpty(model.getBalance_money()))
            mTvMoney.setText("¥ " + model.getBalance_money());
        else
            mTvMoney.setText("");
        if (!TextUtils.isEmpty(model.getVisit_status_name()))
            tvDay.setText(model.getVisit_status_name());
        else
            tvDay.setText("");

        return view;
    }

    public IOnEventListener onEventListener;

    public void setOnEventListener(IOnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    public interface IOnEventListener {

        void onRemove(int position);
    }
}
