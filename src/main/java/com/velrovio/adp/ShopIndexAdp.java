/*
 * Shows a product catalog as rows of name, wholesale and retail price, and a square picture sized
 * to half the screen width. Prices come from the ware's non-large-pack price entry; the picture is
 * the first photo URL or a placeholder.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrovio.AppContext;
import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.WareModel;
import com.velrovio.model.WareModelListModel;
import com.velrovio.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.kymjs.kjframe.utils.DensityUtils;

/**
 * 产品库
 */
public class ShopIndexAdp extends BaseListAdapter<WareModel> {

    public ShopIndexAdp(Context context, List<WareModel> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = mInflater.inflate(R.layout.item_shop, null);
        WareModel wareModel = list.get(position);
        TextView shopName = ViewHolder.get(convertView, R.id.tv_shop_commodity_name);
        TextView shopTradeName = ViewHolder.get(convertView, R.id.tv_shop_commodity_trade_price);
        TextView shopRetailName = ViewHolder.get(convertView, R.id.tv_shop_commodity_retail_price);
        ImageView shopPicture = ViewHolder.get(convertView, R.id.iv_shop_commodity);

        shopName.setText(wareModel.name);
        // Cleared first so a recycled row keeps no old prices when no entry matches.
        shopTradeName.setText("");
        shopRetailName.setText("");
        if (wareModel.price_list != null) {
            for (int i = 0; i < wareModel.price_list.size(); i++) {
                WareModelListModel wareModelListModel = wareModel.price_list.get(i);
                // Only entries with is_large_pack 0 supply prices; if several match, the last
                // one's values stay.
                if (wareModelListModel.is_large_pack == 0) {
                    shopTradeName.setText("批发价:￥" + wareModel.price_list.get(i).price);
                    shopRetailName.setText("零售价:￥" + wareModel.price_list.get(i).sell_price);
                }
            }
        }
        // Each picture is half of the screen width minus 4 dp; on a 1080 px screen at density 3, 4
        // dp is 12 px and each side is (1080 - 12) / 2 = 534 px.
        int wigth =
                (DensityUtils.getScreenW(mContext) - DensityUtils.dip2px(mContext, 1.0f * 4)) / 2;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(wigth, wigth);
        shopPicture.setLayoutParams(params);
        // photo_url must be non-null; an empty array shows the no_image drawable instead.
        if (wareModel.photo_url.length > 0) {
            ImageLoader.getInstance().displayImage(wareModel.photo_url[0], shopPicture, AppContext.getInstance().getOptions());
        } else {
            shopPicture.setImageResource(R.drawable.no_image);
        }

        return convertView;
    }
}
