/*
 * Runs a four-page swipe guide. The fragments go in a list that feeds both the ViewPager adapter
 * and the page indicator's count. Swiping updates the indicator and the button label. The button
 * either advances one page or, on the last page, closes the screen.
 */
package com.velrovio.aty;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.velrovio.BaseAty;
import com.velrovio.R;
import com.velrovio.adp.ViewPagerAdapter;
import com.velrovio.frag.ControlGuideFirstFrag;
import com.velrovio.frag.ControlGuideFourFrag;
import com.velrovio.frag.ControlGuideSecondFrag;
import com.velrovio.frag.ControlGuideThreeFrag;
import com.velrovio.widget.pageIndicator.PageIndicatorView;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.BindView;

public class ControlGuideActivity extends BaseAty {
	@BindView(id = R.id.pageIndicatorView)
	PageIndicatorView mIndicatorView;
	@BindView(id = R.id.viewpager)
	ViewPager mViewPager;
	@BindView(click = true, id = R.id.tv_next)
	TextView mTvNext;
	@BindView(click = true, id = R.id.iv_back)
	ImageView mIvBack;

	/**
	 * List order is page order; the indicator count and the last-page test both derive from this
	 * list's size.
	 */
	private ArrayList<Fragment> mFragments = new ArrayList<>();

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_control_guide);
	}

	@Override
	public void initActivityIntentData() {
		super.initActivityIntentData();
		mFragments.add(ControlGuideFirstFrag.getInstance());
		mFragments.add(ControlGuideSecondFrag.getInstance());
		mFragments.add(ControlGuideThreeFrag.getInstance());
		mFragments.add(ControlGuideFourFrag.getInstance());
		ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), mFragments);
		mViewPager.setAdapter(adapter);
		// Set from the list size so the indicator dots match the pages.
		mIndicatorView.setCount(mFragments.size());
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				mIndicatorView.setSelection(position);
				// Only the last index gets the finish label ("完成"); every other page shows the
				// next-step label.
				if (position == mFragments.size() - 1){
					mTvNext.setText("完成");
				}else {
					mTvNext.setText("下一步");
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id.tv_next:
				// With four pages, indices 0 to 2 advance one page. At index 3, 3 + 1 is not less
				// than 4, so the guide finishes.
				if ((mViewPager.getCurrentItem()+1)<mFragments.size()){
					mViewPager.setCurrentItem(mViewPager.getCurrentItem()+1);
				}else {
					finish();
				}
				break;
			case R.id.iv_back:
				finish();
				break;
		}
	}
}
