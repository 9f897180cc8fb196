/*
 * Hosts a ViewPager of image pages and a row of dot views along its bottom edge. setData rebuilds
 * both from a URL array, and the page-change listener keeps the current page's dot white. Autoplay
 * is a self-reposting Runnable on a main-thread Handler that turns one page every PLAY_DELAY ms,
 * wrapping from last to first. The Runnable is cancelled on detach and restarted on attach and on
 * each setData. isAutoPlay only stores its flag, so it takes effect at the next start.
 */
package com.velrovio.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Banner of images from URLs with a dot per image; it turns to the next image every few seconds
 * unless isAutoPlay(false). A tap on an image reports its index.
 */
public class SlideShowView extends FrameLayout {

    /**
     * Milliseconds between automatic page turns.
     */
    private static final long PLAY_DELAY = 4000;

    private final ViewPager mViewPager;
    private final LinearLayout mDots;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Starts empty so getCount and mPlay work before setData; setData then holds the caller's own
     * array.
     */
    private String[] mUrls = new String[0];
    private boolean mAutoPlay = true;
    private onImageClickListener mListener;

    private final Runnable mPlay = new Runnable() {
        @Override
        public void run() {
            // With zero or one image the Runnable ends without reposting, so autoplay stops until
            // the next setData or attach.
            if (mUrls.length > 1) {
                // Wraps to the first page: on the last of 3 pages (index 2), (2 + 1) % 3 gives 0.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mUrls.length);
                mHandler.postDelayed(this, PLAY_DELAY);
            }
        }
    };

    public SlideShowView(Context context) {
        this(context, null);
    }

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mDots = new LinearLayout(context);
        addView(mDots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    public void isAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    public void setOnImageClickListener(onImageClickListener listener) {
        mListener = listener;
    }

    /**
     * removeAllViews() by a caller also drops the pager, so each call builds the banner anew.
     */
    public void setData(Context context, String[] urls) {
        // Cancels any pending turn first so repeated calls do not leave two loops posting.
        mHandler.removeCallbacks(mPlay);
        mUrls = urls;
        if (mViewPager.getParent() == null) {
            addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            addView(mDots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        }
        mDots.removeAllViews();
        for (int i = 0; i < mUrls.length; i++) {
            View dot = new View(context);
            // Dots are 16 by 16 raw pixels, not dp.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(16, 16);
            lp.setMargins(8, 8, 8, 16);
            mDots.addView(dot, lp);
        }
        // A new adapter makes the pager drop its old pages and call instantiateItem again for the
        // new URLs.
        mViewPager.setAdapter(new ImageAdapter());
        // Lights the first dot to match the page the pager starts on.
        selectDot(0);
        if (mAutoPlay) {
            mHandler.postDelayed(mPlay, PLAY_DELAY);
        }
    }

    private void selectDot(int position) {
        for (int i = 0; i < mDots.getChildCount(); i++) {
            mDots.getChildAt(i).setBackgroundColor(i == position ? 0xffffffff : 0x88ffffff);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before posting leaves a single pending turn when attach follows the post made
        // in setData.
        mHandler.removeCallbacks(mPlay);
        if (mAutoPlay) {
            mHandler.postDelayed(mPlay, PLAY_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(mPlay);
    }

    private class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mUrls.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // Each page gets a fresh ImageView, which ImageLoader fills asynchronously from the
            // URL.
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(mUrls[position], image);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // position is the index into mUrls, captured when the page was built.
                        mListener.widgetClick(position);
                    }
                }
            });
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Takes off the page view that the pager no longer keeps.
            container.removeView((View) object);
        }
    }

    public interface onImageClickListener {
        void widgetClick(int position);
    }
}
