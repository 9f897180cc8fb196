/*
 * An attached popup that offers three period units and, when one is tapped, passes the matching
 * fixed string ("天", "个月" or "年") to the public callback.
 */
package com.velrovio.pop;

import android.content.Context;
import android.view.View;

import com.velrovio.R;
import com.velrovio.exs.IConsumer;
import com.lxj.xpopup.core.AttachPopupView;

public class CustomAttachPopup2 extends AttachPopupView {

    /**
     * Read at click time, so it can be set after the popup is created; while it is null, taps are
     * ignored.
     */
    public IConsumer<String> callback;
    public CustomAttachPopup2(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.tvDay).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CustomAttachPopup2.this.callback != null) {
                    callback.accept("天");
                }
            }
        });

        findViewById(R.id.tvMonth).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CustomAttachPopup2.this.callback != null) {
                    callback.accept("个月");
                }
            }
        });

        findViewById(R.id.tvYear).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CustomAttachPopup2.this.callback != null) {
                    callback.accept("年");
                }
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        // The layout must contain views with ids tvDay, tvMonth and tvYear, because onCreate calls
        // setOnClickListener on each lookup without a null check and would throw if one were
        // missing.
        return R.layout.v2_exs_pop_bzq_select;
    }
}
