/*
 * Builds the work-task screen, whose tabs depend on permissions. Each of "161", "162" and "163"
 * adds one WorkTaskPageFrag, with "RECEIVE", "SEND" and "KANBAN" respectively, in that order. The
 * titles and fragments lists are filled side by side so each index describes one tab, and both go
 * to the adapter before the indicator is bound to the pager. The add icon in the title bar appears
 * only with "160".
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
import com.velrovio.adp.TabWorkThreeAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.widget.TabsIndicator;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class WorkTabThreeFrag extends TitleBarFragment {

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
        res.title = "工作任务";
        res.backImageId = R.drawable.top_back;
        // 工作任务权限
        if(UserPermissionUtil.getInstance().hasPermission("160"))
        {
            res.menuImageId = R.drawable.top_add;
        }

    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        List<String> titles =new ArrayList<>();
        List<Fragment> fragments=new ArrayList<>();
        // 工作任务权限
        if(UserPermissionUtil.getInstance().hasPermission("161"))
        {
            fragments.add(new WorkTaskPageFrag("RECEIVE"));
            titles.add("收到任务");
        }
        if(UserPermissionUtil.getInstance().hasPermission("162"))
        {
            fragments.add(new WorkTaskPageFrag("SEND"));
            titles.add("已发任务");

        }
        if(UserPermissionUtil.getInstance().hasPermission("163"))
        {
            fragments.add(new WorkTaskPageFrag("KANBAN"));
            titles.add("任务看板");
        }


        // If none of the three permissions is granted, both lists are empty and the pager has no
        // pages; this screen does not hide the indicator in that case.
        TabWorkThreeAdp mAdapter=new TabWorkThreeAdp(
                actContext.getSupportFragmentManager(),
                titles,
                fragments);

        mViewPager.setAdapter(mAdapter);

        mIndicator.setViewPager(0,mViewPager);
        mIndicator.setAnimationWithTabChange(true);
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        // Back finishes the host activity rather than popping the fragment.
        actContext.finish();
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        // Passes the WorkTaskAdd page to SimpleBackActivity.postShowWith.
        SimpleBackActivity.postShowWith(actContext, SimpleBackPage.WorkTaskAdd);
    }
}
