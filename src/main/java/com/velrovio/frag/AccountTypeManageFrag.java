/*
 * Lists account types page by page, with keyword search, pull-to-refresh and load-more at the
 * bottom, and opens the add/edit form for a new entry or a tapped row. Every load goes through
 * getAccountList, and callers set the page and isRefresh fields before calling it. Refresh modes
 * reset page to 1 and replace the rows, while load-more appends the next page. The fragment
 * registers on EventBus in initIntentData and unregisters in onDestroy. It reloads from page 1
 * when an account_refresh event arrives, which the form posts after a save or delete.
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
import com.velrovio.adp.AccountTypeAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.EventObject;
import com.velrovio.model.AccountTypeModel;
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
 * @desc 账目类型管理
 */

public class AccountTypeManageFrag extends TitleBarFragment implements OnLoadMoreDataListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(click = true, id = R.id.iv_Search)
    private ImageView mIvSearch;

    @BindView(id = R.id.et_keyword)
    private EditText mEtKey;

    @BindView(id = R.id.lv)
    private AutoLoadMoreListView mLv;

    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;


    AccountTypeAdp manageAdp;

    /**
     * The list handed to the adapter; onSuccess edits it in place and then calls
     * notifyDataSetChanged.
     */
    private List<AccountTypeModel> mData = new ArrayList<>();

    @BindView(id = R.id.swipe_refresh)
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Page to request next; loadedPage keeps the last page that loaded, so a failed refresh can
     * restore it.
     */
    private int page = 1;
    private int page_size = 10;
    private boolean isRefresh = true;
    /**
     * Keyword of the most recent request, reused by loadMoreData so that extra pages match the
     * current search.
     */
    private String mKeyword = "";
    private int loadedPage = 1;


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(actContext, R.layout.frag_account_manage, null);
        return view;
    }

    @Override
    protected void setActionBarRes(ActionBarRes actionBarRes) {
        super.setActionBarRes(actionBarRes);
        actionBarRes.backImageId = R.drawable.top_back;
        actionBarRes.title = "账目类型";
        // Permission code "201-02" decides whether the add icon appears in the title bar.
        if (UserPermissionUtil.getInstance().hasPermission("201-02")) {
            actionBarRes.menuImageId = R.drawable.top_add;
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
        // A flag of false opens the form in add mode; the item click below passes true plus the
        // row as "bean".
        b.putBoolean("flag", false);
        SimpleBackActivity.postShowWith(actContext, SimpleBackPage.ACCOUNT_TYPE_MANAGE_ADD, b);
    }


    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        // A search starts again from page 1 and replaces the current rows with the results for the
        // typed keyword.
        if (v.getId() == R.id.iv_Search) {
            String name = mEtKey.getText().toString();
            page = 1;
            isRefresh = true;
            getAccountList(name);
        }
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();


        // Registered here and unregistered in onDestroy, so account_refresh events reach this
        // screen while it exists.
        EventBus.getDefault().register(this);

        mLv.setOnLoadMoreDataListener(this);

        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        manageAdp = new AccountTypeAdp(actContext, mData);

        mLv.setAdapter(manageAdp);

        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Bundle b = new Bundle();
                b.putBoolean("flag", true);
                // The row is cast to Serializable so it can travel in the bundle; the form reads
                // it back under "bean".
                b.putSerializable("bean", (Serializable) mData.get(position));
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.ACCOUNT_TYPE_MANAGE_ADD, b);
            }
        });

        getAccountList("");

    }

    @Override
    public void loadMoreData() {
        page++;
        isRefresh = false;
        // Load-more sends the keyword of the last request; pull-to-refresh and event reloads
        // send an empty keyword.
        getAccountList(mKeyword);
    }

    private void getAccountList(String name) {
        mKeyword = name;
        // isRefresh is copied now because a later call may change the field before this response
        // arrives, and the callback must use the mode this request was sent with.
        final boolean refresh = isRefresh;
        InventoryApi.getInstance().getAccountItemList(actContext, name, page, page_size, new NetListener<List<AccountTypeModel>>() {
            @Override
            public void onSuccess(List<AccountTypeModel> result) {
                loadedPage = page;

                // A refresh drops the old rows and re-enables load-more, while a load-more turns
                // load-more off only when a page comes back empty. For example, with page_size 10,
                // a page 2 of 10 rows leaves 20 rows and load-more on; a page 3 of 0 rows keeps
                // the 20 rows and turns load-more off.
                if (refresh) {
                    mData.clear();
                    mLv.setHasMore(true);
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    if (result.size() == 0) {
                        mLv.setHasMore(false);
                    } else {
                        mLv.setHasMore(true);
                    }
                    mLv.onBottomComplete();
                }

                mData.addAll(result);
                manageAdp.notifyDataSetChanged();
                // The empty layout appears only when no rows remain after merging, not merely
                // because one page came back empty.
                if (mData.size() == 0) {
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                } else {
                    mEmptyLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFaild(String error) {
                // A failed load-more steps page back so the next attempt asks for the same page.
                // For example, page 3 failing returns page to 2, and the next load-more requests 3
                // again. A failed refresh keeps the old rows, so page returns to the last page
                // loaded.
                if (!refresh) {
                    if (page > 1) {
                        page--;
                    }
                }
                if (refresh) {
                    page = loadedPage;
                }
                // Both spinners are stopped whichever mode failed, so neither stays stuck.
                mSwipeRefreshLayout.setRefreshing(false);
                mLv.onBottomComplete();
            }
        }, true);
    }

    @Override
    public void onRefresh() {
        page = 1;
        isRefresh = true;
        getAccountList("");
    }

    /**
     * EventBus calls this on the main thread because of its method name. Only account_refresh
     * triggers a reload, and that reload drops any search keyword.
     */
    public void onEventMainThread(EventObject event) {
        if (AppConfig.What.account_refresh == event.what) {
            page = 1;
            isRefresh = true;
            getAccountList("");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
