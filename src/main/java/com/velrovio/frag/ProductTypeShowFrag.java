/*
 * Shows one category's products as a two-column grid, with a header row of subcategory radio
 * buttons above it. The category id comes from the arguments. The header is built from an
 * industry-list request, and choosing a button calls getWare, which pages product lists into the
 * adapter. The fields page, isRefresh and id are shared by the click handlers, the load-more
 * listener and the network callbacks. Together they decide whether a response replaces the list or
 * extends it.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velrovio.R;
import com.velrovio.adp.radp.DividerGridItemDecoration;
import com.velrovio.adp.radp.ProductRAdp;
import com.velrovio.model.IndustryModel;
import com.velrovio.model.WareModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.SysApi;
import com.velrovio.net.UtilApi;
import com.velrovio.view.EmptyLayout;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

public class ProductTypeShowFrag extends SupportFragment {
    private int page = 1;
    private int page_size = 10;
    private boolean isRefresh = true;
    private int id;
    private View view;

    public ProductTypeShowFrag() {
    }

    /**
     * Also puts the id into the arguments, because initIntentData reads it back from there rather
     * than from the field.
     */
    public ProductTypeShowFrag(int id) {
        this.id = id;
        Bundle args = new Bundle();
        args.putInt("id", id);
        setArguments(args);
    }

    @BindView(id = R.id.recyclerview)
    private XRecyclerView rlv;
    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;

    private ProductRAdp shopAdp;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.recycler_common, null);
        return view;
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        id = getArguments().getInt("id");
        // Only load-more paging is used: pull-to-refresh is off and the onRefresh callback below
        // is empty.
        rlv.setPullRefreshEnabled(false);
        rlv.setLoadingMoreProgressStyle(7);
        rlv.setArrowImageView(R.drawable.iconfont_downgrey);
        // Both the header and the first product page come from this request's callback, so
        // products load only after the subcategory list succeeds.
        getIndustryList();

        rlv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        rlv.addItemDecoration(new DividerGridItemDecoration(getActivity()));

        rlv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Moves to the next page and marks the response as an append. The id used is
                // whichever category getWare loaded last, since getWare writes it back to the
                // field.
                page++;
                isRefresh = false;
                getWare(id);
            }
        });
    }

    /**
     * Requests one page of products for the category at the current page and page_size, and
     * remembers the id for later load-more calls. The first success creates the adapter whatever
     * the mode. Later successes replace the list when isRefresh is set, or otherwise append to it
     * and end the load-more spinner.
     */
    private void getWare(int id) {
        this.id = id;
        UtilApi.getInstance()
                .getWareList(getActivity(), "", page, page_size, id, new NetListener<List<WareModel>>() {
                    @Override
                    public void onSuccess(List<WareModel> data) {
                        if (shopAdp == null) {
                            shopAdp = new ProductRAdp(rlv, data);
                            rlv.setAdapter(shopAdp);
                        } else {
                            if (isRefresh) {
                                shopAdp.setList(data);
                            } else {
                                shopAdp.addAll(data);
                                rlv.loadMoreComplete();
                            }
                        }
                    }

                    @Override
                    public void onFaild(String msg) {
                        // A failed load-more undoes the page increment so the next scroll asks for
                        // the same page again: if page 3 fails, page goes back to 2, and the next
                        // onLoadMore requests 3.
                        if (!isRefresh && page > 1) {
                            page--;
                            rlv.loadMoreComplete();
                        }
                    }
                }, false);
    }

    private void getIndustryList() {
        SysApi.getInstance().getIndustryList(getActivity(), id, new NetListener<List<IndustryModel>>() {
            @Override
            public void onSuccess(List<IndustryModel> data) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.header_shop_two_two, null);
                RadioGroup rg = (RadioGroup) view.findViewById(R.id.rg_header);
                // Puts an "all" entry first, carrying this fragment's own category id, so the
                // first button loads the whole category.
                final IndustryModel allModel = new IndustryModel();
                allModel.id = id;
                allModel.name= "全部";
                data.add(0,allModel);
                for (int i = 0; i < data.size(); i++) {
                    final IndustryModel model = data.get(i);
                    final RadioButton rb = (RadioButton) LayoutInflater.from(getActivity())
                            .inflate(R.layout.item_header, null);
                    rb.setText(data.get(i).name);
                    rb.setId(data.get(i).id);
                    // Only the first entry starts a load here, with page still at its initial
                    // value of 1.
                    if (i == 0) {
                        isRefresh = true;
                        rb.setChecked(true);
                        getWare(model.id);
                    }
                    rb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Switching category restarts paging from the first page, replacing
                            // the list.
                            page = 1;
                            isRefresh = true;
                            getWare(model.id);
                        }
                    });
                    rg.addView(rb);
                }
                rlv.addHeaderView(view);
            }

            @Override
            public void onFaild(String msg) {

            }
        }, true);
    }


}
