/*
 * Edits the quantity of a WareModel's small-pack price entry through a text field with plus and
 * minus buttons. onBindView stores the model, fills in empty num and spec_name values, and shows
 * the small-pack entry's num and unit. The TextWatcher writes every text change back into
 * price_list, whether the text was typed, set by the buttons or set during binding. It then passes
 * the whole model to the IOnEventChange listener, if one is set.
 */
package com.velrovio.controler;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.model.WareModel;
import com.velrovio.model.WareModelListModel;
import com.velrovio.util.StringUtils;

public class GoodsInventoryController extends ViewController<WareModel> implements View.OnClickListener{
    private ImageView mIvOneJian;
    private ImageView mIvOneJia;
    private EditText mEtOneNum;
    private TextView mTvOneUnit;
    public IOnEventChange mListener;
    Context mContext;
    WareModel mModel;
    public GoodsInventoryController(Context context) {
        super(context);
        mContext = context;
    }
    @Override
    protected int resLayoutId() {
        return R.layout.layout_inventory_controller;
    }

    @Override
    protected void onCreatedView(View root) {
        mIvOneJian = (ImageView) root.findViewById(R.id.iv_one_jian);
        mIvOneJia = (ImageView) root.findViewById(R.id.iv_one_jia);
        mEtOneNum = (EditText) root.findViewById(R.id.et_one_num);
        mTvOneUnit = (TextView) root.findViewById(R.id.tv_one_unit);
        mIvOneJian.setOnClickListener(this);
        mIvOneJia.setOnClickListener(this);
        mEtOneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Nothing is written or reported until a model has been bound.
                if(mModel != null){
                    if(mModel.price_list != null && mModel.price_list.size() != 0){
                        // With one entry, that entry receives the text whatever its is_large_pack
                        // value; with two, only entries whose is_large_pack is not 1 do. Lists of
                        // any other size are left unchanged, but the listener is still called.
                        if(mModel.price_list.size() == 1){
                            mModel.price_list.get(0).num = editable.toString();
                        }else if(mModel.price_list.size() == 2){
                            for(int i=0;i<mModel.price_list.size();i++){
                                if(mModel.price_list.get(i).is_large_pack != 1){
                                    mModel.price_list.get(i).num = editable.toString();
                                }
                            }
                        }

                    }
                    if(mListener != null){
                        mListener.onListener(mModel);
                    }
                }

            }
        });
    }

    @Override
    protected void onBindView(WareModel pagerInfo) {
        mModel = pagerInfo;
        if(mModel != null && mModel.price_list != null){
            for(int i=0;i<mModel.price_list.size();i++){
                WareModelListModel wareModelListModel = mModel.price_list.get(i);
                // Empty values are replaced with "0" and "" in the model itself, not only for
                // display.
                if(TextUtils.isEmpty(wareModelListModel.num)){
                    wareModelListModel.num = "0";
                }
                if(TextUtils.isEmpty(wareModelListModel.spec_name)){
                    wareModelListModel.spec_name = "";
                }
                // Only entries whose is_large_pack is not 1 fill the field; if several do, the
                // last one's values stay shown.
                if(wareModelListModel.is_large_pack != 1){
                    mEtOneNum.setText(StringUtils.getReplacPointWithZeroValue(wareModelListModel.num));
                    mTvOneUnit.setText(wareModelListModel.spec_name);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.iv_one_jia:
                String num1 = mEtOneNum.getText().toString();
                if (TextUtils.isEmpty(num1)) {
                    num1 = "0";
                }
                // The field must hold text that parses as a float, and empty text counts as 0. For
                // example, "2.5" becomes 3.5 and is floored to 3.0 before formatting.
                float onegive1 = Float.parseFloat(num1);
                onegive1 = onegive1 + 1;
                mEtOneNum.setText(StringUtils.getReplacPointWithZeroValue(String.valueOf((Math.floor(onegive1)))));
                break;
            case R.id.iv_one_jian:
                String num2 = mEtOneNum.getText().toString();
                if (TextUtils.isEmpty(num2)) {
                    num2 = "0";
                }
                float onegive2 = Float.parseFloat(num2);
                onegive2 = onegive2 - 1;
                // Clamps at zero: "0" gives -1, which is reset to 0, while "2.5" gives 1.5 and is
                // floored to 1.0.
                if (onegive2 < 0) {
                    onegive2 = 0;
                }
                mEtOneNum.setText(StringUtils.getReplacPointWithZeroValue(String.valueOf((Math.floor(onegive2)))));
                break;
        }

    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void setIOnEventChange(IOnEventChange listener){
        mListener = listener;
    }
    public interface IOnEventChange{
       void onListener(WareModel model);
    }}
