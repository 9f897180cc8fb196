/*
 * Shows a paged list of messages fetched through MessageApi, with pull-to-refresh and automatic
 * loading of further pages, and opens the detail page for a tapped row. onRefresh and loadMoreData
 * set page and isRefresh before calling getOrderList. Its callback builds the adapter on the first
 * reply, replaces the rows after a refresh and appends them otherwise.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.NoticeMsgAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.MessageModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.MessageApi;
import com.velrovio.net.NetListener;
import com.velrovio.view.EmptyLayout;
import com.velrovio.widget.AutoLoadMoreListView;
import com.velrovio.widget.OnLoadMoreDataListener;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class NoticeMsgFrag extends TitleBarFragment implements
		AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener,
		OnLoadMoreDataListener
{
	private NoticeMsgAdp adapter;
	@BindView(id = R.id.mListview)
	private AutoLoadMoreListView mListview;
	@BindView(id = R.id.swipe_refresh)
	private SwipeRefreshLayout mSwipeRefreshLayout;

	@BindView(id = R.id.error_layout)
	private EmptyLayout mEmptyLayout;

	private int page = 1;
	private int page_size = 10;
	/**
	 * Starts as true, but the first reply takes the adapter-null branch, which clears it.
	 */
	private boolean isRefresh = true;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup group, Bundle bundle)
	{
		return View.inflate(getActivity(), R.layout.frag_work_listview_common, null);
	}

	@Override
	protected void setActionBarRes(ActionBarRes res)
	{
		super.setActionBarRes(res);
		res.title = "通知公告";
		res.backImageId = R.drawable.top_back;
	}

	@Override
	protected void initIntentData()
	{
		super.initIntentData();
		mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mListview.setOnItemClickListener(this);
		mListview.setOnLoadMoreDataListener(this);
		mListview.setDivider(null);
		mListview.setDividerHeight(0);
		getOrderList();

	}

	@Override
	public void onBackClick()
	{
		super.onBackClick();
		actContext.finish();
	}

	private void getOrderList()
	{
		// isRefresh is read when the reply arrives, not when the request is sent.
		MessageApi.getInstance().getMessage(getActivity(), 2, page, page_size, new NetListener<List<MessageModel>>()
		{
			@Override
			public void onSuccess(List<MessageModel> results)
			{
				mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
				// On the first reply, 0 rows shows the no-data view and a short page, such as 6 of
				// 10, turns load-more off.
				if (adapter == null)
				{
					adapter = new NoticeMsgAdp(getActivity(), results);
					mListview.setAdapter(adapter);
					mSwipeRefreshLayout.setRefreshing(false);
					isRefresh = false;
					if (results.size() == 0)
						mEmptyLayout.setErrorType(EmptyLayout.NODATA);
					else if (results.size() != page_size)
						mListview.setHasMore(false);
				}
				else if (isRefresh)
				{
					if (results.size() == 0)
						mEmptyLayout.setErrorType(EmptyLayout.NODATA);
					adapter.setList(results);
					mSwipeRefreshLayout.setRefreshing(false);
					isRefresh = false;
					mListview.setHasMore((results.size() == page_size) ? true : false);
				}
				else
				{
					// On a load-more reply the rows are appended, and a short page ends further
					// loading.
					if (results.size() == page_size)
						adapter.addAll(results);
					else
					{
						adapter.addAll(results);
						mListview.setHasMore(false);
					}
				}
				mListview.onBottomComplete();
			}

			@Override
			public void onFaild(String result)
			{
				mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
				// A failed load-more steps page back so the next attempt asks for the same page; a
				// failed refresh leaves page at 1.
				if (page > 1)
					page--;
				mSwipeRefreshLayout.setRefreshing(false);
				mListview.onBottomComplete();
				mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
			}
		}, true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		MessageModel item = adapter.getItem(position);
		Bundle bundle = new Bundle();
		// The detail page gets the message's data_id under "ID" together with the sender's
		// nickname.
		bundle.putInt("ID", item.data_id);
		bundle.putString("nick_name", item.send_nick_name);
		SimpleBackActivity.postShowWith(actContext, SimpleBackPage.NoticeDet, bundle);
	}

	private void messageResetRead(int id)
	{
		MessageApi.getInstance().messageResetRead(getActivity(), id, new NetListener<String>()
		{

			@Override
			public void onSuccess(String results)
			{
			}

			@Override
			public void onFaild(String result)
			{
			}

		}, false);
	}

	@Override
	public void loadMoreData()
	{
		// Moves to the next page without touching isRefresh, which each refresh reply has already
		// cleared.
		page++;
		getOrderList();
	}

	@Override
	public void onRefresh()
	{
		// Restarts from page 1 in replace mode.
		isRefresh = true;
		page = 1;
		getOrderList();
	}

}
