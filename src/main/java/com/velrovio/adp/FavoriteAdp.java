/*
 * A ListView adapter for FavoriteModel rows. Each row shows a name, two lines of detail and the
 * first image, loaded through Universal Image Loader with the app's shared display options. The
 * type fixed at construction picks the detail lines: type 1 shows an address or a placeholder plus
 * the main products, and any other type shows the company name plus the product type.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrovio.AppContext;
import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.FavoriteModel;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FavoriteAdp extends BaseListAdapter<FavoriteModel>{
    /**
     * Set once from the constructor's index argument, so one adapter instance renders a single
     * kind of favorite.
     */
    private int type;
    public FavoriteAdp(Context context, List<FavoriteModel> list,int index) {
        super(context, list);
        this.type = index;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_my_favorite, null);
        }
        TextView tvName = ViewHolder.get(convertView, R.id.tv_favorite_1);
        TextView tvAddress = ViewHolder.get(convertView, R.id.tv_favorite_2);
        TextView tvInfo = ViewHolder.get(convertView, R.id.tv_favorite_3);
        ImageView tvImage = ViewHolder.get(convertView, R.id.iv_favorite);
        FavoriteModel model = list.get(position);
        if (type == 1) {
            if (StringUtils.isEmpty(model.address)) {
                tvAddress.setText("暂无地址");
            } else {
                tvAddress.setText(model.address);
            }
            // String concatenation turns a null products field into the literal text null after
            // the label.
            tvInfo.setText("主营产品：" + model.products);

        } else {
            tvAddress.setText(model.company_name);
            tvInfo.setText("产品类型：" + model.product_type_name);
        }

        tvName.setText(model.name);
        // model.image must not be null. An empty list still calls displayImage with an empty URI,
        // so the loader updates this view instead of leaving the recycled row's old picture.
        if (model.image.size() > 0) {
            ImageLoader.getInstance().displayImage(model.image.get(0), tvImage, AppContext.getInstance().getOptions());
        } else {
            ImageLoader.getInstance().displayImage("", tvImage, AppContext.getInstance().getOptions());
        }

        return convertView;
    }
}
