/*
 * Renders one line of a sales detail list. The product name is shown with its pack name in grey
 * through Html.fromHtml, and the remark row appears only when a remark exists. Quantity, unit
 * price and amount are chosen by which pack sizes have a positive count. When both large and small
 * packs are present, each field shows the large-pack value, a newline, then the small-pack value.
 */
package com.velrovio.adp;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.bean.FuckListBean;
import com.velrovio.util.StringUtils;

import java.util.List;

/**
 * 商品销售明细
 */
public class CommodityDetAdapter extends BaseListAdapter<FuckListBean> {

    public CommodityDetAdapter(Context context, List<FuckListBean> listData) {
        super(context, listData);
    }

    @Override
    public View bindView(int position, View view, ViewGroup parent) {
        if (null == view) {
            view = mInflater.inflate(R.layout.item_commodity_hourse_det, null);
        }

        TextView tv_name = view.findViewById(R.id.tv_name);
        TextView tv_remark = view.findViewById(R.id.tv_remark);
        LinearLayout ll_remark = view.findViewById(R.id.ll_remark);
        TextView tv_num = view.findViewById(R.id.tv_num);
        TextView tv_in_price = view.findViewById(R.id.tv_in_price);
        TextView tv_amount = view.findViewById(R.id.tv_amount);

        FuckListBean listBean = list.get(position);
        String name = listBean.getName() + "   <font color='#777777'>" + listBean.getPack_name() +"</font>";
        tv_name.setText(Html.fromHtml(name));
        if (!TextUtils.isEmpty(listBean.getRemark())) {
            ll_remark.setVisibility(View.VISIBLE);
            tv_remark.setText(listBean.getRemark());
        } else {
            ll_remark.setVisibility(View.GONE);
        }
        // 判断是否是 大 小包装
        boolean isbig = false;
        // A pack size counts only when its count parses to a number above zero, and a non-numeric
        // count makes Float.parseFloat throw.
        if (!TextUtils.isEmpty(listBean.bigPackNum) && Float.parseFloat(listBean.bigPackNum) > 0) {
            isbig = true;
        }
        // 小包装
        boolean isSmall = false;
        if (!TextUtils.isEmpty(listBean.getStore_nums()) && Float.parseFloat(listBean.getStore_nums()) > 0) {
            isSmall = true;
        }

        // When neither count is positive, the else branch still shows the small-pack quantity. For
        // example, bigPackNum "2" and store_nums "3" give two lines, one ending in bigPackSpec and
        // one in spec_name.
        String num = "";
        if (isbig && isSmall) {
            num = StringUtils.converZeroPointToInt(listBean.bigPackNum) + listBean.bigPackSpec + "\n" + StringUtils.converZeroPointToInt(listBean.getStore_nums()) + listBean.getSpec_name();
        } else if (isbig) {
            num = StringUtils.converZeroPointToInt(listBean.bigPackNum) + listBean.bigPackSpec;
        } else {
            num = StringUtils.converZeroPointToInt(listBean.getStore_nums()) + listBean.getSpec_name();
        }
        tv_num.setText(num);
        // 单价
        String price = "";
        // With both pack sizes, the price is shown only when both prices are present. If either is
        // missing, the cell is left empty instead of showing just one.
        if (isbig && isSmall){
            if (!TextUtils.isEmpty(listBean.bigPackInPrice) && !TextUtils.isEmpty(listBean.getPrice())){
                price = listBean.bigPackInPrice + "\n" + listBean.getPrice();
            }
        }else if(isbig){
            if (!TextUtils.isEmpty(listBean.bigPackInPrice)){
                price = listBean.bigPackInPrice ;
            }
        }else{
            if (!TextUtils.isEmpty(listBean.getPrice())){
                price = listBean.getPrice() ;
            }
        }
        tv_in_price.setText(price);
        String amount = "";
        // The amount follows the same rule as the price: two lines only when both totals are
        // present, otherwise empty.
        if ((isbig && isSmall)){
            if (!TextUtils.isEmpty(listBean.bigPackAmount) && !TextUtils.isEmpty(listBean.getTotal_price())){
                amount = listBean.bigPackAmount + "\n" + listBean.getTotal_price();
            }
        }else if (isbig){
            if (!TextUtils.isEmpty(listBean.bigPackAmount)){
                amount = listBean.bigPackAmount;
            }
        }else{
            if (!TextUtils.isEmpty(listBean.getTotal_price())){
                amount = listBean.getTotal_price();
            }
        }
        tv_amount.setText(amount);
        return view;
    }

}
