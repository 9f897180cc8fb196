/*
 * Shows outbound commodity records in a paged list, filtered by date range, warehouse, type and
 * status chosen in a right-hand drawer fragment. Pull-to-refresh, load-more and EventBus events
 * each set page and isRefresh and then call inStorageList. That method asks
 * InventoryApi.outStorageList for one page and merges it into mData, the list behind the adapter.
 * The filter fields persist between requests, so each later page reuses the last confirmed filter.
 * EventBus registration in initActivityIntentData is undone in onDestroy.
 */
package com.velrovio.aty;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velrovio.AppConfig;
import com.velrovio.BaseAty;
import com.velrovio.R;
import com.velrovio.adp.CommodityHourseTabAdp2;
import com.velrovio.event.EventObject;
import com.velrovio.frag.CommdityOutHourseQueryFrag;
import com.velrovio.model.CommodityHourseListModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.InventoryApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.DateUtil;
import com.velrovio.view.EmptyLayout;
import com.velrovio.widget.AutoLoadMoreListView;
import com.velrovio.widget.OnLoadMoreDataListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class CommodityOutHourseQueryAty extends BaseAty implements OnLoadMoreDataListener, SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
	@BindView(click = true,id=R.id.titlebar_text_title)
	private TextView tvTitle;
	@BindView(click = true,id=R.id.titlebar_img_back)
	private ImageView ivImgBack;
	@BindView(click = true,id=R.id.titlebar_img_menu)
	private ImageView ivImgMenu;
	@BindView(id = R.id.drawer_layout)
	private DrawerLayout mDrawerLayout;
	@BindView(id = R.id.swipe_refresh)
	private SwipeRefreshLayout mSwipeRefreshLayout;
	@BindView(id = R.id.error_layout)
	private EmptyLayout mEmptyLayout;
	@BindView(id = R.id.mListview)
	AutoLoadMoreListView mListview;
	CommodityHourseTabAdp2 mAdapter;
	/**
	 * One-based page number to request next; loadMoreData increments it before the call, and
	 * onFaild may restore it.
	 */
	private int page = 1;
	private int page_size = 10;
	private boolean isRefresh = true;
	/**
	 * Page number of the last successful response, used to restore page after a failed refresh.
	 */
	private int loadedPage = 1;
	/**
	 * The adapter holds this same list object, so it is changed in place and never reassigned.
	 */
	private List<CommodityHourseListModel> mData = new ArrayList<>();
	private String begin_time = "";
	private String end_time = "";
	private String warehouse_id = "0";
	private String type_id = "0";
	/**
	 * The same defaults are restored when the filter event brings empty or missing values.
	 */
	private String status = "-1";

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_commodity_hourse_query);
	}

	@Override
	public void initActivityIntentData() {
		super.initActivityIntentData();
		// Events reach onEventMainThread only between this call and the unregister in onDestroy.
		EventBus.getDefault().register(this);
		changeFragment(R.id.content_frame, new CommdityOutHourseQueryFrag());
		tvTitle.setText("商品出库查询");
		ivImgBack.setImageResource(R.drawable.top_back);
		mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light);
		ivImgBack.setVisibility(View.VISIBLE);
		ivImgMenu.setVisibility(View.VISIBLE);
		ivImgMenu.setImageResource(R.drawable.top_iv_filter);
		// The filter drawer starts open while the unfiltered first request below loads behind it.
		mDrawerLayout.openDrawer(Gravity.RIGHT);
		mAdapter = new CommodityHourseTabAdp2(this, mData, true);
		mListview.setAdapter(mAdapter);
		mListview.setOnLoadMoreDataListener(this);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mListview.setOnItemClickListener(this);

		mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
			}
			@Override
			public void onDrawerOpened(View drawerView) {
				// Making the open drawer clickable lets it consume touches instead of passing them
				// to the list beneath.
				drawerView.setClickable(true);
			}

			@Override
			public void onDrawerClosed(View drawerView) {
			}

			@Override
			public void onDrawerStateChanged(int newState) {

			}
		});
		inStorageList();
	}

	@Override
	public void onRefresh() {
		// Existing rows stay until onSuccess clears them for the refresh.
		page = 1;
		isRefresh = true;
		inStorageList();
	}

	@Override
	public void loadMoreData() {
		// With page 4 loaded this requests page 5; on failure onFaild returns page to 4.
		page++;
		isRefresh = false;
		inStorageList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		// The tapped row's id from mData is passed as mOrderId to the outbound detail page.
		bundle.putString("mOrderId", mData.get(position).getId());
		SimpleBackActivity.postShowWith(this, SimpleBackPage.COMMODITYINOUTDET, bundle);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id.titlebar_img_back:
				finish();
				break;
			case R.id.titlebar_img_menu:
				mDrawerLayout.openDrawer(Gravity.RIGHT);
				break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(EventObject eventObject) {
		switch (eventObject.what) {
			// filter confirmed
			case 2:
				mDrawerLayout.closeDrawer(Gravity.RIGHT);
				Bundle bundle = eventObject.getBundle();
				// Start and end dates use the same pattern pair, turning the drawer's
				// date-with-weekday text into the plain year-month-day form.
				begin_time = DateUtil.getStringToString(bundle.getString("startDay"), "yyyy-MM-dd EEEE", "yyyy-MM-dd");
				end_time = DateUtil.getStringToString(bundle.getString("endtDay"), "yyyy-MM-dd EEEE", "yyyy-MM-dd");
				warehouse_id = bundle.getString("wareId");
				type_id = bundle.getString("type_id");
				status = bundle.getString("orderState");
				// Because TextUtils.isEmpty treats null as empty, a missing bundle key also falls
				// back to the default.
				if (TextUtils.isEmpty(warehouse_id)){
					warehouse_id = "0";
				}
				if (TextUtils.isEmpty(type_id)){
					type_id = "0";
				}
				if (TextUtils.isEmpty(status)){
					status = "-1";
				}
				// Applying a filter starts a fresh page-1 refresh; old rows are replaced only on
				// success.
				page = 1;
				isRefresh = true;
				inStorageList();
				break;
			// filter cancelled
			case AppConfig.What.closeDrawable:
				mDrawerLayout.closeDrawer(Gravity.RIGHT);
				break;
			// reload data
			case AppConfig.What.refreshCommdity:
				page = 1;
				isRefresh = true;
				inStorageList();
				break;
		}
	}

	/**
	 * 获取商品出库清单列表
	 */
	private void inStorageList() {
		// The refresh flag is captured now, because another trigger may change isRefresh before
		// this response returns.
		final boolean refresh = isRefresh;
		InventoryApi.getInstance().outStorageList(this, begin_time, end_time, warehouse_id, "" + type_id, "" + status, page, page_size, new NetListener<List<CommodityHourseListModel>>() {
			@Override
			public void onSuccess(List<CommodityHourseListModel> list) {
				// Records the value page holds when the response arrives.
				loadedPage = page;
				// On refresh, old rows stay visible until the response arrives. A refresh
				// restarts paging, and an empty load-more page ends it.
				if (refresh) {
					mData.clear();
					mSwipeRefreshLayout.setRefreshing(false);
					// After a refresh, load-more stays enabled even if the first page is empty;
					// the first empty load-more page then disables it.
					mListview.setHasMore(true);
				} else {
					if (list.size() == 0) {
						mListview.setHasMore(false);
					} else {
						mListview.setHasMore(true);
					}
					mListview.onBottomComplete();
				}
				mData.addAll(list);
				mAdapter.notifyDataSetChanged();
				// The empty view reflects the whole merged list, so it appears only when no rows
				// remain at all.
				if (mData.size() == 0) {
					mEmptyLayout.setVisibility(View.VISIBLE);
					mEmptyLayout.setErrorType(EmptyLayout.NODATA);
				} else {
					mEmptyLayout.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFaild(String message) {
				// a failed load-more rolls back the page; a failed refresh keeps the old rows, so
				// page returns to the last page loaded
				if (!refresh && page > 1) {
					page--;
				}
				if (refresh) {
					page = loadedPage;
				}
				// Both indicators are stopped on any failure.
				mSwipeRefreshLayout.setRefreshing(false);
				mListview.onBottomComplete();
			}
		}, true);
	}
}
