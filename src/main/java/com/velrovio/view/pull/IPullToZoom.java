/*
 * Declares what a pull-to-zoom view exposes: header, zoom and typed root views, styled attribute
 * handling, and state flags.
 */
package com.velrovio.view.pull;

import android.content.res.TypedArray;
import android.view.View;

public interface IPullToZoom<T extends View> {

	View getHeaderView();

	T getPullRootView();

	View getZoomView();

	void handleStyledAttributes(TypedArray typedArray);

	boolean isHideHeader();

	boolean isParallax();

	boolean isPullToZoomEnabled();

	boolean isZooming();

}
