/*
 * Shows each product in the list style of a shared two-style row layout. The row has the product's
 * first photo, its name, the company, the category and a publish date. The date is built from a
 * timestamp stored in seconds.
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
import com.velrovio.model.ProductMerchanModel;
import com.velrovio.util.DateUtil;
import com.velrovio.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ProductComdityAdp extends BaseListAdapter<ProductMerchanModel> {


    public ProductComdityAdp(Context context, List<ProductMerchanModel> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_product_merchan_p, null);
        }

        // The layout holds two styles: ll_one for the grid style and ll_two for the list style.
        // This adapter always shows the list style.
        LinearLayout ll_one = (LinearLayout) ViewHolder.get(convertView, R.id.ll_one);
        LinearLayout ll_two = (LinearLayout) ViewHolder.get(convertView, R.id.ll_two);
        ll_one.setVisibility(View.GONE);
        ll_two.setVisibility(View.VISIBLE);
        ImageView iv_product = (ImageView) ViewHolder.get(convertView, R.id.iv_product_2);

        TextView tv_product = (TextView) ViewHolder.get(convertView, R.id.tv_product_2);
        TextView tv_product_company = (TextView) ViewHolder.get(convertView, R.id.tv_product_company);
        TextView tv_product_type = (TextView) ViewHolder.get(convertView, R.id.tv_product_type);
        TextView tv_product_date = (TextView) ViewHolder.get(convertView, R.id.tv_product_date);

        ProductMerchanModel model = list.get(position);
        // photo_url must not be null here, since size() is called on it directly. With no photos,
        // an empty URI is still passed so the loader handles this view instead of leaving an
        // earlier image in place.
        if(model.photo_url.size()>0){
            ImageLoader.getInstance().displayImage(model.photo_url.get(0), iv_product, AppContext.getInstance().getOptions());
        }else{
            ImageLoader.getInstance().displayImage("", iv_product, AppContext.getInstance().getOptions());
        }

        tv_product.setText(model.name);
        tv_product_company.setText(model.company_name);
        tv_product_type.setText("产品类型" + model.category_name);
        // add_time is in seconds. The L suffix makes the product a long, so a value such as
        // 1,600,000,000 becomes 1,600,000,000,000 ms instead of overflowing int.
        tv_product_date.setText("发布日期：" + DateUtil.getDateTo3String(model.add_time * 1000L));

        return convertView;
    }
}
