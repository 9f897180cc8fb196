/*
 * Shows ads as two-column cards with an image and a name. The image size is computed from the
 * screen width, so the card shape holds on any device.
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

public class ProductCompanyAdp extends BaseListAdapter<AdModel> {
    public ProductCompanyAdp(Context context, List<AdModel> list) {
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

        // Half of the screen width after a 10dp margin. On a 1080 px screen at density 3, 10dp is
        // 30 px, so the width is (1080 - 30) / 2 = 525.
        int width = (DensityUtils.getScreenW(mContext) - DensityUtils.dip2px(mContext, 10)) / 2;

        // The height is the width divided by 1.8, cut to an int, so 525 gives 291.
        iv_product.setLayoutParams(new LinearLayout.LayoutParams(width, (int) (width / 1.8)));
        // CENTER_CROP fills the fixed box and crops any part of the image that does not fit its
        // shape.
        iv_product.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage(model.path, iv_product, AppContext.getInstance().getOptions());
        tv_product.setText(model.name);

        return convertView;
    }
}
