/*
 * Binds a WareModel whose price_list holds one or two pricing entries to quantity and price
 * editors, and keeps the model in step with what the user types. Section "one" edits the entry
 * with is_large_pack == 1, and section "two" edits the entry with is_large_pack == 0, or the only
 * entry when the list has one. onCreatedView wires text watchers that write typed text back into
 * the entries, recompute the row total as price × num, and pass the mutated model to mListener.
 * The plus and minus buttons only rewrite the number field, so their effect reaches the model
 * through those watchers. onBindView needs the views from onCreatedView; its setText calls also
 * fire the watchers against the newly assigned model.
 */
package com.velrovio.controler;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.model.WareModel;
import com.velrovio.model.WareModelListModel;
import com.velrovio.util.StringUtils;

public class RequisitionNumController extends ViewController<WareModel> implements View.OnClickListener {
    Context mContext;
    private LinearLayout mLayoutTwoSection;  //包含多规格的个数、价格、总价的布局

    /**
     * Jian and Jia are the minus and plus buttons of each section.
     */
    private ImageView mIvOneJian, mIvOneJia;
    private EditText mEtOneNum;
    private TextView mTvOneUnit, mTvOnePriceUnit, mTvOneTotal;
    private EditText mEtOnePrice;

    private ImageView mIvTwoJian, mIvTwoJia;
    private EditText mEtTwoNum;
    private TextView mTvTwoUnit, mTvTwoPriceUnit, mTvTwoTotal;
    private EditText mEtTwoPrice;

    /**
     * Set only by onBindView. Every watcher returns early while it is null, so edits made before
     * binding are not recorded.
     */
    WareModel mModel;
    /**
     * Also settable through setIOnEventChange; a null listener just skips notification.
     */
    public IOnEventChange mListener;

