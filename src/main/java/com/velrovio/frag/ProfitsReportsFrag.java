/*
 * Hosts the gross-profit report screen. The back button closes the activity, and the title icon
 * opens a help dialog explaining how the figures are counted. initIntentData builds up to three
 * ProfitsReportsPagerFrag pages, one for each permission the user holds, each with a matching tab
 * label. It then wires them to a ViewPager and a tab indicator.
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
import com.velrovio.adp.OrderAnalyzeTabAdp;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.dialog.HelpDialog;
import com.velrovio.widget.TabsIndicator;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 毛利统计
 */
public class ProfitsReportsFrag extends TitleBarFragment {

    @BindView(id = R.id.indicator_manager)
    TabsIndicator mIndicator;
    @BindView(id = R.id.viewpager_manager)
    ViewPager mViewPager;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(actContext, R.layout.frag_profits_reports, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);

        res.title = "毛利统计";
        res.backImageId = R.drawable.top_back;
        res.titleImageId = R.drawable.help;
    }

    @Override
    public void onBackClick() {
        super.onBackClick();

        // Back finishes the whole host activity, not just this fragment.
        actContext.finish();
    }

    @Override
    public void onTitleClick() {
        super.onTitleClick();

        HelpDialog dialog = new HelpDialog(actContext);
        dialog.show();
        dialog.setMesg(
                "毛利统计说明：" + "\n" + "1、审批通过后的订单计入统计，待审批、" + "未通过和已作废的订单不计入统计" + "\n" + "2、毛利=净销售额-成本金额；毛利率=毛利/净销售额*100%" + "\n" +
                        "3、未录入商品进货价的，系统默认价格为零，请及时完善商品进货价以便查看准确数据");
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        List<Fragment> fragments = new ArrayList<>();
        List<String> mStrings = new ArrayList<>();

        if (UserPermissionUtil.getInstance().hasPermission("182-01")) {
            // Each page gets a fixed position of 0, 1 or 2 even when earlier pages are skipped.
            // The page type therefore follows the permission, not the tab index: with only the
            // second permission, the single tab is position 1.
            fragments.add(ProfitsReportsPagerFrag.getInstance(0));
            mStrings.add("按商品");
        }

        if (UserPermissionUtil.getInstance().hasPermission("183-01")) {
            fragments.add(ProfitsReportsPagerFrag.getInstance(1));
            mStrings.add("按客户");
        }

        if (UserPermissionUtil.getInstance().hasPermission("184-01")) {
            fragments.add(ProfitsReportsPagerFrag.getInstance(2));
            mStrings.add("按员工");
        }

        // When zero or one page is permitted, the tab strip is hidden.
        if (fragments.size() < 2) {
            mIndicator.setVisibility(View.GONE);
        }

        mViewPager.setAdapter(
                new OrderAnalyzeTabAdp(actContext.getSupportFragmentManager(), mStrings, fragments));
        // The offscreen limit equals the page count, so every page stays attached while tabs are
        // switched.
        mViewPager.setOffscreenPageLimit(mStrings.size());
        mIndicator.setViewPager(0, mViewPager);
        mIndicator.setAnimationWithTabChange(true);
    }
}
