/*
 * Shows a two-column grid of wares loaded page by page with filters from the constructor: ware
 * type, recommendation id, keyword, company id and type. initIntentData restores the filters from
 * the arguments and shows the loading state. It configures the list with pull-to-refresh disabled
 * and load-more enabled, then requests page 1. Each load-more increments page and calls getWare
 * again. getWare's callbacks decide whether to create the adapter, replace its list or append to
 * it, and when to stop further loading.
 */
package com.velrovio.frag;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velrovio.BaseFrag;
import com.velrovio.R;
import com.velrovio.adp.radp.DividerGridItemDecoration;
import com.velrovio.adp.radp.ShopRAdp;
import com.velrovio.model.WareModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.UtilApi;
import com.velrovio.view.EmptyLayout;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class ShopThreeFrag extends BaseFrag {
	Context mContext;

	@BindView(id = R.id.error_layout)
	private EmptyLayout mEmptyLayout;

	@BindView(id = R.id.recyclerview)
	private XRecyclerView rlv;

	private ShopRAdp shopAdp;

	private int waretype_id = 0;
	private int commend_id = 0;
	/**
	 * The page number starts at 1. It is incremented before a load-more request and decremented
	 * after a failed one, so the next attempt asks for the same page again.
	 */
	private int page = 1;
	private int page_size = 10;
	/**
	 * While true, the next success replaces the adapter's list instead of appending; each success
	 * that creates or replaces the list sets it to false.
	 */
	private boolean isRefresh = true;
	private String keyword;
	private int company_id;
	private int type;
	private int num;

	public ShopThreeFrag() {
	}

	public ShopThreeFrag(int waretype_id, int commend_id, String keyword,
			int company_id, int type) {
		this.waretype_id = waretype_id;
		this.commend_id = commend_id;
		this.keyword = keyword;
		this.company_id = company_id;
		this.type = type;
		Bundle args = new Bundle();
		args.putInt("waretype_id", waretype_id);
		args.putInt("commend_id", commend_id);
		args.putString("keyword", keyword);
		args.putInt("company_id", company_id);
		args.putInt("type", type);
		setArguments(args);
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
		return inflater.inflate(R.layout.recycler_common, null);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
	}

	@Override
	protected void initIntentData() {
		super.initIntentData();
		Bundle args = getArguments();
		if (args != null) {
			waretype_id = args.getInt("waretype_id");
			commend_id = args.getInt("commend_id");
			keyword = args.getString("keyword");
			company_id = args.getInt("company_id");
			type = args.getInt("type");
		}
		mEmptyLayout.setVisibility(View.VISIBLE);
		mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		rlv.setPullRefreshEnabled(false);
		rlv.setLoadingMoreProgressStyle(7);
		rlv.setArrowImageView(R.drawable.iconfont_downgrey);
		rlv.addHeaderView(new View(mContext));
		rlv.addItemDecoration(new DividerGridItemDecoration(mContext));
		rlv.setLayoutManager(new GridLayoutManager(mContext, 2));
		rlv.setLoadingListener(new XRecyclerView.LoadingListener() {

			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				page++;
				getWare();
			}
		});
		getWare();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void getWare() {
		UtilApi.getInstance().getWareList(mContext, waretype_id, keyword,
				commend_id, page, page_size, company_id, type,
				new NetListener<List<WareModel>>() {

					@Override
					public void onSuccess(List<WareModel> response) {
						mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
						// The first success creates the adapter, and an empty first page shows the
						// no-data state. Later successes append. A page shorter than page_size
						// (for example 7 of 10) is taken as the last and stops further loading. A
						// full page of 10 allows another load-more, even if it later comes back
						// empty.
						if (shopAdp == null) {
							shopAdp = new ShopRAdp(rlv,response, true);
							rlv.setAdapter(shopAdp);
							if (response.size() == 0) {
								mEmptyLayout
										.setErrorType(EmptyLayout.NODATA);
							}
							isRefresh = false;
						} else {
							if (isRefresh == true) {
								if (response.size() == 0) {
									mEmptyLayout
											.setErrorType(EmptyLayout.NODATA);
								}
								shopAdp.setList(response);
								isRefresh = false;
							} else {
								if (response.size() != page_size) {
									shopAdp.addAll(response);
									rlv.noMoreLoading();
								} else {
									shopAdp.addAll(response);
								}
							}
						}
						// Called on every success so the load-more footer stops its progress
						// indicator.
						rlv.loadMoreComplete();

					}

					@Override
					public void onFaild(String errorMsg) {
						// If the first request fails, the loading layout is hidden and only the
						// toast explains it. Later failures roll back the page counter.
						if (shopAdp == null) {
							mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
						} else {
							page--;
						}
						Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
						rlv.loadMoreComplete();
					}
				}, false);

	}
}
