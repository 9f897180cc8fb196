/*
 * Shows ads as two-column square tiles with an image and a name. The side of each tile comes from
 * the screen width.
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
import com.velrovio.model.AdModel;
import com.velrovio.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.kymjs.kjframe.utils.DensityUtils;

public class ProductMerchanAdp extends BaseListAdapter<AdModel> {
    public ProductMerchanAdp(Context context, List<AdModel> list) {
        super(context, list);
    }


    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_product, null);
        }
        ImageView iv_product = (ImageView) ViewHolder.get(convertView, R.id.iv_product);
        TextView tv_product = (TextView) ViewHolder.get(convertView, R.id.tv_product);
        AdModel model = list.get(position);

        // On a 1080 px screen at density 3, 8dp is 24 px, so each tile is (1080 - 24) / 2 = 528 px
        // wide.
        int width = (DensityUtils.getScreenW(mContext) - DensityUtils.dip2px(mContext, 8)) / 2;
        // Width and height are the same, so every tile is square, unlike the 1.8 ratio used for
        // company cards.
        iv_product.setLayoutParams(new LinearLayout.LayoutParams(width, width));
        ImageLoader.getInstance().displayImage(model.path, iv_product, AppContext.getInstance().getOptions());
        tv_product.setText(model.name);

        return convertView;
    }
}
