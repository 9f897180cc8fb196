/*
 * Shows a paged, filtered list of diary entries with pull-to-refresh and load-more at the bottom,
 * and opens a detail page when a row is tapped. Each fetch goes through getDiaryList, and its
 * callback decides whether to build the adapter, replace its contents or append to it. The fields
 * page, loadedPage and isRefresh are shared between the triggers and the callback. On a failed
 * request the callback restores page, so the next attempt asks for the same page again. A
 * Modify_Event received over EventBus reruns the refresh path.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velrovio.R;
import com.velrovio.adp.WorkDiaryPageAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.Modify_Event;
import com.velrovio.model.DiaryListModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.NetListener;
import com.velrovio.net.UtilApi;
import com.velrovio.view.EmptyLayout;
import com.velrovio.widget.AutoLoadMoreListView;
import com.velrovio.widget.OnLoadMoreDataListener;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

public class WorkDiaryPageFrag extends SupportFragment implements AdapterView.OnItemClickListener,
		SwipeRefreshLayout.OnRefreshListener, OnLoadMoreDataListener {
	@BindView(id = R.id.mListview)
	AutoLoadMoreListView mListview;
	WorkDiaryPageAdp mAdapter;
	/**
	 * Page size for every request; a response shorter than this is treated as the last page.
	 */
	int type = 1;
	int page = 1;
	int pagesize = 10;
	private boolean isRefresh = false;
	/**
	 * Last page number whose request succeeded; a failed refresh rolls page back to this value.
	 */
	private int loadedPage = 1;
	@BindView(id = R.id.swipe_refresh)
	private SwipeRefreshLayout mSwipeRefreshLayout;
	@BindView(id = R.id.error_layout)
	private EmptyLayout mEmptyLayout;
	private int position;

	/**
	 * Fragments are recreated through this no-argument constructor, so position is read back from
	 * the arguments in initIntentData rather than relied on from the field.
	 */
	public WorkDiaryPageFrag() {
	}

	/**
	 * position is sent as a filter on every list request and passed on to the detail page; the
	 * arguments keep it for a recreated fragment.
	 */
	public WorkDiaryPageFrag(int position) {
		this.position = position;
		Bundle args = new Bundle();
		args.putInt("position", position);
		setArguments(args);
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return View.inflate(getActivity(), R.layout.frag_work_listview_common, null);
	}

	protected void initIntentData() {
		// Reads position before the first request is made, since getDiaryList sends it as the
		// filter; registration here is paired with unregister in onDestroy.
		position = getArguments().getInt("position");
		super.initIntentData();
		EventBus.getDefault().register(this);
		mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mListview.setOnItemClickListener(this);
		mListview.setOnLoadMoreDataListener(this);
		mEmptyLayout.setVisibility(View.VISIBLE);
		mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		getDiaryList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle b = new Bundle();
		DiaryListModel diary = mAdapter.getItem(position);
		b.putInt("ID", diary.id);
		b.putInt("type", diary.type_id);
		// this.position is the list's filter value; the position parameter is the tapped row and
		// is used only to pick the item.
		b.putInt("position", this.position);
		SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.WorkDiaryPageDet, b);
	}

	private void getDiaryList() {
		// The flag is copied at call time, so the callback handles this response as a refresh or a
		// load-more even if isRefresh changes while the request is pending.
		final boolean refresh = isRefresh;
		UtilApi.getInstance().getDiaryList(this.getActivity(), page, pagesize, 0, position,
				new NetListener<List<DiaryListModel>>() {
					@Override
					public void onSuccess(List<DiaryListModel> result) {
						loadedPage = page;
						mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
						if (mAdapter == null) {
							mAdapter = new WorkDiaryPageAdp(getActivity(), result);
							mListview.setAdapter(mAdapter);
							mSwipeRefreshLayout.setRefreshing(false);
							if (result.size() == 0) {
								mEmptyLayout.setErrorType(EmptyLayout.NODATA);
							} else if (result.size() != pagesize) {
								mListview.setHasMore(false);
							}
						} else {
							// 如果是刷新
							if (refresh) {
								if (result.size() == 0) {
									mEmptyLayout.setErrorType(EmptyLayout.NODATA);
								}
								mAdapter.setList(result);
								mSwipeRefreshLayout.setRefreshing(false);
								isRefresh = false;
								// A full page re-enables load-more, which an earlier short page
								// may have switched off.
								mListview.setHasMore(result.size() == pagesize ? true : false);
							} else {
								// 不刷新就是加载
								if (result.size() == pagesize) {
									mAdapter.addAll(result);
								} else {
									mAdapter.addAll(result);
									mListview.setHasMore(false);
								}
							}
						}
						// Ends the bottom loading state on every success path, including the first
						// load.
						mListview.onBottomComplete();
					}

					@Override
					public void onFaild(String errormsg) {
						if (refresh) {
							isRefresh = false;
							// Load-more failure on page 3 sets page back to 2, so the next
							// loadMoreData asks for page 3 again.
							page = loadedPage;
						} else if (page > 1) {
							page--;
						}
						mSwipeRefreshLayout.setRefreshing(false);
						mListview.onBottomComplete();
						mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
					}
				}, false);
	}

	@Override
	public void onRefresh() {
		isRefresh = true;
		// A refresh always restarts from page 1, and the callback then replaces the adapter
		// contents instead of appending.
		page = 1;
		getDiaryList();
	}

	@Override
	public void loadMoreData() {
		page++;
		isRefresh = false;
		getDiaryList();
	}

	/**
	 * EventBus calls this on the main thread; only a Modify_Event carrying true triggers a reload.
	 */
	public void onEventMainThread(Modify_Event event) {
		boolean modify = event.getModify();
		if (modify) {
			onRefresh();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
