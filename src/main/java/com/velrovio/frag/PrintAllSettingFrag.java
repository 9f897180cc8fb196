/*
 * Screen that ties one check box to the print setting stored in UserCache and opens the header and
 * footer page on a click. The check box is loaded from the cache first and only then gets its
 * listener. Each toggle writes straight back to the cache, so there is no separate save step.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.UserCache;

import org.kymjs.kjframe.ui.BindView;

/**
 * 打印设置: the ticket width kept in UserCache, and the way to the print header and footer.
 */
public class PrintAllSettingFrag extends TitleBarFragment {

    @BindView(id = R.id.cb_large)
    private CheckBox mLarge;
    @BindView(id = R.id.tv_head_foot, click = true)
    private TextView mHeadFoot;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(actContext, R.layout.frag_print_all_setting, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.title = "打印设置";
        res.backImageId = R.drawable.top_back;
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        // Finishes the hosting activity, so back closes the whole page.
        actContext.finish();
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // The checked state is set before the listener is attached, so this initial load never
        // writes the value back to the cache.
        mLarge.setChecked(UserCache.getInstance(actContext).getPrint());
        mLarge.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every toggle is stored at once, so leaving by any route keeps the last choice.
                UserCache.getInstance(actContext).setPrint(isChecked);
            }
        });
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        if (v.getId() == R.id.tv_head_foot) {
            // Opens the header and footer page through SimpleBackActivity.
            SimpleBackActivity.postShowWith(actContext, SimpleBackPage.PRINTHEADFOOT);
        }
    }
}
