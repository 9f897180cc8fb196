/*
 * Contract for adjusting an item view according to its scroll position.
 */
package com.velrovio.widget.discretescrollview.transform;

import android.view.View;

public interface DiscreteScrollItemTransformer {

    void transformItem(View item, float position);
}
