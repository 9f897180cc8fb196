/*
 * Shows the activity feed of one customer as a paged list that loads more rows on scroll.
 * initIntentData turns off pull refresh, hooks load-more to raise page and call
 * getDynamicByCustomerId again, and then requests page 1. The first answer creates and attaches
 * the adapter, and later answers are appended. page, isRefresh and the adapter are shared between
 * the scroll listener and the network callbacks.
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
import com.velrovio.adp.CustomerDataOneAdp;
import com.velrovio.model.DynamicByCustomerModel;
import com.velrovio.net.CustomerApi;
import com.velrovio.net.NetListener;
import com.velrovio.view.EmptyLayout;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class CustomerDataOneFrag extends BaseFrag {

    /**
     * page is the 1-based page being requested. It is raised before each load-more call and
     * lowered after a failure: if page 4 fails, page returns to 3, and the next scroll asks for
     * page 4 again.
     */
    private int page = 1;
    private int page_size = 10;
    /**
     * Set only by the two-argument constructor. Otherwise it stays 0.
     */
    private int check;
    private int customerId;
    /**
     * While true, the next success replaces the list rather than adding to it. It is cleared after
     * the first success.
     */
    private boolean isRefresh = true;
    @BindView(id = R.id.recyclerview)
    private XRecyclerView rlv;
    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;
    private CustomerDataOneAdp oneAdp;


    public CustomerDataOneFrag() {
    }

    public CustomerDataOneFrag(int customerId, int check) {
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
        // Only load-more does any work, because pull refresh is disabled above.
        rlv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                page++;
                getDynamicByCustomerId();
            }
        });
        getDynamicByCustomerId();
    }

    private void getDynamicByCustomerId() {
        // In this call check is passed before the paging values, unlike the other list requests.
        CustomerApi.getInstance().getDynamicByCustomerId(getActivity(), customerId, check, page, page_size, new NetListener<List<DynamicByCustomerModel>>() {
            @Override
            public void onSuccess(List<DynamicByCustomerModel> list) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

                // The first answer creates the adapter over the returned list. An empty first page
                // shows the NODATA layout.
                if (oneAdp == null) {
                    oneAdp = new CustomerDataOneAdp(rlv, list);
                    rlv.setAdapter(oneAdp);
                    if (list.size() == 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    }
                    isRefresh = false;
                } else {
                    if (isRefresh) {
                        if (list.size() == 0) {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        }
                        oneAdp.setList(list);
                        isRefresh = false;
                    } else {
                        // Every later page, full or short, is added after the rows already shown.
                        if (list.size() == page_size) {
                            oneAdp.addAll(list);
                        } else {
                            oneAdp.addAll(list);
                        }
                    }
                }
                // Ends the load-more state so that the next scroll can request again.
                rlv.loadMoreComplete();
            }

            @Override
            public void onFaild(String errormsg) {
                // A failure steps page back, never below 1, so the page that failed is asked for
                // next. The empty layout is left as it was.
                if (page > 1) {
                    page--;
                }
                rlv.loadMoreComplete();
            }
        }, false);
    }
}
