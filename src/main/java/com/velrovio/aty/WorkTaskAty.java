/*
 * Builds a tab pager of task lists whose tabs depend on permissions. "161" adds received tasks,
 * "162" sent tasks and "163" the task board, always in that order, and each tab is a
 * WorkTaskPageFrag with its own key. The menu button, shown only when "160" is held, opens the
 * add-task page. The second button opens WorkTaskQueryAty with a type that numbers the current tab
 * 0, 1 or 2, whichever tabs are missing.
 */
package com.velrovio.aty;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.velrovio.BaseAty;
import com.velrovio.R;
import com.velrovio.adp.TabWorkThreeAdp;
import com.velrovio.frag.WorkTaskPageFrag;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.widget.TabsIndicator;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class WorkTaskAty extends BaseAty{

    @BindView(id = R.id.titlebar_img_back, click = true)
    private ImageView ivBack;
    @BindView(id = R.id.titlebar_img_menu, click = true)
    private ImageView ivMenu;
    @BindView(id = R.id.titlebar_img_menu_two, click = true)
    private ImageView ivMenuTwo;
    @BindView(id = R.id.viewpager_order_manager)
    ViewPager mViewPager;
    @BindView(id = R.id.indicator_order_manager)
    TabsIndicator mIndicator;

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_work_task);
    }
    @Override
    public void initActivityIntentData() {
        super.initActivityIntentData();
        // The titles and fragments are filled in step, so index i of each list belongs to the same
        // tab.
        List<String> mTitles =new ArrayList<>();
        List<Fragment> mfList=new ArrayList<>();
        if (!UserPermissionUtil.getInstance().hasPermission("160")){
            ivMenu.setVisibility(View.GONE);
        }
        if (UserPermissionUtil.getInstance().hasPermission("161")){
            mfList.add(new WorkTaskPageFrag("RECEIVE"));
            mTitles.add("收到任务");
        }
        if (UserPermissionUtil.getInstance().hasPermission("162")){
            mfList.add(new WorkTaskPageFrag("SEND"));
            mTitles.add("已发任务");
        }
        if (UserPermissionUtil.getInstance().hasPermission("163")){
            mfList.add(new WorkTaskPageFrag("KANBAN"));
            mTitles.add("任务看板");
        }
        mViewPager.setAdapter(new TabWorkThreeAdp(getSupportFragmentManager(), mTitles,mfList));
        // The indicator starts on the first tab and animates when the tab changes.
        mIndicator.setViewPager(0, mViewPager);
        mIndicator.setAnimationWithTabChange(true);
    }
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.titlebar_img_back:
                finish();
                break;
            case R.id.titlebar_img_menu:
                SimpleBackActivity.postShowWith(this, SimpleBackPage.WorkTaskAdd);
                break;
            case R.id.titlebar_img_menu_two:
                // The pager index is shifted past the tabs not granted, so with only "162" and
                // "163" held, index 0 gives SEND (1) and index 1 gives KANBAN (2).
                int type = mViewPager.getCurrentItem();
                if (!UserPermissionUtil.getInstance().hasPermission("161")) type++;
                // Another case: with only "161" and "163" held, index 1 stays 1 after the first
                // check, and the second check moves it to 2 (KANBAN).
                if (!UserPermissionUtil.getInstance().hasPermission("162") && type >= 1) type++;
                WorkTaskQueryIntent(type);
                break;
        }
    }
    private void WorkTaskQueryIntent(int type){
        Intent intent = new Intent(this,WorkTaskQueryAty.class);
        // The query screen receives the shifted tab number under the "type" extra.
        intent.putExtra("type", type);
        startActivity(intent);
    }

}
