package com.velrovio.adp.radp;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A linear layout manager that measures all of its items, so the list takes its full height inside
 * a scrolling parent (androidx's LinearLayoutManager measures wrap_content lists itself).
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }
}
