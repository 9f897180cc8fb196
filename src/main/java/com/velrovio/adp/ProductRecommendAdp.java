/*
 * Fills each cell of a product recommendation grid from one indexlist entry. It reuses or inflates
 * the cell view, makes the image square at half the usable screen width, shows the name, picks one
 * price and loads the first photo. The base adapter supplies list, mInflater and mContext, and
 * ViewHolder.get looks up child views by id on the reused view.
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
import com.velrovio.model.ProductIndexModel;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.kymjs.kjframe.utils.DensityUtils;

public class ProductRecommendAdp extends BaseListAdapter<ProductIndexModel.indexlist> {

	public ProductRecommendAdp(Context context, List<ProductIndexModel.indexlist> list) {
		super(context, list);
	}

	@Override
	public View bindView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_product_main_recommend, null);
		}
		final ProductIndexModel.indexlist indexItem = list.get(position);
		ImageView ivLayout = ViewHolder.get(convertView, R.id.iv_products_recommend);
		//宽度为屏幕宽度-两个间隔/2
		int itemSize = (DensityUtils.getScreenW(mContext) - DensityUtils.dip2px(mContext, 24))/2;
		// The side is the screen width minus 24dp, halved, e.g. a 1080px screen at density 3 gives
		// (1080 - 72) / 2 = 504px; integer division drops an odd pixel.
		ivLayout.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
		// ivPhoto uses the same id as ivLayout, so both names refer to one ImageView.
		ImageView ivPhoto = ViewHolder.get(convertView, R.id.iv_products_recommend);
		TextView tv_product_main_recommend_name = ViewHolder.get(convertView, R.id.tv_product_main_recommend_name);
		TextView tv_product_main_recommend_price = ViewHolder.get(convertView, R.id.tv_product_main_recommend_price);

		tv_product_main_recommend_name.setText(indexItem.name);

		// Cleared first because a reused view may still hold the previous item's price; it stays
		// blank when no entry qualifies.
		tv_product_main_recommend_price.setText("");
		if(indexItem.price_list != null){
			// Every entry with is_large_pack 0 overwrites the text, so the last such entry wins,
			// e.g. entries (0, 10), (1, 50), (0, 12) show ￥12.
			for(int i=0; i < indexItem.price_list.size(); i++){
				if(indexItem.price_list.get(i).is_large_pack == 0){
					tv_product_main_recommend_price.setText("￥"+indexItem.price_list.get(i).price);
				}
			}
		}
		// Only the first URL is loaded; otherwise the placeholder drawable also replaces any image
		// left on a reused view.
		if(!StringUtils.isEmpty(indexItem.photo_url)){
			ImageLoader.getInstance().displayImage(indexItem.photo_url.get(0), ivPhoto, AppContext.getInstance().getOptions());
		}else{
			ivPhoto.setImageResource(R.drawable.no_image);
		}
		return convertView;
	}
}
