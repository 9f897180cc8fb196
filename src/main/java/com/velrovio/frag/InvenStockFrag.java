/*
 * Shows the inventory-count screen as two swipeable tabs, each an InvenStockTabFrag built with
 * index 0 or 1 and linked to a tab indicator. The title bar has a back button, a filter button
 * that opens InvenStockQueryAty and, only for users holding permission "179-02", an add button.
 * The add button opens SimpleBackPage.INVENSTOCKADD through SimpleBackActivity with type 1. Back
 * finishes the hosting activity.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.ViewPagerTabAdp;
import com.velrovio.aty.InvenStockQueryAty;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.widget.TabsIndicator;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.BindView;

/**
 * 库存盘点
 */
public class InvenStockFrag extends TitleBarFragment {


    @BindView(id = R.id.indicator_order_manager)
    TabsIndicator mIndicator;

    @BindView(id = R.id.viewpager_order_manager)
    ViewPager mViewPager;

    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return View.inflate(actContext, R.layout.frag_inven_stock, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.title = "库存盘点";
        res.backImageId = R.drawable.top_back;
        res.menuImageId = R.drawable.top_iv_filter;
        // The second menu icon is set only when the permission check passes; otherwise
        // menuImageTwoId keeps the value left by the superclass call.
        if (UserPermissionUtil.getInstance().hasPermission("179-02")) {
            res.menuImageTwoId = R.drawable.top_add;
        }
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Tab order here must match the fragment list below: index 0 is pending approval and index
        // 1 is approved.
        String[] tabNames = new String[]{"待审批", "已审批"};
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(InvenStockTabFrag.getInstance(0));
        fragments.add(InvenStockTabFrag.getInstance(1));

        // With two pages the limit is 1, so the tab not on screen keeps its fragment instead of
        // being rebuilt on each swipe.
        mViewPager.setOffscreenPageLimit(fragments.size() - 1);
        mViewPager.setAdapter(new ViewPagerTabAdp(actContext.getSupportFragmentManager(), tabNames, fragments));
        // Starts the indicator on the first tab, once the adapter is already on the pager.
        mIndicator.setViewPager(0, mViewPager);
        mIndicator.setAnimationWithTabChange(true);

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
        SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.INVENSTOCKADD, bundle);
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        actContext.showActivity(actContext, InvenStockQueryAty.class);
    }
}
