/*
 * Shows a paged customer contact list sorted by pinyin, with an A–Z side bar that jumps to the
 * first row under a letter. initIntentData wires the widgets, registers with EventBus and sends
 * the first request. Every request goes through getClient, triggered by search text changes,
 * pull-to-refresh, scrolling to the bottom, or area and type events delivered on the main thread.
 * Callers set page and isRefresh before each getClient call, because the callback reads them to
 * decide whether to replace the list or append to it. Item taps open the linkman detail page for
 * the tapped customer.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.ContactClientAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.AreaEvent;
import com.velrovio.event.C_TypeEvent;
import com.velrovio.model.CustomerContactModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.CustomerApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.InputMethodUtil;
import com.velrovio.util.PinyinClientComparator;
import com.velrovio.util.StringUtils;
import com.velrovio.view.EmptyLayout;
import com.velrovio.view.SideBar;
import com.velrovio.widget.AutoLoadMoreListView;
import com.velrovio.widget.OnLoadMoreDataListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 通信录－客户
 *
 */
public class ContactClientFrag extends TitleBarFragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, OnLoadMoreDataListener {

    /**
     * onBottomComplete is called on this list after every response, on success and on failure, and
     * setHasMore is set from the size of each page.
     */
    @BindView(id = R.id.mListview)
    AutoLoadMoreListView lv;
    @BindView(id = R.id.sidrbar)
    private SideBar sidebar;
    @BindView(id = R.id.dialog)
    private TextView dialog;

    @BindView(id = R.id.swipe_refresh)
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;

    ContactClientAdp adapter;
    /**
     * Rows shown by the adapter. The server data replaces them on the first load and on refresh,
     * and is appended on load-more.
     */
    List<CustomerContactModel> list = new ArrayList<>();

    /**
     * Page number sent with the next request. It is 1 to start over, loadMoreData increments it,
     * and onFaild rolls it back.
     */
    private int page = 1;
    /**
     * Rows per request. A response with exactly this many rows, for example 20 of 20, keeps
     * load-more on, while a response of 13 turns it off.
     */
    private int page_size = 20;

    @BindView(id = R.id.et_client_search)
    private EditText mEtSearch;
    @BindView(id = R.id.tv_contact_no_search)
    private TextView tvSearch;
    @BindView(id = R.id.ll_contact_no_search, click = true)
    private LinearLayout llSearch;
    @BindView(id = R.id.tv_contact_client_area, click = true)
    private TextView tvArea;
    @BindView(id = R.id.tv_contact_client_type, click = true)
    private TextView tvType;

    @BindView(id = R.id.iv_del, click = true)
    private ImageView ivDel;

    private int typeId = 0;//客户类型选择id
    private int areaId = 0;//选择区域


