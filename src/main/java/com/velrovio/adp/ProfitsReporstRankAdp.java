/*
 * Binds one row of a profit ranking: a rank from the row position, a name picked by the mode
 * passed to the constructor, and a profit amount and rate with fallbacks when empty. mPos selects
 * which name getter is read, so one adapter serves product, customer and employee rankings. Child
 * views are looked up with findViewById on every bind.
 */
package com.velrovio.adp;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.SellProfitsModel;

import java.util.List;

public class ProfitsReporstRankAdp extends BaseListAdapter<SellProfitsModel.RankList> {

    /**
     * Set only in the constructor, so one adapter instance always shows one kind of name.
     */
    private int mPos = 0;//0、商品；1、客户；2、员工

    public ProfitsReporstRankAdp(Context context, List<SellProfitsModel.RankList> list, int pos) {
        super(context, list);
        mPos = pos;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_profits_rank, null);
        }
        SellProfitsModel.RankList listItem = list.get(position);

        TextView tvRank = (TextView) convertView.findViewById(R.id.tv_rank);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tvAmount = (TextView) convertView.findViewById(R.id.tv_amount);
        TextView tvPercent = (TextView) convertView.findViewById(R.id.tv_percent);

        // An mPos outside 0 to 2, or an empty name, leaves the name blank.
        tvName.setText("");
        switch (mPos) {
            case 0:
                //商品
                if (!TextUtils.isEmpty(listItem.getWareName())) {
                    tvName.setText(listItem.getWareName());
                }
                break;
            case 1:
                //客户
                if (!TextUtils.isEmpty(listItem.getCusName())) {
                    tvName.setText(listItem.getCusName());
                }
                break;
            case 2:
                //员工
                if (!TextUtils.isEmpty(listItem.getEmployeeName())) {
                    tvName.setText(listItem.getEmployeeName());
                }
                break;
        }
        // Rank comes only from list position, so rows follow whatever order the list holds;
        // position 0 shows 1.
        tvRank.setText(String.valueOf(position + 1));
        // A null or empty profit shows "0.00"; any other string is shown exactly as given, without
        // formatting.
        if (TextUtils.isEmpty(listItem.getProfit())) {
            tvAmount.setText("0.00");
        } else {
            tvAmount.setText(listItem.getProfit());
        }
        // A non-empty rate is shown as given with no "%" appended, while the fallback text already
        // contains it.
        if (TextUtils.isEmpty(listItem.getProfit_rate())) {
            tvPercent.setText("0.00%");
        } else {
            tvPercent.setText(listItem.getProfit_rate());
        }
        return convertView;
    }
}
