/*
 * Builds the work-approval screen: a pager of WorkExamPageFrag pages chosen by the user's
 * permissions, plus title-bar buttons that either open the add page or launch WorkExamQueryAty.
 * initIntentData adds at most two pages, one for each granted permission, and fills the titles and
 * fragments lists side by side so each index holds one tab. Both menu handlers turn the pager's
 * current position into the "type" extra for the query screen, so the page order set in
 * initIntentData decides which type each position sends.
 */
package com.velrovio.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.TabWorkFourAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.aty.WorkExamQueryAty;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.widget.TabsIndicator;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class WorkTabFourFrag extends TitleBarFragment {


    @BindView(id = R.id.viewpager_order_manager)
    ViewPager mViewPager;
    @BindView(id = R.id.indicator_order_manager)
    TabsIndicator mIndicator;

    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return View.inflate(actContext, R.layout.frag_main_one_order_manager, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.title = "工作审批";
        res.backImageId = R.drawable.top_back;
        // 工作审批权限
        if(UserPermissionUtil.getInstance().hasPermission("164-02")){
            res.menuImageId=R.drawable.top_add;
            res.menuImageTwoId=R.drawable.top_iv_filter;
        }else {
            res.menuImageId = R.drawable.top_iv_filter;
        }
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        List<Fragment> fragments=new ArrayList<>();
        List<String>titles =new ArrayList<>();
        // The order of these two checks fixes the pager positions: with both granted, position 0
        // is the "164" page and position 1 is the "165" page; with only one granted, that page
        // sits at position 0.
        if(UserPermissionUtil.getInstance().hasPermission("164")){
            titles.add("我的申请");
            fragments.add(new WorkExamPageFrag(1));
        }

        if(UserPermissionUtil.getInstance().hasPermission("165")){
            titles.add("我的审批");
            fragments.add(new WorkExamPageFrag(2));
        }

       // With zero or one page there is nothing to switch between, so the tab strip is hidden; the
       // pager is still set up and may be empty.
       if(fragments.size()<2){
           mIndicator.setVisibility(View.GONE);
       }

        TabWorkFourAdp mAdapter=new TabWorkFourAdp(
                actContext.getSupportFragmentManager(),
                titles,fragments);

        mViewPager.setAdapter(mAdapter);

        mIndicator.setViewPager(0,mViewPager);
        mIndicator.setAnimationWithTabChange(true);

    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        if(UserPermissionUtil.getInstance().hasPermission("164-02")){
            SimpleBackActivity.postShowWith(actContext, SimpleBackPage.WorkExamAdd);
        }else {

            // A pager with no page views, for example when neither "164" nor "165" is granted, has
            // no current page to query, so nothing is launched.
            if(mViewPager.getChildCount()==0){
                return;
            }

            Intent intent=new Intent(actContext, WorkExamQueryAty.class);
            // The pager position is shifted by one when 164 is not granted, because position 0 is
            // then the type-2 "我的审批" page.
            intent.putExtra("type",UserPermissionUtil.getInstance().hasPermission("164")?mViewPager.getCurrentItem():mViewPager.getCurrentItem()+1);
            actContext.startActivity(intent);
        }

    }

    @Override
    public void onMenuTwoClick() {
        super.onMenuTwoClick();
        if(mViewPager.getChildCount()==0){
            return;
        }
        Intent intent=new Intent(actContext, WorkExamQueryAty.class);
        // Uses the same mapping as onMenuClick. With both pages, position 1 sends type 1. With
        // only "165", position 0 sends type 0 + 1 = 1.
        intent.putExtra("type",UserPermissionUtil.getInstance().hasPermission("164")?mViewPager.getCurrentItem():mViewPager.getCurrentItem()+1);
        actContext.startActivity(intent);
    }
}
