/*
 * Shows a grid of image URLs in square cells sized from the screen width, loading each one through
 * the shared image loader. Tapping a cell opens ImagePreviewActivity with the URL array built at
 * construction and the tapped index.
 */
package com.velrovio.adp;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velrovio.AppContext;
import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.aty.ImagePreviewActivity;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.utils.DensityUtils;

/**
 * 图片列表gridview adp
 * 
 */
public class GvPicAdp extends BaseListAdapter<String> {
    KJBitmap kjb = new KJBitmap();

    private String[] imgUrl;

    public GvPicAdp(Context context, List<String> list) {
        super(context, list);
        imgUrl = StringUtils.converListToStrs(list);
    }

    @Override
    public View bindView(final int position, View itemView, ViewGroup parent) {
        if (itemView == null)
            itemView = mInflater.inflate(R.layout.item_gv_pic, null);

        ImageView iv = ViewHolder.get(itemView, R.id.iv_pic);
        // Derived from the screen width rather than the grid's, minus 48dp, then split into three;
        // for example, a 1080px screen at density 3 loses 144px, giving (1080 - 144) / 3 = 312px
        // per side. Because this does not depend on the parent having been laid out, it is applied
        // directly during bind.
        int size = (DensityUtils.getScreenW(mContext) - DensityUtils.dip2px(
                mContext, 48)) / 3;
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(size, size);
        iv.setLayoutParams(param);
        ImageLoader.getInstance().displayImage(list.get(position), iv,
                AppContext.getInstance().getOptions());

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(mContext, ImagePreviewActivity.class);
                // The array holds every URL, and image_index tells the preview which one to open
                // first.
                intent.putExtra("image_urls", imgUrl);
                intent.putExtra("image_index", position);
                mContext.startActivity(intent);
            }
        });

        return itemView;
    }

}
