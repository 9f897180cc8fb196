/*
 * Binds one account per list row: the name is shown as-is and the balance string is parsed,
 * formatted and prefixed with a yuan sign. A passed-in row view is reused instead of being
 * inflated again.
 */
package com.velrovio.adp;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.AccountModel;
import com.velrovio.util.StringUtils;

import java.util.List;

public class AccountManageAdp extends BaseListAdapter<AccountModel> {

    public AccountManageAdp(Context context, List<AccountModel> datas) {
        super(context, datas);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_account_manage, null);
        }
        TextView nameTV = (TextView) convertView.findViewById(R.id.tv_name);
        TextView priceTV = (TextView) convertView.findViewById(R.id.tv_price);


        AccountModel data = list.get(position);
        // An empty name clears the text the recycled row already had.
        if (!TextUtils.isEmpty(data.name)) {
            nameTV.setText(data.name);
        } else {
            nameTV.setText("");
        }
        // A missing balance is written back into the model as "0.00", so the parse below gets a
        // number and later binds see the same value.
        if (TextUtils.isEmpty(data.balance_money)) {
            data.balance_money = "0.00";
        }
        // The balance goes from string to float, then through StringUtils.acountAmount and
        // formatDouble, and is shown after "￥".
        priceTV.setText("￥" + StringUtils.formatDouble(StringUtils.acountAmount(Float.parseFloat(data.balance_money))));
        return convertView;
    }

}
