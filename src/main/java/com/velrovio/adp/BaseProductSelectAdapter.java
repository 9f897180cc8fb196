/*
 * Binds goods rows for a product picker built on SelectAdapter. Each row shows a name, code,
 * package info, sale price, optional picture and optional quantity. A check icon appears only in
 * select mode. fromType decides how the quantity is counted. extras.selectMode decides whether the
 * check icon is visible. Taps on the icon are forwarded to the inherited click listener with the
 * item's current isSelect, and the listener decides what to change.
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
import com.velrovio.ui.ProductSelectActivityExtras;
import com.velrovio.ui.ProductSelectActivityFromType;
import com.velrovio.util.CommonUtil;
import com.velrovio.util.FuckDataUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BaseProductSelectAdapter extends SelectAdapter {

    /**
     * Where the picker was opened from; PandianAdd switches the quantity to a ware count.
     */
    private ProductSelectActivityFromType fromType;
    /**
     * Options of the picker screen; only selectMode is read here.
     */
    private ProductSelectActivityExtras extras;

    public BaseProductSelectAdapter(Context context, List<FKGoodsListItemBean> list, ProductSelectActivityFromType fromType, ProductSelectActivityExtras extras) {
        super(context, list);
        this.fromType = fromType;
        this.extras = extras;
    }

    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_goods_manager_base_product_select_item, null);
        }

        // Views are looked up with findViewById on every bind, unlike the other adapters, which
        // use ViewHolder.
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tv_code = (TextView) convertView.findViewById(R.id.tv_code);
        TextView tv_pack_name = (TextView) convertView.findViewById(R.id.tv_pack_name);
        TextView tv_sale_price = (TextView) convertView.findViewById(R.id.tv_sale_price);
        ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
        ImageView iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
        TextView tv_num = (TextView) convertView.findViewById(R.id.tv_num);
        final FKGoodsListItemBean fkGoodsListItemBean = list.get(position);
        // The quantity line appears only when a wareModel is attached. PandianAdd uses
        // numberOfWareCount and every other origin uses numberOfGoodsCount.
        if (fkGoodsListItemBean.wareModel != null) {
            tv_num.setVisibility(View.VISIBLE);
            if (fromType == ProductSelectActivityFromType.PandianAdd) {
                tv_num.setText("数量：" + FuckDataUtil.numberOfWareCount(fkGoodsListItemBean.wareModel));
            } else {
                tv_num.setText("数量：" + FuckDataUtil.numberOfGoodsCount(fkGoodsListItemBean.wareModel));
            }
        } else {
            tv_num.setVisibility(View.GONE);
        }

        if (extras.selectMode) {
            iv_check.setVisibility(View.VISIBLE);
        } else {
            iv_check.setVisibility(View.GONE);
        }

        //设置状态
        if (fkGoodsListItemBean.isSelect) {
            // The icon is chosen from isSelect even when hidden, so it is already correct if
            // select mode is later shown.
            iv_check.setImageResource(R.drawable.iv_register_green00_8_1);
        } else {
            iv_check.setImageResource(R.drawable.iv_register_green00_8);
        }

        // The callback gets the isSelect value from before the tap, plus the position and the
        // bean. The listener is the field inherited from SelectAdapter and is skipped when null.
        iv_check.setOnClickListener(v -> {
            if (baseProductSelectAdapterItemClickListener != null)
                baseProductSelectAdapterItemClickListener.onCheckBoxChange(fkGoodsListItemBean.isSelect, position, fkGoodsListItemBean);
        });

        // The name is cleared when empty so a recycled row does not keep the previous item's name.
        if (!TextUtils.isEmpty(fkGoodsListItemBean.name)) {
            tv_name.setText(fkGoodsListItemBean.name);
        } else {
            tv_name.setText("");
        }
        if (!TextUtils.isEmpty(fkGoodsListItemBean.code)) {
            tv_code.setText(fkGoodsListItemBean.code);
            tv_code.setVisibility(View.VISIBLE);
        } else {
            tv_code.setVisibility(View.GONE);
        }

        // When notShowPic reports no-picture mode, the picture view is hidden entirely. Otherwise
        // the first photo_url entry is loaded.
        if (CommonUtil.notShowPic()) {
            iv_pic.setVisibility(View.GONE);
        } else {
            iv_pic.setVisibility(View.VISIBLE);
            //非无图模式	显示图片
            if (fkGoodsListItemBean.photo_url != null && fkGoodsListItemBean.photo_url.size() > 0) {
                ImageLoader.getInstance().displayImage(fkGoodsListItemBean.photo_url.get(0), iv_pic, AppContext.getInstance().getOptions());
            } else {
                // An empty URI is passed so the loader replaces the recycled picture according to
                // the display options instead of leaving the previous item's image.
                ImageLoader.getInstance().displayImage("", iv_pic, AppContext.getInstance().getOptions());
            }
        }

        //  套餐商品-----------------------------
        showPackageInfo(tv_pack_name, fkGoodsListItemBean);

        //  价格-----------------------------
        tv_sale_price.setText("");
        // The price text is cleared first and set only when price is present, giving for example
        // "销售价: ¥12/bottle".
        if (!TextUtils.isEmpty(fkGoodsListItemBean.price)) {
             tv_sale_price.setText("销售价: ¥" + fkGoodsListItemBean.price + "/" + fkGoodsListItemBean.spec_name);
        }
        // A non-empty large_price overwrites the text with both units, for example price 12 per
        // bottle and large_price 120 per box gives "销售价: ¥12/bottle      ¥120/box".
        if (!TextUtils.isEmpty(fkGoodsListItemBean.large_price)) {
            tv_sale_price.setText("销售价: ¥" + fkGoodsListItemBean.price + "/" + fkGoodsListItemBean.spec_name + "      ¥" +
                    fkGoodsListItemBean.large_price + "/" + fkGoodsListItemBean.large_spec_name);
        }
        return convertView;
    }
}
