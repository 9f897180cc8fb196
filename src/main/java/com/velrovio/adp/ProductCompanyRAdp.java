/*
 * Binds companies into a recycler list that can switch between a grid style and a list style of
 * one shared layout. The oneOrtwo flag picks the style on each bind. setOneOrtwo changes the flag
 * and rebinds all rows. Tapping any row opens ShopAty with that company's id.
 */
package com.velrovio.adp;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrovio.AppContext;
import com.velrovio.BaseRecyclerAdapter;
import com.velrovio.R;
import com.velrovio.RecyclerHolder;
import com.velrovio.aty.ShopAty;
import com.velrovio.model.ProductCompanyModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collection;

import org.kymjs.kjframe.utils.DensityUtils;

/*
* 微商城
*
* */
public class ProductCompanyRAdp extends BaseRecyclerAdapter<ProductCompanyModel> {
    /**
     * true selects the grid style, ll_one, and false selects the list style, ll_two.
     */
    private boolean oneOrtwo = true;


    public ProductCompanyRAdp(RecyclerView recyclerView, Collection<ProductCompanyModel> datas, boolean oneOrtwo) {
        super(recyclerView, datas, R.layout.item_product_merchan_p);
        this.oneOrtwo = oneOrtwo;
    }


    /**
     * Calling notifyDataSetChanged makes the rows already on screen bind again with the new style;
     * without it they would keep the old one until recycled.
     */
    public void setOneOrtwo(boolean oneOrtwo) {
        this.oneOrtwo = oneOrtwo;
        notifyDataSetChanged();
    }

    @Override
    public void convert(RecyclerHolder holder, final ProductCompanyModel item, int position, boolean isScrolling) {
        if (oneOrtwo) {
            // Every view that differs between the two styles is set in both branches, because a
            // recycled holder may come from the other style.
            holder.getView(R.id.line).setVisibility(View.GONE);
            holder.getView(R.id.ll_one).setVisibility(View.VISIBLE);
            holder.getView(R.id.ll_two).setVisibility(View.GONE);
            ImageView iv_product = holder.getView(R.id.iv_product);

            // The 8dp margin is split across two columns: on a 1080 px screen at density 3 the
            // width is (1080 - 24) / 2 = 528, and 528 / 1.8 gives a height of 293.
            int width = (DensityUtils.getScreenW(cxt) - DensityUtils.dip2px(cxt, 8)) / 2;
            iv_product.setLayoutParams(new LinearLayout.LayoutParams(width, (int) (width / 1.8)));

            ImageLoader.getInstance().displayImage(item.image, iv_product, AppContext.getInstance().getOptions());

            holder.setText(R.id.tv_product, item.name);
        } else {
            holder.getView(R.id.line).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_product_2, item.name);

            TextView tv_product_type = holder.getView(R.id.tv_product_type);
            // Companies have no product type, so that line is hidden. It is never shown again in
            // either branch.
            tv_product_type.setVisibility(View.GONE);

            TextView tv_product_company = holder.getView(R.id.tv_product_company);
            tv_product_company.setText(item.address);
            holder.setText(R.id.tv_product_date, "主营产品：" + item.desc);

            final ImageView iv_product = holder.getView(R.id.iv_product_2);
            ImageLoader.getInstance().displayImage(item.image, iv_product, AppContext.getInstance().getOptions());

            holder.getView(R.id.ll_one).setVisibility(View.GONE);
            holder.getView(R.id.ll_two).setVisibility(View.VISIBLE);
        }

        // A new listener replaces the old one on each bind, so a recycled row opens the company it
        // now shows.
        holder.getView(R.id.ll_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(cxt, ShopAty.class);
                intent.putExtra("company_id", item.id);
                cxt.startActivity(intent);
            }
        });
    }


}
