/*
 * Hosts the work-log list fragment under a title bar with three buttons: one goes back, one opens
 * a small popup for creating entries, and one opens the log query screen. Two permission checks
 * run once at start and decide which popup entries show. When neither permission is held, the menu
 * button is hidden, so the popup cannot be opened.
 */
package com.velrovio.aty;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.velrovio.BaseAty;
import com.velrovio.R;
import com.velrovio.frag.WorkLogFrag;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.widget.TabsIndicator;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.DensityUtils;

public class WorkLogAty extends BaseAty{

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
    /**
     * Both flags are set once in initActivityIntentData, from permissions "158-02" and "159-02",
     * and showPop reads them to hide the matching popup entries.
     */
    private boolean isCanCreateReport=false;
    private boolean isCanCreateShare=false;
    @Override
    public void setRootView() {
        setContentView(R.layout.aty_work_log);
    }
    @Override
    public void initActivityIntentData() {
        super.initActivityIntentData();
        changeFragment(R.id.content_frame,new WorkLogFrag());
        if (UserPermissionUtil.getInstance().hasPermission("158-02")){
            isCanCreateReport=true;
        }
        if (UserPermissionUtil.getInstance().hasPermission("159-02")){
            isCanCreateShare=true;
        }
        if (!isCanCreateReport&&!isCanCreateShare){
            ivMenu.setVisibility(View.GONE);
        }
    }
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.titlebar_img_back:
                finish();
                break;
            case R.id.titlebar_img_menu:
                showPop();
                break;
            case R.id.titlebar_img_menu_two:
                showActivity(WorkLogAty.this,WorkLogQueryAty.class);
                break;
        }
    }
    private void showPop(){
        // The popup is inflated again on every menu tap, so the visibility of its entries always
        // follows the current flags.
        View contentView = LayoutInflater.from(WorkLogAty.this).inflate(
                R.layout.pop_work_log, null);
        TextView add = (TextView) contentView.findViewById(R.id.pop_log_add);
        TextView share = (TextView) contentView.findViewById(R.id.pop_log_share);
        final PopupWindow pop = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable, together with outside-touchable and focusable, lets a tap outside
        // the popup or the back key dismiss it.
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.setOutsideTouchable(true);
        pop.setTouchable(true);
        pop.setFocusable(true);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleBackActivity.postShowWith(WorkLogAty.this, SimpleBackPage.WorkDiaryAdd);
                // The popup is dismissed after the page is started, so it is gone when the user
                // returns here.
                pop.dismiss();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleBackActivity.postShowWith(WorkLogAty.this, SimpleBackPage.WorkShareToAdd);
                pop.dismiss();
            }
        });
        // The menu button is hidden when both flags are false, so any popup that opens has at
        // least one visible entry.
        if (!isCanCreateShare){
            share.setVisibility(View.GONE);
        }
        if (!isCanCreateReport){
            add.setVisibility(View.GONE);
        }
        int[] location = new int[2];
        int yoff;
        ivMenu.getLocationOnScreen(location);
        // The content has not been laid out yet, so measuring it with unspecified sizes is what
        // gives getMeasuredWidth a real value. Without this the width reads 0 and the offset is
        // just -20.
        contentView.measure(0, 0);
        int width = pop.getContentView().getMeasuredWidth();
        // place the popup under the menu icon, shifted left by half its width
        int xoff = -width/2-20;
        // For a popup 240px wide, xoff comes to -120-20 = -140. A yoff of -10dp lifts the popup
        // slightly so it overlaps the bottom of the icon.
        yoff = DensityUtils.dip2px(this, -10);
        pop.showAsDropDown(ivMenu, xoff, yoff);
    }
}
