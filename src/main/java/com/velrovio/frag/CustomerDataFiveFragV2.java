/*
 * Lists one customer's receipts as pages that grow only through load-more. customer_id and check
 * are public fields with defaults 0 and 1, read by every request, so they must hold the wanted
 * values before initIntentData sends the first request. The first success builds the adapter and
 * adds a header showing two formatted amount totals, and later successes append rows. page rises
 * before each load-more request and falls back after a failed later page.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velrovio.BaseFrag;
import com.velrovio.R;
import com.velrovio.adp.CustomerDataFiveFragAdpV3;
import com.velrovio.model.ReceiptModel2;
import com.velrovio.net.InventoryApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.FuckFormatUtil;
import com.velrovio.view.EmptyLayout;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.ui.BindView;

public class CustomerDataFiveFragV2 extends BaseFrag {

    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;

    @BindView(id = R.id.recyclerview)
    private XRecyclerView rlv;
    /**
     * Read on every request and must be set before initIntentData runs. Nothing in this class
     * assigns either field.
     */
    public int customer_id = 0;
    public int check = 1;
    private int page = 1;
    private int page_size = 10;

    private CustomerDataFiveFragAdpV3 twoAdp;
    /**
     * True until the first success, which replaces the rows rather than appending them.
     */
    private boolean isRefresh = true;

    /**
     * Null until the first success. The header is built only once, so its totals come from the
     * first response and later pages do not change them.
     */
    private View headerView;
    private TextView payOrderLastMonthAmount;
    private TextView payOrderThisMonthAmount;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
                page++;
                sendRequestData();
            }
        });
        sendRequestData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected void sendRequestData() {
        InventoryApi.getInstance().getReceivingByCustomerId(getActivity(),customer_id
                , check, "","",page, page_size, new NetListener<ReceiptModel2>() {
                    @Override
                    public void onSuccess(ReceiptModel2 response) {
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        if(twoAdp==null){
                            twoAdp = new CustomerDataFiveFragAdpV3(rlv,response.list);
                            rlv.setAdapter(twoAdp);
                            // The list may be null here: a null or empty first page shows the
                            // no-data overlay, and the adapter is built with whatever list came
                            // back.
                            if (response.getList()==null||response.getList().size()==0) {
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                            }
                            isRefresh = false;
                        }else{
                            if (isRefresh) {
                                if (response.getList()==null||response.getList().size()==0) {
                                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                                }
                                twoAdp.setList(response.getList());
                                isRefresh = false;
                            } else {
                                // The null check guards size() before the rows are appended.
                                if (response.getList()!=null&&response.getList().size() == page_size) {
                                    twoAdp.addAll(response.getList());
                                } else {
                                    twoAdp.addAll(response.getList());
                                }
                            }
                        }
                        // Ends the load-more spinner so that a further scroll can request the next
                        // page.
                        rlv.loadMoreComplete();

                        if (headerView == null) {
                            headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_data_five_info, rlv, false);
                            rlv.addHeaderView(headerView);
                            payOrderLastMonthAmount = (TextView) headerView.findViewById(R.id.payOrderLastMonthAmount);
                            // The amount string is parsed by str2Float, reformatted by
                            // float2StringV1IgnoreEndsZeros and followed by the currency unit.
                            payOrderLastMonthAmount.setText(FuckFormatUtil.float2StringV1IgnoreEndsZeros(FuckFormatUtil.str2Float(response.last_total_amount)) + "元");
                            payOrderThisMonthAmount = (TextView) headerView.findViewById(R.id.payOrderThisMonthAmount);
                            payOrderThisMonthAmount.setText(FuckFormatUtil.float2StringV1IgnoreEndsZeros(FuckFormatUtil.str2Float(response.current_total_amount)) + "元");
                        }
                    }

                    @Override
                    public void onFaild(String err) {
                        // A failed later page steps back so load-more retries it. Unlike
                        // CustomerDataFiveFrag, a failed first page shows no error overlay, and
                        // the spinner is stopped in every case.
                        if (page > 1) {
                            page--;
                        }
                        rlv.loadMoreComplete();
                    }
                }, false);
    }
}
