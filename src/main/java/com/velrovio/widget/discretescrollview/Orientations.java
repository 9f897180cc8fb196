package com.velrovio.widget.discretescrollview;

/**
 * Scroll direction of a DiscreteScrollView.
 */
public enum Orientations {
    HORIZONTAL
}
