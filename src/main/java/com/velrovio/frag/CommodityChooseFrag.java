/*
 * Lets the user browse, search and pick goods in one of four modes read from the launching bundle:
 * choosing goods for a customer, viewing all goods, allotting goods to a customer, or adding to an
 * allotment. initIntentData reads the mode, sets the title and buttons, then fetches ware
 * categories; showToolsView turns the top-level ones into a vertical tab column tied to a
 * ViewPager backed by ShopAdp. A keyword search or a scan result swaps the category pane for a
 * result list, and the mode picks one of three search requests. The submit button saves the
 * allotment held in CommodityAllotAdp's static state, posts it as an AllotEvent, or posts a
 * CommodityChoolseEvent; EventBus registration in initIntentData is paired with unregistration in
 * onDestroy.
 */
package com.velrovio.frag;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.velrovio.AppContext;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.CommodityAllotAdp;
import com.velrovio.adp.CommodityListAdp;
import com.velrovio.adp.ShopAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.AllotEvent;
import com.velrovio.event.ChooseCountEvent;
import com.velrovio.event.CommodityChoolseEvent;
import com.velrovio.event.ScanEvent;
import com.velrovio.exs.IConsumer;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.model.WareModel;
import com.velrovio.model.WareTypeModel;
import com.velrovio.net.CustomerApi;
import com.velrovio.net.NetListener;
import com.velrovio.net.UtilApi;
import com.velrovio.util.StringUtils;
import com.velrovio.util.UserCache;
import com.velrovio.view.dialog.HelpDialog;
import com.velrovio.zing.CaptureActivity;
import com.velrovio.zing.CaptureUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 商品选择
 */
public class CommodityChooseFrag extends TitleBarFragment {

    @BindView(id = R.id.iv_commodity_choose_scan, click = true)
    private ImageView ivScan;

    @BindView(id = R.id.ll_commodity_choose_type)
    private LinearLayout llType;

    @BindView(id = R.id.et_commodity_choose_search)
    private EditText etSearch;

    @BindView(id = R.id.iv_commodity_choose_search, click = true)
    private ImageView ivSearch;

    @BindView(id = R.id.lv_commodity_choose_search)
    private ListView lvSearch;

    @BindView(id = R.id.ll_commodity_choose)
    private LinearLayout llChoose;

    @BindView(id = R.id.btn_commodity_choose_update, click = true)
    private Button btnUpdate;

    @BindView(id = R.id.btn_commodity_choose_del, click = true)
    private Button btnDel;

    @BindView(id = R.id.btn_commodity_choose_submit, click = true)
    private Button btnSubmit;

    // 商品筛选
    @BindView(id = R.id.tools)
    private LinearLayout toolsLayout;
    /**
     * Label of each category tab, indexed by tab position; the same index is the row's view id and
     * the ViewPager page index.
     */
    private TextView[] toolsTextViews;
    /**
     * Root row view of each tab, same indexing as toolsTextViews; their top and bottom positions
     * are used to centre the selected tab.
     */
    private View[] views;
    /**
     * Last selected page, compared in onPageSelected so highlight and scroll run only on a real
     * change; starts at 0 to match the changeTextColor(0) call in showToolsView.
     */
    private int currentItem = 0;
    /**
     * scrllViewWidth caches the ScrollView's measured height and scrollViewMiddle half of it; 0
     * means not yet computed, so both are filled lazily on the first tab change.
     */
    private int scrllViewWidth = 0, scrollViewMiddle = 0;
    @BindView(id = R.id.tools_scrlllview)
    private ScrollView scrollView;
    @BindView(id = R.id.goods_pager)
    private ViewPager viewPager;
    /**
     * Read from the bundle with default 0 and passed on to ShopAdp, the customer ware search and
     * the general ware list request.
     */
    private int house_id = 0;

    /**
     * Shared by getCustomerWareSearch and getSearchWare: created on the first non-empty result,
     * then refilled with setList.
     */
    private CommodityListAdp adapter;

    private CommodityAllotAdp mAdapter;// 商品分配adapter

    public final static int C_SELECT = 1;// 选择
    public final static int C_SUM = 2;// 所有商品
    public final static int C_ALLOT = 3;// 分配
    public final static int C_ADDALLOT = 4;// 增加分配

