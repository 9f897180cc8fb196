/*
 * Binds recommended-product entries into list items with a name, the first photo or a placeholder,
 * and two bare numeric prices. A click opens ShopDetAty for the entry's id with is_product set to
 * 1.
 */
package com.velrovio.adp.radp;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrovio.AppContext;
import com.velrovio.BaseRecyclerAdapter;
import com.velrovio.R;
import com.velrovio.RecyclerHolder;
import com.velrovio.aty.ShopDetAty;
import com.velrovio.model.ProductIndexModel;
import com.velrovio.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collection;

public class ProductRecommendRAdp extends BaseRecyclerAdapter<ProductIndexModel.indexlist> {

    public ProductRecommendRAdp(RecyclerView recyclerView, Collection<ProductIndexModel.indexlist> datas) {
        super(recyclerView, datas, R.layout.item_product_recommend);
    }

    @Override
    public void convert(RecyclerHolder holder, final ProductIndexModel.indexlist item, final int position, boolean isScrolling) {
        holder.setText(R.id.tv_product_recommend_name, item.name);
        ImageView iv = (ImageView) holder.getView(R.id.iv_product_recommend_pic);

        // StringUtils.isEmpty is applied to the photo list. When it reports not empty, the first
        // URL is loaded; otherwise the no_image placeholder is shown.
        if (!StringUtils.isEmpty(item.photo_url)) {
            ImageLoader.getInstance().displayImage(item.photo_url.get(0), iv,
                    AppContext.getInstance().getOptions());
        } else {
            iv.setImageResource(R.drawable.no_image);
        }
        // Both price views are reset before the loop, so a recycled holder never keeps the
        // previous entry's numbers when this entry has no non-large-pack price.
        holder.setText(R.id.tv_item_product_recommend_price, "");
        holder.setText(R.id.tv_item_product_recommend_cost_price, "");
        if (item.price_list != null) {
            for (int i = 0; i < item.price_list.size(); i++) {
                // The last non-large-pack entry wins. Its price goes to the first view and its
                // sell_price to the second; the "" concatenation turns each number into text, with
                // no currency prefix.
                if (item.price_list.get(i).is_large_pack == 0) {// 不是大包装
                    holder.setText(R.id.tv_item_product_recommend_price,
                            item.price_list.get(i).price + "");
                    holder.setText(R.id.tv_item_product_recommend_cost_price,
                            item.price_list.get(i).sell_price + "");
                }
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 点击商品表跳转详情
                Intent intent = new Intent(cxt, ShopDetAty.class);
                intent.putExtra("ware_id", item.id);
                intent.putExtra("is_product", 1);
                cxt.startActivity(intent);
            }
        });
    }

}
