/*
 * Renders a list of WareModel goods, one inflated row per item, inside child_container. Each row
 * shows a name line, a small-pack quantity row and, unless isPandian is set, a large-pack quantity
 * row with formatted prices. onBindView copies the list and rebuilds every row through addView,
 * which calls fillData for each index. Every quantity change goes through a TextWatcher on the
 * quantity field, whether it comes from the minus/plus icons, the number dialog or direct editing.
 * That watcher writes the text into the matching price_list entries and reports the row through
 * onListener. The remove icon asks for confirmation before calling onRemove with the row index.
 */
package com.velrovio.controler;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.model.WareModel;
import com.velrovio.util.StringUtils;
import com.velrovio.view.dialog.AlertDialogHelp;
import com.velrovio.view.dialog.InputNumsDialog;

import java.util.ArrayList;
import java.util.List;

public class GoodsSelectControllerView2 extends ViewController<List<WareModel>> {

    /**
     * Holds the same WareModel references as the last bound list, so quantities written by the row
     * watchers are visible here as well; only the list object itself is a new copy.
     */
    List<WareModel> mData = new ArrayList<>();
    private LinearLayout mLayoutChild;
    private Context mContext;

    public GoodsSelectControllerView2(Context context, int kindFrom) {
        super(context);
        mContext = context;
        // kindFrom 2 is the only value that sets isPandian, which fillData reads to keep the
        // large-pack row hidden.
        if(kindFrom==2){
            isPandian=true;
        }
    }
    /**
     * The field initializer runs before the rest of the constructor body, so the constructor's
     * assignment is not overwritten by this false.
     */
    private boolean isPandian=false;
    @Override
    protected void onCreatedView(View view) {
        mLayoutChild = (LinearLayout) view.findViewById(R.id.child_container);

    }

    @Override
    protected void onBindView(List<WareModel> data) {
        // Clearing first makes a rebind replace the previous items rather than append to them;
        // addView then builds rows from the passed list, not from mData.
        mData.clear();
        mData.addAll(data);
        addView(data);
    }

    public void setIOnEventChange(IOnEventChange listener) {
        mListener = listener;
    }

