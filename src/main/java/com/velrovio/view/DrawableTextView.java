/*
 * Centres a left drawable and its text as one block by shifting the canvas before the normal draw;
 * without a left drawable it draws as a plain TextView.
 */
package com.velrovio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose left drawable and text are centred together as one group.
 */
public class DrawableTextView extends TextView {

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            // The block is the text measured as a single line, plus the icon's intrinsic width and
            // the drawable padding.
            float width = getPaint().measureText(getText().toString()) + left.getIntrinsicWidth() + getCompoundDrawablePadding();
            canvas.save();
            // super draws from the left padding, so that is subtracted: a 300px view with no
            // padding and a 150px block shifts by 75.
            canvas.translate((getWidth() - width) / 2 - getPaddingLeft(), 0);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
