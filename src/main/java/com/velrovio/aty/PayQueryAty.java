/*
 * Shows a paged list of payment records, with a filter drawer on the right. On start it registers
 * on the EventBus, puts PayQueryFrag into the drawer, opens the drawer and requests page 1 with no
 * filter. A ReceiptQueryEvent from the filter replaces the query fields and reloads from page 1,
 * while the list's load-more callback asks for the next page. getRepeipt sends the current fields,
 * page and pageSize to InventoryApi.PayList. Its callback either builds the adapter, replaces the
 * list on a refresh or appends on load-more, and treats a page shorter than pageSize as the last
 * one.
 */
package com.velrovio.aty;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.drawerlayout.widget.DrawerLayout.DrawerListener;

import com.velrovio.BaseAty;
import com.velrovio.R;
import com.velrovio.adp.PayAdp;
import com.velrovio.event.ReceiptQueryEvent;
import com.velrovio.frag.PayQueryFrag;
import com.velrovio.model.ReceiptModel;
import com.velrovio.model.ReceiptModel2;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.InventoryApi;
import com.velrovio.net.NetListener;
import com.velrovio.view.EmptyLayout;
import com.velrovio.widget.AutoLoadMoreListView;
import com.velrovio.widget.OnLoadMoreDataListener;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 付款记录
 */
public class PayQueryAty extends BaseAty implements OnItemClickListener, OnLoadMoreDataListener {

	@BindView(id = R.id.titlebar_text_title)
	private TextView tvTitle;
	@BindView(id = R.id.titlebar_img_menu, click = true)
	private ImageView ivImgMenu;
	@BindView(id = R.id.titlebar_img_back, click = true)
	private ImageView ivImgBack;// 退出

	@BindView(id = R.id.drawer_layout)
	private DrawerLayout mDrawerLayout;

	@BindView(id = R.id.mListview)
	AutoLoadMoreListView mListview;

	@BindView(id = R.id.total)
	private TextView Total;

	// 初始化加载
	@BindView(id = R.id.error_layout)
	private EmptyLayout mEmptyLayout;

	// 适配器
	PayAdp mAdapter;

	// 一页显示多少个数据
	int page = 1;
	/**
	 * pageSize is also the test for more pages: a response with fewer rows than this turns
	 * load-more off.
	 */
	int pageSize = 10;

	// 标示是否是刷新状态
	private boolean isRefresh = false;
	/**
	 * Page of the last successful response; a failed refresh rolls page back to it.
	 */
	private int loadedPage = 1;

	private int account_id;

	private int biz_user_id;

	private int supplier_id;

	private String begin_time = "";

	private String end_time = "";

	private String ref = "";

	private String type = "";

	@Override
	public void setRootView() {
		setContentView(R.layout.aty_work_log_query);
	}

	@Override
	public void initActivityIntentData() {
		super.initActivityIntentData();

		// Registered here and unregistered in onDestroy, so filter results reach onEventMainThread
		// only while the activity lives.
		EventBus.getDefault().register(this);
		changeFragment(R.id.right_frame, new PayQueryFrag());

		ivImgBack.setImageResource(R.drawable.top_back);
		ivImgBack.setVisibility(View.VISIBLE);

		ivImgMenu.setVisibility(View.VISIBLE);
		ivImgMenu.setImageResource(R.drawable.top_iv_filter);

		tvTitle.setText("付款记录");

		mDrawerLayout.setDrawerListener(new DrawerListener() {
			@Override
			public void onDrawerStateChanged(int newState) {
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
			}

			@Override
			public void onDrawerOpened(View view) {
				// A clickable drawer view consumes touches, so taps on the open filter do not fall
				// through to the list behind it.
				view.setClickable(true);
			}

			@Override
			public void onDrawerClosed(View drawerView) {
			}
		});
		// The drawer opens at once so the filter is offered first, while getRepeipt below still
		// loads the unfiltered first page.
		mDrawerLayout.openDrawer(Gravity.RIGHT);

		mListview.setOnItemClickListener(this);
		mListview.setOnLoadMoreDataListener(this);

		// 初始化加载
		mEmptyLayout.setVisibility(View.VISIBLE);
		mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);

