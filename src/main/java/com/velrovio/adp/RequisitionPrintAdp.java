/*
 * Builds the item rows of a printable requisition: a numbered name with its pack name, then count,
 * unit price and total. The count, price and total logic matches the detail adapter: topPrice, set
 * while building the count, makes the price and total columns show both a large-pack line and a
 * loose line or just one of them.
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

public class RequisitionPrintAdp extends BaseListAdapter<FuckListBean> {

    public RequisitionPrintAdp(Context context, List<FuckListBean> list) {
        super(context, list);
    }

    @Override
    public View bindView(int i, View view, ViewGroup viewGroup) {
        if(view == null) {
            view = mInflater.inflate(R.layout.item_requisition_print, null);
        }

        // 商品名称
        TextView mTvName = (TextView) view.findViewById(R.id.tv_name);
        // 数量
        TextView mTvCount = (TextView) view.findViewById(R.id.tv_count);
        // 单价
        TextView mTvPrice = (TextView) view.findViewById(R.id.tv_price);
        // 总额
        TextView mTvTotal = (TextView) view.findViewById(R.id.tv_total);

        // The row number is the 1-based position. Example: position 0 with name "Rice" and pack
        // name "Bag" gives "1.RiceBag". An empty name blanks the whole cell, pack name included.
        mTvName.setText(!TextUtils.isEmpty(list.get(i).getName()) ? (i + 1) + "." + list.get(i).getName() +list.get(i).getPack_name() : "");
        boolean topPrice = false;
        String countText = "";
        // A non-zero large-pack quantity without a loose count prints only the pack line; with
        // both, pack and loose lines are stacked and topPrice is set; otherwise only the loose
        // count appears.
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
        if(!TextUtils.isEmpty(list.get(i).getLargePackWareNum()) && 0f != Float.valueOf(list.get(i).getLargePackWareNum())) {


            // topPrice keeps the price lines in step with the count lines built above.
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
                // Each line multiplies its own quantity and price. Example: 3 packs at 20 and 4
                // loose at 2.5 print 60 over 10.
                totalText = StringUtils.getReplacPointWithZeroValue(Float.valueOf(list.get(i).getLargePackWareNum()) * Float.valueOf(list.get(i).getLargePackPrice()) + "") + "\n" + StringUtils.getReplacPointWithZeroValue(Float.valueOf(list.get(i).getWare_count()) * Float.valueOf(list.get(i).getPrice()) + "");
            } else {
                totalText = StringUtils.getReplacPointWithZeroValue(Float.valueOf(list.get(i).getLargePackWareNum()) * Float.valueOf(list.get(i).getLargePackPrice()) + "");
            }
        } else {
            // The loose-only total parses ware_count and price straight from the bean, so both
            // must hold numeric text.
            totalText = StringUtils.getReplacPointWithZeroValue(Float.valueOf(list.get(i).getWare_count()) * Float.valueOf(list.get(i).getPrice()) + "");
        }
        mTvTotal.setText(totalText);
        return view;
    }
}
