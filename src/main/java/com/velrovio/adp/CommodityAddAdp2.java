/*
 * Renders each WareModel as a single row with its name and pack, up to two price blocks (base unit
 * and large pack) and a money total summed over its price entries. A remove tap first opens a
 * confirm dialog and then reports the position to the listener. An edit tap passes the position
 * and the list's own WareModel instance straight to the listener.
 */
package com.velrovio.adp;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.WareModel;
import com.velrovio.util.StringUtils;
import com.velrovio.view.dialog.AlertDialogHelp;

import java.util.List;

//新增商品主adapter
public class CommodityAddAdp2 extends BaseListAdapter<WareModel> {
    /**
     * Null until setItemEventClickListener runs, and taps are ignored while it is null.
     */
    public IonItemEventClickListener itemEventClickListener;

    public CommodityAddAdp2(Context context, List<WareModel> list) {
        super(context, list);
    }

    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.item_commodity_hourse_add2, null);
        }

        TextView tv_bussiness_name = (TextView) convertView.findViewById(R.id.tv_bussiness_name);
        TextView tv_bussiness_size = (TextView) convertView.findViewById(R.id.tv_bussiness_size);
        LinearLayout layot_base = (LinearLayout) convertView.findViewById(R.id.layot_base);
        TextView tv_base_price = (TextView) convertView.findViewById(R.id.tv_base_price);
        TextView tv_base_num = (TextView) convertView.findViewById(R.id.tv_base_num);
        LinearLayout layot_pack = (LinearLayout) convertView.findViewById(R.id.layot_pack);
        TextView tv_pack_price = (TextView) convertView.findViewById(R.id.tv_pack_price);
        TextView tv_pack_num = (TextView) convertView.findViewById(R.id.tv_pack_num);
        TextView tv_bussiness_price = (TextView) convertView.findViewById(R.id.tv_bussiness_price);

        final WareModel wareModel = list.get(position);


        convertView.findViewById(R.id.iv_bussiness_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogHelp.getConfirmDialog(mContext, "确定删除该商品？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (null != itemEventClickListener) {
                            // The money argument is always 0 from this adapter.
                            itemEventClickListener.onRemove(position, 0);
                        }
                    }
                }).show();
            }
        });

        convertView.findViewById(R.id.iv_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemEventClickListener != null) {
                    // Unlike CommodityAddAdapter, this passes the list's own object, so changes
                    // the listener makes to it are the list's data.
                    itemEventClickListener.onUpdate(position, wareModel);
                }
            }
        });
        // An empty name or pack is written as empty text, so a recycled row does not show the
        // previous item's values.
        if (!TextUtils.isEmpty(wareModel.name)) {
            tv_bussiness_name.setText(wareModel.name);
        } else {
            tv_bussiness_name.setText("");
        }

        if (!TextUtils.isEmpty(wareModel.pack_name)) {
            tv_bussiness_size.setText(wareModel.pack_name);
        } else {
            tv_bussiness_size.setText("");
        }

        if (wareModel.price_list != null && wareModel.price_list.size() != 0) {

            // A single entry starts with the pack block hidden, but the loop below shows it again
            // if that entry is a large pack with a non-zero num.
            if (wareModel.price_list.size() == 1) {
                layot_pack.setVisibility(View.GONE);
            }

            float total = 0;

            // Each entry fills one block according to its is_large_pack flag: 1 goes to the pack
            // block and any other value to the base block. A later entry with the same flag
            // overwrites the earlier one's texts, while every entry still adds to total.
            for (int i = 0; i < wareModel.price_list.size(); i++) {

                String price = wareModel.price_list.get(i).price;
                String pack_name = wareModel.price_list.get(i).spec_name;
                String num = wareModel.price_list.get(i).num;

                total += wareModel.price_list.get(i).getTotal();

                // An empty price or num falls back to "0", so parsing yields 0 and the block is
                // hidden; a non-numeric value makes Float.parseFloat throw NumberFormatException.
                String price2 = TextUtils.isEmpty(price) ? "0" : price;
                String num2 = TextUtils.isEmpty(num) ? "0" : num;
                String name2 = TextUtils.isEmpty(pack_name) ? "" : pack_name;

                int is_large_pack = wareModel.price_list.get(i).is_large_pack;

                // For example, price "12.5", num "2" and spec_name "box" with is_large_pack 1 set
                // the pack price and count texts from these values and show the pack block, since
                // num parses to 2 rather than 0.
                if (is_large_pack == 1) {
                    tv_pack_price.setText(StringUtils.formatDouble(Float.parseFloat(price2)) + "元/" + name2);
                    tv_pack_num.setText(StringUtils.getReplacPointWithZeroValue(StringUtils.formatDouble(Float.parseFloat(num2))) + name2);
                    if (Float.parseFloat(num2) == 0) {
                        layot_pack.setVisibility(View.GONE);
                    } else {
                        layot_pack.setVisibility(View.VISIBLE);
                    }
                } else {

                    tv_base_price.setText(StringUtils.formatDouble(Float.parseFloat(price2)) + "元/" + name2);
                    tv_base_num.setText(StringUtils.getReplacPointWithZeroValue(StringUtils.formatDouble(Float.parseFloat(num2))) + name2);
                    if (Float.parseFloat(num2) == 0) {
                        layot_base.setVisibility(View.GONE);
                    } else {
                        layot_base.setVisibility(View.VISIBLE);
                    }
                }
            }

            // The total is formatted once after the loop, from the sum of getTotal() over all
            // entries.
            tv_bussiness_price.setText("￥" + StringUtils.formatFloatNumber(total));

        } else {
            // Without price entries both blocks are hidden and the total text is cleared.
            layot_pack.setVisibility(View.GONE);
            layot_base.setVisibility(View.GONE);
            tv_bussiness_price.setText("");
        }

        return convertView;
    }

    public interface IonItemEventClickListener {
        void onRemove(int position, float money);

        void onUpdate(int position, WareModel wareModel);
    }

    public void setItemEventClickListener(IonItemEventClickListener itemEventClickListener) {
        this.itemEventClickListener = itemEventClickListener;
    }

}
