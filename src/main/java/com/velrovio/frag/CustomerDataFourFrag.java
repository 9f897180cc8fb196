/*
 * Shows one customer's stock records as a paged list that loads more rows as the user scrolls.
 * initIntentData sets up the XRecyclerView with pull refresh off and load-more on, then asks for
 * page 1. Each load-more raises page and calls getStockByCustomerId again. The first answer
 * creates the adapter, and later answers are appended to it. The page counter, isRefresh and the
 * adapter are shared between the scroll listener and the network callbacks, and a failed call
 * steps page back so the same page is asked for again.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velrovio.BaseFrag;
import com.velrovio.R;
import com.velrovio.adp.CustomerDataFourAdp;
import com.velrovio.model.StockByCustomerModel;
import com.velrovio.net.CustomerApi;
import com.velrovio.net.NetListener;
import com.velrovio.view.EmptyLayout;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class CustomerDataFourFrag extends BaseFrag {

    /**
     * page is the 1-based page being requested. onLoadMore raises it before each call and a
     * failure lowers it again: if page 3 fails, page goes back to 2, and the next scroll asks for
     * page 3 again.
     */
    private int page = 1;
    private int page_size = 10;
    private int check = 1;
    private int customerId;
    /**
     * While true, the next successful answer replaces the adapter's list instead of adding to it.
     * It is cleared after the first success.
     */
    private boolean isRefresh = true;
    @BindView(id = R.id.recyclerview)
    private XRecyclerView rlv;
    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;
    private CustomerDataFourAdp fourAdp;


    /**
     * A fragment built this way keeps customerId at 0 and check at 1.
     */
    public CustomerDataFourFrag() {
    }

    public CustomerDataFourFrag(int customerId, int check) {
        this.customerId = customerId;
        this.check = check;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.recycler_common, null);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        rlv.setPullRefreshEnabled(false);//禁用下拉刷新功能
        rlv.setLoadingMoreProgressStyle(7);
        rlv.setArrowImageView(R.drawable.iconfont_downgrey);
        rlv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Only load-more does any work. onRefresh stays empty because pull refresh is turned off
        // above.
        rlv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                page++;
                getStockByCustomerId();
            }
        });
        // Page 1 is loaded as soon as the list is set up, without waiting for a scroll.
        getStockByCustomerId();
    }

    private void getStockByCustomerId() {
        CustomerApi.getInstance().getStockByCustomerId(getActivity(), customerId, page, page_size, check, new NetListener<List<StockByCustomerModel>>() {
            @Override
            public void onSuccess(List<StockByCustomerModel> list) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

                // On the first answer the adapter is built over the returned list and attached to
                // the recycler. An empty first page shows the NODATA layout in place of the list.
                if (fourAdp == null) {
                    fourAdp = new CustomerDataFourAdp(rlv, list);
                    rlv.setAdapter(fourAdp);
                    if (list.size() == 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    }
                    isRefresh = false;
                } else {
                    if (isRefresh) {
                        if (list.size() == 0) {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        }
                        fourAdp.setList(list);
                        isRefresh = false;
                    } else {
                        // Any later page, full or short, is added after the rows already shown.
                        if (list.size() == page_size) {
                            fourAdp.addAll(list);
                        } else {
                            fourAdp.addAll(list);
                        }
                    }
                }
                // Ends the load-more state so that the next scroll can start another request.
                rlv.loadMoreComplete();
            }

            @Override
            public void onFaild(String errormsg) {
                // On failure the overlay is hidden and page is stepped back, but never below 1, so
                // the page that failed is the one asked for next.
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                if (page > 1) {
                    page--;
                }
                rlv.loadMoreComplete();
            }
        }, false);
    }
}