    public RequisitionNumController(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected int resLayoutId() {
        return R.layout.layout_requisition_controller;
    }

    @Override
    protected void onCreatedView(View view) {
        mLayoutTwoSection = (LinearLayout) view.findViewById(R.id.layout_two);
        mIvOneJian = (ImageView) view.findViewById(R.id.iv_one_jian);
        mIvOneJia = (ImageView) view.findViewById(R.id.iv_one_jia);
        mEtOneNum = (EditText) view.findViewById(R.id.et_one_num);
        mTvOneUnit = (TextView) view.findViewById(R.id.tv_one_unit);
        mEtOnePrice = (EditText) view.findViewById(R.id.et_one_price);
        mTvOnePriceUnit = (TextView) view.findViewById(R.id.tv_one_price_unit);
        mTvOneTotal = (TextView) view.findViewById(R.id.et_one_total);

        mIvTwoJian = (ImageView) view.findViewById(R.id.iv_two_jian);
        mIvTwoJia = (ImageView) view.findViewById(R.id.iv_two_jia);
        mEtTwoNum = (EditText) view.findViewById(R.id.et_two_num);
        mTvTwoUnit = (TextView) view.findViewById(R.id.tv_two_unit);

        mEtTwoPrice = (EditText) view.findViewById(R.id.et_two_price);
        mTvTwoPriceUnit = (TextView) view.findViewById(R.id.tv_two_price_unit);
        mTvTwoTotal = (TextView) view.findViewById(R.id.et_two_total);

        mIvOneJian.setOnClickListener(this);
        mIvOneJia.setOnClickListener(this);
        mIvTwoJian.setOnClickListener(this);
        mIvTwoJia.setOnClickListener(this);

        //输入框中 数量
        mEtOneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Guards keep the watchers inert until a model with a price list is bound.
                if (mModel != null) {
                    if (mModel.price_list != null) {
                        // With a single entry only num is stored and no total is shown in section
                        // one.
                        if (mModel.price_list.size() == 1) {
                            mModel.price_list.get(0).num = editable.toString();

                        } else if (mModel.price_list.size() == 2) {
                            // With two entries the loop writes to each entry whose is_large_pack
                            // is 1.
                            for (int i = 0; i < mModel.price_list.size(); i++) {
                                if (mModel.price_list.get(i).is_large_pack == 1) {   //大包装单位
                                    mModel.price_list.get(i).num = editable.toString();
                                    // The total is shown only when both price and num are
                                    // non-empty. For example, price "2.5" and num "4" give 10.0,
                                    // which is passed through getReplacPointWithZeroValue. Text
                                    // that is not a number, such as a lone ".", counts as 0.
                                    if (!TextUtils.isEmpty(editable.toString()) && !TextUtils.isEmpty(mModel.price_list.get(i).price) && !TextUtils.isEmpty(mModel.price_list.get(i).num)) {
                                        float total = StringUtils.parseFloat(mModel.price_list.get(i).price) * StringUtils.parseFloat(mModel.price_list.get(i).num);
                                        mTvOneTotal.setText(StringUtils.getReplacPointWithZeroValue("" + total));
                                    } else {
                                        mTvOneTotal.setText("");
                                    }
                                }
                            }
                        }
                    }
                    // Fires after every keystroke or setText, even when price_list is null, and
                    // passes the same model object that was edited in place.
                    if (mListener != null) {
                        mListener.onListener(mModel);
                    }
                }
            }
        });
        // Unlike section one's watcher there is no size check. Every entry with is_large_pack == 0
        // takes the text, whatever the list size.
        mEtTwoNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (mModel != null) {
                    if (mModel.price_list != null) {
                        for (int i = 0; i < mModel.price_list.size(); i++) {
                            if (mModel.price_list.get(i).is_large_pack == 0) {  //小包装单位
                                mModel.price_list.get(i).num = editable.toString();
                                // Same total rule as section one. For example, price "3" and num
                                // "5" give 15.0, which is shown in mTvTwoTotal after formatting.
                                if (!TextUtils.isEmpty(editable.toString()) && !TextUtils.isEmpty(mModel.price_list.get(i).price) && !TextUtils.isEmpty(mModel.price_list.get(i).num)) {
                                    float total = StringUtils.parseFloat(mModel.price_list.get(i).price) * StringUtils.parseFloat(mModel.price_list.get(i).num);
                                    mTvTwoTotal.setText(StringUtils.getReplacPointWithZeroValue("" + total));
                                } else {
                                    mTvTwoTotal.setText("");
                                }
                            }
                        }
                    }
                    if (mListener != null) {
                        mListener.onListener(mModel);
                    }
                }
            }
        });

        //输入框中 价格
        mEtOnePrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (mModel != null) {
                    if (mModel.price_list != null) {
                        if (mModel.price_list.size() == 1) {
                            mModel.price_list.get(0).num = editable.toString();

                        } else if (mModel.price_list.size() == 2) {
                            for (int i = 0; i < mModel.price_list.size(); i++) {
                                if (mModel.price_list.get(i).is_large_pack == 1) {   //大包装单位
                                    // The typed price goes into the large-pack entry, and its
                                    // total uses that entry's current num. If num is empty, the
                                    // total is cleared.
                                    mModel.price_list.get(i).price = editable.toString();
                                    if (!TextUtils.isEmpty(editable.toString()) && !TextUtils.isEmpty(mModel.price_list.get(i).price) && !TextUtils.isEmpty(mModel.price_list.get(i).num)) {
                                        float total = StringUtils.parseFloat(mModel.price_list.get(i).price) * StringUtils.parseFloat(mModel.price_list.get(i).num);
                                        mTvOneTotal.setText(StringUtils.getReplacPointWithZeroValue("" + total));
                                    } else {
                                        mTvOneTotal.setText("");
                                    }
                                }
                            }
                        }
                    }
                    if (mListener != null) {
                        mListener.onListener(mModel);
                    }
                }
            }
        });
        mEtTwoPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (mModel != null) {
                    if (mModel.price_list != null) {
                        for (int i = 0; i < mModel.price_list.size(); i++) {
                            if (mModel.price_list.get(i).is_large_pack == 0) {  //小包装单位
                                // The price is written into the small-pack entry and combined with
                                // its num for mTvTwoTotal.
                                mModel.price_list.get(i).price = editable.toString();
                                if (!TextUtils.isEmpty(editable.toString()) && !TextUtils.isEmpty(mModel.price_list.get(i).price) && !TextUtils.isEmpty(mModel.price_list.get(i).num)) {
                                    float total = StringUtils.parseFloat(mModel.price_list.get(i).price) * StringUtils.parseFloat(mModel.price_list.get(i).num);
                                    mTvTwoTotal.setText(StringUtils.getReplacPointWithZeroValue("" + total));
                                } else {
                                    mTvTwoTotal.setText("");
                                }
                            }
                        }
                    }
                    if (mListener != null) {
                        mListener.onListener(mModel);
                    }
                }
            }
        });

    }

    @Override
    protected void onBindView(WareModel wareModel) {
        // Assigned before any setText below, so the watchers fired by binding write into this
        // model rather than the previous one.
        mModel = wareModel;
        // The second section is shown only for two or more entries. For a null model or list,
        // visibility is left as it was.
        if (wareModel != null && wareModel.price_list != null) {
            if (wareModel.price_list.size() > 1) {
                mLayoutTwoSection.setVisibility(View.VISIBLE);
            } else {
                mLayoutTwoSection.setVisibility(View.GONE);
            }
        }
        if (wareModel == null || wareModel.price_list == null) {
            return;
        }
        for (int i = 0; i < wareModel.price_list.size(); i++) {
            WareModelListModel listModel = wareModel.price_list.get(i);
            // Zero or empty values are blanked so the field shows empty instead of 0. For example,
            // "0.00" parses to 0.0f and becomes "". Float.valueOf needs the stored text to parse
            // as a float.
            if (TextUtils.isEmpty(listModel.num) || Float.valueOf(listModel.num) == 0.0f) {
                listModel.num = "";
            }
            if (TextUtils.isEmpty(listModel.price) || Float.valueOf(listModel.price) == 0.0f) {
                listModel.price = "";
            }
            // Normalising spec_name keeps the unit labels below from showing "null".
            if (TextUtils.isEmpty(listModel.spec_name)) {
                listModel.spec_name = "";
            }
            // A single entry always goes to the "two" fields, whatever its is_large_pack value.
            if (wareModel.price_list.size() == 1) {
                // Setting num before price means the num watcher computes the total from the
                // model's already-bound price, so the total is right after binding.
                mEtTwoNum.setText(listModel.num);
                mEtTwoPrice.setText(listModel.price);
                mTvTwoUnit.setText(listModel.spec_name);
                // For a spec_name of "箱" the label reads "元/箱".
                mTvTwoPriceUnit.setText("元/" + listModel.spec_name);
            } else {
                // With two entries, is_large_pack decides the section. Any value other than 1
                // lands in section two.
                if (listModel.is_large_pack == 1) {
                    mEtOneNum.setText(listModel.num);
                    mEtOnePrice.setText(listModel.price);
                    mTvOneUnit.setText(listModel.spec_name);
                    mTvOnePriceUnit.setText("元/" + listModel.spec_name);
                } else {
                    mEtTwoNum.setText(listModel.num);
                    mEtTwoPrice.setText(listModel.price);
                    mTvTwoUnit.setText(listModel.spec_name);
                    mTvTwoPriceUnit.setText("元/" + listModel.spec_name);
                }
            }


        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_one_jia: {
                // Empty text counts as "0". For example, "2.5" gives 3.5, Math.floor makes 3.0,
                // and String.valueOf yields "3.0" before formatting. The setText then fires the
                // quantity watcher, which updates the model and total.
                String mOneStr = mEtOneNum.getText().toString();
                mOneStr = TextUtils.isEmpty(mOneStr) ? "0" : mOneStr;
                float number = StringUtils.parseFloat(mOneStr) + 1;
                mEtOneNum.setText(StringUtils.getReplacPointWithZeroValue(String.valueOf(Math.floor(number))));
            }
            break;
            case R.id.iv_one_jian: {
                String mOneStr = mEtOneNum.getText().toString();
                mOneStr = TextUtils.isEmpty(mOneStr) ? "0" : mOneStr;
                // Decrement is clamped at zero: "0" gives -1, which becomes 0. For "1.5", 0.5
                // floors to 0.0.
                float mnumM = StringUtils.parseFloat(mOneStr) - 1;
                float number = mnumM < 0 ? 0 : mnumM;
                mEtOneNum.setText(StringUtils.getReplacPointWithZeroValue(String.valueOf(Math.floor(number))));
            }
            break;
            case R.id.iv_two_jia: {
                // The "two" plus button follows the same rules as section one's and feeds the
                // small-pack watcher.
                String mnuMTwo = mEtTwoNum.getText().toString();
                mnuMTwo = TextUtils.isEmpty(mnuMTwo) ? "0" : mnuMTwo;
                float number = StringUtils.parseFloat(mnuMTwo) + 1;
                mEtTwoNum.setText(StringUtils.getReplacPointWithZeroValue(String.valueOf(Math.floor(number))));
            }
            break;
            case R.id.iv_two_jian: {
                String mnuMTwo = mEtTwoNum.getText().toString();
                mnuMTwo = TextUtils.isEmpty(mnuMTwo) ? "0" : mnuMTwo;
                // Clamping at zero here mirrors section one, so the "two" quantity never goes
                // negative through the buttons.
                float mTwoNumM = StringUtils.parseFloat(mnuMTwo) - 1;
                float number = mTwoNumM < 0 ? 0 : mTwoNumM;
                mEtTwoNum.setText(StringUtils.getReplacPointWithZeroValue(String.valueOf(Math.floor(number))));
            }
            break;
        }
    }

    public void setIOnEventChange(IOnEventChange mListener) {
        this.mListener = mListener;
    }

    /**
     * Receives the bound model after every quantity or price edit, with its price_list entries
     * already updated.
     */
    public interface IOnEventChange {
        public void onListener(WareModel wareModel);
    }
}
