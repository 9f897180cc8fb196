/*
 * Renders a list of WareModel goods as editable rows. Both the quantity and the unit price can be
 * edited for each pack kind, and each kind shows a line total beside it. onBindView copies the
 * list and rebuilds the rows through addView and fillData. fillData fills name, unit, price and
 * quantity from price_list, computes an initial total of price times quantity, and then attaches
 * watchers. The quantity and price watchers write the edited text back into the matching
 * price_list entries, recompute the total and call onListener. The remove icon confirms before
 * calling onRemove with the row index, and nothing is reported until setIOnEventChange registers a
 * listener.
 */
package com.velrovio.controler;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.model.WareModel;
import com.velrovio.util.StringUtils;
import com.velrovio.view.dialog.AlertDialogHelp;

import java.util.ArrayList;
import java.util.List;

public class GoodsSelectControllerView3 extends ViewController<List<WareModel>> {

    /**
     * Holds the same WareModel references as the bound list, so quantity and price edits made
     * through the rows are visible here too.
     */
    List<WareModel> mData = new ArrayList<>();
    private LinearLayout mLayoutChild;
    private Context mContext;

    public GoodsSelectControllerView3(Context context, int kindFrom) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreatedView(View view) {
        mLayoutChild = (LinearLayout) view.findViewById(R.id.child_container);

    }

    @Override
    protected void onBindView(List<WareModel> data) {
        // Clearing first makes a rebind replace the previous items; rows are then built from the
        // passed list.
        mData.clear();
        mData.addAll(data);
        addView(data);
    }

    public void setIOnEventChange(IOnEventChange listener) {
        mListener = listener;
    }

