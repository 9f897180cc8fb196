/*
 * Adds no behaviour to LinePathView. Its (Context, AttributeSet) constructor lets XML layouts
 * declare it.
 */
package com.velrovio.controler;

import android.content.Context;
import android.util.AttributeSet;

import com.velrovio.view.LinePathView;

/**
 * Signature pad of the print screen.
 */
public class SignatureView extends LinePathView {

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
