/*
 * Shows the sales return list as three tabs (pending, passed, rejected) in a ViewPager filled by
 * TabSellAdp. The menu icon opens the add form with type 1 and appears only with permission
 * "127-02". The second menu opens the SellQueryAty filter. While registered on EventBus, from
 * initIntentData to onDestroy, it switches tabs on SelloutPageEvent.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.TabSellAdp;
import com.velrovio.aty.SellQueryAty;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.SelloutPageEvent;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.widget.TabsIndicator;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.ui.BindView;

/**
 * 销售退货单
 */
public class SellOutFrag extends TitleBarFragment {

    @BindView(id = R.id.indicator_order_manager)
    TabsIndicator mIndicator;

    @BindView(id = R.id.viewpager_order_manager)
    ViewPager mViewPager;

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.title = "销售退单";
        res.backImageId = R.drawable.top_back;
        // Without "127-02" no add icon is assigned, so users lacking that permission get no add
        // button.
        if (UserPermissionUtil.getInstance().hasPermission("127-02")) res.menuImageId = R.drawable.top_add;
        res.menuImageTwoId = R.drawable.top_iv_filter;// 筛选
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup group,
                                Bundle bundle) {
        return View.inflate(actContext, R.layout.frag_main_one_order_manager, null);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        EventBus.getDefault().register(this);
        String[] titles = {"待审批", "已通过", "已打回"};
        TabSellAdp mAdapter = new TabSellAdp(actContext.getSupportFragmentManager(), titles);
        mViewPager.setAdapter(mAdapter);
        // ViewPager raises limits below 1 to 1, so the adjacent tab is still created in advance.
        mViewPager.setOffscreenPageLimit(0);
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
        actContext.showActivity(actContext, SellQueryAty.class);
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        Bundle bundle = new Bundle();
        // Type 1 tells the shared add/edit page to create a new order. The detail screen sends 2
        // to edit.
        bundle.putInt("type", 1);  // 1添加    2修改
        SimpleBackActivity.postShowWith(actContext, SimpleBackPage.SELLOUTADD, bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Item 1 selects the pending tab and item 2 the passed tab. Other values are ignored, so no
     * event selects the rejected tab.
     */
    public void onEventMainThread(SelloutPageEvent event) {
        switch (event.getItem()) {
            case 1:
                mViewPager.setCurrentItem(0);
                break;
            case 2:
                mViewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

}