    private void addView(List<WareModel> data) {
        // Without a context no row can be inflated, so the existing rows stay as they were.
        if (mContext == null) {
            return;
        }
        // Rows are rebuilt on each bind so every row's listeners capture its current index; an
        // empty list leaves the container empty.
        mLayoutChild.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_goods_controller3, null, false);
            fillData(i, data.get(i), view);
            mLayoutChild.addView(view);
        }
    }

    /**
     * Null until setIOnEventChange is called; each callback checks it, so earlier events are
     * dropped.
     */
    public IOnEventChange mListener;

    /**
     * onListener receives the row index and its updated WareModel after a quantity or price edit;
     * onRemove receives only the index.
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
        // Both rows start hidden and are shown only when price_list has a matching entry, so a
        // null or empty price_list leaves just the name visible.
        layoutBase.setVisibility(View.GONE);
        layoutPack.setVisibility(View.GONE);

        final ImageView ivOneJian = (ImageView) view.findViewById(R.id.iv_one_jian);
        final ImageView ivOneJia = (ImageView) view.findViewById(R.id.iv_one_jia);
        final EditText mEtOneNum = (EditText) view.findViewById(R.id.et_one_num);
        TextView tvOneUnit = (TextView) view.findViewById(R.id.tv_one_unit);
        // Prices are EditTexts here so the user can change them; the two total views are plain
        // TextViews that only the code updates.
        EditText etOnePrice = (EditText) view.findViewById(R.id.tv_price_one);
        TextView tvOnePriceUnit = (TextView) view.findViewById(R.id.tv_one_price_unit);
        TextView tvOneTotal= (TextView) view.findViewById(R.id.et_one_total);
        final ImageView ivTwoJian = (ImageView) view.findViewById(R.id.iv_two_jian);
        final ImageView ivTwoJia = (ImageView) view.findViewById(R.id.iv_two_jia);
        final EditText mEtTwoNum = (EditText) view.findViewById(R.id.et_two_num);
        TextView tvTwoUnit = (TextView) view.findViewById(R.id.tv_two_unit);
        EditText etTwoPrice = (EditText) view.findViewById(R.id.tv_price_two);
        TextView tvTwoPriceUnit= (TextView) view.findViewById(R.id.tv_two_price_unit);
        final TextView mTvTwoTotalPrice= (TextView) view.findViewById(R.id.et_two_total);
        ivRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The index passed to onRemove is the one captured at fill time and matches the
                // list only until it is rebound.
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
        if (wareModel.price_list != null) {
            for (int i = 0; i < wareModel.price_list.size(); i++) {
                String price = wareModel.price_list.get(i).price;
                // An empty price becomes "0" so the Float.valueOf product below has a number to
                // parse.
                if (TextUtils.isEmpty(price)) {
                    price = "0";
                }
                // Entries with is_large_pack 1 fill the large-pack row and all others the
                // small-pack row; with repeated kinds, the last entry's values remain on screen.
                if (wareModel.price_list.get(i).is_large_pack == 1) {
                    //大包装
                        etTwoPrice.setText(StringUtils.getReplacPointWithZeroValue(price));
                        tvTwoUnit.setText(wareModel.price_list.get(i).spec_name);
                        // The price unit label is "元/" followed by the spec name, e.g. spec "box"
                        // gives "元/box".
                        tvTwoPriceUnit.setText("元/"+wareModel.price_list.get(i).spec_name);
                        layoutPack.setVisibility(View.VISIBLE);
                        mEtTwoNum.setTag(position);
                        // This and the price setText run before the watchers are attached, so
                        // binding neither writes back into the model nor calls onListener.
                        mEtTwoNum.setText(wareModel.price_list.get(i).num);
                        //数量*单价
                        float totol= Float.valueOf(price)*Float.valueOf(TextUtils.isEmpty(wareModel.price_list.get(i).num) ? "0" : wareModel.price_list.get(i).num);
                        // Example: price "2.5" and num "4" give 10.0, shown as "10.0"; an empty
                        // num counts as 0 and shows "0.0".
                        mTvTwoTotalPrice.setText(totol+"");

                } else {
                    //最小包装
                    etOnePrice.setText(StringUtils.getReplacPointWithZeroValue(price));
                    tvOneUnit.setText(wareModel.price_list.get(i).spec_name);
                    tvOnePriceUnit.setText("元/"+wareModel.price_list.get(i).spec_name);
                    layoutBase.setVisibility(View.VISIBLE);
                    mEtOneNum.setTag(position);
                    mEtOneNum.setText(wareModel.price_list.get(i).num);
                    // Same product for the small-pack row, with num read from the entry rather
                    // than from the field just filled.
                    float totol= Float.valueOf(price)*Float.valueOf(TextUtils.isEmpty(wareModel.price_list.get(i).num) ? "0" : wareModel.price_list.get(i).num);
                    tvOneTotal.setText(totol+"");
                }
            }
        }
        ivOneJian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sNum = mEtOneNum.getText().toString();
                // Empty text counts as 0; after subtracting 1 the value is clamped at 0 and
                // floored, so "2.5" gives 1.0 and "" gives 0, passed on in the "1.0" form that
                // Math.floor's double produces.
                float fNum = Float.parseFloat(TextUtils.isEmpty(sNum) ? "0" : sNum) - 1;
                if (fNum < 0) {
                    fNum = 0;
                }
                // Setting the text fires this field's watcher, which updates the model and the
                // total and notifies the listener.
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
        // A final alias, so the anonymous watchers below can capture the small-pack total view
        // just as they capture mTvTwoTotalPrice.
        final TextView mTvOneTotalPrice=tvOneTotal;
        //数量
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
                // Writes num into every small-pack entry and recomputes each one's total from that
                // num and its stored price; with several such entries, the last one's total is
                // what the view shows.
                if (wareModel != null && wareModel.price_list != null) {
                    for (int i = 0; i < wareModel.price_list.size(); i++) {
                        if (wareModel.price_list.get(i).is_large_pack != 1) {
                            wareModel.price_list.get(i).num = num;
                            //数量*单价
                            float totol= Float.valueOf(wareModel.price_list.get(i).num)*StringUtils.parseFloat(wareModel.price_list.get(i).price);
                            mTvOneTotalPrice.setText(totol+"");
                        }
                    }
                }
                // Called on every quantity change, after the model and total have been updated.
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
                        // Large-pack counterpart: only entries with is_large_pack equal to 1 are
                        // written and totalled into mTvTwoTotalPrice.
                        if (wareModel.price_list.get(i).is_large_pack == 1) {
                            wareModel.price_list.get(i).num = num;
                            //数量*单价
                            float totol= Float.valueOf(wareModel.price_list.get(i).num)*StringUtils.parseFloat(wareModel.price_list.get(i).price);
                            mTvTwoTotalPrice.setText(totol+"");
                        }
                    }
                }
                if (mListener != null) {
                    mListener.onListener(position, wareModel);
                }

            }
        });

        //单价
        etOnePrice.addTextChangedListener(new TextWatcher() {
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
                // Price edits store the typed text as the entry's price, with empty text becoming
                // "0", and recompute the total with the stored num; e.g. num "3" and price "1.5"
                // give 4.5.
                if (wareModel != null && wareModel.price_list != null) {
                    for (int i = 0; i < wareModel.price_list.size(); i++) {
                        if (wareModel.price_list.get(i).is_large_pack != 1) {
                            wareModel.price_list.get(i).price = num;
                            //数量*单价
                            float totol= Float.valueOf(wareModel.price_list.get(i).num)*StringUtils.parseFloat(wareModel.price_list.get(i).price);
                            mTvOneTotalPrice.setText(totol+"");
                        }
                    }
                }
                // Reported even when only the price changed, so the listener sees price edits as
                // well as quantity edits.
                if (mListener != null) {
                    mListener.onListener(position, wareModel);
                }
            }
        });
        etTwoPrice.addTextChangedListener(new TextWatcher() {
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
                        // Large-pack counterpart of the price watcher, updating price and total
                        // only for entries with is_large_pack equal to 1.
                        if (wareModel.price_list.get(i).is_large_pack == 1) {
                            wareModel.price_list.get(i).price = num;
                            //数量*单价
                            float totol= Float.valueOf(wareModel.price_list.get(i).num)*StringUtils.parseFloat(wareModel.price_list.get(i).price);
                            mTvTwoTotalPrice.setText(totol+"");
                        }
                    }
                }
                if (mListener != null) {
                    mListener.onListener(position, wareModel);
                }

            }
        });

    }


    /**
     * Uses the same container layout as the other controller, while each row is inflated from
     * item_goods_controller3.
     */
    @Override
    protected int resLayoutId() {
        return R.layout.controller_goods_select;
    }
}
