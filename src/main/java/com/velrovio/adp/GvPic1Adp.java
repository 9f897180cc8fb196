/*
 * Shows a grid of image URLs, loading each cell through the shared image loader and sizing it to a
 * third of the grid's width after 16dp is taken off. Tapping a cell opens ImagePreviewActivity
 * with the whole URL array and the tapped index, so the preview can page through every image
 * starting from that one.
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
 * 
 * 图片列表gridview adp
 * 
 */
public class GvPic1Adp extends BaseListAdapter<String> {
    KJBitmap kjb = new KJBitmap();

    /**
     * Built once in the constructor from the list, so it reflects the list as it was at that
     * point; this array is what the preview receives.
     */
    private String[] imgUrl;

    public GvPic1Adp(Context context, List<String> list) {
        super(context, list);
        imgUrl = StringUtils.converListToStrs(list);
    }

    @Override
    public View bindView(final int position, View itemView, ViewGroup parent) {
        if (itemView == null)
            itemView = mInflater.inflate(R.layout.item_gv_pic, null);

        final ImageView iv = ViewHolder.get(itemView, R.id.iv_pic);

        // Measured from the parent at bind time; for example, a 1080px-wide grid at density 3
        // loses 48px for the 16dp, giving (1080 - 48) / 3 = 344px per side.
        final int width = (parent.getWidth() - DensityUtils.dip2px(mContext, 16)) / 3;

        ImageLoader.getInstance().displayImage(list.get(position), iv,
                AppContext.getInstance().getOptions());

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(mContext, ImagePreviewActivity.class);
                intent.putExtra("image_urls", imgUrl);
                intent.putExtra("image_index", position);
                mContext.startActivity(intent);
            }
        });

        // The square layout parameters are applied in a posted runnable, so they take effect after
        // the current bind returns rather than during it.
        iv.post(new Runnable() {

            @Override
            public void run() {

                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, width);
                iv.setLayoutParams(param);
            }
        });

        return itemView;
    }

}
