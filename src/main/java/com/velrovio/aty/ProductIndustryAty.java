/*
 * Industry product screen that reads a parent industry id and a starting tab index from the
 * intent, then makes two independent requests: index ads for the slideshow and the child
 * industries of that id. When the child list arrives, it builds one ViewPager page per child, each
 * a ProductTypeShowFrag for that child's id, and links the TabLayout so that tab titles come from
 * the child names. The back icon finishes the activity.
 */
package com.velrovio.aty;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.velrovio.BaseAty;
import com.velrovio.R;
import com.velrovio.frag.ProductTypeShowFrag;
import com.velrovio.model.AdModel;
import com.velrovio.model.IndustryModel;
import com.velrovio.net.AdApi;
import com.velrovio.net.NetListener;
import com.velrovio.net.SysApi;
import com.velrovio.view.SlideShowView;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/** 
 * @Description 行业产品 
 */
public class ProductIndustryAty extends BaseAty {
	
	@BindView(id=R.id.iv_product_industry_back, click=true)
	private ImageView ivBack;
	@BindView(id=R.id.viewpager)
	private ViewPager viewPager;
	@BindView(id=R.id.tabs)
	private TabLayout tabLayout;
	private myTab tab;
	@BindView(id=R.id.ssv_products_industry_ad)
	private SlideShowView vpPic;

	private int id;
	private int position;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.aty_products_industry);
		
	}
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.iv_product_industry_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void initActivityIntentData() {
		super.initActivityIntentData();
		// Both extras default to 0 when absent.
		id = getIntent().getIntExtra("id", 0);
		position = getIntent().getIntExtra("position", 0);
		getAd();
		getIndustryList();
	}
	private void getAd() {
		AdApi.getInstance().getIndexAd(this,
				new NetListener<List<AdModel>>() {
					@Override
					public void onSuccess(List<AdModel> datas) {
						// Copies each ad's path into an array in list order for SlideShowView; a
						// failed request leaves the slideshow untouched.
						String[] data = new String[datas.size()];
						for (int i = 0; i < datas.size(); i++) {
							data[i] = datas.get(i).path;
						}
						vpPic.setData(ProductIndustryAty.this, data);
					}

					@Override
					public void onFaild(String error_str) {

					}
				});
	}
	
	
	private void getIndustryList() {
		SysApi.getInstance().getIndustryList(this, id, new NetListener<List<IndustryModel>>() {
			
			@Override
			public void onSuccess(List<IndustryModel> datas) {
				// The pager adapter exists only after this response; ViewPager clamps an
				// out-of-range position to the last page, and a failed request leaves the pager
				// without tabs.
				viewPager.setAdapter(new myTab(getSupportFragmentManager(),datas));
				viewPager.setCurrentItem(position);
				tabLayout.setupWithViewPager(viewPager);
			}
			
			@Override
			public void onFaild(String error_str) {
				
			}
		}, true);
	}
	/***
	 * viewpager对应的fragment
	 *
	 */
	class myTab extends FragmentPagerAdapter {
		List<IndustryModel> mList;
		
		public myTab(FragmentManager fm,List<IndustryModel> mList) {
			super(fm);
			this.mList = mList;
		}
		public myTab(FragmentManager fm) {
			super(fm);
		}
		@Override
		public CharSequence getPageTitle(int position) {
			return mList.get(position).name;
		}
		
		@Override
		public Fragment getItem(int index) {
			// Each page is a new fragment built with its child industry's id, so the page's
			// content is keyed by that id.
			ProductTypeShowFrag frag = new ProductTypeShowFrag(mList.get(index).id);
			return frag;
		}
		
		@Override
		public int getCount() {
			return mList.size();
		}
	}
}
