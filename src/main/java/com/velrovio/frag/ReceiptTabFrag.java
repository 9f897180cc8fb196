/*
 * Shows receipt records in two swipeable tabs, pending and confirmed, built by TabReceiptAdp and
 * linked to a TabsIndicator. The screen opens on the confirmed tab when the launch bundle carries
 * status "2". The filter icon opens ReceiptQueryAty.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.TabReceiptAdp;
import com.velrovio.aty.ReceiptQueryAty;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.widget.TabsIndicator;

import org.kymjs.kjframe.ui.BindView;

/**
 * 收款记录
 */
public class ReceiptTabFrag extends TitleBarFragment {

    @BindView(id = R.id.viewpager_order_manager)
    ViewPager mViewPager;
    @BindView(id = R.id.indicator_order_manager)
    TabsIndicator mIndicator;


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(actContext, R.layout.frag_main_one_order_manager, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.title = "收款记录";
        res.backImageId = R.drawable.top_back;
        res.menuImageId = R.drawable.top_iv_filter;
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();

        // The order of this array sets the tab indices: 0 is pending and 1 is confirmed. The
        // status check below relies on index 1 being the confirmed tab.
        String[] title = {"待确认", "已确认",};
        mViewPager.setAdapter(new TabReceiptAdp(actContext.getSupportFragmentManager(), title));
        mViewPager.setOffscreenPageLimit(0);
        // The indicator is bound with tab 0 selected, and the status check below may then move the
        // pager to tab 1.
        mIndicator.setViewPager(0, mViewPager);
        mIndicator.setAnimationWithTabChange(true);

        Bundle bundle = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY);
        String status = bundle.getString("status");
        // Writing the literal first keeps the check from failing when "status" is absent. A
        // missing status or any value other than "2" leaves the first tab showing.
        if ("2".equals(status)) {
            mViewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        actContext.showActivity(actContext, ReceiptQueryAty.class);
    }
}
