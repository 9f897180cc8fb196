/*
 * Hosts day and month attendance statistics as tabs in a ViewPager. Each tab is added only when
 * the current user holds its permission code, day first, then month. The tab strip is shown only
 * when both pages are present. With a single page the strip is hidden and that page fills the
 * pager.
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
import com.velrovio.adp.AlarmAnalyzeTabAdp;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.widget.TabsIndicator;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 描述:考勤统计
 */
public class AlarmAnalyzeFrag extends TitleBarFragment {



    @BindView(id = R.id.indicator_order_manager)
    TabsIndicator mIndicator;
    @BindView(id = R.id.viewpager_order_manager)
    ViewPager mViewPager;

    ActionBarRes mActionBarRes;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(actContext, R.layout.frag_main_one_order_manager, null);
    }
    @Override
    protected void setActionBarRes(ActionBarRes actionBarRes) {
        super.setActionBarRes(actionBarRes);
        actionBarRes.title = "考勤统计";
        actionBarRes.backImageId = R.drawable.top_back;
        mActionBarRes = actionBarRes;
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    /**
     * Set in initIntentData when the matching permission adds a page, and read only to decide the
     * tab strip's visibility.
     */
    private boolean hasDay;
    private boolean hasMon;

    @Override
    protected void initIntentData() {
        super.initIntentData();
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();

        if(UserPermissionUtil.getInstance().hasPermission("136")){
            fragments.add(new AlarmAnalyzeDayFrag());
            titles.add("日统计");
            hasDay = true;
        }

        if(UserPermissionUtil.getInstance().hasPermission("137")){
            fragments.add(new AlarmAnalyzeMonthFrag());
            titles.add("月统计");
            hasMon = true;
        }


        // A single tab would make the strip pointless, so it is hidden unless both pages were
        // added.
        if(hasDay && hasMon){
            mIndicator.setVisibility(View.VISIBLE);
        }else{
            mIndicator.setVisibility(View.GONE);
        }

        mViewPager.setAdapter(new AlarmAnalyzeTabAdp(actContext.getSupportFragmentManager(), fragments, titles));
        // The limit equals the page count, so with two pages both stay alive and neither reloads
        // its report when the user switches tabs.
        mViewPager.setOffscreenPageLimit(titles.size());
        // The indicator is bound to the pager starting at the first tab, which is the day page
        // whenever that permission is held.
        mIndicator.setViewPager(0, mViewPager);
        mIndicator.setAnimationWithTabChange(true);
    }

}
