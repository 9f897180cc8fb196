/*
 * Shows each WareModel of a new purchase order as one row with its name, its unit, a large-pack
 * line, a base-unit line and a total. The total is summed from the model's price_list. The delete
 * button first asks for confirmation in a dialog and then calls
 * IonItemEventClickListener.onRemove. The edit button calls onUpdate straight away. The listener
 * is stored in a public field that callers may set directly or through setItemEventClickListener.
 * When it is null, a tap does nothing beyond showing the dialog.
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

/**
 * @category 新建进货单提交的商品列表适配器
 */
public class CommodityAddAdp extends BaseListAdapter<WareModel> {
    /**
     * Both row buttons read this field when they are tapped, not when the row is bound, so a
     * listener set after the list is drawn still receives taps.
     */
    public IonItemEventClickListener itemEventClickListener;

    public CommodityAddAdp(Context context, List<WareModel> list) {
        super(context, list);
    }

    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        // A recycled row keeps the views and values of the item it showed before, so the views are
        // looked up again and their text is overwritten on every bind.
        if (convertView == null)
            convertView = mInflater.inflate(R.layout.item_commodity_hourse_add, null);
        // 商品名称
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_bussiness_name);
        // 商品单位
        TextView tvSize = (TextView) convertView.findViewById(R.id.tv_bussiness_size);
        // 最小单价
        TextView tvBasePrice = (TextView) convertView.findViewById(R.id.tv_base_price);
        // 最小数量
        TextView tvBaseNum = (TextView) convertView.findViewById(R.id.tv_base_num);
        // 大包装行
        LinearLayout layoutPack = (LinearLayout) convertView.findViewById(R.id.layot_pack);
        // 最小单位行
        LinearLayout layoutBase = (LinearLayout) convertView.findViewById(R.id.layot_base);
        // 大包装单价
        TextView tvPackPrice = (TextView) convertView.findViewById(R.id.tv_pack_price);
        // 大包装数量
        TextView tvPackNum = (TextView) convertView.findViewById(R.id.tv_pack_num);
        // 总价
        TextView tvPrice = (TextView) convertView.findViewById(R.id.tv_bussiness_price);

        final WareModel model = list.get(position);

        // 删除按钮
        convertView.findViewById(R.id.iv_bussiness_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is removed by the adapter itself; it only reports the row position to
                // the listener, and only after the user confirms the dialog.
                AlertDialogHelp.getConfirmDialog(mContext, "确定删除该商品？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (itemEventClickListener != null) {
                            itemEventClickListener.onRemove(position, 0);
                        }
                    }
                }).show();
            }
        });
        // 修改按钮
        convertView.findViewById(R.id.iv_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemEventClickListener != null) {
                    // The listener receives the same WareModel instance that is held in the
                    // adapter's list, not a copy.
                    itemEventClickListener.onUpdate(position, model);
                }
            }
        });

        // 显示商品名称
        if (!TextUtils.isEmpty(model.name)) {
            tvName.setText(model.name);
        } else {
            tvName.setText("");
        }
        // 显示商品单位
        if (!TextUtils.isEmpty(model.pack_name)) {
            tvSize.setText(model.pack_name);
        } else {
            tvSize.setText("");
        }
        // 显示商品价格、数量
        if (model.price_list != null && model.price_list.size() != 0) {
            // 只有一种单位时先将大包装内容影藏掉
            if (model.price_list.size() == 1) {
                // With a single entry the pack row starts hidden. If that one entry has
                // is_large_pack equal to 1 and a nonzero quantity, the loop below shows the row
                // again.
                layoutPack.setVisibility(View.GONE);
            }
            // 统计商品总价
            float total_price = 0;
            // Each entry fills exactly one of the two rows according to is_large_pack. If several
            // entries are of the same kind, the text of the last one is what remains.
            for (int i = 0; i < model.price_list.size(); i++) {
                // 单价
                String price = model.price_list.get(i).price;
                // 规格
                String spec = model.price_list.get(i).spec_name;
                // 数量
                String num = model.price_list.get(i).num;
                // The total adds getTotal() of every entry, including entries whose row is hidden
                // because their quantity is zero, and it does not use the defaulted strings below.
                total_price += model.price_list.get(i).getTotal();
                // 价格为空，则默认为0
                if (TextUtils.isEmpty(price)) {
                    // Empty values are replaced by "0" so that the Float.parseFloat calls below
                    // receive a number. For example, an empty price is shown as the formatted 0
                    // followed by 元/ and the spec.
                    price = "0";
                }
                // 数量为空，则默认为0
                if (TextUtils.isEmpty(num)) {
                    num = "0";
                }
                // 规格为空
                if (TextUtils.isEmpty(spec)) {
                    spec = "";
                }
                // 放大包装行数据
                if (model.price_list.get(i).is_large_pack == 1) {
                    // 显示大包装行
                    layoutPack.setVisibility(View.VISIBLE);
                    // 显示大包装单价
                    tvPackPrice.setText(StringUtils.formatDouble((Float.parseFloat(price))) + "元/" + spec);
                    // 显示大包装数量
                    tvPackNum.setText(StringUtils.getReplacPointWithZeroValue(StringUtils.formatDouble((Float.parseFloat(num)))) + spec);
                    // 判断数量是否为零，为零则影藏该行
                    if (Float.parseFloat(num) == 0) {
                        // A quantity that parses to zero hides the row, for example num "0", or an
                        // empty num defaulted to "0". This decision overrides the VISIBLE set just
                        // above.
                        layoutPack.setVisibility(View.GONE);
                    } else {
                        layoutPack.setVisibility(View.VISIBLE);
                    }
                    // 放最小单位行数据
                } else {
                    // 显示最小单位单价
                    tvBasePrice.setText(StringUtils.formatDouble((Float.parseFloat(price))) + "元/" + spec);
                    // 显示最小单位数量
                    tvBaseNum.setText(StringUtils.getReplacPointWithZeroValue(StringUtils.formatDouble((Float.parseFloat(num)))) + spec);
                    // 判断数量是否为零，为零则影藏该行
                    if (Float.parseFloat(num) == 0) {
                        // The base-unit row follows the same rule: quantity "0" hides it, and any
                        // nonzero quantity shows it.
                        layoutBase.setVisibility(View.GONE);
                    } else {
                        layoutBase.setVisibility(View.VISIBLE);
                    }
                }
            }
            // 显示单个商品总价
            tvPrice.setText("￥" + StringUtils.formatFloatNumber(total_price));
        } else {
            // With no price entries both rows are hidden and the total shows zero.
            layoutPack.setVisibility(View.GONE);
            layoutBase.setVisibility(View.GONE);
            tvPrice.setText("￥" + StringUtils.formatFloatNumber(0));
        }
        return convertView;
    }

    /**
     * 设置EVENT事件监听器
     *
     * @param listener
     */
    public void setItemEventClickListener(IonItemEventClickListener listener) {
        this.itemEventClickListener = listener;
    }

    /**
     * @category 事件监听
     */
    public interface IonItemEventClickListener {
        /**
         * Called only after a confirmed delete. This adapter always passes 0 as the price.
         */
        void onRemove(int position, float price);

        void onUpdate(int position, WareModel model);
    }
}
