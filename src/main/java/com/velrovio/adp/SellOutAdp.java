/*
 * Backs a list of wares chosen for a warehouse shipment: each row shows name, pack, per-spec price
 * and quantity, a total price and an optional out date, with buttons that report remove and edit
 * to a listener. The same list feeds two helpers: getInfo checks ware by ware that quantities are
 * positive, and getWaretData turns every price entry into one JSON array string.
 */
package com.velrovio.adp;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.WareModel;
import com.velrovio.model.WareModelListModel;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;
import com.velrovio.view.dialog.AlertDialogHelp;

import java.util.List;

/**
 * @Description :仓库出货，商品适配器
 */

public class SellOutAdp extends BaseListAdapter<WareModel> {

    /**
     * Public and null until set; both click handlers check for null before calling it.
     */
    public IonItemEventClickListener itemEventClickListener;

    public SellOutAdp(Context context, List<WareModel> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_sellout_adp, null);

        }
        ImageView ivGift = (ImageView) convertView.findViewById(R.id.iv_gift);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_bussiness_name);
        TextView tvSize = (TextView) convertView.findViewById(R.id.tv_bussiness_size);

        TextView tbpBasePrice = (TextView) convertView.findViewById(R.id.tv_base_price);
        TextView tbpBaseNum = (TextView) convertView.findViewById(R.id.tv_base_num);

        LinearLayout llPackLayout = (LinearLayout) convertView.findViewById(R.id.layot_pack);
        TextView tvPackPrice = (TextView) convertView.findViewById(R.id.tv_pack_price);
        TextView tvPackNum = (TextView) convertView.findViewById(R.id.tv_pack_num);

        TextView tvPrice = (TextView) convertView.findViewById(R.id.tv_bussiness_price);
        TextView tvOutDateTitle = (TextView) convertView.findViewById(R.id.tv_out_date_view);
        TextView tvOutDate = (TextView) convertView.findViewById(R.id.tv_out_date);

        final WareModel wareModel = list.get(position);

        // Listeners are replaced on every bind so a recycled row reports its current position
        // rather than the one it was first built for.
        convertView.findViewById(R.id.iv_bussiness_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal is reported only after the user confirms in the dialog, and the second
                // argument passed is always 0.
                Dialog dialog = AlertDialogHelp.getConfirmDialog(mContext, "确定删除该商品？",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (itemEventClickListener != null) {
                                    itemEventClickListener.onRemove(position, 0);
                                }
                            }
                        });
                dialog.show();

            }
        });
        convertView.findViewById(R.id.iv_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemEventClickListener != null) {
                    // Passes the same WareModel instance that the list holds, along with its
                    // position.
                    itemEventClickListener.onUpdate(position, wareModel);
                }
            }
        });
        // 有 out_time 时显示日期，否则隐藏
        if (!TextUtils.isEmpty(wareModel.out_time)) {
            tvOutDateTitle.setVisibility(View.VISIBLE);
            tvOutDate.setVisibility(View.VISIBLE);
            tvOutDate.setText(wareModel.out_time);
        } else {
            // INVISIBLE rather than GONE keeps the space the date takes in the layout.
            tvOutDateTitle.setVisibility(View.INVISIBLE);
            tvOutDate.setVisibility(View.INVISIBLE);
        }

        // Empty fields are written as "" so a recycled row never keeps another ware's text.
        if (!TextUtils.isEmpty(wareModel.name)) {
            tvName.setText(wareModel.name);
        } else {
            tvName.setText("");
        }
        if (!TextUtils.isEmpty(wareModel.pack_name)) {
            tvSize.setText(wareModel.pack_name);
        } else {
            tvSize.setText("");
        }

        // With no price entries the pack row is hidden and the price texts are cleared.
        if (wareModel.price_list == null || wareModel.price_list.size() == 0) {
            llPackLayout.setVisibility(View.GONE);
            tvPrice.setText("");
            tbpBasePrice.setText("");
            tbpBaseNum.setText("");

        } else {
            // The pack row is hidden first; the loop below shows it again if an entry is a large
            // pack.
            llPackLayout.setVisibility(View.GONE);


            // Running sum of each entry's getTotal(), shown as the row's total price after the
            // loop.
            float allPrices = 0F;
            for (int k = 0; k < wareModel.price_list.size(); k++) {
                String price = wareModel.price_list.get(k).price;
                String spec_name = wareModel.price_list.get(k).spec_name;
                String num = wareModel.price_list.get(k).num;
                allPrices += wareModel.price_list.get(k).getTotal();
                // Empty price or num becomes "0" so Float.parseFloat does not throw on an empty
                // string; a non-numeric value would still throw.
                if (TextUtils.isEmpty(price)) {
                    price = "0";
                }
                if (TextUtils.isEmpty(num)) {
                    num = "0";
                }
                if (TextUtils.isEmpty(spec_name)) {
                    spec_name = "";
                }

                // Entries with is_large_pack 1 fill the pack row, all others the base row; if
                // several entries fall in one group, the last one's text stays.
                if (wareModel.price_list.get(k).is_large_pack == 1) {//大包装规格
                    llPackLayout.setVisibility(View.VISIBLE);
                    // For price "12" and spec_name "box" the pack price reads the formatted 12
                    // followed by "元/box".
                    tvPackPrice.setText(StringUtils.formatDouble(Float.parseFloat(price)) + "元/" + spec_name);//规格价格
                    tvPackNum.setText(StringUtils.getReplacPointWithZeroValue(StringUtils.formatDouble(Float.parseFloat(num))) + spec_name);//规格数量
                } else {//非大包装规格
                    tbpBasePrice.setText(StringUtils.formatDouble(Float.parseFloat(price)) + "元/" + spec_name);//规格价格
                    tbpBaseNum.setText(StringUtils.getReplacPointWithZeroValue(StringUtils.formatDouble(Float.parseFloat(num))) + spec_name);//规格数量

                }
            }
            // For two entries with totals 10 and 5.5 the row shows "￥" and 15.5 as formatted by
            // formatFloatNumber.
            tvPrice.setText("￥" + StringUtils.formatFloatNumber(allPrices));
        }
        return convertView;

    }

    /**
     * Must be set before rows are tapped, or remove and edit taps do nothing.
     */
    public void setItemEventClickListener(IonItemEventClickListener itemEventClickListener) {
        this.itemEventClickListener = itemEventClickListener;
    }

    public interface IonItemEventClickListener {
        void onUpdate(int position, WareModel wareModel);

        void onRemove(int position, float priceLevel);

    }

    /**
     * Sums num over all price entries in list order; empty num counts as 0. If an item's own
     * entries sum to zero or below, toasts that item's name and returns that sum right away.
     */
    public float getInfo() {
        float mNumber = 0.00F;
        for (int i = 0; i < list.size(); i++) {
            WareModel wareModel = list.get(i);
            // Sum before this ware, so mNumber - itemStart is this ware's own quantity.
            float itemStart = mNumber;
            if (wareModel.price_list != null) {
                for (int j = 0; j < wareModel.price_list.size(); j++) {
                    if (TextUtils.isEmpty(wareModel.price_list.get(j).num)) {
                        mNumber = mNumber + 0.0F;
                    } else {
                        // A non-numeric num throws NumberFormatException here.
                        mNumber += Float.parseFloat(wareModel.price_list.get(j).num);
                    }
                }
            }
            // A ware with a null price_list, no entries, or entries summing to zero stops the scan
            // here. For example wares with nums [2] and [] toast the second ware's name and return
            // 0, not 2; an empty list returns 0 with no toast.
            if (mNumber - itemStart <= 0) {
                ToastUtil.showmToast(mContext, wareModel.name + "数量不能为空");
                return mNumber - itemStart;
            }
        }
        return mNumber;
    }

    public String getWaretData() {
        JSONArray wareList = new JSONArray();
        // Produces one JSON object per price entry, not per ware: wares with 2 and 1 entries yield
        // 3 objects. Each ware's price_list must be non-null or this loop throws.
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).price_list.size(); j++) {
                WareModel wareModel = list.get(i);
                WareModelListModel wareModelListModel = list.get(i).price_list.get(j);
                JSONObject object = new JSONObject();
                // Ware-level fields, ware_id and out_time, repeat in every object of that ware;
                // the other fields come from the entry.
                object.put("ware_id", wareModel.ware_id);
                object.put("ware_count", wareModelListModel.num);
                object.put("spec_id", wareModelListModel.spec_id);
                object.put("ware_price", wareModelListModel.price);//商品单价
                // ware_money is the entry's getTotal(), the same value bindView adds into the row
                // total.
                object.put("ware_money", wareModelListModel.getTotal());
                object.put("description", wareModelListModel.remark);
                object.put("out_time", wareModel.out_time);
                wareList.add(object);
            }
        }
        return wareList.toString();
    }
}
