/*
 * Shows a payment-record screen with two tabs in a pager, one for pending approval and one for
 * approved, built by TabPayAdp from the two titles. The tab indicator is bound to the pager, and
 * the status value in the launching intent's bundle picks the starting tab. The back button closes
 * the host activity and the menu button opens PayQueryAty.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.TabPayAdp;
import com.velrovio.aty.PayQueryAty;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.widget.TabsIndicator;

import org.kymjs.kjframe.ui.BindView;

/**
 * 付款记录（待审批 / 已审批）
 */
public class PayTabFrag extends TitleBarFragment {
	@BindView(id = R.id.indicator_order_manager)
	TabsIndicator mIndicator;

	@BindView(id = R.id.viewpager_order_manager)
	ViewPager mViewPager;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return View.inflate(actContext, R.layout.frag_main_one_order_manager, null);
	}

	@Override
	protected void setActionBarRes(com.velrovio.TitleBarFragment.ActionBarRes actionBar) {
		super.setActionBarRes(actionBar);
		actionBar.title = "付款记录";
		actionBar.backImageId = R.drawable.top_back;
		actionBar.menuImageId = R.drawable.top_iv_filter;
	}

	@Override
	protected void initIntentData() {
		super.initIntentData();
		// The order of these titles fixes the page indexes: 0 is pending and 1 is approved.
		String[] tabTitleArray = { "待审批", "已审批" };
		mViewPager.setAdapter(new TabPayAdp(actContext.getSupportFragmentManager(), tabTitleArray));
		mViewPager.setOffscreenPageLimit(0);
		mIndicator.setViewPager(0, mViewPager);
		mIndicator.setAnimationWithTabChange(true);
		Bundle bundle = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY);
		String mType = bundle.getString("status");
		// A status of "2" opens on index 1, the approved tab. Any other status, or none, stays on
		// index 0.
		if ("2".equals(mType)) {
			mViewPager.setCurrentItem(1);
		}
	}

	@Override
	public void onBackClick() {
		super.onBackClick();
		actContext.finish();
	}

	@Override
	public void onMenuClick() {
		super.onMenuClick();
		actContext.showActivity(actContext, PayQueryAty.class);
	}

}
