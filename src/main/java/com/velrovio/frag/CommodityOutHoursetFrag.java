/*
 * Hosts the stock-out screen: a title bar with back, filter and, when permitted, add buttons above
 * a three-tab pager of CommodityOutHourseTabFrag lists. Tab i is built with getInstance(i), so the
 * tab index is also the status each list filters by. Like the tabs, it listens for
 * refreshCommdity: the tabs reload their lists while this class chooses which tab to show.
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
import com.velrovio.aty.CommodityOutHourseQueryAty;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.EventObject;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.widget.TabsIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.BindView;

public class CommodityOutHoursetFrag extends TitleBarFragment {
    @BindView(id = R.id.indicator_order_manager)
    TabsIndicator mIndicator;
    @BindView(id = R.id.viewpager_order_manager)
    ViewPager mViewPager;
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        return View.inflate(actContext, R.layout.frag_inven_stock, null);
    }

    /** 重写父类方法，设置标题栏及样式 */
    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.title = "商品出库";
        res.backImageId = R.drawable.top_back;
        res.menuImageId=R.drawable.top_iv_filter;
        // The add button appears only when the user holds permission 211-02; onMenuTwoClick
        // handles its tap.
        if (UserPermissionUtil.getInstance().hasPermission("211-02")) {
            res.menuImageTwoId = R.drawable.top_add;
        }
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        EventBus.getDefault().register(this);
        String[] mTabTitle = {"待审批", "已审批", "已作废"};
        ArrayList<Fragment> fragments = new ArrayList<>();

        fragments.add(CommodityOutHourseTabFrag.getInstance(0));
        fragments.add(CommodityOutHourseTabFrag.getInstance(1));
        fragments.add(CommodityOutHourseTabFrag.getInstance(2));

        // A limit of size - 1, here 2, keeps both other tabs attached beside the visible one
        // instead of rebuilding them on each swipe.
        mViewPager.setOffscreenPageLimit(fragments.size() - 1);
        mViewPager.setAdapter(new ViewPagerTabAdp(actContext.getSupportFragmentManager(), mTabTitle, fragments));
        mIndicator.setViewPager(0, mViewPager);
        mIndicator.setAnimationWithTabChange(true);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(EventObject data) {
        if (data.what == AppConfig.What.refreshCommdity) {
            // A status of "2" in the event bundle moves to the second tab; any other value,
            // including a missing one, moves to the first.
            if ("2".equals(data.getBundle().getString("status"))) {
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
        bundle.putInt("type", 1);//1 添加
        SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.COMMODITYINOUTAdd, bundle);
    }
    @Override
    public void onMenuClick() {
        super.onMenuClick();
        // The filter button opens the separate stock-out query screen.
        actContext.showActivity(actContext,CommodityOutHourseQueryAty.class);
    }
}