    /**
     * Chooses whether the next response replaces the list (true) or is appended (false). It is
     * reset to true before every start-over request.
     */
    private boolean isRefresh = true;
    /**
     * Last page number that loaded successfully, used to restore page when a refresh fails.
     */
    private int loadedPage = 1;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.frag_main_one_contact_client, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.title = "客户通讯录";
        res.backImageId = R.drawable.top_back;
    }


    @Override
    public void onBackClick() {
        super.onBackClick();
        // Closes the hosting activity after the base back handling.
        actContext.finish();
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Registered here and unregistered in onDestroy so the onEventMainThread handlers receive
        // type and area events while the fragment exists.
        EventBus.getDefault().register(this);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        lv.setOnItemClickListener(this);
        lv.setOnLoadMoreDataListener(this);

        // The loading state stays until the first response hides it or replaces it with the
        // no-data or error state.
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        getClient(areaId,typeId);
    /* 按照上面的名字<CODE>A</CODE>--<CODE>Z</CODE>来检索ListView中的item */
        sidebar.setTextView(dialog);
        sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                if (adapter != null) {
                    // The touched letter's first character, uppercased, is the section key. A
                    // result of -1 means no row is found for it, so the list does not move.
                    int position = adapter.getPositionForSection(s.toUpperCase().charAt(0));
                    if (position != -1) {
                        lv.setSelection(position);
                    }
                }
            }
        });

        mEtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each text change restarts from page 1 as a refresh, so the results replace the
                // list instead of being appended.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                isRefresh = true;
                page = 1;
                // Search requests pass the area and type shown in the area and type selectors.
                getClient(areaId, typeId);
                // The delete icon shows only while the box has text. Tapping it clears the text,
                // which runs this watcher again and reloads.
                if (StringUtils.isEmpty(s.toString())){
                    ivDel.setVisibility(View.GONE);
                }else {
                    ivDel.setVisibility(View.VISIBLE);
                }
            }
        });

        // Replaces the fragment itself as the list's item listener, so taps open the detail page
        // with the tapped row's customer_id.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle b = new Bundle();
                b.putInt("customerId", adapter.getItem(position).customer_id);
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.CUSTOMERLINKMANDET, b);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends the search box text together with the current page and the given area and type. The
     * callback uses the value of isRefresh at the time the request is sent.
     */
    private void  getClient(int areaid, int typeid) {
        // Hides the keyboard on requests made while the search box is not being edited.
        if (!mEtSearch.hasFocus()) {
            InputMethodUtil.hideInput(getActivity());
        }
        // Captured per request because a later refresh or load-more call can change isRefresh
        // before this response arrives.
        final boolean refresh = isRefresh;
        CustomerApi.getInstance().getCustomerContact(getActivity(), mEtSearch.getText().toString(), areaid, typeid, page, page_size,
                new NetListener<List<CustomerContactModel>>() {

                    @Override
                    public void onSuccess(List<CustomerContactModel> data) {
                        // Reads page when the response arrives, not when the request was sent.
                        loadedPage = page;
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        // First response: builds the adapter around the sorted data and sets
                        // load-more from its size. An empty result shows the no-data state.
                        if (adapter == null) {
                            list.clear();
                            list = data;

                            Collections.sort(list, new PinyinClientComparator());
                            adapter = new ContactClientAdp(getActivity(), list);
                            lv.setAdapter(adapter);
                            if (list.size() == 0) {
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                            } else if (list.size() == page_size) {
                                lv.setHasMore(true);
                            } else {
                                lv.setHasMore(false);
                            }
                        } else {
                            // Refresh response: swaps in the new data, stops the pull-to-refresh
                            // spinner and clears isRefresh so later load-more responses append.
                            if (refresh) {//下拉刷新的时候
                                list.clear();
                                list = data;
                                if (list.size() == 0) {
                                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                                }
                                Collections.sort(list, new PinyinClientComparator());
                                adapter.setList(list);

                                mSwipeRefreshLayout.setRefreshing(false);
                                isRefresh = false;
                                if (list.size() == page_size) {
                                    lv.setHasMore(true);
                                } else {
                                    lv.setHasMore(false);
                                }

                            } else {
                                // Load-more response: appends and re-sorts the whole list, so new
                                // rows can land among earlier ones. A short page, with fewer than
                                // page_size rows, ends load-more.
                                if (data.size() == page_size) {//上拉加载的时候
                                    list.addAll(data);
                                    Collections.sort(list, new PinyinClientComparator());
                                    adapter.notifyDataSetChanged();
                                } else {
                                    list.addAll(data);
                                    Collections.sort(list, new PinyinClientComparator());
                                    adapter.notifyDataSetChanged();
                                    lv.setHasMore(false);
                                }
                            }
                        }
                        // Runs after every successful branch, so the list leaves its
                        // bottom-loading state whatever the data was.
                        lv.onBottomComplete();
                    }

                    @Override
                    public void onFaild(String errStr) {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        mSwipeRefreshLayout.setRefreshing(false);
                        // A failed load-more undoes the increment from loadMoreData: if page 3
                        // fails, page returns to 2 and the next scroll asks for 3 again.
                        if (!refresh && page > 1) {
                            page--;
                        }
                        // A failed refresh restores the last loaded page. If page 3 had loaded and
                        // the refresh reset page to 1, page goes back to 3, so the next load-more
                        // asks for 4.
                        if (refresh) {
                            page = loadedPage;
                        }
                        lv.onBottomComplete();
                    }
                }, false);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);

        // Area and type taps open selection pages. The C_TypeEvent and AreaEvent handlers below
        // update the label, the id and the list. The delete icon clears the search text, which
        // triggers a new request through the text watcher.
        switch (v.getId()) {
            case R.id.tv_contact_client_area:
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.AREASELECT);
                break;

            case R.id.tv_contact_client_type:
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.CUSTOMERTYPE);
                break;
            case R.id.iv_del:
                mEtSearch.setText("");
                break;

        }
    }

    /**
     * Applies a chosen customer type: shows its name, keeps its id for all later requests and
     * reloads from page 1 as a refresh.
     */
    public void onEventMainThread(C_TypeEvent event) {
        typeId = event.getId();
        tvType.setText(event.getName());
        page = 1;
        isRefresh = true;
        getClient(areaId,typeId);
    }

    /**
     * Works like the type handler but for the area id and label. The chosen type stays as it was.
     */
    public void onEventMainThread(AreaEvent event) {
        areaId = event.getAreaid();
        tvArea.setText(event.getAreaname());
        page = 1;
        isRefresh = true;
        getClient(areaId,typeId);
    }


    @Override
    public void loadMoreData() {
        // Moves to the next page and marks the request as an append. onFaild steps page back if
        // the request fails.
        page++;
        isRefresh = false;
        getClient(areaId,typeId);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh starts over at page 1 with the current search text, area and type.
        page = 1;
        isRefresh = true;
        getClient(areaId,typeId);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
