/*
 * Shows work logs as three swipeable tabs for daily, weekly and monthly reports, with a
 * TabsIndicator over a ViewPager whose pages come from TabWorkTwoAdp. initData builds the adapter
 * from the title array, attaches it to the pager, and binds the indicator starting on the first
 * tab. The back button finishes the host activity.
 */
package com.velrovio.frag;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.TabWorkTwoAdp;
import com.velrovio.widget.TabsIndicator;

import org.kymjs.kjframe.ui.BindView;

public class WorkTabTwoFrag extends TitleBarFragment{

	WorkTaskToAddFrag mAddFrag;
	@BindView(id = R.id.viewpager_order_manager)
    ViewPager mViewPager;
	@BindView(id = R.id.indicator_order_manager)
    TabsIndicator mIndicator;
    TabWorkTwoAdp mAdaAdp;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = View.inflate(actContext, R.layout.frag_main_one_order_manager, null);
		return view;
	}
	
	@Override
	protected void setActionBarRes(ActionBarRes actionBarRes) {
		super.setActionBarRes(actionBarRes);
		actionBarRes.title = "工作日志";
		actionBarRes.backImageId = R.drawable.top_back;
	}
	
	@Override
	protected void initData() {
		super.initData();
		// These tab titles are handed to TabWorkTwoAdp.
		String[] mTitles = {"日报", "周报", "月报"};
		// The adapter uses the activity's support fragment manager rather than this fragment's
		// child manager.
		mAdaAdp = new TabWorkTwoAdp(actContext.getSupportFragmentManager(),mTitles);
		 mViewPager.setAdapter(mAdaAdp);
		 // Binding happens after setAdapter, so the pager already has its adapter; index 0 selects
		 // the first tab.
		 mIndicator.setViewPager(0, mViewPager);
		 mIndicator.setAnimationWithTabChange(true);
	}
	
	@Override
	public void onBackClick() {
		super.onBackClick();
		// The activity is finished after the base back handling, which closes this whole screen.
		actContext.finish();
	}
	
}
