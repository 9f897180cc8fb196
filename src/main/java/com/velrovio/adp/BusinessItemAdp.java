/*
 * Binds one editable row per spec of a ware, with a unit-price field and a quantity field whose
 * edits are written straight back into the shared WareModelListModel list. Each field keeps its
 * row position in its plain tag and its current TextWatcher under a view-id tag. A recycled row
 * therefore drops the watcher from its previous bind before it attaches a fresh one. After each
 * stored edit the parent's OnRefresh callback runs so the owning adapter can recompute totals.
 * When a ware has several specs, the small-pack quantity is held below smallnum.
 */
package com.velrovio.adp;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.WareModelListModel;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.ViewHolder;

import java.util.List;

public class BusinessItemAdp extends BaseListAdapter<WareModelListModel> {
    /**
     * Runs after each price or quantity change has been stored in the list, so the parent adapter
     * can redo its totals.
     */
    BussinessNewAdp.OnRefresh onRefresh;
    /**
     * Exclusive upper limit for the small-pack row's quantity, taken by the parent from the
     * large-pack row's large_pack_num; it is 0 when the parent found no large-pack row.
     */
    private int smallnum;

    public BusinessItemAdp(Context context, List<WareModelListModel> list, int smallnum, BussinessNewAdp.OnRefresh onRefresh) {
        super(context, list);
        this.smallnum = smallnum;
        this.onRefresh = onRefresh;
    }

    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_bussiness_new_price, null);
        }
        final WareModelListModel model = list.get(position);
        final EditText etNum = ViewHolder.get(convertView, R.id.et_business_num);
        final EditText etPrice = ViewHolder.get(convertView, R.id.et_business_price);
        final TextView tvPriceUnit = ViewHolder.get(convertView, R.id.tv_item_bussiness_unit);
        final TextView tvSpecName = ViewHolder.get(convertView, R.id.tv_bussiness_unit_name);

        tvPriceUnit.setText("元/" + model.spec_name);
        tvSpecName.setText(model.spec_name);
        // The watcher reads this tag when the text changes, so it writes into the row this view
        // shows now, not the one it was first bound to.
        etPrice.setTag(position);
        // If the watcher from the previous bind were not removed, each rebind of a recycled view
        // would add another watcher, and one keystroke would write and refresh once per watcher.
        TextWatcher oldPriceWatcher = (TextWatcher) etPrice.getTag(R.id.et_business_price);
        if (oldPriceWatcher != null) {
            etPrice.removeTextChangedListener(oldPriceWatcher);
        }
        TextWatcher priceWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, final int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    int index = (Integer) etPrice.getTag();
                    WareModelListModel modelGoods = list.get(index);
                    // A lone "." is treated like empty text, so a half-typed decimal is stored as
                    // an empty price and never reaches a float parse.
                    if (StringUtils.isEmpty(s.toString()) || s.toString().equals(".")){
                        modelGoods.price = "";
                    }else {
                        modelGoods.price = s.toString();
                    }

                    list.set(index, modelGoods);
                    onRefresh.onRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        etPrice.addTextChangedListener(priceWatcher);
        etPrice.setTag(R.id.et_business_price, priceWatcher);

        etNum.setTag(position);
        TextWatcher oldNumWatcher = (TextWatcher) etNum.getTag(R.id.et_business_num);
        if (oldNumWatcher != null) {
            etNum.removeTextChangedListener(oldNumWatcher);
        }
        TextWatcher numWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, final int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The index comes from the tag at edit time for the same reason as in the price
                // watcher.
                int index = (int) etNum.getTag();
                WareModelListModel modelGoods = list.get(index);
                // The cap applies only when the ware has more than one spec and this row is the
                // small pack; otherwise any value is stored as typed.
                if (list.size() > 1) {
                    if (modelGoods.is_large_pack == 0) {
                        // Example with smallnum 12: typing 15 shows the toast and replaces the
                        // text with "11". That setText fires this watcher again, 11 is below 12,
                        // so num becomes "11" and the refresh runs.
                        if (!StringUtils.isEmpty(s.toString()) && !s.toString().equals(".") && (Float.valueOf(s.toString()) >= Float.valueOf(smallnum))) {
                            ToastUtil.showmToast(mContext, "小包装数量不能超过" + (float) smallnum);
                            etNum.setText((smallnum - 1) + "");
                            etNum.setSelection(etNum.getText().length());
                        } else if (!StringUtils.isEmpty(s.toString()) && !s.toString().equals(".")) {
                            modelGoods.num = s.toString();
                        } else {
                            // Empty text or a lone "." is stored as "0" rather than an empty
                            // string, so sums and validation see a zero quantity.
                            modelGoods.num = "0";
                        }
                    } else {
                        if (!StringUtils.isEmpty(s.toString()) && !s.toString().equals(".")) {
                            modelGoods.num = s.toString();
                        } else {
                            modelGoods.num = "0";
                        }
                    }
                } else {
                    if (!StringUtils.isEmpty(s.toString()) && !s.toString().equals(".")) {
                        modelGoods.num = s.toString();
                    } else {
                        modelGoods.num = "0";
                    }
                }
                list.set(index, modelGoods);
                onRefresh.onRefresh();
            }
        };
        etNum.addTextChangedListener(numWatcher);
        etNum.setTag(R.id.et_business_num, numWatcher);
        // These setText calls come after the new watchers are attached, so they fire them: the
        // model fields are rewritten with the shown values and the parent refresh runs during
        // binding.
        if (!StringUtils.isEmpty(model.price)) {
            etPrice.setText(String.valueOf(model.price));
        } else {
            etPrice.setText("");
        }
        // A stored quantity that parses to 0 is shown as an empty field, and the num watcher then
        // writes "0" back.
        if (!StringUtils.isEmpty(model.num))
            if (Float.valueOf(model.num) == 0) {
                etNum.setText("");
            } else {
                etNum.setText(String.valueOf(model.num));
            }
        else {
            etNum.setText("");
        }
        return convertView;
    }

}
