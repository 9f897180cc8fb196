/*
 * Binds WareModel items into shop tiles showing an image, a name and wholesale and retail prices,
 * and opens ShopDetAty on click. Three constructors choose the item layout (item_shop by default)
 * and a mode flag. The image is forced square only with the default layout, and the flag decides
 * whether is_product is sent.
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

public class ShopRAdp extends BaseRecyclerAdapter<WareModel> {

    /**
     * Stays false unless the boolean constructor sets it; the layout-id constructor always leaves
     * it false.
     */
    private boolean productMode = false;

    public ShopRAdp(RecyclerView recyclerView, Collection<WareModel> datas) {
        super(recyclerView, datas, R.layout.item_shop);
    }

    public ShopRAdp(RecyclerView recyclerView, Collection<WareModel> datas, int itemLayoutId) {
        super(recyclerView, datas, itemLayoutId);
    }

    public ShopRAdp(RecyclerView recyclerView, Collection<WareModel> datas, boolean isproductmode) {
        super(recyclerView, datas, R.layout.item_shop);
        productMode = isproductmode;
    }

    @Override
    public void convert(RecyclerHolder holder, final WareModel item, final int position, boolean isScrolling) {
        ImageView iv_shop_commodity = (ImageView) holder.getView(R.id.iv_shop_commodity);

        // A custom layout keeps its own image size; only item_shop gets the half-screen square,
        // e.g. (1080 - 24) / 2 = 528px on a 1080px screen at 3x density.
        if (mItemLayoutId == R.layout.item_shop) {
            int w = (DensityUtils.getScreenW(cxt) - DensityUtils.dip2px(cxt, 8)) / 2;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w);
            iv_shop_commodity.setLayoutParams(params);
        }

        holder.setText(R.id.tv_shop_commodity_name, item.name);
        if (item.photo_url.length > 0) {
            ImageLoader.getInstance().displayImage(item.photo_url[0], iv_shop_commodity,
                    AppContext.getInstance().getOptions());
        } else {
            iv_shop_commodity.setImageResource(R.drawable.no_image);
        }
        // Cleared first because holders are recycled; otherwise an item without a non-large-pack
        // price would keep the previous item's prices.
        holder.setText(R.id.tv_shop_commodity_trade_price, "");
        holder.setText(R.id.tv_shop_commodity_retail_price, "");
        if (item.price_list != null) {
            for (int i = 0; i < item.price_list.size(); i++) {
                // When several entries aren't large packs, the last one's prices are the ones left
                // on screen.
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
                // Without the flag the extra is absent, so the detail screen gets no is_product
                // value at all.
                if (productMode) {
                    intent.putExtra("is_product", 1);
                }
                cxt.startActivity(intent);
            }
        });

    }

}
