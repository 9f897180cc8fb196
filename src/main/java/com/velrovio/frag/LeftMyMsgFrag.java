/*
 * Shows the my-messages layout under a titled action bar, with a back arrow.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;

public class LeftMyMsgFrag extends TitleBarFragment {


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(actContext, R.layout.frag_main_left_my_msg, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes actionBarRes) {
        super.setActionBarRes(actionBarRes);
        actionBarRes.title="我的消息";
        actionBarRes.backImageId= R.drawable.top_back;
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        // Back closes the whole hosting activity, not just this fragment.
        actContext.finish();
    }
}
