/*
 * Lists settlement methods ten rows a page, with pull-to-refresh, load-more at the list bottom,
 * keyword search and an add button shown only with permission. Every load goes through
 * getWareList, which snapshots isRefresh so its callback knows whether to replace or append, and
 * stores the keyword for later pages. Tapping a row opens the edit screen with that model, and the
 * menu opens the add screen. Event 41 from that screen reloads from page 1. The fragment registers
 * with EventBus in initIntentData and unregisters in onDestroy.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.PaymentManageAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.EventObject;
import com.velrovio.model.PaymethodModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.InventoryApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.EmptyLayout;
import com.velrovio.widget.AutoLoadMoreListView;
import com.velrovio.widget.OnLoadMoreDataListener;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 结算方式管理
 */
public class PaymentManageFrag extends TitleBarFragment implements OnLoadMoreDataListener, SwipeRefreshLayout.OnRefreshListener {

	// 数据相关
	private List<PaymethodModel> mData = new ArrayList<PaymethodModel>();
	// 分页索引 默认10条
	private int page = 1;
	private int page_size = 10;
	// 是否为刷新（否则为加载更多）
	private boolean isRefresh = true;
	private String mKeyword = "";
	/**
	 * The last page whose request succeeded. A failed refresh restores page to this value.
	 */
	private int loadedPage = 1;
	/**
	 * isRefresh, as it is when a request is sent, decides whether its result replaces the list (true) or
	 * is appended (false).
	 */
	@BindView(id = R.id.et_keyword)
	private EditText mEtKey;
	@BindView(id = R.id.iv_Search, click = true)
	private ImageView mIvSearch;
	@BindView(id = R.id.error_layout)
	private EmptyLayout mEmptyLayout;

	@BindView(id = R.id.lv)
	private AutoLoadMoreListView mLv;
	@BindView(id = R.id.swipe_refresh)
	private SwipeRefreshLayout mSwipeRefreshLayout;
	PaymentManageAdp manageAdp;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return View.inflate(actContext, R.layout.frag_account_manage, null);
	}

	@Override
	protected void setActionBarRes(com.velrovio.TitleBarFragment.ActionBarRes actionBar) {
		super.setActionBarRes(actionBar);
		actionBar.backImageId = R.drawable.top_back;
		actionBar.title = "结算方式";
		// The add button appears only with permission 200-02.
		if (UserPermissionUtil.getInstance().hasPermission("200-02")) {
			actionBar.menuImageId = R.drawable.top_add;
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
		Bundle b = new Bundle();
		b.putBoolean("flag", false);
		SimpleBackActivity.postShowWith(actContext, SimpleBackPage.PAYMENTMANAGE_ADD, b);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.iv_Search:
			String key = mEtKey.getText().toString();
			// A search sends the typed keyword and load more keeps it. Refresh and event reloads
			// request with an empty key.
			page = 1;
			isRefresh = true;
			getWareList(key);
			break;
		}
	}

	@Override
	protected void initIntentData() {
		super.initIntentData();
		EventBus.getDefault().register(this);
		mLv.setOnLoadMoreDataListener(this);
		mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		// The adapter is given mData itself, so rows change only after notifyDataSetChanged is
		// called on it.
		manageAdp = new PaymentManageAdp(actContext, mData);
		mLv.setAdapter(manageAdp);
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle b = new Bundle();
				b.putBoolean("flag", true);
				// position indexes mData directly, so the adapter's row order must match the list
				// order.
				b.putSerializable("bean", (Serializable) mData.get(position));
				SimpleBackActivity.postShowWith(actContext, SimpleBackPage.PAYMENTMANAGE_ADD, b);
			}
		});

		// First load: page 1, refresh mode, empty keyword.
		getWareList("");
	}

	@Override
	public void loadMoreData() {
		// 下一页
		page++;
		// With isRefresh false, the next result is appended instead of replacing the rows.
		isRefresh = false;
		getWareList(mKeyword);
	}

	private void getWareList(String key) {
		// Stored so that loadMoreData asks for the next page with the same keyword.
		mKeyword = key;
		// Copied into a final local because isRefresh can change before this response arrives, for
		// example when a pull-to-refresh starts while a load-more is pending.
		final boolean refresh = isRefresh;
		InventoryApi.getInstance().getClearingForm(actContext, key, page, page_size, new NetListener<List<PaymethodModel>>() {

			@Override
			public void onSuccess(List<PaymethodModel> result) {
				loadedPage = page;
				if (refresh) {
					mData.clear();
					mSwipeRefreshLayout.setRefreshing(false);
					// After a refresh, an empty first page turns load-more off, and any rows at
					// all turn it on, even fewer than ten.
					mLv.setHasMore(result.size() > 0);
				} else {
					if (result.size() == 0) {
						// 没有更多了
						mLv.setHasMore(false);
					} else {
						mLv.setHasMore(true);
					}
					// Ends the list's loading-more state so that another bottom scroll can trigger
					// a load.
					mLv.onBottomComplete();
				}
				mData.addAll(result);
				manageAdp.notifyDataSetChanged();
				// The empty view depends on the total rows held, not on this response alone. An
				// empty appended page keeps it hidden when earlier rows exist.
				if (mData.size() == 0) {
					mEmptyLayout.setVisibility(View.VISIBLE);
					// 无数据
					mEmptyLayout.setErrorType(EmptyLayout.NODATA);
				} else {
					mEmptyLayout.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFaild(String msg) {
				// A failed load more steps page back, so the same page is asked for again. For
				// example, page 3 fails, page becomes 2, and the next load requests 3. A failed
				// refresh keeps the old rows, so page returns to the last page loaded.
				if (!refresh) {
					if (page > 1) {
						page--;
					}
				} else {
					page = loadedPage;
				}
				// Both indicators are reset whatever kind of load failed, so neither spinner stays
				// on.
				mSwipeRefreshLayout.setRefreshing(false);
				mLv.onBottomComplete();
			}
		}, true);
	}

	@Override
	public void onRefresh() {
		page = 1;
		isRefresh = true;
		getWareList("");
	}

	public void onEventMainThread(EventObject event) {
		// 结算方式新增、修改或删除后刷新列表
		if (event.what == 41) {
			page = 1;
			isRefresh = true;
			getWareList("");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the register call in initIntentData, so events stop reaching this fragment once
		// it is destroyed.
		EventBus.getDefault().unregister(this);
	}
}
