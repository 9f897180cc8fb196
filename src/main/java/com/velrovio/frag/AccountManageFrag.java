/*
 * Lists accounts page by page, with keyword search, pull-to-refresh and load-more on scroll. Every
 * fetch goes through getAccountList, which either replaces the rows (refresh) or appends them
 * (load-more), depending on isRefresh at the moment the request started. page, loadedPage and
 * mKeyword are the shared paging state that the callbacks adjust. Tapping a row opens the edit
 * page with that model, and the menu opens the add page. On the EventBus account_refresh event,
 * which the add/edit page posts, the first page is reloaded.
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

import com.velrovio.AppConfig;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.AccountManageAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.EventObject;
import com.velrovio.model.AccountModel;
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
 * 描述：账户管理
 */
public class AccountManageFrag extends TitleBarFragment implements OnLoadMoreDataListener, SwipeRefreshLayout.OnRefreshListener {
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

    /**
     * mData is the adapter's backing list, so it is mutated in place and never reassigned.
     */
    private List<AccountModel> mData = new ArrayList<>();
    private int page = 1;
    private int page_size = 10;
    /**
     * true means the next response replaces mData, false means it is appended.
     */
    private boolean isRefresh = true;
    /**
     * Remembers the last keyword searched, so load-more keeps paging the same search.
     */
    private String mKeyword = "";
    /**
     * The last page that loaded successfully, used to restore page after a failed refresh.
     */
    private int loadedPage = 1;
    AccountManageAdp manageAdp;


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        View view = View.inflate(actContext, R.layout.frag_account_manage, null);
        return view;
    }

    @Override
    protected void setActionBarRes(ActionBarRes actionBar) {
        super.setActionBarRes(actionBar);
        actionBar.backImageId = R.drawable.top_back;
        actionBar.title = "账户管理";
        // The add icon appears only with this permission, so onMenuClick cannot be reached without
        // it.
        if (UserPermissionUtil.getInstance().hasPermission("199-02")) {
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
        Bundle bundle = new Bundle();
        // flag false opens the shared add/edit page in add mode.
        bundle.putBoolean("flag",false);
        SimpleBackActivity.postShowWith(actContext, SimpleBackPage.ACCOUNTMANAGE_ADD, bundle);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        if (v.getId() == R.id.iv_Search) {
            String keyWrod = mEtKey.getText().toString();
            // A search restarts at page 1 and replaces the rows with matches for the typed
            // keyword.
            page = 1;
            isRefresh = true;
            getAccountList(keyWrod);
        }
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Registered here and unregistered in onDestroy. Without it, account_refresh events from
        // the add/edit page are not received.
        EventBus.getDefault().register(this);
        mLv.setOnLoadMoreDataListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        manageAdp = new AccountManageAdp(actContext, mData);
        mLv.setAdapter(manageAdp);

        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("flag", true);
                // flag true plus the tapped model opens the same page in edit mode.
                bundle.putSerializable("bean", (Serializable) mData.get(position));
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.ACCOUNTMANAGE_ADD, bundle);
            }
        });
        getAccountList("");
    }

    @Override
    public void loadMoreData() {
        // page is advanced before the request; onFaild steps it back if the load fails.
        page++;
        isRefresh = false;
        getAccountList(mKeyword);
    }

    private void getAccountList(String name) {
        mKeyword = name;
        // Captured so that this response is applied by the mode it was requested in, even if the
        // field changes before it arrives.
        final boolean refresh = isRefresh;
        InventoryApi.getInstance().accountList(actContext,
                0,
                name,
                page,
                page_size,
                new NetListener<List<AccountModel>>() {
                    @Override
                    public void onSuccess(List<AccountModel> accountModels) {
                        // Example: after pages 1 to 3 load, loadedPage is 3. A refresh sets page
                        // to 1, and if that refresh fails, page returns to 3 so the next load-more
                        // asks for page 4.
                        loadedPage = page;
                        if (refresh) {
                            mData.clear();
                            // A refresh re-enables load-more, since a previous empty page may have
                            // turned it off.
                            mLv.setHasMore(true);
                            mSwipeRefreshLayout.setRefreshing(false);
                        } else {
                            // An empty load-more page marks the end of the list, so scrolling
                            // stops requesting more pages.
                            if (accountModels.size() == 0) {
                                mLv.setHasMore(false);
                            } else {
                                mLv.setHasMore(true);
                            }
                            mLv.onBottomComplete();
                        }
                        mData.addAll(accountModels);
                        manageAdp.notifyDataSetChanged();

                        // The empty view depends on the total row count, not on this response, so
                        // an empty later page keeps the rows visible.
                        if (mData.size() == 0) {
                            mEmptyLayout.setVisibility(View.VISIBLE);
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        } else {
                            mEmptyLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFaild(String message) {
                        // Undoes loadMoreData's increment. Page never drops below 1. A failed
                        // refresh keeps the old rows, so page returns to the last page loaded.
                        if (!refresh && page > 1) {
                            page--;
                        }
                        if (refresh) {
                            page = loadedPage;
                        }
                        // Both the swipe spinner and the list footer are stopped whatever kind of
                        // request failed.
                        mSwipeRefreshLayout.setRefreshing(false);
                        mLv.onBottomComplete();
                    }
                }, true);
    }

    @Override
    public void onRefresh() {
        page = 1;
        isRefresh = true;
        // Pull-to-refresh drops any search. mKeyword becomes "", so later load-more pages the full
        // list.
        getAccountList("");
    }

    public void onEventMainThread(EventObject eventObject) {
        switch (eventObject.what) {
            // Posted after a save or delete on the add/edit page. It reloads page 1 with no
            // keyword.
            case AppConfig.What.account_refresh:
                page = 1;
                isRefresh = true;
                getAccountList("");
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