    /**
     * Set from the bundle key "type"; it decides the title, which buttons show, which search runs
     * and what submit does.
     */
    public int type = 0;// 1-选择商品
    /**
     * Read from the bundle only in C_ALLOT, C_ADDALLOT and C_SELECT; stays 0 in C_SUM.
     */
    private int customer_id;// 客户ID

    /**
     * Requests categories for the cached company id, which Integer.parseInt turns into a number
     * and which throws if it is not numeric. On success the tab list starts with a made-up "全部"
     * entry with id 0, followed only by entries whose parent_id is 0; for example A(parent 0),
     * B(parent 3), C(parent 0) give tabs 全部, A, C. A failure only shows the error toast.
     */
    private void getWareType() {
        UtilApi.getInstance().getWareType(actContext, Integer.parseInt(UserCache.getInstance(getActivity()).getCompanyId()), new NetListener<List<WareTypeModel>>() {
            @Override
            public void onSuccess(List<WareTypeModel> data) {
                List<WareTypeModel> mData = new ArrayList<>();
                WareTypeModel cactusModel = new WareTypeModel();
                cactusModel.id = 0;
                cactusModel.name = "全部";
                mData.add(cactusModel);

                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).parent_id == 0) {
                        mData.add(data.get(i));
                    }
                }
                showToolsView(mData);
            }

