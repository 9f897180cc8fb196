/*
 * FrameLayout that inflates a layout holding a VerticalLampView and passes start and stop calls to
 * it. start sets the click listener, data, text size 15 and timer value 3500 before starting.
 */
package com.velrovio.widget.lamp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.velrovio.R;

import java.util.ArrayList;
import java.util.List;

//垂直走马灯
public class LampView extends FrameLayout {
    private Context mContext = null;
    private List<LampBean> list = new ArrayList<>();
    /**
     * Found in the inflated layout; every public method calls it, so that layout must contain
     * lamp_view.
     */
    VerticalLampView lampView;

    /**
     * The only constructor takes an AttributeSet, matching creation from XML.
     */
    public LampView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        setView();
    }

    private void setView() {
        // Inflating with this as root attaches the layout's views to this FrameLayout.
        lampView = (VerticalLampView) LayoutInflater.from(getContext()).inflate(R.layout.lamp_layout, this).findViewById(R.id.lamp_view);

    }


    public void start(ArrayList<LampBean> list, BaseAutoScrollTextView.OnItemClickListener onItemClickListener) {
        lampView.setOnItemClickListener(onItemClickListener);
        lampView.setData(list);
        lampView.setTextSize(15);
        lampView.setTimer(3500);
        lampView.start();
    }

    public void stop() {
        lampView.stop();
    }

    private void initView() {
        lampView.setData((ArrayList<LampBean>) list);
        lampView.setTextSize(15);
        lampView.setTimer(2000);
        lampView.start();
    }


}
