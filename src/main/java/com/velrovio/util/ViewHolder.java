/*
 * Caches a list item's child views in a SparseArray kept as the item view's tag, so each id costs
 * one findViewById per item view.
 */
package com.velrovio.util;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项控件缓存：控件存在convertView的tag里，按id取
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        // The tag must be unset or this cache; any other tag object fails here with
        // ClassCastException.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            // An id that is not found caches null, so the lookup runs again on every call.
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
