/*
 * Shows one category's wares as a paged grid for a company, with a header row of radio buttons
 * built from the sub-category list passed in. getWare fetches page 1 and replaces the layout
 * manager and adapter. loadMore appends the next page to that adapter, so it relies on a prior
 * successful getWare. Choosing a header button or receiving a column-count event resets the page
 * to 1 and reloads with the new category or column count. The instance is registered with EventBus
 * in initIntentData and unregistered in onDestroy.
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
import com.velrovio.BaseFrag;
import com.velrovio.R;
import com.velrovio.adp.radp.DividerGridItemDecoration;
import com.velrovio.adp.radp.ShopRAdp;
import com.velrovio.event.OneOrTwoEvent;
import com.velrovio.model.WareModel;
import com.velrovio.model.WareTypeModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.UtilApi;
import com.velrovio.view.EmptyLayout;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class ShopTwoTwoFrag extends BaseFrag {
    private View view;

    @BindView(id = R.id.recyclerview)
    private XRecyclerView rlv;

    private int page = 1;
    private int page_size = 10;

    private ShopRAdp shopAdp;
    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;

    private int waretype_id;
    private int commend_id;
    private int num;
    private List<WareTypeModel> listtype;
    private int company_id;

    /**
     * The values are copied into the arguments Bundle so a recreated instance can restore them.
     * The cast needs a Serializable list; ShopTwoFrag passes ArrayList instances.
     */
    public ShopTwoTwoFrag(int waretype_id, int commend_id, int num, List<WareTypeModel> listtype, int company_id) {
        this.waretype_id = waretype_id;
        this.commend_id = commend_id;
        this.num = num;
        this.listtype = listtype;
        this.company_id = company_id;
        Bundle args = new Bundle();
        args.putInt("waretype_id", waretype_id);
        args.putInt("commend_id", commend_id);
        args.putInt("num", num);
        args.putSerializable("listtype", (Serializable) listtype);
        args.putInt("company_id", company_id);
        setArguments(args);
    }

    public ShopTwoTwoFrag() {
        super();
    }

    @Override
    protected View inflaterView(LayoutInflater inflater,
                                ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.recycler_common, null);
        return view;
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        Bundle args = getArguments();
        if (args != null) {
            waretype_id = args.getInt("waretype_id");
            commend_id = args.getInt("commend_id");
            num = args.getInt("num");
            listtype = (List<WareTypeModel>) args.getSerializable("listtype");
            company_id = args.getInt("company_id");
        }
        // Registration here is paired with unregister in onDestroy; without it OneOrTwoEvent would
        // not reach onEventMainThread.
        EventBus.getDefault().register(this);
        rlv.setPullRefreshEnabled(false);
        rlv.setLoadingMoreProgressStyle(7);
        rlv.setArrowImageView(R.drawable.iconfont_downgrey);
        View View = LayoutInflater.from(getActivity()).inflate(R.layout.header_shop_two_two, null);
        final RadioGroup rgHeader = (RadioGroup) View.findViewById(R.id.rg_header);
        // A null sub-list leaves the header empty while the grid still loads for waretype_id.
        if (listtype != null) {
            for (int i = 0; i < listtype.size(); i++) {
                final WareTypeModel model = listtype.get(i);
                RadioButton button = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.item_header, null);
                button.setText(listtype.get(i).getName());
                // Using the category id as the view id lets the RadioGroup keep only one button
                // checked at a time; the first button starts checked to match the initial
                // waretype_id.
                button.setId(listtype.get(i).id);
                if (i == 0) {
                    button.setChecked(true);
                }
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A header click switches the query to that category and restarts at page
                        // 1, so getWare builds a fresh adapter instead of appending.
                        waretype_id = model.getId();
                        page = 1;
                        getWare();
                    }
                });

                rgHeader.addView(button);
            }

        }


        rlv.addHeaderView(View);
        rlv.addItemDecoration(new DividerGridItemDecoration(getActivity()));
        rlv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request; if the request fails, loadMore steps it
                // back, so the next attempt asks for the same page again.
                page++;
                loadMore();
            }
        });
        getWare();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this on the main thread by its method name, so the views can be changed
     * here; the page is reset because the reload rebuilds the adapter.
     */
    public void onEventMainThread(OneOrTwoEvent event) {
        num = event.getNum();
        page = 1;
        getWare();
    }


    public void loadMore() {

        UtilApi.getInstance().getWareList(getActivity(), waretype_id, "", commend_id, page, page_size, company_id, new NetListener<List<WareModel>>() {
            @Override
            public void onSuccess(List<WareModel> object) {
                // Appends to the adapter created by getWare; shopAdp stays null until getWare has
                // succeeded once.
                shopAdp.addAll(object);
                rlv.loadMoreComplete();
            }

            @Override
            public void onFaild(String error) {
                page--;
                rlv.loadMoreComplete();
            }
        }, false);

    }

    private void getWare() {

        UtilApi.getInstance().getWareList(getActivity(), waretype_id, "", commend_id, page, page_size, company_id, new NetListener<List<WareModel>>() {
            @Override
            public void onSuccess(List<WareModel> object) {
                // Two columns use item_shop and one column uses item_shop_one; the
                // GridLayoutManager span follows num, so the cell layout and column count change
                // together.
                int shop = num == 2 ? R.layout.item_shop : R.layout.item_shop_one;
                rlv.setLayoutManager(new GridLayoutManager(getActivity(), num));
                // A new adapter replaces the old items entirely, since this path always loads page
                // 1.
                shopAdp = new ShopRAdp(rlv, object, shop);
                rlv.setAdapter(shopAdp);
            }

            @Override
            public void onFaild(String error) {

            }
        }, false);
    }
}
