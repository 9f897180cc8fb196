/*
 * Renders the read-only lines of a purchase-order detail. Each row shows the goods name with its
 * pack name in grey, an optional remark, and quantity, unit-price and amount columns. Each of
 * those three columns picks among the same three cases: big pack only, small pack only, or both.
 * In the last case the big-pack value comes first and the small-pack value follows on a new line.
 * Which case applies depends on whether bigPackNum and store_nums parse to a value above zero.
 */
package com.velrovio.adp;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrovio.bean.FuckListBean;
import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.util.StringUtils;

import java.util.List;

/**
 * @category 进货单详情信息适配器
 */
public class CommodityDetAdp extends BaseListAdapter<FuckListBean> {
    public CommodityDetAdp(Context context, List<FuckListBean> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = mInflater.inflate(R.layout.item_commodity_hourse_det, null);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tvRemark = (TextView) convertView.findViewById(R.id.tv_remark);
        LinearLayout llRemark = (LinearLayout) convertView.findViewById(R.id.ll_remark);
        TextView tvNum = (TextView) convertView.findViewById(R.id.tv_num);
        TextView tvInPrice = (TextView) convertView.findViewById(R.id.tv_in_price);
        TextView tvAmount = (TextView) convertView.findViewById(R.id.tv_amount);

        // Name and pack name are inserted into font markup and parsed by Html.fromHtml, so any
        // HTML characters inside them are read as markup too.
        FuckListBean model = list.get(position);
        /***
         * 商品名称
         */
        String name = model.getName() + "   <font color='#777777'>" + model.getPack_name() + "</font>";
        tvName.setText(Html.fromHtml(name));

        /***
         * 商品备注
         */
        if (!TextUtils.isEmpty(model.getRemark())) {
            // The whole remark block is collapsed when there is no remark, not just its text.
            llRemark.setVisibility(View.VISIBLE);
            tvRemark.setText(model.getRemark());
        } else {
            llRemark.setVisibility(View.GONE);
        }

        /***
         * 商品规格、数量
         */
        //商品进货数量 >0 显示大包装
        boolean showBigPack = !TextUtils.isEmpty(model.bigPackNum) && Float.parseFloat(model.bigPackNum) > 0;
        //商品进货小包装数量 >0 显示小包装
        boolean showSmallPack = !TextUtils.isEmpty(model.getStore_nums()) && Float.parseFloat(model.getStore_nums()) > 0;


        // The emptiness checks above run before parseFloat, so an empty quantity counts as "not
        // shown" instead of being parsed.
        String num = "";
        // With bigPackNum "2" and store_nums "3", both lines appear, separated by a newline. When
        // neither quantity is positive, the last branch still shows the small-pack quantity, for
        // example 0 followed by spec_name.
        if (showBigPack && showSmallPack) {
            num = StringUtils.converZeroPointToInt(model.bigPackNum) + model.bigPackSpec + "\n" + StringUtils.converZeroPointToInt(model.getStore_nums()) + model.getSpec_name();
        } else if (showBigPack) {
            num = StringUtils.converZeroPointToInt(model.bigPackNum) + model.bigPackSpec;
        } else {
            num = StringUtils.converZeroPointToInt(model.getStore_nums()) + model.getSpec_name();
        }

        tvNum.setText(num);
        /***
         * 商品进货价显示
         */
        String inPrice = "";
        // The same three cases as the quantity apply here. In the two-line case, if either price
        // is empty, the cell stays blank rather than showing only one line.
        if (showBigPack && showSmallPack) {
            if (!TextUtils.isEmpty(model.bigPackInPrice) && !TextUtils.isEmpty(model.getPrice())) {
                //有大包装，显示大包装的单价 小包装单价
                inPrice = model.bigPackInPrice + "\n" + model.getPrice();
            }
        } else if (showBigPack) {
            if (!TextUtils.isEmpty(model.bigPackInPrice)) {
                //只有大包装，只显示大包装单价
                inPrice = model.bigPackInPrice;
            }
        } else {
            if (!TextUtils.isEmpty(model.getPrice())) {
                //无大包装，只显示小包装单价
                inPrice = model.getPrice();
            }
        }
        tvInPrice.setText(inPrice);

        /***
         * 商品总额显示
         */
        String totalPrice = "";
        // Amounts follow the same rule as prices, so the three columns stay aligned line for line.
        if (showBigPack && showSmallPack) {
            if (!TextUtils.isEmpty(model.bigPackAmount) && !TextUtils.isEmpty(model.getTotal_price())) {
                //有大包装，显示大包装的总额 小包装总额
                totalPrice = model.bigPackAmount + "\n" + model.getTotal_price();
            }
        } else if (showBigPack) {
            if (!TextUtils.isEmpty(model.bigPackAmount)) {
                //只有大包装，只显示大包装总额
                totalPrice = model.bigPackAmount;
            }
        } else {
            if (!TextUtils.isEmpty(model.getTotal_price())) {
                //无大包装，只显示小包装总额
                totalPrice = model.getTotal_price();
            }
        }
        tvAmount.setText(totalPrice);

        return convertView;
    }

}
