/*
 * Binds products into a recycler list that switches between a grid style and a list style of one
 * shared layout. The oneOrtwo flag picks the style on each bind. The grid style shows a square
 * first photo and the name. The list style adds the company, the category and the publish time.
 * Tapping a row opens ShopDetAty with the product id and an is_product flag of 1.
 */
package com.velrovio.adp;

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
import com.velrovio.model.ProductMerchanModel;
import com.velrovio.util.DateUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collection;

import org.kymjs.kjframe.utils.DensityUtils;

/*
* 微商城
*
* */
public class ProductMerchanRAdp extends BaseRecyclerAdapter<ProductMerchanModel> {
    /**
     * true shows the grid style, ll_one, and false shows the list style, ll_two.
     */
    private boolean oneOrtwo = true;

    public ProductMerchanRAdp(RecyclerView recyclerView, Collection<ProductMerchanModel> datas, boolean oneOrtwo) {
        super(recyclerView, datas, R.layout.item_product_merchan_p);
        this.oneOrtwo = oneOrtwo;
    }


    /**
     * Rebinds every row, so the visible items switch style right away.
     */
    public void setOneOrtwo(boolean oneOrtwo) {
        this.oneOrtwo = oneOrtwo;
        notifyDataSetChanged();
    }

    @Override
    public void convert(RecyclerHolder holder, final ProductMerchanModel item, int position, boolean isScrolling) {
        if (oneOrtwo) {
            // Each branch sets the line, ll_one and ll_two itself, because a holder can be reused
            // after showing the other style.
            holder.getView(R.id.line).setVisibility(View.GONE);
            holder.getView(R.id.ll_one).setVisibility(View.VISIBLE);
            holder.getView(R.id.ll_two).setVisibility(View.GONE);
            ImageView iv_product = holder.getView(R.id.iv_product);

            // Half of the screen width after an 8dp margin, used as both sides: 1080 px at density
            // 3 gives a 528 x 528 image.
            int width = (DensityUtils.getScreenW(cxt) - DensityUtils.dip2px(cxt, 8)) / 2;
            iv_product.setLayoutParams(new LinearLayout.LayoutParams(width, width));

            // A null or empty photo list passes an empty URI, so the loader still handles the view
            // and a recycled image is not left behind.
            if (item.photo_url != null && item.photo_url.size() > 0) {
                ImageLoader.getInstance().displayImage(item.photo_url.get(0), iv_product, AppContext.getInstance().getOptions());
            } else {
                ImageLoader.getInstance().displayImage("", iv_product, AppContext.getInstance().getOptions());
            }

            holder.setText(R.id.tv_product, item.name);
        } else {
            holder.getView(R.id.line).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_product_2, item.name);
            holder.setText(R.id.tv_product_company, item.company_name);
            holder.setText(R.id.tv_product_type, "产品类型：" + item.category_name);
            // add_time is in seconds and is turned into milliseconds as a long before it is
            // formatted.
            holder.setText(R.id.tv_product_date, "发布时间：" + DateUtil.getDateTo3String(item.add_time * 1000L));

            final ImageView iv_product = holder.getView(R.id.iv_product_2);

            if (item.photo_url != null && item.photo_url.size() > 0) {
                ImageLoader.getInstance().displayImage(item.photo_url.get(0), iv_product, AppContext.getInstance().getOptions());
            } else {
                ImageLoader.getInstance().displayImage("", iv_product, AppContext.getInstance().getOptions());
            }

            holder.getView(R.id.ll_one).setVisibility(View.GONE);
            holder.getView(R.id.ll_two).setVisibility(View.VISIBLE);
        }
        // The listener is set after either branch and replaces the previous one, so the ids sent
        // always belong to the bound item.
        holder.getView(R.id.ll_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(cxt, ShopDetAty.class);
                intent.putExtra("ware_id", item.id);
                intent.putExtra("is_product", 1);
                cxt.startActivity(intent);
            }
        });
    }
}
