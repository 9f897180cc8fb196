/*
 * Handles a touch only when it lands on a ClickableSpan. It turns the touch point into a character
 * offset of the text layout and passes the event to TextView only if a span covers that offset.
 * Any other touch returns false, which leaves it to the views behind.
 */
package com.velrovio.view;

import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * TextView of clickable names that keeps only touches on a name, so a touch elsewhere still
 * reaches the list row under it.
 */
public class TweetTextView extends TextView {

    public TweetTextView(Context context) {
        super(context);
    }

    public TweetTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Layout layout = getLayout();
        if (getText() instanceof Spanned && layout != null) {
            // Moves from view coordinates to layout coordinates by taking off padding and adding
            // scroll.
            int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
            int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            if (((Spanned) getText()).getSpans(offset, offset, ClickableSpan.class).length > 0) {
                return super.onTouchEvent(event);
            }
        }
        // Also reached when the text has no spans or is not laid out yet.
        return false;
    }
}
