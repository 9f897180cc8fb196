/*
 * Favorites screen with two pager tabs, shops and products, whose pages come from TabFavoriteAdp.
 * The tab indicator starts on page 0 and switches pages with animation. Back closes the hosting
 * activity.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.TabFavoriteAdp;
import com.velrovio.widget.TabsIndicator;

import org.kymjs.kjframe.ui.BindView;

public class MyTabFavoriteFrag extends TitleBarFragment {

	@BindView(id = R.id.indicator_order_manager)
	TabsIndicator mIndicator;
	@BindView(id = R.id.viewpager_order_manager)
	ViewPager mViewPager;

	@Override
	protected View inflaterView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2) {

		return View.inflate(actContext, R.layout.frag_main_one_order_manager,
				null);
	}

	@Override
	protected void setActionBarRes(ActionBarRes res) {
		super.setActionBarRes(res);
		res.title = "我的收藏";
		res.backImageId = R.drawable.top_back;
	}

	@Override
	protected void initIntentData() {
		super.initIntentData();

		String[] mTitles = new String[] { "店铺","产品" };
		mViewPager.setAdapter(new TabFavoriteAdp(actContext
				.getSupportFragmentManager(), mTitles));
		// 设置viewpager缓存个数
		mViewPager.setOffscreenPageLimit(0);
		mIndicator.setViewPager(0, mViewPager);
		mIndicator.setAnimationWithTabChange(true);
	}

	@Override
	public void onBackClick() {
		super.onBackClick();
		actContext.finish();
	}

}
