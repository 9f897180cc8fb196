/*
 * Shows a static beginner's guide page from its layout, titled "新手入门" with a back icon; tapping
 * back finishes the hosting activity.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;

public class RightGreenHandFrag extends TitleBarFragment {

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        View view = View.inflate(actContext, R.layout.frag_main_right_green_hand, null);
        return view;
    }

    @Override
    protected void setActionBarRes(ActionBarRes actionBarRes) {
        super.setActionBarRes(actionBarRes);
        actionBarRes.title = "新手入门";
        actionBarRes.backImageId = R.drawable.top_back;
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        // After the base back handling, the whole host activity is closed.
        actContext.finish();
    }
}
