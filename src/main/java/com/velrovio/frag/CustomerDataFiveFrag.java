/*
 * Lists one customer's sale orders as pages that grow only through load-more, since
 * pull-to-refresh is disabled. page starts at 1, onLoadMore raises it before requesting, and a
 * failed later page lowers it again, so after each response page names the last page that loaded.
 * The first success builds the adapter with the rows and two amount totals, and later pages append
 * rows. EmptyLayout covers the list when the first page fails or comes back empty.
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

public class CustomerDataFiveFrag extends BaseFrag {

    @BindView(id = R.id.recyclerview)
    private XRecyclerView rlv;

    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;

    /**
     * Null until the first successful page, which also supplies the two amount totals it is built
     * with.
     */
    private CustomerDataTwoAdp twoAdp;

    private int page = 1;
    /**
     * Page length asked of the server, together with page.
     */
    private int page_size = 10;

    /**
     * With this constructor, customerId and check come back from the arguments of a recreated
     * fragment; without arguments customerId stays 0 and check stays 1.
     */
    public CustomerDataFiveFrag() {
    }

    private int customerId;
    private int check = 1;

    /**
     * Writes both values into the arguments as well as the fields, so a fragment that the
     * framework recreates through the no-argument constructor gets them back in initIntentData.
     */
    public CustomerDataFiveFrag(int customerId, int check) {
        this.customerId = customerId;
        this.check = check;
        Bundle args = new Bundle();
        args.putInt("customerId", customerId);
        args.putInt("check", check);
        setArguments(args);
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.recycler_common, null);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Arguments take precedence over the fields. On first use they carry the same values the
        // constructor stored.
        if (getArguments() != null) {
            customerId = getArguments().getInt("customerId");
            check = getArguments().getInt("check");
        }
        // Refreshing is turned off, which matches the empty onRefresh below: the list only grows.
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
                // Raised before the request is sent. onFaild lowers it again if that page fails.
                page++;
                getOrderList();
            }
        });
        getOrderList();
    }

    /**
     * True until the first success, which replaces the rows rather than appending them.
     */
    private boolean isRefresh = true;

    private void getOrderList() {
        CustomerApi.getInstance().getSaleOrderByCustomerId(getActivity(), customerId,"","", page, page_size, check, new NetListener<CustmoerBusinessModel>() {
            @Override
            public void onSuccess(CustmoerBusinessModel response) {
                // Every success first sets state 4. State 3 follows only when a first or replacing
                // page comes back empty. A failed first page sets state 1.
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                // The first response builds the adapter with the rows and both totals. An empty
                // first page switches the overlay to the no-data state.
                if (twoAdp == null) {
                    twoAdp = new CustomerDataTwoAdp(rlv, response.getList(),response.getLast_total_amount(),response.getCurrent_total_amount(),false);
                    rlv.setAdapter(twoAdp);
                    if (response.getList().size() == 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    }
                    isRefresh = false;
                } else {
                    if (isRefresh) {
                        if (response.getList().size() == 0) {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        }
                        twoAdp.setList(response.getList());
                        isRefresh = false;
                    } else {
                        if (response.getList().size() == page_size) {
                            twoAdp.addAll(response.getList());
                        } else {
                            twoAdp.addAll(response.getList());
                        }
                    }
                }
                // Ends the load-more spinner so that a further scroll can ask for the next page.
                rlv.loadMoreComplete();
            }

            @Override
            public void onFaild(String err) {
                // A failed next page steps back and lets load-more ask again; the rows stay shown.
                if (page > 1) {
                    page--;
                    rlv.loadMoreComplete();
                } else {
                    // Only a failed first page shows the network-error overlay, since no rows
                    // exist yet.
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
            }
        },false);
    }
}
