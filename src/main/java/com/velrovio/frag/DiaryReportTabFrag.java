/*
 * Builds the diary analysis screen as a tabbed pager whose pages depend on the user's permissions.
 * Permission "145" adds the day page and "146" adds the month page. The title list and the
 * fragment list are filled together and handed to the pager adapter, and the tab indicator is
 * hidden unless both pages are present. The back button closes the host activity.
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
import com.velrovio.adp.DiaryReportTabAdp;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.widget.TabsIndicator;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class DiaryReportTabFrag extends TitleBarFragment {

    @BindView(id = R.id.indicator_order_manager)
    TabsIndicator mIndicator;

    @BindView(id = R.id.viewpager_order_manager)
    ViewPager mViewPager;

    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return View.inflate(actContext, R.layout.frag_main_one_order_manager, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes actionBarRes) {
        super.setActionBarRes(actionBarRes);
        actionBarRes.title = "日报分析";
        actionBarRes.backImageId=R.drawable.top_back;
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();

        // Titles and fragments are appended in pairs, so index i in one list always matches index
        // i in the other for the adapter.
        List<String> mTitles = new ArrayList<>();
        List<Fragment> mFragments = new ArrayList<>();

        if (UserPermissionUtil.getInstance().hasPermission("145")) {
            mTitles.add("日分析");
            mFragments.add(new DiaryReportDayFrag());
        }
        if (UserPermissionUtil.getInstance().hasPermission("146")) {
            mTitles.add("月分析");
            mFragments.add(new DiaryReportMonthFrag());
        }
        // With one page the indicator is hidden; a user with neither permission gets an empty
        // pager.
        if(mFragments.size()<2){
            mIndicator.setVisibility(View.GONE);
        }
        mViewPager.setAdapter(new DiaryReportTabAdp(actContext.getSupportFragmentManager(),mTitles,mFragments));
        // Setting the limit to the page count, for example 2 with both pages, keeps every page
        // alive while swiping, so neither lazy page rebuilds.
        mViewPager.setOffscreenPageLimit(mTitles.size());
        // Binds the indicator with page 0 selected, whichever page that turns out to be.
        mIndicator.setViewPager(0, mViewPager);
        mIndicator.setAnimationWithTabChange(true);
    }

}
