/*
 * Shows one black full-screen ImageView, loads the image URL from the extras into it, and finishes
 * with no transition on tap. After layout, a posted Runnable works out scale factors from the
 * thumbnail size to the view size. It also finds a pivot that places the view exactly over the
 * thumbnail, then scales the view up to full size over 300 ms.
 */
package com.velrovio.view.picxb;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Full-screen view of the picture in the "images" extra. It grows out of the thumbnail's place on
 * screen (extras locationX, locationY, width, height); a tap closes it.
 */
public class SpaceImageDetailActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ImageView image = new ImageView(this);
        image.setBackgroundColor(Color.BLACK);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(image);
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("images"), image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Zero animation ids remove the default closing transition.
                overridePendingTransition(0, 0);
            }
        });
        // Posted so it runs once the view has been laid out, when its size and screen location are
        // known.
        image.post(new Runnable() {
            @Override
            public void run() {
                int w = getIntent().getIntExtra("width", 0), h = getIntent().getIntExtra("height", 0);
                // Skips the animation when any size is missing or zero, since the view sizes are
                // divisors below.
                if (w == 0 || h == 0 || image.getWidth() == 0 || image.getHeight() == 0) return;
                float sx = (float) w / image.getWidth(), sy = (float) h / image.getHeight();
                int[] at = new int[2];
                image.getLocationOnScreen(at);
                // Scaling about pivot p maps local x to p + s(x - p). Making local 0 land on the
                // thumbnail gives p = (thumbX - viewX) / (1 - s): a 1000 px view at 0 and a 200 px
                // thumbnail at 400 give s = 0.2 and p = 500. With s = 1 any pivot works, so 0 is
                // used.
                float x = sx == 1 ? 0 : (getIntent().getIntExtra("locationX", 0) - at[0]) / (1 - sx);
                float y = sy == 1 ? 0 : (getIntent().getIntExtra("locationY", 0) - at[1]) / (1 - sy);
                ScaleAnimation grow = new ScaleAnimation(sx, 1, sy, 1,
                        ScaleAnimation.ABSOLUTE, x, ScaleAnimation.ABSOLUTE, y);
                grow.setDuration(300);
                image.startAnimation(grow);
            }
        });
    }
}
