/*
 * Shows one customer's business records in a list that loads further pages as the user scrolls,
 * with pull-to-refresh turned off. initIntentData sets up the list and fetches the first page, and
 * each load-more raises page and calls getOrderList again. Every request is filtered by the
 * customer id and check value given to the two-argument constructor. The first successful reply
 * builds the adapter with the rows and both total amounts, and later replies append rows.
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
import com.velrovio.adp.CustomerDataTwoAdp;
import com.velrovio.model.CustmoerBusinessModel;
import com.velrovio.net.CustomerApi;
import com.velrovio.net.NetListener;
import com.velrovio.view.EmptyLayout;

import org.kymjs.kjframe.ui.BindView;

public class CustomerDataTwoFrag extends BaseFrag {

    @BindView(id = R.id.recyclerview)
    private XRecyclerView rlv;

    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;

    private CustomerDataTwoAdp twoAdp;

    /**
     * Set only by the two-argument constructor; the no-argument constructor leaves it at 0 and
     * check at 1.
     */
    private int customerId;
    private int page = 1;
    /**
     * Fixed page size sent with every request.
     */
    private int page_size = 10;
    private int check = 1;
    /**
     * Starts true and is cleared by the first reply handled; nothing in this class sets it back,
     * so later replies take the append branches.
     */
    private boolean isRefresh = true;

    public CustomerDataTwoFrag() {
    }

    public CustomerDataTwoFrag(int customerId, int check) {
        this.customerId = customerId;
        this.check = check;
    }

    @Override
    protected View inflaterView(LayoutInflater arg0, ViewGroup arg1,
                                Bundle arg2) {
        return View.inflate(getActivity(), R.layout.recycler_common, null);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();

        rlv.setPullRefreshEnabled(false);
        rlv.setLoadingMoreProgressStyle(7);
        rlv.setArrowImageView(R.drawable.iconfont_downgrey);
        rlv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rlv.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // The page number goes up before the request is sent, so each load-more asks for
                // the page after the last one loaded.
                page++;
                getOrderList();
            }
        });
        getOrderList();
    }

    private void getOrderList() {
        CustomerApi.getInstance().getOrderByCustomerId(getActivity(), customerId, page, page_size, check, new NetListener<CustmoerBusinessModel>() {
            @Override
            public void onFaild(String msg) {
                // Rolls the page number back after a failed request so the next load-more asks for
                // the same page again; e.g. page 3 fails, page drops to 2, and the next scroll
                // asks for 3 again. Page 1 is never taken below 1.
                if (page > 1) {
                    page--;
                }
                // Ends the footer's loading state on failure as well as on success.
                rlv.loadMoreComplete();
            }

            @Override
            public void onSuccess(CustmoerBusinessModel custmoerBusinessModel) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                // The first reply creates the adapter from the rows plus the last and current
                // total amounts; those totals are read only here.
                if (twoAdp == null) {
                    twoAdp = new CustomerDataTwoAdp(rlv, custmoerBusinessModel.getList(),custmoerBusinessModel.getLast_total_amount(),custmoerBusinessModel.getCurrent_total_amount(), true);
                    rlv.setAdapter(twoAdp);
                    // A null or empty first page shows the no-data layout over the list that was
                    // just attached.
                    if (custmoerBusinessModel.getList() == null || custmoerBusinessModel.getList().size() == 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    }
                    isRefresh = false;
                } else {
                    if (isRefresh) {
                        if (custmoerBusinessModel.getList() == null || custmoerBusinessModel.getList().size() == 0) {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        }
                        twoAdp.setList(custmoerBusinessModel.getList());
                        isRefresh = false;
                    } else if(custmoerBusinessModel.getList() != null && custmoerBusinessModel.getList().size() == page_size){
                        twoAdp.addAll(custmoerBusinessModel.getList());
                    }else {
                        twoAdp.addAll(custmoerBusinessModel.getList());
                    }
                }
                rlv.loadMoreComplete();
            }
        },false);
    }
}
