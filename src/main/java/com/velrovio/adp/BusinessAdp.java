/*
 * Shows each ware of an order as one list row split into sold, gift and exchange sections, each
 * with a large-pack line and a base line. bindView reads the ware's price_list, where
 * is_large_pack == 1 marks the large pack, fills the matching lines and shows a line or section
 * only when its quantity is above zero. Remove buttons ask for confirmation and edit buttons act
 * at once; both report the row position to IonItemEventClickListener. Before submitting, getInfo
 * checks each ware has a positive combined quantity, and getSelectData turns the list into a JSON
 * array of sold lines.
 */
package com.velrovio.adp;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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

public class BusinessAdp extends BaseListAdapter<WareModel> {

    /**
     * Receives row button events; while it is null, edit taps do nothing and remove confirmations
     * are shown but change nothing.
     */
    public IonItemEventClickListener itemEventClickListener;

    public BusinessAdp(Context mContext, List<WareModel> list) {
        super(mContext, list);

    }

    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_business, null);
        }
        // Each view is looked up by id on every bind; a recycled row still carries the previous
        // ware's text and visibility until the steps below reset them.
        LinearLayout BussinessView = (LinearLayout) convertView.findViewById(R.id.bussiness_view);
        TextView tvBussinessName = (TextView) convertView.findViewById(R.id.tv_bussiness_name);
        TextView tvBussinessSize = (TextView) convertView.findViewById(R.id.tv_bussiness_size);
        LinearLayout layoutBase = (LinearLayout) convertView.findViewById(R.id.layout_base);
        TextView tvBasePrice = (TextView) convertView.findViewById(R.id.tv_base_price);
        TextView tvBaseGiftPrice = (TextView) convertView.findViewById(R.id.tv_base_gift_price);
        TextView tvBaseNum = (TextView) convertView.findViewById(R.id.tv_base_num);
        LinearLayout layoutPack = (LinearLayout) convertView.findViewById(R.id.layot_pack);
        TextView tvPackPrice = (TextView) convertView.findViewById(R.id.tv_pack_price);
        TextView tvPackGiftPrice = (TextView) convertView.findViewById(R.id.tv_pack_gift_price);
        TextView tvPackNum = (TextView) convertView.findViewById(R.id.tv_pack_num);
        TextView tvBussinessPrice = (TextView) convertView.findViewById(R.id.tv_bussiness_price);
        LinearLayout layoutDate = (LinearLayout) convertView.findViewById(R.id.layot_date);
        TextView tvProducerDate = (TextView) convertView.findViewById(R.id.tv_producer_date);
        LinearLayout giftView = (LinearLayout) convertView.findViewById(R.id.gift_view);
        TextView tvBussinessGiftName = (TextView) convertView.findViewById(R.id.tv_bussiness_gift_name);
        TextView tvBussinessGiftSize = (TextView) convertView.findViewById(R.id.tv_bussiness_gift_size);
        LinearLayout layoutGiftBase = (LinearLayout) convertView.findViewById(R.id.layout_gift_base);
        TextView tvBaseGiftNum = (TextView) convertView.findViewById(R.id.tv_base_gift_num);
        LinearLayout layoutGiftPack = (LinearLayout) convertView.findViewById(R.id.layot_gift_pack);
        TextView tvPackGiftNum = (TextView) convertView.findViewById(R.id.tv_pack_gift_num);
        LinearLayout layoutGiftDate = (LinearLayout) convertView.findViewById(R.id.layot_gift_date);
        TextView tvProducerGiftDate = (TextView) convertView.findViewById(R.id.tv_producer_gift_date);
        LinearLayout changeView = (LinearLayout) convertView.findViewById(R.id.change_view);
        TextView tvBussinessChangeName = (TextView) convertView.findViewById(R.id.tv_bussiness_change_name);
        TextView tvBussinessChangeSize = (TextView) convertView.findViewById(R.id.tv_bussiness_change_size);
        TextView tvBaseChangePrice = (TextView) convertView.findViewById(R.id.tv_base_change_price);
        TextView tvPackChangePrice = (TextView) convertView.findViewById(R.id.tv_pack_change_price);
        LinearLayout layoutChangeBase = (LinearLayout) convertView.findViewById(R.id.layout_change_base);
        TextView tvBaseChangeNum = (TextView) convertView.findViewById(R.id.tv_base_change_num);
        LinearLayout layoutChangePack = (LinearLayout) convertView.findViewById(R.id.layot_change_pack);
        TextView tvPackChangeNum = (TextView) convertView.findViewById(R.id.tv_pack_change_num);
        // model and position are captured by the click listeners, which are reattached on each
        // bind so a recycled row reports its current ware rather than the one it showed before.
        WareModel model = list.get(position);

        // Removing the sold quantity first asks for confirmation; only the dialog's callback
        // notifies the listener, and it always passes 0 as num.
        convertView.findViewById(R.id.iv_bussiness_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialogHelp.getConfirmDialog( mContext, "确定删除该商品？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (itemEventClickListener != null) {
                            itemEventClickListener.onRemove(position, 0);
                        }
                    }
                }).show();
            }
        });
        // Editing skips confirmation and hands the listener the WareModel shown in this row.
        convertView.findViewById(R.id.iv_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemEventClickListener != null) {
                    itemEventClickListener.onUpdate(position, model);
                }
            }
        });
        // Same confirm-then-notify flow as the sold remove button, reported through onGiftRemove
        // with num 0.
        convertView.findViewById(R.id.iv_gift_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogHelp.getConfirmDialog( mContext, "确定删除该商品？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (itemEventClickListener != null) {
                            itemEventClickListener.onGiftRemove(position, 0);
                        }
                    }
                }).show();
            }
        });
        // Gift edit passes the same WareModel as the sold edit; only the callback differs.
        convertView.findViewById(R.id.iv_gift_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemEventClickListener != null) {
                    itemEventClickListener.onGiftUpdate(position, model);
                }
            }
        });
        // Exchange removal follows the same flow and reports through onChangeRemove.
        convertView.findViewById(R.id.iv_change_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogHelp.getConfirmDialog( mContext, "确定删除该商品？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (itemEventClickListener != null) {
                            itemEventClickListener.onChangeRemove(position, 0);
                        }
                    }
                }).show();
            }
        });
        convertView.findViewById(R.id.iv_change_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemEventClickListener != null) {
                    itemEventClickListener.onChangeUpdate(position, model);
                }
            }
        });

        // The three sections show the same name and pack name; a null or empty value clears all
        // three so text from a recycled row does not linger.
        if (!TextUtils.isEmpty(model.name)) {
            tvBussinessName.setText(model.name);
            tvBussinessGiftName.setText(model.name);
            tvBussinessChangeName.setText(model.name);
        } else {
            tvBussinessName.setText("");
            tvBussinessGiftName.setText("");
            tvBussinessChangeName.setText("");
        }
        if (!TextUtils.isEmpty(model.pack_name)) {
            tvBussinessSize.setText(model.pack_name);
            tvBussinessGiftSize.setText(model.pack_name);
            tvBussinessChangeSize.setText(model.pack_name);
        } else {
            tvBussinessSize.setText("");
            tvBussinessGiftSize.setText("");
            tvBussinessChangeSize.setText("");
        }
        // out_time takes precedence over product_date: with out_time empty and product_date set,
        // product_date is shown; with both empty the date line is hidden.
        if (!TextUtils.isEmpty(model.out_time)){
            layoutDate.setVisibility(View.VISIBLE);
            tvProducerDate.setText(model.out_time);
        }else {
            if (!TextUtils.isEmpty(model.product_date)) {
                layoutDate.setVisibility(View.VISIBLE);
                tvProducerDate.setText(model.product_date);
            } else {
                layoutDate.setVisibility(View.GONE);
            }
        }
      // The gift date line follows the same rule with gift_out_time before gift_product_date; no
      // date line is set for the exchange section.
      if (!TextUtils.isEmpty(model.gift_out_time)) {
          layoutGiftDate.setVisibility(View.VISIBLE);
          tvProducerGiftDate.setText(model.gift_out_time);
      }else {
          if (!TextUtils.isEmpty(model.gift_product_date)) {
              layoutGiftDate.setVisibility(View.VISIBLE);
              tvProducerGiftDate.setText(model.gift_product_date);
          } else {
              layoutGiftDate.setVisibility(View.GONE);
          }
      }

        // A null or empty price_list hides the three sections and the sold pack line, and the
        // totals below are not computed.
        if(model.price_list == null || model.price_list.size() == 0){
            layoutPack.setVisibility(View.GONE);
            BussinessView.setVisibility(View.GONE);
            giftView.setVisibility(View.GONE);
            changeView.setVisibility(View.GONE);
        }else{
            // With exactly one entry, the pack type it lacks is hidden in all three sections; with
            // two or more, nothing is hidden here and the loop decides each line from its
            // quantities. For a single entry with is_large_pack 0, the three pack lines go.
            if(model.price_list.size() == 1){
                //只有一种规格时，隐藏另一种包装
                if(model.price_list.get(0).is_large_pack == 1){
                    layoutBase.setVisibility(View.GONE);
                    layoutGiftBase.setVisibility(View.GONE);
                    layoutChangeBase.setVisibility(View.GONE);
                }else{
                    layoutPack.setVisibility(View.GONE);
                    layoutGiftPack.setVisibility(View.GONE);
                    layoutChangePack.setVisibility(View.GONE);
                }

            }
            // Totals across all entries of this ware, kept as floats because quantities are parsed
            // from strings that may hold fractions such as "1.5".
            float totalNum = 0;
            float totalAmount = 0;
            float totalGiftNum = 0;
            float totalChangeNum = 0;
            for (int i = 0; i < model.price_list.size(); i++) {
                String price = model.price_list.get(i).price;
                String specName = model.price_list.get(i).spec_name;
                String num = model.price_list.get(i).num;
                String giftNum = model.price_list.get(i).gift_num;
                String changeNum = model.price_list.get(i).change_num;
                // getTotal() is added before the empty-field defaults below, so it works from the
                // entry's own fields, not from these substitutes.
                totalAmount+=model.price_list.get(i).getTotal();
                // Empty fields become "0" (or an empty spec name) so parsing and display do not
                // fail on them; a non-empty value that is not a number still makes Float.valueOf
                // throw.
                if (TextUtils.isEmpty(price)){
                    price="0";
                }
                if (TextUtils.isEmpty(num)){
                    num = "0";
                }
                if (TextUtils.isEmpty(giftNum)){
                    giftNum = "0";
                }
                if (TextUtils.isEmpty(changeNum)){
                    changeNum = "0";
                }
                if(TextUtils.isEmpty(specName)){
                    specName="";
                }

                float numFloat = Float.valueOf(num);
                totalNum += numFloat;
                float giftNumFloat = Float.valueOf(giftNum);
                totalGiftNum += giftNumFloat;
                float  changeNumFloat = Float.valueOf(changeNum);
                totalChangeNum += changeNumFloat;
                // Large-pack entries fill the pack lines, all others the base lines; if two
                // entries have the same pack type, the later one overwrites the earlier one's text
                // and visibility.
                if (model.price_list.get(i).is_large_pack == 1) {
                    // A line shows only when its sold quantity is above zero, so an entry of "0"
                    // hides its line even in the single-entry case.
                    if (Float.valueOf(num) > 0) {
                        layoutPack.setVisibility(View.VISIBLE);
                    } else {
                        layoutPack.setVisibility(View.GONE);
                    }
                    // Only the sold line carries the entry's price; gift and exchange lines always
                    // read 0 per spec. For price "12" and spec name "box", the text is
                    // StringUtils.formatDouble(12.0) followed by "元/box".
                    tvPackPrice.setText(StringUtils.formatDouble(Float.parseFloat(price)) + "元/" + specName);
                    tvPackGiftPrice.setText("0元/" + specName);
                    tvPackChangePrice.setText("0元/"+specName);
                    // The quantity is formatted by formatDouble and then passed through
                    // getReplacPointWithZeroValue before the spec name is appended.
                    tvPackNum.setText(StringUtils.getReplacPointWithZeroValue(StringUtils.formatDouble(Float.parseFloat(num))) + specName);
                } else {
                    if (Float.valueOf(num) > 0) {
                        layoutBase.setVisibility(View.VISIBLE);
                    } else {
                        layoutBase.setVisibility(View.GONE);
                    }
                    tvBasePrice.setText(StringUtils.formatDouble(Float.parseFloat(price)) + "元/" + specName);
                    tvBaseGiftPrice.setText("0元/" + specName);
                    tvBaseChangePrice.setText("0元/"+specName);
                    tvBaseNum.setText(StringUtils.getReplacPointWithZeroValue(StringUtils.formatDouble(Float.parseFloat(num))) + specName);
                }

                //赠品和换货
                if (model.price_list.get(i).is_large_pack == 1) {
                    // Gift and exchange lines are shown by their own quantities, independently of
                    // the sold quantity, so an entry with num "0" and gift_num "2" shows only its
                    // gift line.
                    if(Float.valueOf(giftNum) > 0){
                        layoutGiftPack.setVisibility(View.VISIBLE);
                    }else{
                        layoutGiftPack.setVisibility(View.GONE);
                    }

                    if(Float.valueOf(changeNum) > 0){
                        layoutChangePack.setVisibility(View.VISIBLE);
                    }else{
                        layoutChangePack.setVisibility(View.GONE);
                    }
                    tvPackGiftNum.setText(StringUtils.getReplacPointWithZeroValue(StringUtils.formatDouble(Float.parseFloat(giftNum))) + specName);
                    tvPackChangeNum.setText(StringUtils.getReplacPointWithZeroValue(StringUtils.formatDouble(Float.parseFloat(changeNum))) + specName);
                } else {
                    if(Float.valueOf(giftNum) > 0){
                        layoutGiftBase.setVisibility(View.VISIBLE);
                    }else{
                        layoutGiftBase.setVisibility(View.GONE);
                    }
                    if(Float.valueOf(changeNum) > 0){
                        layoutChangeBase.setVisibility(View.VISIBLE);
                    }else{
                        layoutChangeBase.setVisibility(View.GONE);
                    }
                    tvBaseGiftNum.setText(StringUtils.getReplacPointWithZeroValue(StringUtils.formatDouble(Float.parseFloat(giftNum))) + specName);
                    tvBaseChangeNum.setText(StringUtils.getReplacPointWithZeroValue(StringUtils.formatDouble(Float.parseFloat(changeNum))) + specName);
                }
            }
            // Each section is shown only when its total is non-zero: entries with num "2" and "0"
            // and gift_num "0" and "0" give totalNum 2 and totalGiftNum 0, so the sold section
            // shows and the gift section is hidden.
            BussinessView.setVisibility(totalNum == 0 ? View.GONE : View.VISIBLE);
            giftView.setVisibility(totalGiftNum == 0 ? View.GONE : View.VISIBLE);
            changeView.setVisibility(totalChangeNum == 0 ? View.GONE : View.VISIBLE);
            // The row price is the sum of every entry's getTotal(), shown after a ￥ sign.
            tvBussinessPrice.setText("￥"+ StringUtils.formatDouble(totalAmount));

        }
        return convertView;
    }

    /**
     * Replaces any earlier listener; passing null turns notifications off.
     */
    public void setItemEventClickListener(IonItemEventClickListener itemEventClickListener) {
        this.itemEventClickListener = itemEventClickListener;
    }

    /**
     * Remove callbacks get the row position and a num that this adapter always sets to 0; update
     * callbacks get the position and that row's WareModel.
     */
    public interface IonItemEventClickListener {
        void onRemove(int position,float num);

        void onUpdate(int position,WareModel model);

        void onGiftRemove(int position,float num);

        void onGiftUpdate(int position,WareModel model);

        void onChangeRemove(int position,float num);

        void onChangeUpdate(int position,WareModel model);
    }

    /**
     * 判断订单商品数量是否是0
     */
    public boolean getInfo() {
        // Checks wares in list order and stops at the first whose num, gift_num and change_num,
        // summed over all entries, are not above zero: that ware's name is toasted and false
        // returned. A ware with a null price_list counts as 0 and fails, entries with num "0" and
        // gift_num "1" pass, and an empty list returns true.
        for (int i = 0; i < list.size(); i++) {
            WareModel data = list.get(i);
            float counts = 0;
            if (data.price_list != null) {
                for (int j = 0; j < data.price_list.size(); j++) {
                    if(TextUtils.isEmpty(data.price_list.get(j).num)){
                        counts += 0;
                    }else{
                        // Non-empty quantities must parse as floats, otherwise Float.parseFloat
                        // throws.
                        counts += Float.parseFloat(data.price_list.get(j).num);
                    }
                    if(TextUtils.isEmpty(data.price_list.get(j).gift_num)){
                        counts += 0;
                    }else{
                        counts += Float.parseFloat(data.price_list.get(j).gift_num);
                    }
                    if(TextUtils.isEmpty(data.price_list.get(j).change_num)){
                        counts += 0;
                    }else{
                        counts += Float.parseFloat(data.price_list.get(j).change_num);
                    }

                }
            }
            if (counts <= 0) {
                ToastUtil.showmToast(mContext, data.name + "数量不能为空");
                return false;
            }
        }
        return true;
    }

    /**
     * This produces one JSON object per price entry of each item, in list order. quantity is num
     * parsed as a float (an empty num counts as 0), stock is always 0, and description is the
     * item's remark. gift_num and change_num are not included. Every item needs a non-null
     * price_list and every non-empty num must parse.
     */
    public String getSelectData() {
        // An empty adapter list serialises to "[]".
        JSONArray ListArray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).price_list.size(); j++) {
                {
                    WareModel data = list.get(i);
                    WareModelListModel dataa = list.get(i).price_list.get(j);
                    JSONObject item = new JSONObject();
                    item.put("ware_id", data.ware_id);
                    // quantity is a Float, while price is copied as its original string without
                    // parsing.
                    item.put("quantity", TextUtils.isEmpty(dataa.num) ? 0f : Float.valueOf(dataa.num));
                    item.put("stock", 0);
                    item.put("spec_id", dataa.spec_id);
                    item.put("price", dataa.price);
                    item.put("description", data.remark);
                    ListArray.add(item);
                }
            }
        }
        return ListArray.toString();
    }


}
