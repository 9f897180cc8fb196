/*
 * Shows LampBeans in the base marquee, taking each bean's title and info fields as they are, so
 * the shown line is title then info.
 */
package com.velrovio.widget.lamp;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Marquee of LampBeans for LampView.
 */
public class VerticalLampView extends BaseAutoScrollTextView<LampBean> {

    public VerticalLampView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public String getTextInfo(LampBean data) {
        return data.info;
    }

    @Override
    public String getTextTitle(LampBean data) {
        return data.title;
    }
}
