/*
 * Binds WareModel items into square product tiles. Each tile gets a computed size, its first photo
 * or a placeholder, its name, and its wholesale and retail prices. A click opens ShopDetAty with
 * the ware id and is_product set to 1.
 */
package com.velrovio.adp.radp;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.velrovio.AppContext;
import com.velrovio.BaseRecyclerAdapter;
import com.velrovio.R;
import com.velrovio.RecyclerHolder;
import com.velrovio.aty.ShopDetAty;
import com.velrovio.model.WareModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collection;

import org.kymjs.kjframe.utils.DensityUtils;

public class ProductRAdp extends BaseRecyclerAdapter<WareModel> {

    private boolean productMode = true;

    public ProductRAdp(RecyclerView recyclerView, Collection<WareModel> datas) {
        super(recyclerView, datas, R.layout.item_shop);
    }

    @Override
    public void convert(RecyclerHolder holder, final WareModel item, final int position, boolean isScrolling) {
        ImageView iv_shop_commodity = (ImageView) holder.getView(
                R.id.iv_shop_commodity);

        // Fits two tiles per row: screen width minus 8dp of gaps, halved. For example, a 1080px
        // screen at 3x density gives (1080 - 24) / 2 = 528px for both width and height.
        int w = (DensityUtils.getScreenW(cxt) - DensityUtils.dip2px(cxt, 8)) / 2;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w);
        iv_shop_commodity.setLayoutParams(params);

        holder.setText(R.id.tv_shop_commodity_name, item.name);
        // An empty photo array falls back to the no_image drawable.
        if (item.photo_url.length > 0) {
            ImageLoader.getInstance().displayImage(item.photo_url[0], iv_shop_commodity,
                    AppContext.getInstance().getOptions());
        } else {
            iv_shop_commodity.setImageResource(R.drawable.no_image);
        }
        // Price views are cleared first because holders are reused; without this, a product with
        // no matching price would show the previous item's prices.
        holder.setText(R.id.tv_shop_commodity_trade_price, "");
        holder.setText(R.id.tv_shop_commodity_retail_price, "");
        if (item.price_list != null) {
            for (int i = 0; i < item.price_list.size(); i++) {
                // Every entry that isn't a large pack overwrites both texts, so the last such
                // entry in price_list is the one left on screen.
                if (item.price_list.get(i).is_large_pack == 0) {// 不是大包装
                    holder.setText(R.id.tv_shop_commodity_trade_price, "批发价:￥"
                            + item.price_list.get(i).price);// 商品报价
                    holder.setText(R.id.tv_shop_commodity_retail_price, "零售价:￥"
                            + item.price_list.get(i).sell_price);// 商品零售价
                }
            }

        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 点击商品跳转详情
                Intent intent = new Intent(cxt, ShopDetAty.class);
                intent.putExtra("ware_id", item.id);
                // Always sent as 1 by this adapter.
                intent.putExtra("is_product", 1);
                cxt.startActivity(intent);
            }
        });
    }

}
