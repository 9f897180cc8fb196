/*
 * Shows a paged list of receipt records whose filter form sits in a right-side drawer, and a
 * summary line gives the count and total amount. On start it registers on EventBus, puts the
 * filter fragment in the drawer, opens it and loads page 1 with empty filters. A ReceiptQueryEvent
 * from the drawer stores new filters and reloads page 1, and scrolling to the bottom asks for the
 * next page. Every request goes through getRepeipt, which uses the shared fields page, isRefresh
 * and filterGen. A generation number lets replies for outdated filters be dropped.
 */
package com.velrovio.aty;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.velrovio.BaseAty;
import com.velrovio.R;
import com.velrovio.adp.ReceiptAdp;
import com.velrovio.event.ReceiptQueryEvent;
import com.velrovio.frag.ReceiptQueryFrag;
import com.velrovio.model.ReceiptModel;
import com.velrovio.model.ReceiptModel2;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.InventoryApi;
import com.velrovio.net.NetListener;
import com.velrovio.view.EmptyLayout;
import com.velrovio.widget.AutoLoadMoreListView;
import com.velrovio.widget.OnLoadMoreDataListener;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class ReceiptQueryAty extends BaseAty implements AdapterView.OnItemClickListener, OnLoadMoreDataListener {

    @BindView(id = R.id.titlebar_text_title)
    private TextView tvTitle;

    @BindView(click = true, id = R.id.titlebar_img_menu)
    private ImageView ivImgMenu;

    @BindView(click = true, id = R.id.titlebar_img_back)
    private ImageView ivImgBack;
    @BindView(id = R.id.drawer_layout)
    private DrawerLayout mDrawerLayout;

    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;

    @BindView(id = R.id.total)
    private TextView Total;

    @BindView(id = R.id.mListview)
    AutoLoadMoreListView mListview;

    ReceiptAdp mAdapter;

    /**
     * 1-based number of the page most recently requested. loadMoreData raises it and a failed
     * request lowers it.
     */
    int page = 1;
    /**
     * Also used as the end-of-data test: a reply with fewer rows than this turns load-more off.
     */
    int pageSize = 10;

    /**
     * Set when the next accepted reply must replace the adapter's rows instead of appending to
     * them.
     */
    private boolean isRefresh = false;
    /**
     * Raised once for each applied filter. A request records the value it started with, and a
     * reply is ignored if the value has moved on. For example, a load-more starts at 0, the user
     * applies a filter (now 1), and the late reply sees 0 != 1 and is dropped.
     */
    private int filterGen = 0;

    private String begin_time = "";
    private String end_time = "";
    private String ref = "";
    private String type = "";
    /**
     * Stay 0 until a filter event sets them, and are sent to the API as they are.
     */
    private int biz_user_id, customer_id, account_id;

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_work_log_query);
    }

    @Override
    public void initActivityIntentData() {
        super.initActivityIntentData();
        // Registration is needed for onEventMainThread to receive the drawer's filter events. It
        // is undone in onDestroy.
        EventBus.getDefault().register(this);
        changeFragment(R.id.right_frame, new ReceiptQueryFrag());
        ivImgBack.setImageResource(R.drawable.top_back);
        ivImgBack.setVisibility(View.VISIBLE);
        ivImgMenu.setVisibility(View.VISIBLE);
        ivImgMenu.setImageResource(R.drawable.top_iv_filter);
        tvTitle.setText("收款记录");

        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View arg0, float arg1) {
            }

            @Override
            public void onDrawerStateChanged(int arg0) {
            }

            @Override
            public void onDrawerOpened(View arg0) {
                // A clickable drawer view takes the touches itself, so taps on the open panel do
                // not reach the list behind it.
                arg0.setClickable(true);
            }

            @Override
            public void onDrawerClosed(View arg0) {
            }
        });
        // The drawer opens at once to show the filters, but the unfiltered first page is still
        // requested below.
        mDrawerLayout.openDrawer(Gravity.RIGHT);
        mListview.setOnItemClickListener(this);
        mListview.setOnLoadMoreDataListener(this);
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        getRepeipt();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.titlebar_img_back:
                finish();
                break;
            case R.id.titlebar_img_menu:
                mDrawerLayout.openDrawer(Gravity.RIGHT);
                break;
        }
    }

    /**
     * Only an event whose isoff is 0 applies filters. Any other value just closes the drawer.
     */
    public void onEventMainThread(ReceiptQueryEvent event) {
        mDrawerLayout.closeDrawers();
        if (event.getIsoff() == 0) {
            // A new filter restarts at page 1, makes older in-flight replies stale and marks the
            // next reply as a replacement.
            page = 1;
            filterGen += 1;
            isRefresh = true;
            biz_user_id = event.getEmployeeId();
            begin_time = event.getStartDate();
            end_time = event.getOverDate();
            account_id = event.getAccountid();
            customer_id = event.getCustomerid();
            type = event.getState();
            ref = event.getNumber();
            getRepeipt();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        ReceiptModel item = mAdapter.getItem(arg2);
        Bundle bundle = new Bundle();
        bundle.putInt("receiving_id", item.id);
        SimpleBackActivity.postShowWith(this, SimpleBackPage.RECEIPTDET, bundle);
    }

    @Override
    public void loadMoreData() {
        // The page is advanced before the request. A failure steps it back.
        page += 1;
        getRepeipt();
    }

    private void getRepeipt() {
        // Captured at send time so the callbacks can tell whether this request is still current
        // and which page it asked for.
        final int reqGen = filterGen;
        final int reqPage = page;
        InventoryApi.getInstance().receivingList2(this, customer_id, account_id, ref, biz_user_id, type, begin_time, end_time, page, pageSize, new NetListener<ReceiptModel2>() {
            @Override
            public void onSuccess(ReceiptModel2 data) {
                // Stale replies change no state, including the loading footer.
                if (reqGen != filterGen) {
                    return;
                }
                List<ReceiptModel> mData = data.list; //获取列表数据
                String total_money, total_num;
                // A blank count or total is written back into the model as "0" or "0.00" before
                // the summary text is built.
                if (TextUtils.isEmpty(data.total_count)) {
                    total_num = "0";
                    data.total_count = total_num;
                }
                if (TextUtils.isEmpty(data.total_money)) {
                    total_money = "0.00";
                    data.total_money = total_money;
                }
                // HTML font tags colour the count and the amount, and Html.fromHtml turns them
                // into styled text.
                String text = "共<font color='#ff6621'>" + data.total_count + "</font>" + "个收款单，总金额<font color='#e60012'>￥" + data.total_money + "</font>";
                Total.setText(Html.fromHtml(text));
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                // The first accepted reply creates the adapter. With pageSize 10, 0 rows shows the
                // no-data view, 7 rows turns load-more off, and 10 rows leaves it as it is.
                if (mAdapter == null) {
                    mAdapter = new ReceiptAdp(ReceiptQueryAty.this, mData, "status");
                    mListview.setAdapter(mAdapter);
                    isRefresh = false;
                    if (mData.size() == 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    } else if (mData.size() != pageSize) {
                        mListview.setHasMore(false);
                    }
                } else {
                    // A filter reload replaces all rows and works out load-more again, so a new
                    // filter can turn it back on after an earlier short page ended it.
                    if (isRefresh) {
                        if (mData.size() == 0) {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        }
                        mAdapter.setList(mData);
                        isRefresh = false;
                        if (mData.size() == pageSize) {
                            mListview.setHasMore(true);
                        } else {
                            mListview.setHasMore(false);
                        }

                    } else {
                        // Load-more appends the page in both branches. Only a short page ends
                        // further loading.
                        if (mData.size() == pageSize) {
                            mAdapter.addAll(mData);
                        } else {
                            mAdapter.addAll(mData);
                            mListview.setHasMore(false);
                        }
                    }
                }
                mListview.onBottomComplete();
            }

            @Override
            public void onFaild(String error) {
                if (reqGen != filterGen) {
                    return;
                }
                // A failed load-more steps page back so the next attempt asks for the same page.
                // For example, page 3 fails, page becomes 2, and the next load-more asks for 3
                // again. Page 1 is left unchanged.
                if (reqPage > 1) {
                    page = reqPage - 1;
                }
                mListview.onBottomComplete();
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        }, false);
    }
}
