/*
 * Sets a TextView's text with one foreground-color span covering characters from begincolor up to,
 * but not including, endcolor; the overloads differ only in how the color is supplied.
 */
package com.velrovio.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class TextColorUtil {
    public static void showText(TextView comFrom,String name,int begincolor,int endcolor) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(name);
        // The color is fixed at #FD6B27 whatever the caller wants.
        ForegroundColorSpan span = new ForegroundColorSpan(
                Color.parseColor("#FD6B27"));
        // Offsets outside the string's length make setSpan throw IndexOutOfBoundsException.
        ssb.setSpan(span, begincolor, endcolor,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        comFrom.setText(ssb);

    }
    public static void showTextColor(TextView comFrom,String name,int begincolor,int endcolor,String color) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(name);
        // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or a few color names, and throws
        // IllegalArgumentException for anything else.
        ForegroundColorSpan span = new ForegroundColorSpan(
                Color.parseColor(color));
        ssb.setSpan(span, begincolor, endcolor,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        comFrom.setText(ssb);

    }
    public static void showTextColor(TextView comFrom,String name,int begincolor,int endcolor,int color) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(name);
        // color is a packed ARGB int, such as one from Color.rgb or a resolved color resource.
        ForegroundColorSpan span = new ForegroundColorSpan(
                color);
        ssb.setSpan(span, begincolor, endcolor,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        comFrom.setText(ssb);

    }
}
