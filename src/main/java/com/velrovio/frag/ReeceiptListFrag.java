/*
 * Shows a paged list of receipts with pull-to-refresh, automatic load-more, and a summary line
 * giving the receipt count and total amount. The page and isRefresh fields tie these together:
 * onRefresh resets to page 1 and replaces the list, while loadMoreData moves to the next page and
 * appends to it. sendRequestData sends the filter fields together with the page, and its callback
 * picks one of three branches: first load, refresh or append. Tapping a row opens the receipt
 * detail page with that receipt's id.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.ReceiptAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.ReceiptModel;
import com.velrovio.model.ReceiptModel2;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.InventoryApi;
import com.velrovio.net.NetListener;
import com.velrovio.view.EmptyLayout;
import com.velrovio.widget.AutoLoadMoreListView;
import com.velrovio.widget.OnLoadMoreDataListener;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 收款记录列表
 */
public class ReeceiptListFrag extends TitleBarFragment implements SwipeRefreshLayout.OnRefreshListener,
        OnLoadMoreDataListener, AdapterView.OnItemClickListener {


    @BindView(id = R.id.mListview)
    private AutoLoadMoreListView mListview;

    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;

    @BindView(id = R.id.swipe_refresh)
    private SwipeRefreshLayout mSwipeRefreshLayout;


    @BindView(id = R.id.total)
    private TextView Total;
    /**
     * These filter fields are sent with every request, and in this class they keep their initial
     * empty strings and zeros.
     */
    private String begin_time="";
    private String end_time="";
    private int customer_id;
    private int account_id;
    private int biz_user_id;
    private String ref="";
    private String type="";
    /**
     * The page number starts at 1. Load-more increments it, refresh resets it, and a failed
     * load-more rolls it back.
     */
    protected int page = 1;
    /**
     * Also serves as the full-page test: a page with fewer items than this means there is nothing
     * more to load.
     */
    protected int pagesize = 10;
    /**
     * Starts as true. It is cleared after a successful refresh and by loadMoreData, and when it is
     * false a response is appended to the list.
     */
    protected boolean isRefresh = true;
    protected ReceiptAdp mAdapter;
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(actContext, R.layout.frag_reeceipt_list, null);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        mListview.setDivider(null);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mListview.setOnLoadMoreDataListener(this);
        mListview.setOnItemClickListener(this);
        mEmptyLayout.setVisibility(View.VISIBLE);
        // The loading overlay stays up until the first response replaces it.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);

    }
    private void sendRequestData(){
        InventoryApi.getInstance().receivingList2(actContext, customer_id, account_id, ref, biz_user_id, type, begin_time, end_time, page, pagesize, new NetListener<ReceiptModel2>() {
            @Override
            public void onSuccess(ReceiptModel2 result) {
                List<ReceiptModel>  entityList=result.list;
                // A missing count or amount is shown as "0" or "0.00". For example, a count of 25
                // and an amount of 1200.00 give "共25个收款单，总金额￥1200.00", with the two numbers in
                // color.
                if(TextUtils.isEmpty(result.total_count)){
                    result.total_count="0";
                }
                if(TextUtils.isEmpty(result.total_money)){result.total_money="0.00";}
                String Htmltext="共<font color='#ff6621'>"+result.total_count+"</font>个收款单，"+"总金额<font color='#e60012'>"+"￥"+result.total_money+"</font>";
                Total.setText(Html.fromHtml(Htmltext));

                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                // The first response builds the adapter, and later responses either replace the
                // list on refresh or append to it on load-more.
                if (mAdapter == null) {
                    mAdapter = new ReceiptAdp(getActivity(), entityList, "date");
                    mListview.setAdapter(mAdapter);
                    mSwipeRefreshLayout.setRefreshing(false);
                    // On the first load, 7 items with a page size of 10 turn load-more off.
                    // Exactly 10 items leave the list's current more-data setting unchanged.
                    if (entityList.size() == 0) {
                       //如果是空
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    }else   if (entityList.size() != pagesize) {//是否加载更多
                        mListview.setHasMore(false);
                    }

                 //是否刷新
                } else if (isRefresh) {
                    if (entityList.size() == 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    }
                    mAdapter.setList(entityList);
                    mSwipeRefreshLayout.setRefreshing(false);
                    isRefresh = false;
                    // A refresh sets the more-data flag again, so load-more turned off by an
                    // earlier short page comes back once a full page arrives.
                    mListview.setHasMore(entityList.size() == pagesize ? true : false);
                } else {
                    // Both branches append. A short page, such as 4 items on page 3, also stops
                    // further loading.
                    if (entityList.size() == pagesize) {
                        mAdapter.addAll(entityList);
                    } else {
                        mAdapter.addAll(entityList);
                        mListview.setHasMore(false);
                    }
                }
                // Called after every successful response so the list stops showing its bottom
                // loading state.
                mListview.onBottomComplete();

            }

            @Override
            public void onFaild(String result) {
                // On failure both loading indicators stop. The summary is reset to zero only when
                // no list has been loaded yet.
                mSwipeRefreshLayout.setRefreshing(false);
                mListview.onBottomComplete();
                if (!isRefresh) {
                    // A failed load-more moves the page back, so the next attempt requests the
                    // same page again: a failure on page 3 leaves page at 2, and the next
                    // load-more asks for 3.
                    page--;
                }
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                if (mAdapter == null) {
                    Total.setText(Html.fromHtml("共"+"<font color='#ff6621'>"+"0"+"</font>个收款单，"+"总金额<font color='#e60012'>"+"￥0.00"+"</font>"));
                }
            }

        }, false);


    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter item at the tapped position supplies the id sent as "receiving_id" to the
        // RECEIPTDET page.
        ReceiptModel receiptModel = mAdapter.getItem(position);
        Bundle receipt=new Bundle();
        receipt.putInt("receiving_id",receiptModel.id);
        SimpleBackActivity.postShowWith(actContext, SimpleBackPage.RECEIPTDET,receipt);
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.title = "收款查询";
        res.backImageId = R.drawable.top_back;
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    public void onRefresh() {

        // Setting isRefresh and page 1 before the request makes the success handler replace the
        // list instead of appending to it.
        isRefresh = true;
        page = 1;
        sendRequestData();
    }

    @Override
    public void loadMoreData() {

        // The page is incremented before the request, and onFaild moves it back if the request
        // fails.
        page++;
        isRefresh = false;
        sendRequestData();
    }
}
