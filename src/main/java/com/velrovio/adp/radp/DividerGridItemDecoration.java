/*
 * Reads the theme's listDivider drawable once. getItemOffsets reserves its intrinsic width to the
 * right of each cell and its height below it, and onDraw paints those two strips. Both passes skip
 * the same children through isCell.
 */
package com.velrovio.adp.radp;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the system list divider below and to the right of each cell of a grid. With a header (the
 * pull-to-refresh header of an XRecyclerView, adapter position 0) that row gets no divider.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;
    private final boolean hasHeader;

    public DividerGridItemDecoration(Context context) {
        this(context, false);
    }

    public DividerGridItemDecoration(Context context, boolean hasHeader) {
        // Resolved from the context's theme. A theme without listDivider leaves mDivider null, and
        // then isCell gives no offsets and no drawing.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        // The TypedArray must be recycled after use; the drawable already read from it stays
        // usable.
        a.recycle();
        this.hasHeader = hasHeader;
    }

    private boolean isCell(View child, RecyclerView parent) {
        // Uses the adapter position, not the layout position, so with a header only the item at
        // adapter position 0 is skipped.
        return mDivider != null && !(hasHeader && parent.getChildAdapterPosition(child) == 0);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isCell(view, parent)) {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), mDivider.getIntrinsicHeight());
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!isCell(child, parent)) continue;
            int w = mDivider.getIntrinsicWidth(), h = mDivider.getIntrinsicHeight();
            // The bottom strip reaches w past the cell's right edge, so it also fills the corner.
            // Example: a cell with left 0, right 100 and bottom 50 and a 2x2 divider gives bounds
            // (0,50)-(102,52).
            mDivider.setBounds(child.getLeft(), child.getBottom(), child.getRight() + w, child.getBottom() + h);
            mDivider.draw(c);
            // The right strip for that cell spans (100,top)-(102,50).
            mDivider.setBounds(child.getRight(), child.getTop(), child.getRight() + w, child.getBottom());
            mDivider.draw(c);
        }
    }
}
