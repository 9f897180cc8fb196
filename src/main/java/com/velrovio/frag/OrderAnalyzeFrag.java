/*
 * Builds a sales-report screen whose tabs depend on the current user's permissions. initIntentData
 * fills two parallel lists, one of page fragments and one of tab titles, and hands both to the
 * pager adapter before attaching the tab indicator. Tapping the title shows a help dialog that
 * explains which orders the figures include.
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

public class OrderAnalyzeFrag extends TitleBarFragment  {

	@BindView(id = R.id.indicator_order_manager)
	TabsIndicator mIndicator;
	@BindView(id = R.id.viewpager_order_manager)
	ViewPager mViewPager;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		// Uses the same layout as the order manager screen, which provides the indicator and pager
		// bound above.
		return View.inflate(actContext, R.layout.frag_main_one_order_manager, null);
	}

	@Override
	protected void setActionBarRes(ActionBarRes res) {
		super.setActionBarRes(res);
		res.title = "销售报表";
		res.backImageId = R.drawable.top_back;
		// The title carries the help icon, so a title tap reaches onTitleClick.
		res.titleImageId = R.drawable.help;
	}

	@Override
	public void onBackClick() {
		super.onBackClick();
		actContext.finish();
	}

	@Override
	public void onTitleClick() {
		super.onTitleClick();
		HelpDialog dialog = new HelpDialog(actContext);
		dialog.show();
		dialog.setMesg("统计说明：\n1、审批通过后的订单计入统计\n2、待审批、未通过和已作废的订单不计入统计\n3、净销售额=销售金额-退货金额-优惠金额");
	}

	@Override
	protected void initIntentData() {
		super.initIntentData();
		
		// The lists run in parallel: the fragment at each index pairs with the title at that
		// index, so entries must always be added in pairs.
		List<Fragment> fragList = new ArrayList<Fragment>();
		List<String> stringList = new ArrayList<String>();
		
		// The order of these checks fixes the tab order; for example, if only 139 and 141 are
		// granted, the tabs are employee then commodity.
		if (UserPermissionUtil.getInstance().hasPermission("138")) {
			fragList.add(new OrderAnalyzeDayFrag());
			stringList.add("日趋势");
		}
		if (UserPermissionUtil.getInstance().hasPermission("139")) {
			fragList.add(new OrderAnalyzeEmployeeFrag());
			stringList.add("按员工");
		}
		if (UserPermissionUtil.getInstance().hasPermission("140")) {
			fragList.add(new OrderAnalyzeCustomerFrag());
			stringList.add("按客户");
		}
		if (UserPermissionUtil.getInstance().hasPermission("141")) {
			fragList.add(new OrderAnalyzeCommodityFrag());
			stringList.add("按商品");
		}
		// With zero or one tab there is nothing to switch between, so the indicator is hidden.
		if (fragList.size() < 2) {
			mIndicator.setVisibility(View.GONE);
		}
		mViewPager.setAdapter(new OrderAnalyzeTabAdp(actContext.getSupportFragmentManager(), stringList, fragList));
		// Keeps every page alive so that switching tabs does not recreate them.
		mViewPager.setOffscreenPageLimit(stringList.size());
		mIndicator.setViewPager(0, mViewPager);
		mIndicator.setAnimationWithTabChange(true);
	}
}
