/*
 * Shows a searchable, paged list of suppliers, and when a row is tapped posts that supplier on the
 * EventBus and closes the activity. Every load goes through getSuppliers, which sends the current
 * page, page_size and search text and then either replaces the rows (refresh) or appends them
 * (load more). Typing, the keyboard search action, swipe-to-refresh and the list's load-more
 * callback each set page and isRefresh before calling it, so those two fields must be set first.
 * mData is the same list the adapter shows, so changes to it appear after notifyDataSetChanged.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velrovio.AppConfig;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.SuppliersAdap;
import com.velrovio.event.EventObject;
import com.velrovio.model.SupportShopModel;
import com.velrovio.net.InventoryApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.InputMethodUtil;
import com.velrovio.view.EmptyLayout;
import com.velrovio.widget.AutoLoadMoreListView;
import com.velrovio.widget.OnLoadMoreDataListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 供应商列表选择
 *
 */
public class SuppliersListFrag extends TitleBarFragment implements OnLoadMoreDataListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(id = R.id.et_search)
    EditText mEtSearch;
    @BindView(id = R.id.mListview)
    private AutoLoadMoreListView mListview;
    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;
    @BindView(id = R.id.swipe_refresh)
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Page number sent with the next request; it starts at 1, loadMoreData moves it forward, and
     * onFaild restores it when a request fails.
     */
    private int page = 1;
    private int page_size = 20;
    /**
     * Whether the next request replaces mData (true) or appends to it (false); getSuppliers reads
     * it at call time.
     */
    private boolean isRefresh = true;
    /**
     * Last page whose request succeeded, used to restore page when a refresh fails.
     */
    private int loadedPage = 1;

    private SuppliersAdap mAdapter;
    /**
     * The adapter is given this same instance, so it is cleared and filled in place, never
     * reassigned.
     */
    private List<SupportShopModel> mData = new ArrayList<>();

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(actContext, R.layout.frag_suppliers_list, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.title = "供应商";
        res.backImageId = R.drawable.top_back;
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light);
        mListview.setOnLoadMoreDataListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mAdapter = new SuppliersAdap(actContext, mData);
        mListview.setAdapter(mAdapter);
        // Initial load of page 1 with whatever is in the search box; isRefresh starts true, so the
        // result replaces mData.
        getSuppliers(true);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The chosen supplier's id and name go out in a Bundle under the keys "supplierId"
                // and "supprlierName", and a receiver must read those exact keys.
                String supplierId = mData.get(position).getId();
                String name = mData.get(position).getName();
                Bundle bundle = new Bundle();
                bundle.putString("supplierId", supplierId);
                bundle.putString("supprlierName", name);
                // Posting comes before finish, so a subscriber receives the choice with what equal
                // to AppConfig.What.chooseSuppliers.
                EventBus.getDefault().post(new EventObject(AppConfig.What.chooseSuppliers, bundle));
                actContext.finish();
            }
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every text change restarts from page 1 and replaces the rows, so each keystroke
                // sends a new request.
                page = 1;
                isRefresh = true;
                getSuppliers(true);
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search, Send or a hardware Enter key all run the same search; event can be null
                // for IME actions, hence the null check before reading the key code.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodUtil.hideInput(actContext);
                    page = 1;
                    isRefresh = true;
                    getSuppliers(true);
                    // Returning true consumes the action; any other action returns false and is
                    // left to the default handling.
                    return true;
                }
                return false;
            }
        });
    }

    private void getSuppliers(boolean isDialog) {
        // isRefresh is copied into a final local so the callback acts on the mode of this request,
        // even if another request changes the field before the response arrives.
        final boolean refresh = isRefresh;
        InventoryApi.getInstance().getSuppliersList(actContext, page, page_size, mEtSearch.getText().toString(), new NetListener<List<SupportShopModel>>() {
            @Override
            public void onSuccess(List<SupportShopModel> list) {
                // loadedPage takes the value page has when the response arrives, not the value it
                // had when the request was sent.
                loadedPage = page;
                if (refresh) {
                    mData.clear();
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // A short page means there are no more rows: with page_size 20, a response of 7
                // rows turns load-more off, while a full 20 keeps it on.
                if (list.size() < page_size) {
                    mListview.setHasMore(false);
                } else {
                    mListview.setHasMore(true);
                }
                mListview.onBottomComplete();
                mData.addAll(list);
                mAdapter.notifyDataSetChanged();
                // Checked after adding, so the no-data view shows only when the whole list is
                // empty, not just this page.
                if (mData.size() == 0) {
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                } else {
                    mEmptyLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFaild(String err) {
                // Undoes the page++ from loadMoreData so the next scroll asks for the same page
                // again. A failed refresh keeps the old rows, so page returns to the last page
                // loaded.
                if (!refresh && page > 1)
                    page--;
                if (refresh)
                    page = loadedPage;
                mSwipeRefreshLayout.setRefreshing(false);
                mListview.onBottomComplete();
            }
        }, isDialog);
    }

    @Override
    public void onRefresh() {
        page = 1;
        isRefresh = true;
        getSuppliers(false);
    }

    @Override
    public void loadMoreData() {
        // Advances before requesting; if the request fails, onFaild steps back, so a failed page 3
        // returns page to 2.
        page++;
        isRefresh = false;
        getSuppliers(false);
    }
}
