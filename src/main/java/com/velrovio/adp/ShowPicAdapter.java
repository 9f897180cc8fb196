/*
 * Shows a grid of image URLs as square thumbnails; tapping one opens ImagePreviewActivity with
 * every URL in the list and the tapped index, so the preview starts at that image.
 */
package com.velrovio.adp;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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

public class ShowPicAdapter extends BaseListAdapter<String> {

    public ShowPicAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grid_choose_image_show, null);
        }
        ImageView iv_image = (ImageView) ViewHolder.get(convertView, R.id.iv_choose);
        // Side length in pixels is a third of the screen width after subtracting 168 px; on a 1080
        // px wide screen that is (1080 - 168) / 3 = 304.
        int width = (DensityUtils.getScreenW(mContext) - 168) / 3;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,width);
        iv_image.setLayoutParams(params);
        KJBitmap kjb = new KJBitmap();
        ImageLoader.getInstance().displayImage(list.get(position), iv_image, AppContext.getInstance().getOptions());
        // The listener is set on each bind so the captured position matches the row currently
        // shown.
        iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The array is built at tap time, so it reflects the list as it is then.
                String[] images = StringUtils.converListToStrs(list);
                Intent intent = new Intent(mContext, ImagePreviewActivity.class);
                intent.putExtra("image_urls", images);
                intent.putExtra("image_index", position);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }
}
