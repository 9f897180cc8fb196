/*
 * Holds one RecyclerView row and looks up each child view by id only once, keeping it in a cache.
 * setText returns the holder so calls can be chained.
 */
package com.velrovio;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView的ViewHolder，按id缓存子控件
 */
public class RecyclerHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<View>();

    public RecyclerHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // A null lookup is stored as well, but get reads it as absent, so a missing id is
            // searched again on every call.
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public RecyclerHolder setText(int viewId, CharSequence text) {
        // The view with this id must be a TextView, or the cast fails.
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }
}
