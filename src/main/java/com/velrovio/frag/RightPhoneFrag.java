package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.UserCache;

import org.kymjs.kjframe.ui.BindView;

/**
 * 手机认证: shows the bound phone; changing it goes on to RightPhone2Frag.
 */
public class RightPhoneFrag extends TitleBarFragment {

    @BindView(id = R.id.tv_phone)
    private TextView mTvPhone;
    @BindView(id = R.id.tv_next, click = true)
    private TextView mTvNext;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        return View.inflate(actContext, R.layout.frag_main_right_phone, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes actionBarRes) {
        super.setActionBarRes(actionBarRes);
        actionBarRes.title = "手机认证";
        actionBarRes.backImageId = R.drawable.top_back;
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        mTvPhone.setText(actContext.getResources().getString(R.string.phone_warn2) + UserCache.getInstance(actContext).getPhone());
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        if (v.getId() == R.id.tv_next) {
            SimpleBackActivity.postShowWith(actContext, SimpleBackPage.PHONE2);
        }
    }
}