            @Override
            public void onFaild(String error) {
                ViewInject.toast(error);
            }
        }, true);
    }

    @Override
    protected View inflaterView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2) {
        return View.inflate(actContext, R.layout.frag_main_one_business_commodity, null);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        EventBus.getDefault().register(this);
        type = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("type");
        house_id = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("house_id", 0);
        // C_ADDALLOT falls through to C_ALLOT, so both modes get the same setup. C_SELECT shows
        // submit but sets no add icon, and C_SUM hides submit.
        switch (type) {
            case C_ADDALLOT:
            case C_ALLOT://商品分配
                customer_id = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("customer_id");
                setTitleText("商品分配");
                btnSubmit.setVisibility(View.VISIBLE);
                llChoose.setVisibility(View.GONE);
                setIvRightRid(R.drawable.top_add);
                break;

            case C_SUM:// 所有商品
                setTitleText("所有商品");
                btnSubmit.setVisibility(View.GONE);
                llChoose.setVisibility(View.GONE);
                setIvRightRid(R.drawable.top_add);
                break;

            case C_SELECT:// 商品选择
                setTitleText("商品选择");
                customer_id = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("customer_id");
                btnSubmit.setVisibility(View.VISIBLE);
                llChoose.setVisibility(View.GONE);
                break;
        }
        getWareType();
        // Typing alone never searches; the watcher only restores the category pane when the box
        // becomes empty, and a search needs the icon or a scan.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (StringUtils.isEmpty(s.toString())) {
                    llType.setVisibility(View.VISIBLE);
                    lvSearch.setVisibility(View.GONE);
                }
            }
        });

        // The count comes from the app-wide commodity map, so choices made before this screen
        // opened are included; ChooseCountEvent refreshes it later.
        btnSubmit.setText("选择(" + AppContext.getInstance().getCommodityMap().size() + ")");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Refreshes the submit label on the main thread whenever a ChooseCountEvent is posted.
     */
    public void onEventMainThread(ChooseCountEvent event) {
        btnSubmit.setText("选择(" + AppContext.getInstance().getCommodityMap().size() + ")");
    }

    /**
     * Puts the scanned text into the search box and searches at once, so the empty-key check
     * inside the search passes unless the scanned text itself is empty.
     */
    public void onEventMainThread(ScanEvent event) {
        etSearch.setText(event.getInfo());
        // Every other mode runs the general ware search, including the allot modes.
        if (type == C_SELECT) {
            getCustomerWareSearch();
        } else {
            getSearchWare();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CommodityAllotAdp.clear();
        actContext.finish();
    }

    @Override
    protected void setActionBarRes(ActionBarRes actionBarRes) {
        super.setActionBarRes(actionBarRes);
        actionBarRes.backImageId = R.drawable.top_back;
        actionBarRes.titleImageId = R.drawable.help;
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        CommodityAllotAdp.clear();
        actContext.finish();
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        Bundle bundle = new Bundle();
        bundle.putInt("type", CommodityAddFrag.C_ADD);
        SimpleBackActivity.postShowWith(actContext, SimpleBackPage.COMMODITYADD, bundle);
    }

    @Override
    public void onTitleClick() {
        super.onTitleClick();
        HelpDialog dialog = new HelpDialog(actContext);
        dialog.show();
        dialog.setMesg("说明：\n可用库存=账面库存数量-待审批和待发货订单的商品数量");
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_commodity_choose_scan:
                // The capture screen opens from the permission check's callback; the Boolean
                // passed in is not looked at.
                CaptureUtil.checkCameraPermissions(new IConsumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        actContext.showActivity(actContext, CaptureActivity.class);
                    }
                });
                break;

            case R.id.iv_commodity_choose_search:
                // Unlike a scan, the icon search sends the two allot modes to customerWareList,
                // whose results use CommodityAllotAdp.
                switch (type) {
                    case C_SUM:
                        getSearchWare();
                        break;

                    case C_SELECT:
                        getCustomerWareSearch();
                        break;
                    case C_ALLOT:
                    case C_ADDALLOT:
                        customerWareList();
                        break;

                }
                break;

            case R.id.btn_commodity_choose_submit:
                // C_ALLOT saves to the server and finishes only when that succeeds. C_ADDALLOT
                // hands the current allotment back in an AllotEvent and finishes without saving.
                // Every other mode posts CommodityChoolseEvent(1) and finishes.
                if (this.type == C_ALLOT) {
                    customerWareSave();
                } else if (this.type == C_ADDALLOT) {
                    EventBus.getDefault().post(new AllotEvent(CommodityAllotAdp.getInfo()));
                    actContext.finish();
                } else {
                    EventBus.getDefault().post(new CommodityChoolseEvent(1));
                    actContext.finish();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 显示头部导航view
     *
     * @param list
     */
    private void showToolsView(List<WareTypeModel> list) {
        toolsTextViews = new TextView[list.size()];
        views = new View[list.size()];

        for (int i = 0; i < list.size(); i++) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.item_b_top_nav_layout, null);
            v.setId(i);
            v.setOnClickListener(toolsItemListener);
            TextView mTextView = (TextView) v.findViewById(R.id.text);
            mTextView.setText(list.get(i).name);
            toolsLayout.addView(v);

            toolsTextViews[i] = mTextView;
            views[i] = v;
        }
        changeTextColor(0);
        ShopAdp shopAdp = new ShopAdp(getChildFragmentManager(), list, type, customer_id, house_id);
        viewPager.setAdapter(shopAdp);
        viewPager.setOnPageChangeListener(onPageChangeListener);
    }

    /**
     * 监听
     */
    private View.OnClickListener toolsItemListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Setting the page makes the pager call onPageSelected, which updates the highlight
            // and the scroll position.
            viewPager.setCurrentItem(v.getId());
        }
    };

    /**
     * ViewPager的监听器
     * 当ViewPager中页面的状态发生改变时调用
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int arg0) {
            if (viewPager.getCurrentItem() != arg0) {
                viewPager.setCurrentItem(arg0);
            }
            if (currentItem != arg0) {
                changeTextColor(arg0);
                changeTextLocation(arg0);
            }
            currentItem = arg0;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * 改变文字颜色与背景色
     *
     * @param location
     */
    private void changeTextColor(int location) {
        for (int i = 0; i < toolsTextViews.length; i++) {
            if (i != location) {
                toolsTextViews[i].setBackgroundResource(android.R.color.transparent);
                toolsTextViews[i].setTextColor(Color.BLACK);
            }
        }
        toolsTextViews[location].setBackgroundResource(android.R.color.white);
        toolsTextViews[location].setTextColor(0xFFFF5D5E);
    }

    /**
     * 改变tab的位置
     *
     * @param position
     */
    private void changeTextLocation(int position) {
        int y = views[position].getTop() - getScrollViewMiddle() + getViewheight(views[position]) / 2;
        scrollView.smoothScrollTo(0, y);
    }

    /**
     * 计算scrllview的中间位置
     *
     * @return
     */
    private int getScrollViewMiddle() {
        // A 0 result, for example from a call made before layout, is not cached as a final value
        // and is measured again on the next call.
        if (scrollViewMiddle == 0)
            scrollViewMiddle = getScrollViewheight() / 2;
        return scrollViewMiddle;
    }

    /**
     * 计算scrllview的高度
     *
     * @return
     */
    private int getScrollViewheight() {
        if (scrllViewWidth == 0)
            scrllViewWidth = scrollView.getBottom() - scrollView.getTop();
        return scrllViewWidth;
    }

    /**
     * 计算view的高度
     *
     * @return
     */
    private int getViewheight(View v) {
        return (v.getBottom() - v.getTop());
    }


    /**
     * An empty keyword is rejected with a toast. Otherwise it queries the customer's wares for
     * customer_id and house_id with the keyword (the other numeric arguments are fixed at 0). An
     * empty result restores the category pane and toasts "no such goods", and a non-empty one
     * shows the result list. A failure leaves the screen unchanged.
     */
    private void getCustomerWareSearch() {
        final String key = etSearch.getText().toString();
        if (StringUtils.isEmpty(key)) {
            ViewInject.toast("请输入关键字!");
            return;
        }

        CustomerApi.getInstance().customerWare(actContext, customer_id, 0, 0, 0, house_id, key, new NetListener<List<WareModel>>() {
            @Override
            public void onSuccess(List<WareModel> data) {
                if (data.size() <= 0) {
                    llType.setVisibility(View.VISIBLE);
                    lvSearch.setVisibility(View.GONE);
                    ViewInject.toast("暂无此商品...");
                } else {
                    lvSearch.setVisibility(View.VISIBLE);
                    llType.setVisibility(View.GONE);
                    if (adapter == null) {
                        adapter = new CommodityListAdp(getActivity(), data, type);
                        lvSearch.setAdapter(adapter);
                    } else {
                        adapter.setList(data);
                    }
                }
            }

            @Override
            public void onFaild(String error) {

            }
        }, true);

    }


    /**
     * 客户商品分配列表接口
     */
    private void customerWareList() {
        String key = etSearch.getText().toString();
        if (StringUtils.isEmpty(key)) {
            ViewInject.toast("请输入关键字!");
            return;
        }

        CustomerApi.getInstance().customerWareList(getActivity(), customer_id, 1, 0, 0, key, new NetListener<List<WareModel>>() {
            @Override
            public void onSuccess(List<WareModel> data) {
                if (data.size() <= 0) {
                    llType.setVisibility(View.VISIBLE);
                    lvSearch.setVisibility(View.GONE);
                    ViewInject.toast("暂无此商品...");
                } else {
                    lvSearch.setVisibility(View.VISIBLE);
                    llType.setVisibility(View.GONE);
                    if (mAdapter == null) {
                        mAdapter = new CommodityAllotAdp(getActivity(), data, customer_id);
                        lvSearch.setAdapter(mAdapter);
                    } else {
                        mAdapter.setList(data);
                        // setAdapter is called again on reuse, so the list shows this adapter even
                        // if it last showed the CommodityListAdp.
                        lvSearch.setAdapter(mAdapter);
                    }
                }
            }

            @Override
            public void onFaild(String error) {

            }
        }, true);
    }

    /**
     * General ware search in house_id for the cached company id (parsed as in getWareType), with
     * fixed numeric arguments 0, 1, 0. Results go to the shared CommodityListAdp, which is set on
     * the list again each time.
     */
    private void getSearchWare() {
        String key = etSearch.getText().toString();
        if (StringUtils.isEmpty(key)) {
            ViewInject.toast("请输入关键字!");
            return;
        }
        UtilApi.getInstance().getWareList(actContext, house_id, key, 0, 1, 0, Integer.parseInt(UserCache.getInstance(getActivity()).getCompanyId()), new NetListener<List<WareModel>>() {

            @Override
            public void onSuccess(List<WareModel> data) {
                if (data.size() <= 0) {
                    llType.setVisibility(View.VISIBLE);
                    lvSearch.setVisibility(View.GONE);
                    ViewInject.toast("暂无此商品...");
                } else {
                    lvSearch.setVisibility(View.VISIBLE);
                    llType.setVisibility(View.GONE);
                    if (adapter == null) {
                        adapter = new CommodityListAdp(getActivity(), data, type);
                        lvSearch.setAdapter(adapter);
                    } else {
                        adapter.setList(data);
                        lvSearch.setAdapter(adapter);
                    }
                }
            }

            @Override
            public void onFaild(String error) {

            }
        }, true);

    }


    /**
     * 客户商品分配接口
     */
    private void customerWareSave() {
        CustomerApi.getInstance().customerWareSave(actContext, customer_id, CommodityAllotAdp.getInfo(), new NetListener<String>() {
            @Override
            public void onSuccess(String data) {
                ViewInject.toast("分配成功");
                CommodityAllotAdp.clear();
                actContext.finish();
            }

            @Override
            public void onFaild(String error) {
                ViewInject.toast(error);
            }
        }, true);
    }

}
