/*
 * Renders each WareModel as one list row holding a sub-row for every price entry of every edit
 * group it contains. bindView empties the row's LinearLayout and rebuilds all sub-rows on each
 * call. Name, pack, lot and dates come from each price entry's locCloneGoodsEditModel, while
 * price, quantity and subtotal come from the entry itself. Remove and edit taps go to the
 * registered IonItemEventClickListener. A removal is confirmed by a dialog first, and an edit
 * hands over a fresh copy of the clone model that holds only the tapped price entry, along with
 * the three indexes that locate it.
 */
package com.velrovio.adp;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.bean.PriceListBean;
import com.velrovio.model.CustomerGoodsEditModel;
import com.velrovio.model.WareModel;
import com.velrovio.util.FuckCommonUtils;
import com.velrovio.util.FuckFormatUtil;
import com.velrovio.view.dialog.AlertDialogHelp;

import java.util.ArrayList;
import java.util.List;

//新增商品主adapter
public class CommodityAddAdapter extends BaseListAdapter<WareModel> {
    /**
     * Stays null until setItemEventClickListener is called; while it is null, edit taps do nothing
     * and remove taps only show the confirm dialog.
     */
    public IonItemEventClickListener itemEventClickListener;

    public CommodityAddAdapter(Context context, List<WareModel> list) {
        super(context, list);
    }

