/*
 * Hosts the transfer-order screen. It holds four tabs of RequisitionTabFrag, each created with a
 * position from 0 to 3, in a ViewPager driven by a TabsIndicator. The first title-bar menu opens
 * the query activity. A second menu, shown only with a permission, opens the add page with type 1.
 * On the refreshRequisition EventBus event it switches the visible tab, while each tab listens to
 * the same event to reload itself.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.velrovio.AppConfig;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.ViewPagerTabAdp;
import com.velrovio.aty.RequsitionQueryAty;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.EventObject;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.widget.TabsIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.BindView;

public class RequisitionFrag extends TitleBarFragment {
	@BindView(id = R.id.indicator_order_manager)
	TabsIndicator mIndicator;
	@BindView(id = R.id.viewpager_order_manager)
	ViewPager mViewPager;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
		return View.inflate(actContext, R.layout.frag_requisition, null);
	}

	public void onEventMainThread(EventObject event) {
		// A "status" of "2" in the event bundle selects the second tab, index 1. Any other value,
		// including a missing one, selects the first tab.
		if (event.what == AppConfig.What.refreshRequisition) {
			if ("2".equals(event.getBundle().getString("status"))) {
				mViewPager.setCurrentItem(1);
			} else {
				mViewPager.setCurrentItem(0);
			}
		}
	}

	@Override
	protected void setActionBarRes(ActionBarRes res) {
		super.setActionBarRes(res);
		res.title = "调拨单";
		res.backImageId = R.drawable.top_back;
		res.menuImageId = R.drawable.top_iv_filter;
		// Without this permission menuImageTwoId stays unset, so no add button is shown.
		if (UserPermissionUtil.getInstance().hasPermission("178-02"))
			res.menuImageTwoId = R.drawable.top_add;
	}

	@Override
	protected void initIntentData() {
		super.initIntentData();
		// 创建Fragment及其适配器
		String[] items = new String[]{"待审批","已通过","已打回","已作废"};
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(RequisitionTabFrag.getInstance(0));
		fragments.add(RequisitionTabFrag.getInstance(1));
		fragments.add(RequisitionTabFrag.getInstance(2));
		fragments.add(RequisitionTabFrag.getInstance(3));
		// A limit of 3 keeps all four tab pages loaded instead of rebuilding them on each swipe.
		mViewPager.setOffscreenPageLimit(fragments.size() - 1);
		ViewPagerTabAdp adapter = new ViewPagerTabAdp(actContext.getSupportFragmentManager(), items, fragments);
		mViewPager.setAdapter(adapter);
		mIndicator.setViewPager(0, mViewPager);
		mIndicator.setAnimationWithTabChange(true);
		// Registered only after the adapter is attached, so the event handler can always select a
		// page.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onBackClick() {
		super.onBackClick();
		actContext.finish();
	}

	@Override
	public void onMenuTwoClick() {
		super.onMenuTwoClick();
		Bundle requisition = new Bundle();
		requisition.putInt("type", 1);
		SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.REQUISITIONADD,requisition);
	}

	@Override
	public void onMenuClick() {
		super.onMenuClick();
		actContext.showActivity(actContext, RequsitionQueryAty.class);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