    private void addView(List<WareModel> data) {
        // Without a context no row can be inflated, so the rows already in the container are left
        // as they were.
        if (mContext == null) {
            return;
        }
        // All rows are rebuilt on each bind, so each row's listeners capture the index it has in
        // this list; an empty list leaves the container empty.
        mLayoutChild.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_goods_controller2, null, false);
            fillData(i, data.get(i), view);
            mLayoutChild.addView(view);
        }
    }

    /**
     * Stays null until setIOnEventChange is called; each callback checks it, so events fired
     * before registration are dropped.
     */
    public IOnEventChange mListener;

    /**
     * onListener receives the row index and its updated WareModel after any quantity edit;
     * onRemove receives only the index, and taking the item out and rebinding is left to the
     * implementer.
     */
    public interface IOnEventChange {
        void onListener(int position, WareModel wareModel);

        void onRemove(int position);
    }


    private void fillData(final int position, final WareModel wareModel, View view) {
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        ImageView ivRemove = (ImageView) view.findViewById(R.id.iv_remove);
        LinearLayout layoutBase = (LinearLayout) view.findViewById(R.id.layout_base);
        LinearLayout layoutPack = (LinearLayout) view.findViewById(R.id.layout_pack);
        TextView tvPriceOne = (TextView) view.findViewById(R.id.tv_price_one);
        TextView tvPriceTwo = (TextView) view.findViewById(R.id.tv_price_two);
        // Both quantity rows start hidden and are shown only when price_list has a matching entry,
        // so an item with a null or empty price_list shows just its name.
        layoutBase.setVisibility(View.GONE);
        layoutPack.setVisibility(View.GONE);
        final ImageView ivOneJian = (ImageView) view.findViewById(R.id.iv_one_jian);
        final ImageView ivOneJia = (ImageView) view.findViewById(R.id.iv_one_jia);
        final TextView mEtOneNum = (TextView) view.findViewById(R.id.et_one_num);
        TextView tvOneUnit = (TextView) view.findViewById(R.id.tv_one_unit);
        final ImageView ivTwoJian = (ImageView) view.findViewById(R.id.iv_two_jian);
        final ImageView ivTwoJia = (ImageView) view.findViewById(R.id.iv_two_jia);
        final TextView mEtTwoNum = (TextView) view.findViewById(R.id.et_two_num);
        TextView tvTwoUnit = (TextView) view.findViewById(R.id.tv_two_unit);
        ivRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The index passed to onRemove is the one captured when this row was filled, so it
                // matches the list only until the data changes and is rebound.
                AlertDialogHelp.getConfirmDialog(mContext, "确定删除商品吗？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            mListener.onRemove(position);
                        }
                    }
                }).show();

            }
        });
        // Example: name "Milk" with pack_name "Box" shows "Milk  Box"; an empty name leaves only
        // the two spaces before the pack name.
        String name = "";
        if (!TextUtils.isEmpty(wareModel.name)) {
            name = wareModel.name;
        }
        if (!TextUtils.isEmpty(wareModel.pack_name)) {
            name = name + "  " + wareModel.pack_name;
        }
        tvName.setText(name);
        // Entries of the same pack kind all write to the same views, so the last such entry in
        // price_list is the one displayed.
        if (wareModel.price_list != null) {
            for (int i = 0; i < wareModel.price_list.size(); i++) {
                String price = wareModel.price_list.get(i).price;
                // An empty price becomes "0.00" because Float.parseFloat throws on empty text.
                if (TextUtils.isEmpty(price)) {
                    price = "0.00";
                }
                if (wareModel.price_list.get(i).is_large_pack == 1) {
                    //大包装
                    if(!isPandian){
                        // With isPandian set, large-pack entries are skipped, so layoutPack stays
                        // GONE and its quantity field is never filled.
                        tvPriceTwo.setText("¥ " + StringUtils.formatDouble(StringUtils.acountAmount(Float.parseFloat(price))));
                        tvTwoUnit.setText(wareModel.price_list.get(i).spec_name);
                        layoutPack.setVisibility(View.VISIBLE);
                        mEtTwoNum.setTag(position);
                        // These setText calls run before the TextWatchers below are attached, so
                        // filling the row neither writes back into the model nor fires onListener.
                        mEtTwoNum.setText(wareModel.price_list.get(i).num);
                    }
                } else {
                    //最小包装
                    tvPriceOne.setText("¥ " + StringUtils.formatDouble(StringUtils.acountAmount(Float.parseFloat(price))));
                    tvOneUnit.setText(wareModel.price_list.get(i).spec_name);
                    layoutBase.setVisibility(View.VISIBLE);
                    mEtOneNum.setTag(position);
                    mEtOneNum.setText(wareModel.price_list.get(i).num);
                }
            }
        }
        ivOneJian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sNum = mEtOneNum.getText().toString();
                // Empty text counts as 0; after subtracting 1 the value is clamped at 0 and
                // floored, e.g. "2.5" gives 1.5 then 1.0, and "" gives 0. Math.floor returns a
                // double, so the string handed on looks like "1.0".
                float fNum = Float.parseFloat(TextUtils.isEmpty(sNum) ? "0" : sNum) - 1;
                if (fNum < 0) {
                    fNum = 0;
                }
                // Setting the text fires this field's watcher, which stores the new number in the
                // model and notifies the listener.
                mEtOneNum.setText(StringUtils.getReplacPointWithZeroValue(String.valueOf(Math.floor(fNum))));
            }
        });
        ivOneJia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sNum = mEtOneNum.getText().toString();
                // No upper bound is applied; "2.5" becomes 3.5 and floors to 3.0.
                float fNum = Float.parseFloat(TextUtils.isEmpty(sNum) ? "0" : sNum) + 1;
                mEtOneNum.setText(StringUtils.getReplacPointWithZeroValue(String.valueOf(Math.floor(fNum))));
            }
        });
        ivTwoJian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sNum = mEtTwoNum.getText().toString();
                float fNum = Float.parseFloat(TextUtils.isEmpty(sNum) ? "0" : sNum) - 1;
                if (fNum < 0) {
                    fNum = 0;
                }
                mEtTwoNum.setText(StringUtils.getReplacPointWithZeroValue(String.valueOf(Math.floor(fNum))));
            }
        });
        ivTwoJia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sNum = mEtTwoNum.getText().toString();
                float fNum = Float.parseFloat(TextUtils.isEmpty(sNum) ? "0" : sNum) + 1;
                mEtTwoNum.setText(StringUtils.getReplacPointWithZeroValue(String.valueOf(Math.floor(fNum))));

            }
        });
        // Attached after the initial text is set; from here on every change to this field passes
        // through this watcher, whether typed or set by the icons or the dialog.
        mEtOneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String num = s.toString();
                if (TextUtils.isEmpty(num)) {
                    num = "0";
                }
                // Every entry whose is_large_pack is not 1 receives the same num string, so
                // repeated small-pack entries stay in step.
                if (wareModel != null && wareModel.price_list != null) {
                    for (int i = 0; i < wareModel.price_list.size(); i++) {
                        if (wareModel.price_list.get(i).is_large_pack != 1) {
                            wareModel.price_list.get(i).num = num;
                        }
                    }
                }
                // Called on every text change, with the row's WareModel already updated.
                if (mListener != null) {
                    mListener.onListener(position, wareModel);
                }
            }
        });
        mEtTwoNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String num = s.toString();
                if (TextUtils.isEmpty(num)) {
                    num = "0";
                }
                if (wareModel != null && wareModel.price_list != null) {
                    for (int i = 0; i < wareModel.price_list.size(); i++) {
                        // Counterpart of the small-pack watcher; it writes only entries whose
                        // is_large_pack equals 1.
                        if (wareModel.price_list.get(i).is_large_pack == 1) {
                            wareModel.price_list.get(i).num = num;
                        }
                    }
                }
                if (mListener != null) {
                    mListener.onListener(position, wareModel);
                }

            }
        });


        // numberpick
        mEtOneNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog starts from the field's current text; its result replaces the field,
                // an empty result becomes "0", and that setText again runs through the watcher.
                InputNumsDialog dialog = new InputNumsDialog(mContext, false, mEtOneNum.getText().toString());
                dialog.show();

                dialog.setOnInputNumListener(new InputNumsDialog.OnInputNumListener() {
                    @Override
                    public void onInput(boolean isNull, String num) {
                        String value = TextUtils.isEmpty(num)?"0":num;
                        mEtOneNum.setText(value);
                    }
                });
            }
        });
        mEtTwoNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputNumsDialog dialog = new InputNumsDialog(mContext, false, mEtTwoNum.getText().toString());
                dialog.show();

                dialog.setOnInputNumListener(new InputNumsDialog.OnInputNumListener() {
                    @Override
                    public void onInput(boolean isNull, String num) {
                        String value = TextUtils.isEmpty(num)?"0":num;
                        mEtTwoNum.setText(value);
                    }
                });
            }
        });
    }


    /**
     * Supplies the container layout whose child_container onCreatedView looks up; each row is
     * inflated separately from item_goods_controller2.
     */
    @Override
    protected int resLayoutId() {
        return R.layout.controller_goods_select;
    }
}
