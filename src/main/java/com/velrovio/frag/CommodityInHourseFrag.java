/*
 * Shows goods-inbound records in three tabs (awaiting approval, approved, voided), each a
 * CommodityInHourseTabFrag built from its index and shown in a ViewPager driven by a
 * TabsIndicator. The fragment registers on EventBus in initIntentData and unregisters in
 * onDestroy. A refreshCommdity event selects the approved tab when the bundle's status is "2", and
 * otherwise the first tab. The title bar opens a filter query screen, and the add icon appears
 * only for permission "180-02".
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.velrovio.AppConfig;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.ViewPagerTabAdp;
import com.velrovio.aty.CommodityHourseQueryAty;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.EventObject;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.widget.TabsIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.BindView;

/**
 * 商品入库 主Fragment
 */
public class CommodityInHourseFrag extends TitleBarFragment {

    @BindView(id = R.id.indicator_order_manager)
    TabsIndicator mIndicator;

    @BindView(id = R.id.viewpager_order_manager)
    ViewPager mViewPager;

    @Override
    protected View inflaterView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2) {
        return View.inflate(actContext, R.layout.frag_inven_stock, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes actionBarRes) {
        super.setActionBarRes(actionBarRes);
        actionBarRes.title = ("商品入库");
        actionBarRes.backImageId = (R.drawable.top_back);
        actionBarRes.menuImageId = (R.drawable.top_iv_filter);
        // The second menu icon, which opens the add page, is set only when the user holds
        // permission code 180-02.
        if (UserPermissionUtil.getInstance().hasPermission("180-02"))
            actionBarRes.menuImageTwoId = (R.drawable.top_add);

    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        EventBus.getDefault().register(this);
        String[] titles = new String[]{"待审批", "已审批", "已作废"};
        ArrayList<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            fragments.add(CommodityInHourseTabFrag.getInstance(i));
        }
        // With three tabs the limit is 2, so all tab fragments stay alive and switching tabs does
        // not rebuild them.
        mViewPager.setOffscreenPageLimit(fragments.size() - 1);
        mViewPager.setAdapter(new ViewPagerTabAdp(actContext.getSupportFragmentManager(), titles,
                fragments));
        mIndicator.setViewPager(0, mViewPager);
        mIndicator.setAnimationWithTabChange(true);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(EventObject event) {
        // Any status other than "2", including a missing one, selects tab 0; the voided tab is
        // never chosen here.
        if (event.what == AppConfig.What.refreshCommdity) {
            String status = event.getBundle().getString("status");
            if ("2".equals(status)) {
                mViewPager.setCurrentItem(1);
            } else {
                mViewPager.setCurrentItem(0);
            }
        }
    }


    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    public void onMenuTwoClick() {
        super.onMenuTwoClick();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        // Opens the inbound add page with type 1 in the bundle.
        SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.COMMODITYINHOURSEAdd, bundle);
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        actContext.showActivity(actContext, CommodityHourseQueryAty.class);
    }
}