    @Override
    public View bindView(final int firstPosition, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.item_commodity_hourse_item, null);
        }
        // The row layout's root must be a LinearLayout, or this cast throws ClassCastException.
        LinearLayout ll = (LinearLayout) convertView;

        // Clearing first matters because convertView may be a recycled row that still holds
        // another item's sub-rows; without it, rows would pile up on every scroll.
        ll.removeAllViews();

        // The nested loops yield one sub-row per price entry, e.g. two groups with three and one
        // price entries give four sub-rows, and a group with an empty price_list adds none.
        for (int gPos = 0; gPos < list.get(firstPosition).group_edit_list.size(); gPos++) {
            final CustomerGoodsEditModel clickItemGoodsEditModel = list.get(firstPosition).group_edit_list.get(gPos);
            for (int pPos = 0; pPos < clickItemGoodsEditModel.price_list.size(); pPos++) {
                // Copied into finals because the click listeners below capture them while the loop
                // variables keep changing.
                final int secondPosition = gPos;
                final int thirdParent = pPos;

                final PriceListBean priceListBean = clickItemGoodsEditModel.price_list.get(pPos);

                // Inflated with attachToRoot false so the layout params come from ll without
                // adding the view yet; the view is added once it is filled, at the end of the loop
                // body.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commodity_hourse_add, ll, false);
                TextView debugText = (TextView) view.findViewById(R.id.debugText);
                if ((FuckCommonUtils.isDebug())) {
                    debugText.setVisibility(View.VISIBLE);
                    debugText.setText("pos=" + firstPosition + ",gPos=" + gPos + ",pPos=" + pPos);
                }

                final TextView tv_bussiness_name = (TextView) view.findViewById(R.id.tv_bussiness_name);
                final TextView tv_bussiness_size = (TextView) view.findViewById(R.id.tv_bussiness_size);
                final TextView tv_base_price = (TextView) view.findViewById(R.id.tv_base_price);
                final TextView tv_base_num = (TextView) view.findViewById(R.id.tv_base_num);
                final TextView tv_pack_price = (TextView) view.findViewById(R.id.tv_pack_price);
                final TextView tv_pack_num = (TextView) view.findViewById(R.id.tv_pack_num);
                final View tv_pack_num_layout = view.findViewById(R.id.tv_pack_num_layout);
                final TextView tv_product_time = (TextView) view.findViewById(R.id.tv_product_time);
                final View tv_product_time_layout = view.findViewById(R.id.tv_product_time_layout);
                final TextView tv_out_time = (TextView) view.findViewById(R.id.tv_out_time);
                final View tv_out_time_layout = view.findViewById(R.id.tv_out_time_layout);

                view.findViewById(R.id.iv_bussiness_remove).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removal reports only the outer position and the price entry, not gPos or
                        // pPos, so the listener must find the entry itself.
                        AlertDialogHelp.getConfirmDialog(mContext, "确定删除该商品？", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (null != itemEventClickListener) {
                                    itemEventClickListener.onRemove(firstPosition, priceListBean);
                                }
                            }
                        }).show();
                    }
                });
                // The display fields below come from this per-entry clone, not from the group
                // model clickItemGoodsEditModel.
                final CustomerGoodsEditModel cloneGoodsEditModel = priceListBean.locCloneGoodsEditModel;

                view.findViewById(R.id.iv_update).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemEventClickListener != null) {
                            // The JSON round trip builds new objects, so edits the listener makes
                            // do not touch the models in this adapter's list until the caller
                            // writes them back; the copy keeps only the tapped price entry.
                            CustomerGoodsEditModel goodsEditModel = GsonUtils.fromJson(GsonUtils.toJson(cloneGoodsEditModel), CustomerGoodsEditModel.class);
                            List<PriceListBean> price_list = new ArrayList<PriceListBean>();
                            price_list.add(GsonUtils.fromJson(GsonUtils.toJson(priceListBean), PriceListBean.class));
                            goodsEditModel.price_list = price_list;
                            itemEventClickListener.onUpdate(firstPosition, secondPosition, thirdParent, goodsEditModel);
                        }
                    }
                });

                final CustomerGoodsEditModel goodsEditModel = cloneGoodsEditModel;
                tv_bussiness_name.setText(goodsEditModel.name);//商品名称
                tv_bussiness_size.setText(goodsEditModel.pack_name);//规格

                tv_base_price.setText(FuckFormatUtil.str2Float(priceListBean.price) + "元/" + priceListBean.spec_name);//批发价
                tv_base_num.setText(FuckFormatUtil.float2StringV1IgnoreEndsZeros(priceListBean.ware_nums) + priceListBean.spec_name);//购买件数

                tv_pack_price.setText("￥" + FuckFormatUtil.bigPriceDoubleFormat(priceListBean.balance_money));//小计
                tv_pack_num.setText(goodsEditModel.lot_name);//批次
                tv_product_time.setText(goodsEditModel.start_time);//生产日期
                tv_out_time.setText(goodsEditModel.end_time);//出保日期

                tv_pack_num_layout.setVisibility(View.GONE);
                tv_product_time_layout.setVisibility(View.GONE);
                tv_out_time_layout.setVisibility(View.GONE);

                // The lot, production and expiry rows appear only when lot equals "1"; any other
                // value, including null, keeps them hidden.
                if ("1".equals(goodsEditModel.lot)) {
                    tv_pack_num_layout.setVisibility(View.VISIBLE);
                    tv_product_time_layout.setVisibility(View.VISIBLE);
                    tv_out_time_layout.setVisibility(View.VISIBLE);
                } else {
                    tv_pack_num_layout.setVisibility(View.GONE);
                    tv_product_time_layout.setVisibility(View.GONE);
                    tv_out_time_layout.setVisibility(View.GONE);
                }
                // Even for lot goods, the production-date row is hidden when both dates are empty,
                // while the expiry row stays as set above.
                if (StringUtils.isEmpty(goodsEditModel.start_time)
                        && StringUtils.isEmpty(goodsEditModel.end_time)) {
                    tv_product_time_layout.setVisibility(View.GONE);
                }

                ll.addView(view);
            }
        }
        return convertView;
    }

    public interface IonItemEventClickListener {
        void onRemove(int firstParent, PriceListBean priceListBean);

        void onUpdate(int firstParent, int secondParent, int thirdParent, CustomerGoodsEditModel goodsEditModel);
    }

    public void setItemEventClickListener(IonItemEventClickListener itemEventClickListener) {
        this.itemEventClickListener = itemEventClickListener;
    }

}
