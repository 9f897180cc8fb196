/*
 * Binds each WareModel of a delivery order to a row of item_order_print, with a numbered title and
 * a gift marker. The barcode, quantity, unit-price and line-total columns are joined with
 * newlines, one line per price_list entry whose num is above zero. A missing num or price defaults
 * to "0" or "0.00" in the model itself before any parsing. Remark and date views are set per
 * entry, so the last entry decides them. Three flags set in the constructor choose barcode,
 * production-date and shelf-life output.
 */
package com.velrovio.adp;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.WareModel;
import com.velrovio.model.WareModelListModel;
import com.velrovio.util.StringUtils;
import com.velrovio.util.TextColorUtil;
import com.velrovio.util.ViewHolder;

import java.util.List;

/**
 * Des: 配送打印适配器
 */
public class OrderSendPrintAdp extends BaseListAdapter<WareModel> {

    /**
     * Set only in the constructor and read on every bind.
     */
    private boolean isShowCode = true;
    private boolean isShowProduce = true;
    private boolean isShelfDay = true;

    public OrderSendPrintAdp(Context context, List<WareModel> list, boolean isShowCode, boolean isShowProduce,boolean isShelfDay) {
        super(context, list);
        this.isShowCode = isShowCode;
        this.isShowProduce = isShowProduce;
        this.isShelfDay = isShelfDay;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_order_print, null);
        }

        TextView tv_name = ViewHolder.get(convertView, R.id.tv_item_signature_name);

        TextView tv_code = ViewHolder.get(convertView, R.id.tv_item_barcdoe_1);
        TextView tv_num = ViewHolder.get(convertView, R.id.tv_item_signature_num_1);
        TextView tv_price = ViewHolder.get(convertView, R.id.tv_item_signature_price_1);
        TextView tv_price_sum = ViewHolder.get(convertView, R.id.tv_item_signature_pricesum_1);
        TextView tv_item_signature_remark = ViewHolder.get(convertView, R.id.tv_item_signature_remark);
        TextView tv_produce = ViewHolder.get(convertView, R.id.tv_item_signature_produce);

        WareModel wareModel = list.get(position);
        List<WareModelListModel> priceModelList = wareModel.price_list;

        if (wareModel.is_gift) {
            tv_name.setText((position + 1) + ".【赠】" + wareModel.name + " " + wareModel.pack_name);
        }else{
            tv_name.setText((position + 1) + "." + wareModel.name + " " + wareModel.pack_name);
        }

        String code = "";
        String priceStr = "";
        String count = "";
        String pricesum = "";
        // Hidden before the loop, so a ware with an empty price_list shows no remark left from an
        // earlier row.
        tv_item_signature_remark.setVisibility(View.GONE);
        for (int i = 0; i < priceModelList.size(); i++) {
            WareModelListModel modelL = priceModelList.get(i);

            if (TextUtils.isEmpty(modelL.num)) {
                modelL.num = "0";
            }
            if (TextUtils.isEmpty(modelL.spec_name)) {
                modelL.spec_name = "";
            }

            // Defaulting price here gives both getReplacPointWithZeroValue and Float.parseFloat
            // below a value for every counted entry. The default stays in the model.
            if (TextUtils.isEmpty(modelL.price)) {
                modelL.price = "0.00";
            }

            if (StringUtils.isEmpty(modelL.remark)) {
                tv_item_signature_remark.setVisibility(View.GONE);
            } else {
                tv_item_signature_remark.setVisibility(View.VISIBLE);
                TextColorUtil.showTextColor(tv_item_signature_remark,
                        "备注：" + modelL.remark,
                        0,
                        3,
                        mContext.getResources().getColor(R.color.color_979797));
            }

            // With both flags off, tv_produce is left untouched. Shelf life, shelf_day followed by
            // the day unit, comes first, then the production date. Both parts need a non-empty
            // out_time, so an entry without one hides the view even when only shelf life is
            // wanted.
            if (isShowProduce || isShelfDay) {
                if (StringUtils.isEmpty(modelL.out_time)) {
                    tv_produce.setVisibility(View.GONE);
                } else {
                    tv_produce.setVisibility(View.VISIBLE);
                    String produceString = "";
                    if(isShelfDay){
                        produceString = "保质期"+modelL.shelf_day+"天"+"  ";
                    }
                    if(isShowProduce) {
                        produceString = produceString + "生产日期：" + modelL.out_time;
                    }
                    tv_produce.setText(produceString);
                }
            }


            // Entries whose num is zero or below add no lines.
            boolean hasNum = (Float.parseFloat(modelL.num)) > 0 ? true : false;
            if (hasNum) {
                // Blank barcodes are not filtered out. While code is still empty, a blank barcode
                // is simply replaced by the next one. After the first non-empty barcode, each
                // counted entry adds a line, blank or not.
                if (TextUtils.isEmpty(code)) {
                    code = modelL.barcode;
                } else {
                    code += "\n" + modelL.barcode;
                }
                if (TextUtils.isEmpty(count)) {
                    count = modelL.num + modelL.spec_name;
                } else {
                    count = count + "\n" + modelL.num + modelL.spec_name;
                }
                if (TextUtils.isEmpty(priceStr)) {
                    priceStr = StringUtils.getReplacPointWithZeroValue(modelL.price);
                } else {
                    priceStr += "\n" + StringUtils.getReplacPointWithZeroValue(modelL.price);
                }

                // The line total is num times price. Example: num "4" and price "1.25" give 5.0
                // before formatting.
                if (TextUtils.isEmpty(pricesum)) {
                    pricesum = StringUtils.getReplacPointWithZeroValue(StringUtils
                            .formatDouble(Float.valueOf(modelL.num)
                                    * Float.parseFloat(modelL.price)));
                } else {
                    pricesum += "\n" + StringUtils.getReplacPointWithZeroValue((StringUtils
                            .formatDouble(Float.valueOf(modelL.num)
                                    * Float.parseFloat(modelL.price))));
                }
            }
        }

        // Visibility is only ever turned on, and the text is always written. A view made visible
        // by an earlier row therefore stays visible with empty text.
        if (!TextUtils.isEmpty(count)) {
            tv_num.setVisibility(View.VISIBLE);
        }
        tv_num.setText(count);

        if (!TextUtils.isEmpty(priceStr)) {
            tv_price.setVisibility(View.VISIBLE);
        }
        tv_price.setText(priceStr);
        if (!TextUtils.isEmpty(pricesum)) {
            tv_price_sum.setVisibility(View.VISIBLE);
        }
        tv_price_sum.setText(pricesum);
        // With isShowCode off, the barcode view keeps its previous text and visibility.
        if (isShowCode) {
            if (!TextUtils.isEmpty(code)) {
                tv_code.setVisibility(View.VISIBLE);
            }
            tv_code.setText(code);
        }

        return convertView;
    }

}
