/*
 * A ListView adapter built on BaseListAdapter that renders VisitListModel rows into
 * item_visit_customer. It shows the customer name, an address or a placeholder, a balance, and the
 * visit status. convertView is reused when the list supplies one, and every field is rewritten on
 * each bind. The balance is formatted with formatDouble1, while the RecyclerView adapter uses
 * formatDouble. It also declares a removal callback interface, and callers set it through
 * setOnEventListener.
 */
package com.velrovio.adp;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.VisitListModel;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ViewHolder;

import java.util.List;

public class EmployeeVisitCustomerAdp extends BaseListAdapter<VisitListModel> {
    public EmployeeVisitCustomerAdp(Context context, List<VisitListModel> list) {
        super(context, list);
    }

    public interface IOnEventListener {
        void onRemove(int pos);
    }

    public IOnEventListener onEventListener;

    public void setOnEventListener(IOnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when ListView has no recycled view to reuse. With a null
        // root, the layout params from the layout's root element are not applied.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_visit_customer, null);
        }

        TextView tvName = ViewHolder.get(convertView, R.id.tv_customer_name);
        TextView tvAddress = ViewHolder.get(convertView, R.id.tv_customer_address);
        TextView tv_distance = ViewHolder.get(convertView, R.id.tv_distance);
        TextView tvDay = ViewHolder.get(convertView, R.id.tv_visit_day);
        TextView mTvMoney = ViewHolder.get(convertView, R.id.tv_money);

        // list comes from BaseListAdapter and is the list passed to the constructor.
        VisitListModel model = list.get(position);

        tvName.setText(model.getCustomer_name());
        if (StringUtils.isEmpty(model.getLocation())) {
            tvAddress.setText("暂无地址");
        } else {
            tvAddress.setText(model.getLocation());
        }

        // A non-empty balance must be numeric text, because Float.parseFloat throws on anything
        // else.
        if (TextUtils.isEmpty(model.getBalance_money())) {
            mTvMoney.setText("¥ 0.0");
        } else {
            mTvMoney.setText("¥ " + StringUtils.formatDouble1(StringUtils.acountAmount(Float.parseFloat(model.getBalance_money()))));
        }
        // The status text is reset to blank when it is missing, so a recycled row does not show
        // the previous customer's status.
        if (!TextUtils.isEmpty(model.getVisit_status_name())) {
            tvDay.setText(model.getVisit_status_name());
        } else {
            tvDay.setText("");
        }
        return convertView;
    }

}
