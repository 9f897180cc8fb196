/*
 * Shows a grid of image URLs, each loaded through the shared ImageLoader with the app-wide display
 * options. Tapping any image opens ImagePreviewActivity with the whole URL array and the tapped
 * position, so the preview can page through every image starting from that one.
 */
package com.velrovio.adp.radp;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrovio.AppContext;
import com.velrovio.BaseRecyclerAdapter;
import com.velrovio.R;
import com.velrovio.RecyclerHolder;
import com.velrovio.aty.ImagePreviewActivity;
import com.velrovio.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collection;
import java.util.List;

public class BusinessPicRAdp extends BaseRecyclerAdapter<String> {
    /**
     * URL array built once in the constructor from the initial data and handed whole to the
     * preview screen on every tap.
     */
    String[] strings;

    public BusinessPicRAdp(RecyclerView recyclerView, Collection<String> datas) {
        super(recyclerView, datas, R.layout.item_image);
        // The cast requires the passed collection to be a List.
        strings = StringUtils.converListToStrs((List<String>) datas);
    }

    @Override
    public void convert(RecyclerHolder holder, final String data, final int position, boolean isScrolling) {
        ImageView imageView = (ImageView) holder.getView(R.id.iv_item_image);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 启动图片浏览器
                Intent intent = new Intent(cxt, ImagePreviewActivity.class);
                intent.putExtra("image_urls", strings);
                intent.putExtra("image_index", position);
                cxt.startActivity(intent);
            }
        });
        ImageLoader.getInstance().displayImage(data, imageView, AppContext.getInstance().getOptions());
    }

}
