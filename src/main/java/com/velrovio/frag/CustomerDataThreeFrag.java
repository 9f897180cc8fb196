/*
 * Shows one customer's visit records as a paged list that grows on scroll. initIntentData disables
 * pull refresh, makes each load-more raise page and call getVisitPhotoByCustomerId again, and
 * loads page 1. Each answer is a model holding the page's rows plus two totals. The first answer
 * builds the adapter with the rows and both totals, and later pages only add rows. page, isRefresh
 * and the adapter are shared between the scroll listener and the callbacks.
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
import com.velrovio.adp.CustomerDataThreeAdp;
import com.velrovio.model.VisitPhotoCustomerAllModel;
import com.velrovio.net.CustomerApi;
import com.velrovio.net.NetListener;
import com.velrovio.view.EmptyLayout;

import org.kymjs.kjframe.ui.BindView;

/**
 * @desc 客户资料的Fragment
 */
public class CustomerDataThreeFrag extends BaseFrag {

    /**
     * page is the 1-based page being requested. It is raised before each load-more and lowered
     * after a failure: if page 2 fails, page returns to 1, and the next scroll asks for page 2
     * again.
     */
    private int page = 1;
    private int page_size = 10;
    /**
     * A fragment built with the no-argument constructor keeps check at 1 and customerId at 0.
     */
    private int check = 1;
    private int customerId;
    /**
     * While true, the next success replaces the rows instead of adding them. It is cleared after
     * the first success.
     */
    private boolean isRefresh = true;
    @BindView(id = R.id.recyclerview)
    private XRecyclerView rlv;
    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;
    private CustomerDataThreeAdp threeAdp;


    public CustomerDataThreeFrag() {
    }

    public CustomerDataThreeFrag(int customerId, int check) {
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
        // onRefresh is left empty because pull refresh is off, so only load-more fetches data.
        rlv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                page++;
                getVisitPhotoByCustomerId();
            }
        });
        getVisitPhotoByCustomerId();
    }

    //获取拜访记录
    private void getVisitPhotoByCustomerId() {
        CustomerApi.getInstance().getVisitPhotoByCustomerId(getActivity(), customerId, page, page_size, check, new NetListener<VisitPhotoCustomerAllModel>() {
            @Override
            public void onSuccess(VisitPhotoCustomerAllModel list) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                if (threeAdp == null) {
                    // The two totals are handed to the adapter only when it is created, so the
                    // values shown come from the first answer. Later pages do not update them.
                    threeAdp= new CustomerDataThreeAdp(rlv, list.getList(),list.getLast_total_num(),list.getCurrent_total_num());
                    rlv.setAdapter(threeAdp);
                    // A null or empty row list on the first load shows the NODATA layout.
                    if (null == list.getList() || list.getList().size() == 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    }
                    isRefresh = false;
                } else {
                    if (isRefresh) {
                        if (null == list.getList() || list.getList().size() == 0) {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        }
                        threeAdp.setList(list.getList());
                        isRefresh = false;
                    } else if (list.getList() != null) {
                        if (list.getList().size() == page_size) {
                            threeAdp.addAll(list.getList());
                        } else {
                            threeAdp.addAll(list.getList());
                        }
                    }
                }
                // Ends the load-more state so that another scroll can start a new request.
                rlv.loadMoreComplete();
            }

            @Override
            public void onFaild(String errormsg) {
                // A failure steps page back, never below 1, so the failed page is requested again
                // on the next scroll. The empty layout is not changed.
                if (page > 1) {
                    page--;
                }
                rlv.loadMoreComplete();
            }
        }, false);
    }
}
