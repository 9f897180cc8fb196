/*
 * Binds each WareModel of an order to a row of item_order_print. The title carries a gift, change,
 * refund or cash marker, lot and expiry details come from each entry's
 * sb_customer_goods_edit_model, and refund wares get a minus sign on their totals. For each
 * price_list entry the loop sets the remark, production/shelf-life and lot views. When the entry's
 * num is above zero, it also appends a line to the barcode, quantity, line-total and unit-price
 * columns. Views set per entry are overwritten by later entries, so the last entry decides them.
 * Five flags set in the constructor choose which optional details are printed.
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
import com.velrovio.util.FuckFormatUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ViewHolder;
import com.velrovio.view.v2.OrderItemTextColors;

import java.util.List;

public class OrderPrintAdp3 extends BaseListAdapter<WareModel> {


    /**
     * Set only in the constructor; each flag gates one optional part: barcode column, production
     * date, shelf life, lot number and expiry date.
     */
    private boolean isShowCode = true;
    private boolean isShowProduce = true;
    private boolean isShelfDay = true;
    private boolean isShowLot = true;
    private boolean isShowEndTime = true;

    public OrderPrintAdp3(Context context, List<WareModel> list, boolean isShowCode, boolean isShowProduce, boolean isShelfDay, boolean isShowLot, boolean isShowEndTime) {
        super(context, list);
        this.isShowCode = isShowCode;
        this.isShowProduce = isShowProduce;
        this.isShelfDay = isShelfDay;
        this.isShowLot = isShowLot;
        this.isShowEndTime = isShowEndTime;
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

        // Lot and expiry views. The three layouts among them are reset to GONE for each entry
        // before any of them is shown.
        TextView btv_end_time = ViewHolder.get(convertView, R.id.tv_end_time);
        TextView btv_lot_number = ViewHolder.get(convertView, R.id.tv_lot_number);
        View ll_time_layout = ViewHolder.get(convertView, R.id.time_layout);
        View ll_in_lot_layout = ViewHolder.get(convertView, R.id.in_lot_layout);
        View ll_out_lot_layout = ViewHolder.get(convertView, R.id.out_lot_layout);
        TextView btv_in_lot_number = ViewHolder.get(convertView, R.id.in_lot_number);
        TextView btv_in_lot_time_range = ViewHolder.get(convertView, R.id.in_lot_time_range);
        TextView btv_out_lot_number = ViewHolder.get(convertView, R.id.out_lot_number);
        TextView btv_out_lot_time_range = ViewHolder.get(convertView, R.id.out_lot_time_range);


        WareModel wareModel = list.get(position);
        List<WareModelListModel> priceModelList = wareModel.price_list;

        // Only the first true flag picks the marker, in the order gift, change, refund, cash. A
        // ware flagged both gift and refund shows the gift marker but still gets the refund minus
        // on its line total below.
        if (wareModel.is_gift) {
            tv_name.setText((position + 1) + ".【赠】" + wareModel.name + " " + wareModel.pack_name);
        } else if (wareModel.is_change) {
            tv_name.setText((position + 1) + ".【换】" + wareModel.name + " " + wareModel.pack_name);
        } else if (wareModel.is_refund) {
            tv_name.setText((position + 1) + ".【退】" + wareModel.name + " " + wareModel.pack_name);
        } else if (wareModel.is_cash) {
            tv_name.setText((position + 1) + ".【兑】" + wareModel.name + " " + wareModel.pack_name);
        } else {
            tv_name.setText((position + 1) + "." + wareModel.name + " " + wareModel.pack_name);
        }

        String code = "";
        String priceStr = "";
        String count = "";
        String pricesum = "";
        for (int i = 0; i < priceModelList.size(); i++) {
            WareModelListModel modelL = priceModelList.get(i);

            // An empty or null num defaults to "0" and is written back into the model, so the
            // parse below succeeds and the entry is skipped.
            if (TextUtils.isEmpty(modelL.num)) {
                modelL.num = "0";
            }
            if (TextUtils.isEmpty(modelL.spec_name)) {
                modelL.spec_name = "";
            }

            // Each entry sets the remark text and visibility in turn, so the last entry in
            // price_list wins.
            if (StringUtils.isEmpty(modelL.remark)) {
                tv_item_signature_remark.setVisibility(View.GONE);
            } else {
                tv_item_signature_remark.setVisibility(View.VISIBLE);
                tv_item_signature_remark.setText("备注：" + modelL.remark);
            }

            // With both flags off, tv_produce is not touched and keeps its earlier state. When the
            // entry has no out_time, the dates come from the edit model, but only for goods whose
            // lot passes str2Int as 1 and whose edit model is not an exchange. Otherwise the view
            // is hidden.
            if (isShowProduce || isShelfDay) {
                if (StringUtils.isEmpty(modelL.out_time)) {
                    if (modelL.sb_customer_goods_edit_model != null  && FuckFormatUtil.str2Int(modelL.sb_customer_goods_edit_model.lot) == 1 && OrderItemTextColors.valueOfIsGiftNum(modelL.sb_customer_goods_edit_model.is_gift) !=OrderItemTextColors.Exchange) {
                        tv_produce.setVisibility(View.VISIBLE);
                        String produceString = "";
                        // With both flags on, the text is the production date, two spaces, then
                        // shelf life as shelf_day directly followed by shelf_unit. With only
                        // isShelfDay on, the shelf-life part stands alone.
                        if(isShowProduce) {
                            produceString = "生产日期:" + modelL.sb_customer_goods_edit_model.start_time + "  ";
                        }
                        if(isShelfDay) {
                            produceString = produceString + "保质期:" + modelL.sb_customer_goods_edit_model.shelf_day + modelL.sb_customer_goods_edit_model.shelf_unit;
                        }
                        tv_produce.setText(produceString);
                    } else {
                        tv_produce.setVisibility(View.GONE);
                    }
                } else {
                    // In this branch out_time, shelf_day and shelf_unit all come from the entry
                    // itself rather than its edit model.
                    if (!TextUtils.isEmpty(modelL.out_time)) {
                        tv_produce.setVisibility(View.VISIBLE);
                        String produceString = "";
                        if(isShowProduce) {
                            produceString = "生产日期:" + modelL.out_time + "  ";
                        }
                        if(isShelfDay) {
                            produceString = produceString + "保质期:" + modelL.shelf_day + modelL.shelf_unit;
                        }
                        tv_produce.setText(produceString);
                    }
                }
            }



            // These are hidden first for every entry, so an entry without lot data clears what an
            // earlier entry or row showed.
            ll_time_layout.setVisibility(View.GONE);
            ll_in_lot_layout.setVisibility(View.GONE);
            ll_out_lot_layout.setVisibility(View.GONE);
            // Exchange entries show both the incoming and the outgoing batch with their time
            // ranges, but only when lot equals 1 and isShowLot is on; otherwise all three layouts
            // stay hidden.
            if(modelL.sb_customer_goods_edit_model != null && OrderItemTextColors.valueOfIsGiftNum(modelL.sb_customer_goods_edit_model.is_gift) == OrderItemTextColors.Exchange){
                if (modelL.sb_customer_goods_edit_model != null  && FuckFormatUtil.str2Int(modelL.sb_customer_goods_edit_model.lot)==1 && isShowLot){
                    ll_in_lot_layout.setVisibility(View.VISIBLE);
                    ll_out_lot_layout.setVisibility(View.VISIBLE);
                    btv_in_lot_number.setText("换入批次:"+modelL.sb_customer_goods_edit_model.lot_name);
                    btv_in_lot_time_range.setText(modelL.sb_customer_goods_edit_model.start_time+"~"+modelL.sb_customer_goods_edit_model.end_time);

                    btv_out_lot_number.setText("换出批次:"+modelL.sb_customer_goods_edit_model.out_lot_name);
                    btv_out_lot_time_range.setText(modelL.sb_customer_goods_edit_model.out_start_time+"~"+modelL.sb_customer_goods_edit_model.out_end_time);
                }

            } else {
                // Non-exchange entries with lot 1 show the time layout. The expiry text appears
                // when isShowEndTime is on, but an empty end_time hides it even then. With
                // isShowEndTime off, this code does not set the end-time view's visibility.
                if (modelL.sb_customer_goods_edit_model != null  && FuckFormatUtil.str2Int(modelL.sb_customer_goods_edit_model.lot)==1){
                    ll_time_layout.setVisibility(View.VISIBLE);
                    if (isShowEndTime) {
                        btv_end_time.setVisibility(View.VISIBLE);
                        btv_end_time.setText("到期日期:" + modelL.sb_customer_goods_edit_model.end_time);
                    }
                    if(StringUtils.isEmpty(modelL.sb_customer_goods_edit_model.end_time)){
                        btv_end_time.setVisibility(View.GONE);
                    }
                    // The lot-number text is written only with isShowLot on; otherwise it keeps
                    // its previous text.
                    if(isShowLot) {
                        btv_lot_number.setText("批号:" + modelL.sb_customer_goods_edit_model.lot_name);
                    }
                }
            }

            

            // Only entries with num above zero add lines to the columns below.
            boolean hasNum = (Float.parseFloat(modelL.num)) > 0 ? true : false;
            if (hasNum) {
                // Empty barcodes add no line, so the barcode column can run shorter than the
                // quantity column.
                if (TextUtils.isEmpty(code)) {
                    if (!TextUtils.isEmpty(modelL.barcode)) {
                        code = modelL.barcode;
                    }
                } else {
                    if (!TextUtils.isEmpty(modelL.barcode)) {
                        code += "\n" + modelL.barcode;
                    }
                }
                if (TextUtils.isEmpty(count)) {
                    count = modelL.num + modelL.spec_name;
                } else {
                    count = count + "\n" + modelL.num + modelL.spec_name;
                }

                // Gift and change wares print zero for both figures. The line total gets a leading
                // minus if the ware is also a refund, and the unit figure is "0" passed through
                // getReplacPointWithZeroValue.
                if (wareModel.is_gift || wareModel.is_change){
                    if (TextUtils.isEmpty(priceStr)) {
                        priceStr = (wareModel.is_refund ? "-" : "") + StringUtils.getReplacPointWithZeroValue(StringUtils.formatDouble(0.0));
                    } else {
                        priceStr = priceStr + "\n" + (wareModel.is_refund ? "-" : "") + StringUtils.getReplacPointWithZeroValue(StringUtils.formatDouble(0.0));
                    }
                    if (TextUtils.isEmpty(pricesum)) {
                        pricesum = StringUtils.getReplacPointWithZeroValue("0");
                    } else {
                        pricesum += "\n" + StringUtils.getReplacPointWithZeroValue("0");
                    }
                } else {
                    // priceStr holds the line total, num times price, with a minus for refunds.
                    // price is not defaulted here, so it must parse as a float. Example: num "2",
                    // price "3.5" and is_refund true give "-" followed by the formatted 7.0.
                    if (TextUtils.isEmpty(priceStr)) {
                        priceStr = (wareModel.is_refund ? "-" : "") + StringUtils.getReplacPointWithZeroValue(StringUtils.formatDouble(Float.valueOf(modelL.num) * Float.valueOf(modelL.price)));
                    } else {
                        priceStr = priceStr + "\n" + (wareModel.is_refund ? "-" : "") + StringUtils.getReplacPointWithZeroValue(StringUtils.formatDouble(Float.valueOf(modelL.num) * Float.valueOf(modelL.price)));
                    }
                    // pricesum holds the unit price text as given and is never signed.
                    if (TextUtils.isEmpty(pricesum)) {
                        pricesum = StringUtils.getReplacPointWithZeroValue(modelL.price);
                    } else {
                        pricesum += "\n" + StringUtils.getReplacPointWithZeroValue(modelL.price);
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(count)) {
            tv_num.setVisibility(View.VISIBLE);
            tv_num.setText(count);
        } else {
            tv_num.setText("");
        }

        // The unit-price text goes to the price view and the line total to the total view. When a
        // text is cleared, the view keeps its old visibility.
        if (!TextUtils.isEmpty(pricesum)) {
            tv_price.setVisibility(View.VISIBLE);
            tv_price.setText(pricesum);
        } else {
            tv_price.setText("");
        }
        if (!TextUtils.isEmpty(priceStr)) {
            tv_price_sum.setVisibility(View.VISIBLE);
            tv_price_sum.setText(priceStr);
        } else {
            tv_price_sum.setText("");
        }
        // With isShowCode off, the barcode view is neither filled nor hidden here.
        if (isShowCode) {
            if (!TextUtils.isEmpty(code)) {
                tv_code.setVisibility(View.VISIBLE);
                tv_code.setText(code);
            } else {
                tv_code.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

}
