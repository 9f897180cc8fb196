/*
 * Bottom sheet that shows the current sale price and up to three earlier prices for one packaging
 * variant, and reports whichever price the user taps. setData chooses the variant from the price
 * list, pads its history to three entries using the sale price, copies that history into data and
 * fills the four labels. setData writes to those labels, so onCreateView must have run first.
 * setUiBeforShow wires the taps, which read model and data only at click time, so data set later
 * is still used.
 */
package com.velrovio.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.velrovio.R;
import com.velrovio.bean.MemoryPriceBean;
import com.velrovio.bean.PriceListBean;
import com.velrovio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史价格
 */
public class MemoryPriceDialog extends BottomBaseDialog<MemoryPriceDialog> {
    TextView mTvhisPrice1;
    TextView mTvhisPrice2;
    TextView mTvhisPrice3;
    TextView mTvSalePrice;

    /**
     * Price entry chosen by setData; until then it is null and the sale-price label ignores taps.
     */
    PriceListBean model;

    public MemoryPriceDialog(Context context) {
        super(context);
    }

    /**
     * Copy of the chosen entry's price history; the three history labels read indices 0, 1 and 2.
     */
    private List<MemoryPriceBean> data = new ArrayList<>();

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.diaolog_memory_price, null);

        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mTvhisPrice1 = view.findViewById(R.id.tv_his_price1);
        mTvhisPrice2 = view.findViewById(R.id.tv_his_price2);
        mTvhisPrice3 = view.findViewById(R.id.tv_his_price3);
        mTvSalePrice = view.findViewById(R.id.tv_sale_price);


        return view;
    }


    @Override
    public void setUiBeforShow() {


        mTvSalePrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports sell_price as the raw stored string, not the ¥-prefixed, formatted label
                // text.
                if (onItemPriceClickListener != null && model != null) {
                    onItemPriceClickListener.onClickPrice(String.valueOf(model.sell_price));
                    dismiss();
                }
            }
        });
        mTvhisPrice1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each history label reports its own index in data. If there are too few entries,
                // the dialog still closes but reports nothing; this happens only when a listener
                // is set.
                if (onItemPriceClickListener != null) {
                    if (data != null && data.size() > 0) {
                        onItemPriceClickListener.onClickPrice(data.get(0).money);
                    }
                    dismiss();
                }
            }
        });
        mTvhisPrice2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemPriceClickListener != null) {
                    if (data != null && data.size() > 1) {
                        onItemPriceClickListener.onClickPrice(data.get(1).money);
                    }
                    dismiss();
                }
            }
        });
        mTvhisPrice3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemPriceClickListener != null) {
                    if (data != null && data.size() > 2) {
                        onItemPriceClickListener.onClickPrice(data.get(2).money);
                    }
                    dismiss();
                }
            }
        });

    }

    /**
     * @param largePack true-大包
     */
    public void setData(List<PriceListBean> cpriceList, boolean largePack) {
        // A null list leaves model, data and the labels unchanged.
        if (cpriceList != null) {
            //有大包装和单包装
            if (largePack) {
                for (int i = 0; i < cpriceList.size(); i++) {
                    if (cpriceList.get(i).is_large_pack == 1) {
                        model = cpriceList.get(i);
                    }
                }
            } else {
                for (int i = 0; i < cpriceList.size(); i++) {
                    if (cpriceList.get(i).is_large_pack != 1) {
                        model = cpriceList.get(i);
                    }
                }
            }
            //获取历史价格

            if (model != null) {
                // A missing sale price becomes "0.00" so that the Float.parseFloat calls below
                // receive a number.
                if (TextUtils.isEmpty(model.sell_price)) {
                    model.sell_price = "0.00";
                }
                // The history is padded up to three entries with the sale price; for example, one
                // stored price p1 becomes [p1, sell, sell]. The same padding object is added each
                // time, and this changes the model's own list. Lists that already hold three or
                // more entries are left as they are.
                if (model.memory_price != null) {
                    if (model.memory_price.size() == 0) {
                        MemoryPriceBean memoryPriceBean = new MemoryPriceBean();
                        memoryPriceBean.money = StringUtils.formatDouble(Float.parseFloat(model.sell_price));
                        model.memory_price.add(memoryPriceBean);
                        model.memory_price.add(memoryPriceBean);
                        model.memory_price.add(memoryPriceBean);
                    } else if (model.memory_price.size() == 1) {
                        MemoryPriceBean memoryPriceBean = new MemoryPriceBean();
                        memoryPriceBean.money = StringUtils.formatDouble(Float.parseFloat(model.sell_price));
                        model.memory_price.add(memoryPriceBean);
                        model.memory_price.add(memoryPriceBean);
                    } else if (model.memory_price.size() == 2) {
                        MemoryPriceBean memoryPriceBean = new MemoryPriceBean();
                        memoryPriceBean.money = StringUtils.formatDouble(Float.parseFloat(model.sell_price));
                        model.memory_price.add(memoryPriceBean);
                    }
                    // data is replaced only when memory_price is non-null; otherwise it keeps its
                    // previous contents.
                    data.clear();
                    data.addAll(model.memory_price);
                }


                // Only indices 0 to 2 are displayed, and entries past the third are ignored. Each
                // money string is parsed as a float and reformatted for its label.
                for (int i = 0; i < data.size(); i++) {
                    switch (i) {
                        case 0:
                            mTvhisPrice1.setText("¥" + StringUtils.formatDouble(Float.parseFloat(data.get(i).money)));
                            break;
                        case 1:
                            mTvhisPrice2.setText("¥" + StringUtils.formatDouble(Float.parseFloat(data.get(i).money)));
                            break;
                        case 2:
                            mTvhisPrice3.setText("¥" + StringUtils.formatDouble(Float.parseFloat(data.get(i).money)));
                            break;
                    }
                }

                mTvSalePrice.setText("¥" + StringUtils.formatDouble(Float.parseFloat(model.sell_price)));


            }
        }
    }

    /**
     * Receives the chosen price as a string.
     */
    public interface OnItemPriceClickListener {
        void onClickPrice(String price);
    }

    public OnItemPriceClickListener onItemPriceClickListener;

    public void setOnItemPriceClickListener(OnItemPriceClickListener onItemPriceClickListener) {
        this.onItemPriceClickListener = onItemPriceClickListener;
    }
}