		getRepeipt();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.titlebar_img_back:// 退出
			finish();
			break;
		case R.id.titlebar_img_menu:// 筛选
			mDrawerLayout.openDrawer(Gravity.RIGHT);
			break;
		default:
			break;
		}
	}

	// 筛选回调
	public void onEventMainThread(ReceiptQueryEvent event) {
		mDrawerLayout.closeDrawers();

		// Only isoff 0 applies the filter; any other value just closes the drawer and keeps the
		// current list.
		if (event.getIsoff() == 0) {
			// Back to page 1, with refresh marked, so the callback replaces the list instead of
			// appending to it.
			page = 1;
			isRefresh = true;
			biz_user_id = event.getEmployeeId();
			begin_time = event.getStartDate();
			end_time = event.getOverDate();
			account_id = event.getAccountid();
			supplier_id = event.getCustomerid();
			type = event.getState();
			ref = event.getNumber();

			getRepeipt();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ReceiptModel model = mAdapter.getItem(position);
		Bundle b = new Bundle();
		// The record id is passed under "receiving_id" to the PAYDET detail page.
		b.putInt("receiving_id", model.id);
		SimpleBackActivity.postShowWith(PayQueryAty.this,
				SimpleBackPage.PAYDET, b);
	}

	//上拉加载
	@Override
	public void loadMoreData() {
		// The page is raised before the request; the failure callback lowers it again.
		page++;
		isRefresh = false;
		getRepeipt();
	}

	private void getRepeipt() {
		// isRefresh is copied at call time because a filter event or load-more can change the
		// field before this response arrives.
		final boolean refresh = isRefresh;
		InventoryApi.getInstance().PayList(PayQueryAty.this, supplier_id,
				account_id, ref, biz_user_id, type, begin_time, end_time, page,
				pageSize, new NetListener<ReceiptModel2>() {

					@Override
					public void onSuccess(ReceiptModel2 m) {
						loadedPage = page;
						List<ReceiptModel> list = m.list;

						// Blank totals are defaulted so the summary reads "0" and "0.00" rather
						// than empty text.
						if (TextUtils.isEmpty(m.total_count)) {
							m.total_count = "0";
						}
						if (TextUtils.isEmpty(m.total_money)) {
							m.total_money = "0.00";
						}

						String str = "共<font color='#ff6621'>" + m.total_count
								+ "</font>个付款单，总金额" + "<font color='#e60012'>￥"
								+ m.total_money + "</font>";
						Total.setText(Html.fromHtml(str));

						// 获取成功后 隐藏初始化界面
						mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

						// The first response creates the adapter; with pageSize 10, 7 rows turn
						// load-more off, 10 rows leave it on, and 0 rows show the no-data view.
						if (mAdapter == null) {
							mAdapter = new PayAdp(PayQueryAty.this, list,"status");
							mListview.setAdapter(mAdapter);

							if (list.size() == 0) {
								mEmptyLayout.setErrorType(EmptyLayout.NODATA);
							} else if (list.size() != pageSize) {
								mListview.setHasMore(false);// 最后一个
							}
						} else {
							if (refresh) {// 下拉状态下
								if (list.size() == 0) {// 没有数据
									mEmptyLayout.setErrorType(EmptyLayout.NODATA);
								}
								mAdapter.setList(list);
								isRefresh = false;
								// For example, 10 rows keep load-more on and 4 rows turn it off.
								mListview.setHasMore(list.size() == pageSize);
							} else {// 上拉加载，分别处理每页满和不满的情况
								if (list.size() == pageSize) {// 每页满
									mAdapter.addAll(list);
								} else {// 未满,直接加载并且设置最后一个
									mAdapter.addAll(list);
									mListview.setHasMore(false);// 最后一个
								}
							}
						}
						// This is called on both the success and failure paths, so the list always
						// leaves its loading state.
						mListview.onBottomComplete();
					}

					@Override
					public void onFaild(String errMsg) {
						mListview.onBottomComplete();
						// A failed load-more undoes its page++, so the retry asks for the same
						// page: page 3 fails, page returns to 2, and the next load-more requests 3
						// again.
						if (!refresh && page > 1) {
							page--;
						}
						// A failed refresh restores the page of the last successful load.
						if (refresh) {
							page = loadedPage;
						}

						mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
					}
				}, false);
	}
}
