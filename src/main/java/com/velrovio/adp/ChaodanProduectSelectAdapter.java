/*
 * Binds goods rows for a selection list whose count line depends on the screen type given at
 * construction. bindView reuses or inflates a row and fills name, code, picture, package and price
 * texts from the FKGoodsListItemBean at that position. It draws the check icon from the item's
 * isSelect flag. Taps on the icon go to the listener inherited from SelectAdapter, which receives
 * the current flag and the item. The adapter does not change isSelect itself, so the caller must
 * update the item and refresh the list before the icon changes.
 */
package com.velrovio.adp;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrovio.AppContext;
import com.velrovio.R;
import com.velrovio.bean.FKGoodsListItemBean;
import com.velrovio.ui.caodan.ChaodanSelectActivityFromType;
import com.velrovio.util.CommonUtil;
import com.velrovio.util.FuckDataUtil;
import com.velrovio.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ChaodanProduectSelectAdapter extends SelectAdapter {

    /**
     * Chooses which FuckDataUtil count function fills the count line in every row, and stays fixed
     * for the adapter's lifetime.
     */
    private ChaodanSelectActivityFromType activityFromType;

    public ChaodanProduectSelectAdapter(Context context, List<FKGoodsListItemBean> list, ChaodanSelectActivityFromType activityFromType) {
        super(context, list);
        this.activityFromType = activityFromType;
    }

    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.item_goods_manager_chaodan, null);
        }

        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tv_code = (TextView) convertView.findViewById(R.id.tv_code);
        TextView tv_pack_name = (TextView) convertView.findViewById(R.id.tv_pack_name);
        TextView tv_sale_price = (TextView) convertView.findViewById(R.id.tv_sale_price);
        final ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);

        final TextView caodan_info_nums = convertView.findViewById(R.id.caodan_info_nums);
        final ImageView iv_check = convertView.findViewById(R.id.iv_check);

        final FKGoodsListItemBean model = list.get(position);

        // Only SaleWithGift, Exchange, Exit and Cash have a count function; any other type keeps
        // the empty string, which hides the count view below.
        String numStr = "";
        if (activityFromType == ChaodanSelectActivityFromType.SaleWithGift) {
            numStr = FuckDataUtil.chaodanProductSelectAdapterNumCalcBySaleWithGift(model);
        } else if (activityFromType == ChaodanSelectActivityFromType.Exchange) {
            numStr = FuckDataUtil.chaodanProductSelectAdapterNumCalcByExchange(model);
        } else if (activityFromType == ChaodanSelectActivityFromType.Exit) {
            numStr = FuckDataUtil.chaodanProductSelectAdapterNumCalcByExit(model);
        } else if (activityFromType == ChaodanSelectActivityFromType.Cash) {
            numStr = FuckDataUtil.chaodanProductSelectAdapterNumCalcByCash(model);
        }
        caodan_info_nums.setText(numStr);
        if (StringUtils.isEmpty(numStr)) {
            caodan_info_nums.setVisibility(View.GONE);
        } else {
            caodan_info_nums.setVisibility(View.VISIBLE);
        }

        iv_check.setVisibility(View.VISIBLE);
        if (model.isSelect) {
            iv_check.setImageResource(R.drawable.iv_register_green00_8_1);
        } else {
            iv_check.setImageResource(R.drawable.iv_register_green00_8);
        }

        // The flag passed is the value before the tap, so the listener decides what the new state
        // is.
        iv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (baseProductSelectAdapterItemClickListener != null) {
                    baseProductSelectAdapterItemClickListener.onCheckBoxChange(model.isSelect, position, model);
                }
            }
        });

        // An empty name is written as empty text rather than skipped, so a recycled row does not
        // keep the previous item's name.
        if (!TextUtils.isEmpty(model.name)) {
            tv_name.setText(model.name);
        } else {
            tv_name.setText("");
        }
        if (!TextUtils.isEmpty(model.code)) {
            tv_code.setText(model.code);
            tv_code.setVisibility(View.VISIBLE);
        } else {
            tv_code.setVisibility(View.GONE);
        }
        if (CommonUtil.notShowPic()) {
            iv_pic.setVisibility(View.GONE);
        } else {
            iv_pic.setVisibility(View.VISIBLE);
            // Only the first photo URL is shown; with no photos an empty URI is still passed, so
            // the loader rather than the recycled view decides what this ImageView shows.
            if (model.photo_url != null && model.photo_url.size() > 0) {
                ImageLoader.getInstance().displayImage(model.photo_url.get(0),
                        iv_pic, AppContext.getInstance().getOptions());
            } else {
                ImageLoader.getInstance().displayImage("", iv_pic,
                        AppContext.getInstance().getOptions());
            }
        }
        showPackageInfo(tv_pack_name, model);

        // Cleared first because a recycled row may still hold another item's price; when both
        // price and large_price are empty the text stays blank.
        tv_sale_price.setText("");
        if (!TextUtils.isEmpty(model.price)) {
            tv_sale_price.setText("销售价: ¥" + model.price + "/" + model.spec_name);
        }

        // A large price replaces the single-unit text with both units, e.g. price 12, spec_name
        // bottle, large_price 120 and large_spec_name box give "销售价: ¥12/bottle      ¥120/box".
        if (!TextUtils.isEmpty(model.large_price)) {
            tv_sale_price.setText("销售价: ¥" + model.price + "/" + model.spec_name + "      ¥" + model.large_price + "/" + model.large_spec_name);
        }

        return convertView;
    }
}
