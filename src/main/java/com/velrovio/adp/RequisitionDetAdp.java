/*
 * Shows one read-only line per requisition item with its name, count, unit price and total. Each
 * of the last three splits into a large-pack line and a loose-unit line when both quantities are
 * present. The count block decides which case applies and records it in topPrice, which the price
 * and total blocks reuse so the three columns always have matching lines.
 */
package com.velrovio.adp;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.bean.FuckListBean;
import com.velrovio.util.StringUtils;

import java.util.List;

public class RequisitionDetAdp extends BaseListAdapter<FuckListBean> {

    public RequisitionDetAdp(Context context, List<FuckListBean> list) {
        super(context, list);
    }

    @Override
    public View bindView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = mInflater.inflate(R.layout.item_requisition_det, null);
        }

        TextView mTvName = (TextView) view.findViewById(R.id.tv_name);
        TextView mTvCount = (TextView) view.findViewById(R.id.tv_count);
        TextView mTvPrice = (TextView) view.findViewById(R.id.tv_price);
        TextView mTvTotal = (TextView) view.findViewById(R.id.tv_total);

        mTvName.setText(!TextUtils.isEmpty(list.get(i).getName()) ? list.get(i).getName() : "");
        // topPrice is set only when both the large-pack quantity and the loose ware_count are
        // non-zero, which means two lines in every column.
        boolean topPrice = false;
        String countText = "";
        // Three cases: a non-zero large-pack quantity with no loose count gives only the pack
        // line; both non-zero give the pack line then the loose line; otherwise only the loose
        // count is shown, even if it is empty or zero.
        if(!TextUtils.isEmpty(list.get(i).getLargePackWareNum()) && 0f != Float.valueOf(list.get(i).getLargePackWareNum())) {
            if(TextUtils.isEmpty(list.get(i).getWare_count()) || 0f == Float.valueOf(list.get(i).getWare_count())) {
                countText = StringUtils.converZeroPointToInt(list.get(i).getLargePackWareNum()) + list.get(i).getLaregePackSpec();
            } else {
                countText = StringUtils.converZeroPointToInt(list.get(i).getLargePackWareNum()) + list.get(i).getLaregePackSpec() + "\n" + StringUtils.converZeroPointToInt(list.get(i).getWare_count()) + list.get(i).getSpec_name();
                topPrice = true;
            }
        } else {
            countText = StringUtils.converZeroPointToInt(list.get(i).getWare_count()) + list.get(i).getSpec_name();
        }
        mTvCount.setText(countText);
        String priceText = "";
        // The large-pack test is repeated here; when it holds, topPrice alone chooses between one
        // and two price lines.
        if(!TextUtils.isEmpty(list.get(i).getLargePackWareNum()) && 0f != Float.valueOf(list.get(i).getLargePackWareNum())) {


            if(topPrice) {
                priceText = StringUtils.getReplacPointWithZeroValue(list.get(i).getLargePackPrice()) + "\n" + StringUtils.getReplacPointWithZeroValue(list.get(i).getPrice());
            } else {
                priceText = StringUtils.getReplacPointWithZeroValue(list.get(i).getLargePackPrice());
            }
        } else {
            priceText = StringUtils.getReplacPointWithZeroValue(list.get(i).getPrice());
        }
        mTvPrice.setText(priceText);

        String totalText = "";
        if(!TextUtils.isEmpty(list.get(i).getLargePackWareNum()) && 0f != Float.valueOf(list.get(i).getLargePackWareNum())) {
            if(topPrice) {
                // Each line total is quantity × unit price for its own pack size. Example: 2 packs
                // at 30 and 5 loose at 1.5 give 60 on the first line and 7.5 on the second.
                totalText = StringUtils.getReplacPointWithZeroValue(Float.valueOf(list.get(i).getLargePackWareNum()) * Float.valueOf(list.get(i).getLargePackPrice()) + "") + "\n" + StringUtils.getReplacPointWithZeroValue(Float.valueOf(list.get(i).getWare_count()) * Float.valueOf(list.get(i).getPrice()) + "");
            } else {
                totalText = StringUtils.getReplacPointWithZeroValue(Float.valueOf(list.get(i).getLargePackWareNum()) * Float.valueOf(list.get(i).getLargePackPrice()) + "");
            }
        } else {
            // The loose-only case parses ware_count and price directly with Float.valueOf, so both
            // must hold numeric text.
            totalText = StringUtils.getReplacPointWithZeroValue(Float.valueOf(list.get(i).getWare_count()) * Float.valueOf(list.get(i).getPrice()) + "");
        }
        mTvTotal.setText(totalText);
        return view;
    }
}
