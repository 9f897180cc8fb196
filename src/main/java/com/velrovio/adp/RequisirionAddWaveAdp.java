/*
 * Binds each ware of a requisition being built to an editable row with up to two spec lines, each
 * holding a quantity, a unit price and a computed line total. Edits flow through four text
 * watchers straight into the price_list entries of the matching WareModel, recompute that line
 * total and then notify the host through IOnEventClick.onTotal. The delete icon asks for
 * confirmation and reports the position through onRemove. Because the models are edited in place,
 * getTotal, getWaretData and getInfo read the latest input directly from the shared list. A
 * listener must be set with setIOnEventClick before any row is bound, since the watchers call
 * onTotal without checking for one and binding itself sets field text, which fires them.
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

public class RequisirionAddWaveAdp extends BaseListAdapter<WareModel> {


    public RequisirionAddWaveAdp(Context context, List<WareModel> list) {
        super(context, list);
    }

    /******
     * 1.提供事件回调接口，该接口提供两个事件回调方法
     ********/
    public interface IOnEventClick {
        /**
         * Receives the adapter position of the row whose removal was confirmed in the dialog; the
         * adapter itself does not change the list.
         */
        void onRemove(int position);
        /**
         * Called after a quantity or price edit on a visible spec line has been stored in the
         * model and its line total redrawn.
         */
        void onTotal();
    }

    /**
     * Shared by every row; the remove dialog checks it for null before calling, and a later
     * setIOnEventClick replaces the previous listener.
     */
    public RequisirionAddWaveAdp.IOnEventClick mIOnEventClick;

    /************
     * 2.提供set接口方法，方便调用
     *************************/
    public void setIOnEventClick(RequisirionAddWaveAdp.IOnEventClick mIOnEventClick) {
        this.mIOnEventClick = mIOnEventClick;
    }

    @Override
    public View bindView(final int position, View v, ViewGroup parent) {
        // Only a freshly inflated view gets the four text watchers below; a recycled view already
        // carries them, and adding them again would make every edit run the update more than once.
        final boolean isNew = v == null;
        if (v == null) {
            v = mInflater.inflate(R.layout.item_requisition_good,null);
        }
        View mIvBussinessRemove = v.findViewById(R.id.iv_bussiness_remove);
        // The click listener is replaced on every bind so that the captured position always
        // matches the item this recycled view now shows.
        mIvBussinessRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogHelp.getConfirmDialog(mContext, "确定删除该商品？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (null != mIOnEventClick) {
                            mIOnEventClick.onRemove(position);
                        }
                    }
                }).show();
            }
        });
        TextView  mTvBussinessName = (TextView) v.findViewById(R.id.tv_bussiness_name);
        TextView mTvBussinessSize = (TextView) v.findViewById(R.id.tv_bussiness_size);
        final EditText mEtOneNum = (EditText) v.findViewById(R.id.et_one_num);
        final EditText mEtOnePrice = (EditText) v.findViewById(R.id.et_one_price);
        final TextView mTvOneTotal = (TextView) v.findViewById(R.id.et_one_total);
        TextView mTvOneUnit = (TextView) v.findViewById(R.id.tv_one_unit);
        TextView mTvOnePriceUnit = (TextView) v.findViewById(R.id.tv_one_price_unit);

        LinearLayout mLayoutTwo = (LinearLayout) v.findViewById(R.id.layout_two);
        final EditText mEtTwoNum = (EditText) v.findViewById(R.id.et_two_num);
        final EditText mEtTwoPrice = (EditText) v.findViewById(R.id.et_two_price);
        final TextView mTvTwoTotal = (TextView) v.findViewById(R.id.et_two_total);
        TextView mTvTwoUnit = (TextView) v.findViewById(R.id.tv_two_unit);
        TextView mTvTwoPriceUnit = (TextView) v.findViewById(R.id.tv_two_price_unit);

        mTvBussinessName.setText(list.get(position).name);
        mTvBussinessSize.setText(list.get(position).pack_name);

        // Tags are refreshed on every bind, before any setText below, because the watchers read
        // the position from the tag rather than capturing it; a recycled row therefore writes
        // edits into the item it now shows, including the edits that the setText calls themselves
        // trigger.
        mEtOneNum.setTag(position);
        mEtTwoNum.setTag(position);
        mEtOnePrice.setTag(position);
        mEtTwoPrice.setTag(position);

        if (isNew) mEtOneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text or a lone "." is stored as "0" so the product below can always be
                // parsed. Example: num "3" and price "2.5" give a total of 7.5.
                int tag = (int) mEtOneNum.getTag();
                WareModel model = list.get(tag);
                float total = 0;
                String editContent = mEtOneNum.getText().toString();
                // Row one only updates when the item has at least one spec entry; otherwise the
                // typed text is not stored anywhere and no total is redrawn.
                if (null != model.price_list && model.price_list.size() > 0 && model.price_list.size() > 0) {
                    if (TextUtils.isEmpty(editContent) || ".".equals(editContent)) {
                        model.price_list.get(0).num = "0";
                    } else {
                        model.price_list.get(0).num = editContent;
                    }
                    total = Float.valueOf(model.price_list.get(0).num) * Float.valueOf(model.price_list.get(0).price);
                    mTvOneTotal.setText(StringUtils.getReplacPointWithZeroValue(total + ""));
                    mIOnEventClick.onTotal();
                }
            }
        });

        if (isNew) mEtTwoNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int tag = (int) mEtTwoNum.getTag();
                WareModel model = list.get(tag);
                float total = 0;
                String editContent = mEtTwoNum.getText().toString();
                // The second line is updated only when the item has two or more spec entries,
                // which is also when layout_two is made visible; index 1 is always the second
                // spec.
                if (model.price_list.size() > 1) {
                    if (TextUtils.isEmpty(editContent) || ".".equals(editContent)) {
                        model.price_list.get(1).num = "0";
                    } else {
                        model.price_list.get(1).num = editContent;
                    }
                    // Same rule as row one: empty text or "." becomes "0". Example: num "4" with
                    // price "0" gives a line total of 0.
                    total = Float.valueOf(model.price_list.get(1).num) * Float.valueOf(model.price_list.get(1).price);
                    mTvTwoTotal.setText(StringUtils.getReplacPointWithZeroValue(total + ""));
                    mIOnEventClick.onTotal();
                }
            }
        });

        if (isNew) mEtOnePrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int tag = (int) mEtOnePrice.getTag();
                WareModel model = list.get(tag);
                float total = 0;
                String editContent = mEtOnePrice.getText().toString();
                if (null != model.price_list && model.price_list.size() > 0 && model.price_list.size() > 0) {
                    if (TextUtils.isEmpty(editContent) || ".".equals(editContent)) {
                        // A cleared price is stored as "0", so the line total becomes 0 instead of
                        // failing to parse.
                        model.price_list.get(0).price = "0";
                    } else {
                        model.price_list.get(0).price = editContent;
                    }
                    total = Float.valueOf(model.price_list.get(0).num) * Float.valueOf(model.price_list.get(0).price);
                    mTvOneTotal.setText(StringUtils.getReplacPointWithZeroValue(total + ""));
                    mIOnEventClick.onTotal();
                }
            }
        });

        if (isNew) mEtTwoPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int tag = (int) mEtTwoPrice.getTag();
                WareModel model = list.get(tag);
                float total = 0;
                String editContent = mEtTwoPrice.getText().toString();
                if (model.price_list.size() > 1) {
                    if (TextUtils.isEmpty(editContent) || ".".equals(editContent)) {
                        model.price_list.get(1).price = "0";
                    } else {
                        model.price_list.get(1).price = editContent;
                    }
                    total = Float.valueOf(model.price_list.get(1).num) * Float.valueOf(model.price_list.get(1).price);
                    mTvTwoTotal.setText(StringUtils.getReplacPointWithZeroValue(total + ""));
                    mIOnEventClick.onTotal();
                }
            }
        });

        // Filling the fields from the model fires the watchers above, so each setText here also
        // stores the displayed text back into the model and calls onTotal once per field. With a
        // null or empty price_list none of the fields are filled.
        List<WareModelListModel> price_list = list.get(position).price_list;
        if (null != price_list && price_list.size() > 0) {
            int size = price_list.size();
            // A single spec hides layout_two; with two or more specs only the first two entries
            // get fields, while any further entries are still summed by getTotal and sent by
            // getWaretData.
            if (size == 1) {
                mTvOneUnit.setText(price_list.get(0).spec_name);
                mTvOnePriceUnit.setText("元/" + price_list.get(0).spec_name);
                mLayoutTwo.setVisibility(View.GONE);
                // An empty quantity is written back to the model as "0" so the Float.valueOf
                // product below can parse it.
                if (TextUtils.isEmpty(price_list.get(0).num)) {
                    price_list.get(0).num = "0";
                    mEtOneNum.setText("0");
                } else {
                    mEtOneNum.setText(StringUtils.getReplacPointWithZeroValue(price_list.get(0).num));
                }

                // A missing or zero price is kept as "0" in the model but shown as an empty field;
                // the watcher fired by setText("") stores "0" again, so the model value stays the
                // same.
                if(TextUtils.isEmpty(price_list.get(0).price) || 0f == Float.valueOf(price_list.get(0).price)) {
                    price_list.get(0).price = "0";
                    mEtOnePrice.setText("");
                } else {
                    mEtOnePrice.setText(price_list.get(0).price);
                }
                // The total is computed from the model rather than from the field text, since an
                // empty price field stands for "0".
                mTvOneTotal.setText(StringUtils.getReplacPointWithZeroValue(Float.valueOf(price_list.get(0).num) * Float.valueOf(price_list.get(0).price) + ""));
            } else {
                mTvOneUnit.setText(price_list.get(0).spec_name);
                mTvOnePriceUnit.setText("元/" + price_list.get(0).spec_name);
                mTvTwoUnit.setText(price_list.get(1).spec_name);
                mTvTwoPriceUnit.setText("元/" + price_list.get(1).spec_name);
                if (TextUtils.isEmpty(price_list.get(0).num)) {
                    price_list.get(0).num = "0";
                    mEtOneNum.setText("0");
                } else {
                    mEtOneNum.setText(StringUtils.getReplacPointWithZeroValue(price_list.get(0).num));
                }
                if(TextUtils.isEmpty(price_list.get(0).price) || 0f == Float.valueOf(price_list.get(0).price)) {
                    price_list.get(0).price = "0";
                    mEtOnePrice.setText("");
                } else {
                    mEtOnePrice.setText(price_list.get(0).price);
                }

                if (TextUtils.isEmpty(price_list.get(1).num)) {
                    price_list.get(1).num = "0";
                    mEtTwoNum.setText("0");
                } else {
                    mEtTwoNum.setText(StringUtils.getReplacPointWithZeroValue(price_list.get(1).num));
                }

                if(TextUtils.isEmpty(price_list.get(1).price) || 0f == Float.valueOf(price_list.get(1).price)) {
                    price_list.get(1).price = "0";
                    mEtTwoPrice.setText("");
                } else {
                    mEtTwoPrice.setText(price_list.get(1).price);
                }

                // Both line totals come from the normalised model. Example: spec one at 2 × 10 and
                // spec two at 1 × 4.5 show 20 and 4.5.
                mTvOneTotal.setText(StringUtils.getReplacPointWithZeroValue(Float.valueOf(price_list.get(0).num) * Float.valueOf(price_list.get(0).price) + ""));
                mTvTwoTotal.setText(StringUtils.getReplacPointWithZeroValue(Float.valueOf(price_list.get(1).num) * Float.valueOf(price_list.get(1).price) + ""));
                mLayoutTwo.setVisibility(View.VISIBLE);
            }
        }
        return v;
    }

    /**
     * 获取商品信息
     */

    public String getWaretData(){
        // Emits one JSON object per spec entry of every ware, so two wares with one and two specs
        // yield three objects, each repeating the ware_id of its parent. Quantities and prices are
        // sent as the strings held in the model, and remark is always empty.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            // Each ware must have a non-null price_list here, as getTotal also requires.
            for (int j = 0; j < list.get(i).price_list.size(); j++) {
                WareModel model = list.get(i);
                WareModelListModel ware_model = list.get(i).price_list.get(j);

                JSONObject object = new JSONObject();
                object.put("ware_id", model.ware_id);
                object.put("spec_id", ware_model.spec_id);
                object.put("ware_count", ware_model.num);
                object.put("price", ware_model.price);
                object.put("remark", "");

                jsonArray.add(object);
            }
        }
        return jsonArray.toString();
    }

    /**
     * 计算总金额
     */
    public String getTotal(){
        // Sums num × price over every spec entry of every ware, including entries beyond the
        // second that the rows never show. Example: entries (2, 1.5) and (4, 3) give 3 + 12 = 15
        // before StringUtils formats it.
        float total = 0f;
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).price_list.size(); j++) {
                WareModelListModel model = list.get(i).price_list.get(j);
                // Null entries are skipped; an empty num or price is written back into the model
                // as "0", so this call also normalises the shared data.
                if (null != model) {
                    if (TextUtils.isEmpty(model.num)) {
                        model.num = "0";
                    }
                    if (TextUtils.isEmpty(model.price)) {
                        model.price = "0";
                    }
                    total += Float.valueOf(model.num) * Float.valueOf(model.price);
                }
            }
        }

        String formatedamount = StringUtils.formatDouble(StringUtils.acountAmount(total));
        return formatedamount;
    }

    public boolean getInfo(){
        // Checks, in list order, that each ware has a positive total quantity across all its
        // specs; the first failure shows a toast with that ware's name and stops with false. A
        // ware with a null price_list counts as 0 and fails, and an empty list returns true.
        // Example: nums "0" and "2" pass, nums "0" and "0" fail.
        for (int i = 0; i < list.size(); i++) {
            WareModel model = list.get(i);
            float total = 0f;
            if (null != model.price_list) {
                for (int j = 0; j < model.price_list.size(); j++) {
                    // Prices play no part in this check; only quantities decide the result.
                    total += StringUtils.parseFloat(model.price_list.get(j).num);
                }
            }
            if (total <= 0) {
                ToastUtil.show(model.name + "数量不能为空");
                return false;
            }
        }
        return true;
    }

}
