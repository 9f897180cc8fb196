/*
 * Shows companies in the list style of the same two-style product layout. The slots meant for a
 * product hold the company image, the name, the address and the main products text, and the type
 * line is hidden.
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
import com.velrovio.model.ProductCompanyModel;
import com.velrovio.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ProductCompany1Adp extends BaseListAdapter<ProductCompanyModel> {


    public ProductCompany1Adp(Context context, List<ProductCompanyModel> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_product_merchan_p, null);
        }

        // Only the list style, ll_two, is used; the grid style is hidden.
        LinearLayout ll_one = (LinearLayout) ViewHolder.get(convertView, R.id.ll_one);
        LinearLayout ll_two = (LinearLayout) ViewHolder.get(convertView, R.id.ll_two);
        ll_one.setVisibility(View.GONE);
        ll_two.setVisibility(View.VISIBLE);
        ImageView iv_product = (ImageView) ViewHolder.get(convertView, R.id.iv_product_2);

        TextView tv_product = (TextView) ViewHolder.get(convertView, R.id.tv_product_2);
        TextView tv_product_company = (TextView) ViewHolder.get(convertView, R.id.tv_product_company);
        TextView tv_product_type = (TextView) ViewHolder.get(convertView, R.id.tv_product_type);
        TextView tv_product_date = (TextView) ViewHolder.get(convertView, R.id.tv_product_date);

        ProductCompanyModel model = list.get(position);
        ImageLoader.getInstance().displayImage(model.image, iv_product, AppContext.getInstance().getOptions());
        tv_product.setText(model.name);
        // The slot named for the company holds the company's address here.
        tv_product_company.setText(model.address);
        // Companies have no product type, so that line is removed from the layout.
        tv_product_type.setVisibility(View.GONE);

        tv_product_date.setText("主营产品：" + model.desc);

        return convertView;
    }
}
