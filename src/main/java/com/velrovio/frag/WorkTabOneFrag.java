/*
 * Shows the work-diary screen: a two-tab pager with fixed titles, and a title-bar add button that
 * opens the diary creation page.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.TabWorkOneAdap;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.widget.TabsIndicator;

import org.kymjs.kjframe.ui.BindView;

public class WorkTabOneFrag extends TitleBarFragment {


    @BindView(id = R.id.viewpager_order_manager)
    ViewPager mViewPager;
    @BindView(id = R.id.indicator_order_manager)
    TabsIndicator mIndicator;
    private String[] mTitles;
    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return View.inflate(actContext, R.layout.frag_main_one_order_manager, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.title = "工作日志";
        res.backImageId = R.drawable.top_back;
        res.menuImageId=R.drawable.top_add;
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        // The back button finishes the whole host activity, not only this fragment.
        actContext.finish();
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        // Passes the WorkDiaryAdd page to SimpleBackActivity.postShowWith.
        SimpleBackActivity.postShowWith(actContext, SimpleBackPage.WorkDiaryAdd);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Unlike the approval and task screens, these tabs do not depend on permissions, so their
        // order and number are always the same.
        mTitles=new String[]{"我收到的","我发出的"};
        mViewPager.setAdapter(new TabWorkOneAdap(actContext.getSupportFragmentManager(), mTitles));
        // Setting the offscreen limit to the title count (2) keeps the neighbouring page alive, so
        // neither page is destroyed while the other is shown.
        mViewPager.setOffscreenPageLimit(mTitles.length);
        mIndicator.setViewPager(0,mViewPager);
        mIndicator.setAnimationWithTabChange(true);

    }
}
