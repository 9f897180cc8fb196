/*
 * Builds its layout in code: a black FrameLayout holding a ViewPager and a counter centred at the
 * bottom. A PagerAdapter makes one ImageView per page and loads it through the Universal Image
 * Loader singleton. A page-change listener plus one direct call keep the counter in step with the
 * current page.
 */
package com.velrovio.aty;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Full-screen pages of the images in the "image_urls" extra (URLs or local paths), starting at
 * "image_index" (kept within the list), with "n/total" at the bottom. A tap closes it.
 */
public class ImagePreviewActivity extends FragmentActivity {

    private String[] mUrls;
    private TextView mTvIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once; getCount and the counter both use its length, so the extra must be present.
        mUrls = getIntent().getStringArrayExtra("image_urls");
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        root.addView(pager);
        mTvIndex = new TextView(this);
        mTvIndex.setTextColor(Color.WHITE);
        // The bottom padding lifts the counter 40 px above the screen edge.
        mTvIndex.setPadding(0, 0, 0, 40);
        root.addView(mTvIndex, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        pager.setAdapter(new PreviewAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        pager.setCurrentItem(getIntent().getIntExtra("image_index", 0));
        // Set directly so the counter shows even when no page change is reported, as with a start
        // index of 0.
        showIndex(pager.getCurrentItem());
    }

    private void showIndex(int position) {
        // Shown one-based: position 1 of 3 images reads "2/3".
        mTvIndex.setText((position + 1) + "/" + mUrls.length);
    }

    private class PreviewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mUrls.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's key object is its ImageView itself, as instantiateItem returns it.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView image = new ImageView(ImagePreviewActivity.this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            String url = mUrls[position];
            ImageLoader.getInstance().displayImage(url.startsWith("/") ? "file://" + url : url, image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removing the view lets the pager drop pages that fall outside its offscreen limit.
            container.removeView((View) object);
        }
    }
}
