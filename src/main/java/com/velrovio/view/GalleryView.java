/*
 * Gives each Gallery child a 3D transform in getChildStaticTransformation, which the constructor
 * turns on. The child's distance from the centre, measured in its own widths and capped at one,
 * sets both its turn about the Y axis and how far the Camera pushes it back.
 */
package com.velrovio.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * Gallery whose side items turn away and sink back the farther they are from the centre; maxZoom
 * is how far (in camera depth) the farthest item is pushed back.
 */
public class GalleryView extends Gallery {

    /**
     * Degrees of turn for a child one full width or more from the centre.
     */
    private static final int MAX_ROTATION_ANGLE = 50;
    private final Camera mCamera = new Camera();
    /**
     * Negated before use, so the default -120 pushes items back by up to 120 camera units.
     */
    private int mMaxZoom = -120;

    public GalleryView(Context context) {
        this(context, null);
    }

    public GalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStaticTransformationsEnabled(true);
    }

    public void setMaxZoom(int maxZoom) {
        mMaxZoom = maxZoom;
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        int center = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
        int childCenter = child.getLeft() + child.getWidth() / 2;
        // A 200px child whose centre is 100px right of the centre gets -0.5, so it turns -25
        // degrees and moves back 60 units; a zero-width child gets 0 and stays flat.
        float offset = child.getWidth() == 0 ? 0 : Math.max(-1f, Math.min(1f, (float) (center - childCenter) / child.getWidth()));
        t.clear();
        t.setTransformationType(Transformation.TYPE_MATRIX);
        // Saving and restoring around the changes keeps each child's transform from adding to the
        // previous child's.
        mCamera.save();
        mCamera.translate(0, 0, Math.abs(offset) * -mMaxZoom);
        mCamera.rotateY(offset * MAX_ROTATION_ANGLE);
        Matrix matrix = t.getMatrix();
        mCamera.getMatrix(matrix);
        // The pre and post translations move the pivot to the child's centre, so it turns about
        // its middle rather than its top-left corner.
        matrix.preTranslate(-child.getWidth() / 2f, -child.getHeight() / 2f);
        matrix.postTranslate(child.getWidth() / 2f, child.getHeight() / 2f);
        mCamera.restore();
        // Returning true tells Gallery to apply the transformation.
        return true;
    }
}
