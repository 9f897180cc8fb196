/*
 * Binds each ware row of a stock-count entry list with its name, pack, recorded stock count
 * (ic_count) plus unit, an input for the counted quantity, and the difference between the two.
 * Typing into the input writes the count back into the ware's small-pack price_list entry and
 * refreshes the difference, so the list models themselves hold the entered counts. A row is
 * removed only after a confirm dialog, and the removal is handed to the registered IOnEventClick
 * listener, which must change the list. Before submitting, callers use getInfo to check every
 * small-pack count and getWaretData to turn the counts into a JSON array string.
 */
package com.velrovio.adp;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public class InvenStockAddAdp extends BaseListAdapter<WareModel> {

    /**
     * Public and may stay null; with no listener a confirmed removal does nothing.
     */
    public IOnEventClick mIOnEventClick;

    public InvenStockAddAdp(Context mContext, List<WareModel> list) {
        super(mContext, list);
    }

    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_inven_stock_add, null);
        }

        // A new click listener is set on every bind, so the captured position is the row the
        // recycled view shows now, not the row it first showed.
        convertView.findViewById(R.id.iv_bussiness_remove).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialogHelp
                                .getConfirmDialog(mContext, "确定删除该商品？", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (mIOnEventClick != null) {
                                            // The adapter never removes the item itself; the
                                            // listener must update the list and refresh the view.
                                            mIOnEventClick.onRemove(position);
                                        }
                                    }
                                }).show();
                    }
                });

        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tv_spec = (TextView) convertView.findViewById(R.id.tv_spec);
        TextView tv_bill_account = (TextView) convertView.findViewById(R.id.tv_bill_account);
        final TextView mTvDiffAccount = (TextView) convertView.findViewById(R.id.tv_diff_account);
        final EditText mEtNum = (EditText) convertView.findViewById(R.id.et_num);
        TextView tv_lable = (TextView) convertView.findViewById(R.id.tv_lable);

        tv_name.setText(list.get(position).name);
        tv_spec.setText(list.get(position).pack_name);
        // An empty recorded count is defaulted to "0" in the model itself, so the Float parsing of
        // ic_count in the watcher, the initial difference and getWaretData does not fail on an
        // empty string.
        if (TextUtils.isEmpty(list.get(position).ic_count)) {
            list.get(position).ic_count = "0";
        }
        tv_bill_account.setText(StringUtils.getReplacPointWithZeroValue(list.get(position).ic_count) + list.get(position).unit);

        // The plain tag holds the row position that the watcher reads. The keyed tag R.id.et_num
        // holds the watcher itself, so a recycled EditText drops the previous row's watcher before
        // the new one is added. Without that removal, each bind would stack another watcher that
        // writes typing into rows no longer shown.
        mEtNum.setTag(position);
        Object oldWatcher = mEtNum.getTag(R.id.et_num);
        if (oldWatcher instanceof TextWatcher) {
            mEtNum.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The typed text is stored as num on the small-pack price_list entry (the first
                // entry if there is none). Rows with no price entries ignore typing.
                int tag = (int) mEtNum.getTag();
                WareModel model = list.get(tag);
                if (model.price_list != null && model.price_list.size() > 0) {
                    if (model.price_list.size() > 0) {
                        String num = "0";
                        WareModelListModel entry = model.price_list.get(0);
                        for (WareModelListModel item : model.price_list) {
                            if (item.is_large_pack == 0) {
                                entry = item;
                            }
                        }
                        // An empty field or a lone "." counts as zero. For example, typing 12
                        // against ic_count "5" shows 7 followed by the unit.
                        if (TextUtils.isEmpty(s.toString()) || ".".equals(s.toString())) {
                            num = "0";
                            entry.num = "0";
                        } else {
                            entry.num = s.toString();
                            num = entry.num;
                        }
                        // The difference is counted minus recorded, so a negative value means
                        // fewer were counted than recorded.
                        float result = Float.valueOf(num) - Float.valueOf(list.get(position).ic_count);

                        String afterStr = StringUtils.getReplacPointWithZeroValue(StringUtils.formatDouble(result));


                        mTvDiffAccount.setText(afterStr + list.get(position).unit);
                    }
                }
            }
        };
        // The watcher is attached before the setText calls below, so those calls fire it. The
        // shown value, or "0" when the field is cleared, is then written back into the small-pack
        // entry's num.
        mEtNum.addTextChangedListener(watcher);
        mEtNum.setTag(R.id.et_num, watcher);

        // price_list must not be null here, since size() is called on it directly. When several
        // entries are small-pack, the last one sets the label and the field. A stored num that is
        // empty or "0" leaves the field blank rather than showing 0.
        List<WareModelListModel> unitlist = list.get(position).price_list;
        for (int i = 0; i < unitlist.size(); i++) {//显示最小包装单位
            if (unitlist.get(i).is_large_pack == 0) {
                tv_lable.setText(unitlist.get(i).spec_name);
                if (TextUtils.isEmpty(unitlist.get(i).num) || TextUtils.equals(unitlist.get(i).num, "0")) {
                    mEtNum.setText("");
                } else {
                    mEtNum.setText(StringUtils.getReplacPointWithZeroValue(unitlist.get(i).num));
                }
            }
        }

        //进销存数量
        if (TextUtils.isEmpty(list.get(position).ic_count)) {
            list.get(position).ic_count = "0";
        }
        // The starting difference is worked out from whatever the field holds after the loop, and
        // an empty field counts as 0. For example, field "3" and ic_count "5" give the string
        // "-2.0", which is then passed to getReplacPointWithZeroValue.
        String num = "0";
        String afterStr = "";
        float diff1 = 0;
        if (!TextUtils.isEmpty(mEtNum.getText().toString())) {
            num = mEtNum.getText().toString();
            diff1 = Float.parseFloat(num);
        }
        afterStr = StringUtils.getReplacPointWithZeroValue(diff1 - Float.parseFloat(list.get(position).ic_count)+ "");

        mTvDiffAccount.setText(afterStr + list.get(position).unit);

        return convertView;
    }

    /**
     * Callback for a confirmed removal; position is the row index captured when the view was
     * bound.
     */
    public interface IOnEventClick {
        void onRemove(int position);
    }

    public void setIOnEventClick(IOnEventClick mIOnEventClick) {
        this.mIOnEventClick = mIOnEventClick;
    }


    /**
     * Builds one JSON object for each small-pack price entry, with ware_count, before_ware_count
     * and their difference. For example, num "8" and ic_count "10" give ware_count "8",
     * before_ware_count "10" and diff_count formatDouble(-2.0). Empty counts are set to "0" in the
     * models as a side effect. Every item's price_list must be non-null.
     */
    public String getWaretData() {
        JSONArray array = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).price_list.size(); j++) {

                if (list.get(i).price_list.get(j).is_large_pack == 0) {
                    WareModel goods = list.get(i);
                    WareModelListModel goodsDetail = list.get(i).price_list.get(j);

                    JSONObject jo = new JSONObject();
                    jo.put("ware_id", goods.ware_id);
                    jo.put("spec_id", goodsDetail.spec_id);

                    if (goods.ic_count==null|| TextUtils.isEmpty(goods.ic_count)){
                        goods.ic_count = "0";
                    }
                    if (goodsDetail.num==null|| TextUtils.isEmpty(goodsDetail.num)){
                        goodsDetail.num = "0";
                    }

                    jo.put("ware_count", goodsDetail.num);
                    jo.put("before_ware_count", goods.ic_count);
                    float diff = 0;
                    diff = Float.parseFloat(goodsDetail.num) - Float.parseFloat(goods.ic_count);
                    jo.put("diff_count", StringUtils.formatDouble(diff));
                    array.add(jo);
                }
            }
        }
        return array.toString();
    }

    /**
     * Returns false and shows a toast at the first small-pack entry whose num is empty or parses
     * to zero or less. Both checks show the same message. Items with a null price_list are
     * skipped, and an empty list returns true.
     */
    public boolean getInfo() {
        //数量
        for (int i = 0; i < list.size(); i++) {
            WareModel model = list.get(i);
            if (model.price_list != null) {
                for (int j = 0; j < model.price_list.size(); j++) {
                    if (list.get(i).price_list.get(j).is_large_pack == 0) {
                        if (TextUtils.isEmpty(model.price_list.get(j).num)) {
                            ToastUtil.showmToast(mContext, model.name + "数量不能为空");
                            return false;
                        }
                        if (StringUtils.parseFloat(model.price_list.get(j).num) <= 0) {
                            ToastUtil.showmToast(mContext, model.name + "数量不能为空");
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }
}
