/*
 * Shows a paged list of messages of one type, read from the launching activity's bundle, and lets
 * the user delete them one at a time or in batches. sendRequestData is the single loader.
 * onRefresh and each successful delete reset page to 1 in replace mode, while loadMoreData
 * advances page in append mode. The response callback then replaces or appends adapter rows and
 * decides whether more pages remain. Batch mode is toggled from the title menu: the adapter tracks
 * selected rows, and MsgDelEvent posts keep the delete button's label and click listener in step.
 * EventBus registration made in initIntentData is undone in onDestroy.
 */
package com.velrovio.frag;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.MsgDetAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.MsgDelEvent;
import com.velrovio.event.MsgDelNumEvent;
import com.velrovio.model.MsgDetModel;
import com.velrovio.net.MessageApi;
import com.velrovio.net.NetListener;
import com.velrovio.view.EmptyLayout;
import com.velrovio.view.dialog.AlertDialogHelp;
import com.velrovio.widget.AutoLoadMoreListView;
import com.velrovio.widget.OnLoadMoreDataListener;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 消息详情
 */
public class MsgDetFrag extends TitleBarFragment implements
        SwipeRefreshLayout.OnRefreshListener, OnLoadMoreDataListener {
    /**
     * Created on the first successful load, so it is null until then; later replies replace or
     * extend its rows instead of building a new one.
     */
    private MsgDetAdp adapter;

    @BindView(id = R.id.mListview)
    public AutoLoadMoreListView lv;

    @BindView(id = R.id.swipe_refresh)
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;

    @BindView(id = R.id.ll_show_del)
    private LinearLayout llDel;

    @BindView(id = R.id.cb_del_num)
    private CheckBox checkBox;

    @BindView(id = R.id.tv_del_num, click = true)
    private TextView tvDelNum;

    @BindView(id = R.id.iv_top, click = true)
    private ImageView ivTop;

    /**
     * One-based number of the page to request next; page_size also serves as the full-page test,
     * so a reply shorter than 10 rows marks the last page.
     */
    protected int page = 1;
    protected int page_size = 10;

    /**
     * Sent with every list request and used once to choose the title and header image.
     */
    private int type;// 消息类型

    /**
     * True means the reply to the next request replaces the list; false means it is appended.
     */
    protected boolean isRefresh = true;// 刷新
    /**
     * Last page number whose request succeeded, used to restore page after a failed refresh.
     */
    private int loadedPage = 1;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        return View.inflate(actContext, R.layout.frag_msg_det, null);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        setMenuText("批量删除");
        setMenuTextColor("#ff6621");
        // The two onEventMainThread methods receive delete events only between this call and the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);

        // Requires the launching intent to carry the data bundle with the message type in it.
        Bundle bd = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY);
        type = bd.getInt("type");

        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        initList();

        // The loading state stays until the first reply switches it to hidden, no-data or error.
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);

        // Types 1 to 6 set a title, and all of them except type 3 also set a header image; any
        // other value changes neither.
        switch (type) {
            case 1:
                //订单
                setTitleText("订单消息");

                ivTop.setImageResource(R.drawable.msg_order_top);
                break;
            case 2:
                //公告
                setTitleText("通知公告");

                ivTop.setImageResource(R.drawable.msg_notice_top);
                break;
            case 3:
                //快小宝
                setTitleText("快小宝");
                break;
            case 4:
                //日志
                setTitleText("日志分享");

                ivTop.setImageResource(R.drawable.msg_share_top);
                break;
            case 5:
                //任务
                setTitleText("工作任务");

                ivTop.setImageResource(R.drawable.msg_task_top);
                break;
            case 6:
                //审批
                setTitleText("工作审批");

                ivTop.setImageResource(R.drawable.msg_approval_top);
                break;
            default:
                break;
        }

        // The first request goes out with page 1 and isRefresh true, and its reply builds the
        // adapter.
        sendRequestData();

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checking selects every row through the adapter and unchecking clears the
                // selection; messageDel also unchecks this box after a delete, which runs this
                // listener.
                if (b) {
                    // 全选
                    adapter.setDelAll();
                } else {
                    //取消
                    adapter.setCancelDelAll();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //选择删除消息个数显示
    public void onEventMainThread(MsgDelEvent event) {
        // A positive count is shown in the label and connects the button to widgetClick; zero
        // restores the plain label and removes the listener, so taps stop reaching widgetClick.
        if (event.getDelnum() > 0) {
            tvDelNum.setText("删除（" + event.getDelnum() + "）");
            tvDelNum.setBackgroundColor(getResources().getColor(R.color.bottombar_bg_select));
            tvDelNum.setOnClickListener(this);
        } else {
            tvDelNum.setText("删除");
            tvDelNum.setBackgroundColor(getResources().getColor(R.color.tv_default));
            tvDelNum.setOnClickListener(null);
        }
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();

        // Enters batch mode only when the adapter exists and is not already showing it; every
        // other case leaves batch mode, including the case where nothing has loaded yet.
        if (adapter != null && !adapter.getShow()) {
            adapter.setDel(true);

            setMenuText("取消");
            setMenuTextColor("#ff6621");
            llDel.setVisibility(View.VISIBLE);
        } else {
            if (adapter != null) {
                adapter.setDel(false);
            }

            setMenuText("批量删除");
            setMenuTextColor("#ff6621");
            llDel.setVisibility(View.GONE);
        }
    }

    private void initList() {
        lv.setOnLoadMoreDataListener(this);
        // Acts only when scrolling comes to rest: the back-to-top image hides while the first row
        // is visible and shows otherwise.
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (lv.getFirstVisiblePosition() == 0) {
                        ivTop.setVisibility(View.GONE);
                    } else {
                        ivTop.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i2, int i3) {

            }
        });

        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view,
                                           final int position, long l) {
                // Deletion waits for the dialog's confirm button; the long-pressed position is
                // captured now and turned into a message only when the user confirms.
                AlertDialogHelp.getMessageDialog(getActivity(), "确定删除消息？", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MsgDetModel md = adapter.getItem(position);

                        messageDel(md.message_id);
                    }
                }).show();
                return false;
            }
        });
    }

    //消息删除
    private void messageDel(String message_id) {
        // Failures are ignored, leaving the list and selection as they were.
        MessageApi.getInstance().messageDel(actContext, message_id, new NetListener<String>() {
            @Override
            public void onFaild(String msg) {

            }

            @Override
            public void onSuccess(String data) {
                // After a delete the list reloads from page 1 in replace mode; the selection map
                // is cleared and select-all unchecked first, so no removed ids stay selected.
                isRefresh = true;
                page = 1;
                adapter.mapClear();
                checkBox.setChecked(false);
                sendRequestData();
            }
        }, false);
    }

    protected void sendRequestData() {
        // Captured at send time, so the callback treats this reply as refresh or append even if
        // isRefresh changes before it arrives.
        final boolean refresh = isRefresh;
        MessageApi.getInstance().lists2(actContext, type, page, page_size, new NetListener<List<MsgDetModel>>() {
            @Override
            public void onFaild(String msg) {
                // A failure rolls page back so the next request repeats or continues correctly.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                mSwipeRefreshLayout.setRefreshing(false);
                lv.onBottomComplete();
                // Example: with pages 1 to 3 shown, a load-more for page 4 that fails sets page
                // back to 3; a refresh that fails sets page from 1 back to loadedPage 3, so the
                // next load-more asks for page 4.
                if (!refresh && page > 1) {
                    page--;
                } else if (refresh) {
                    page = loadedPage;
                }
            }

            @Override
            public void onSuccess(List<MsgDetModel> data) {
                // Recorded only on success, so loadedPage always names a page that actually
                // arrived.
                loadedPage = page;
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                // The first reply builds the adapter whatever its mode; an empty reply shows the
                // no-data layout, and a short one, such as 7 rows with page_size 10, turns
                // load-more off.
                if (adapter == null) {
                    adapter = new MsgDetAdp(actContext, data);
                    lv.setAdapter(adapter);

                    if (data.size() == 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    } else if (data.size() != page_size) {
                        lv.setHasMore(false);
                    }
                } else {
                    // A refresh replaces all rows, stops the spinner, switches to append mode and
                    // enables load-more again only when a full page came back.
                    if (refresh) {
                        if (data.size() == 0) {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        }
                        adapter.setList(data);
                        mSwipeRefreshLayout.setRefreshing(false);
                        isRefresh = false;
                        lv.setHasMore(data.size() == page_size);
                    } else {
                        // Appended rows are added in both branches; only a short page also turns
                        // load-more off.
                        if (data.size() == page_size) {
                            adapter.addAll(data);
                        } else {
                            adapter.addAll(data);
                            lv.setHasMore(false);
                        }
                    }
                }

                // onFaild makes the same call, so every load-more round is completed whatever the
                // outcome.
                lv.onBottomComplete();
            }
        }, true);
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.backImageId = R.drawable.top_back;
    }

    //返回按钮
    @Override
    public void onBackClick() {
        super.onBackClick();
        // Closes the host activity after the base class handles the back press.
        actContext.finish();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);

        switch (v.getId()) {
            case R.id.tv_del_num://确定删除
                // Sends the adapter's current selection, in the string form getDel returns, as a
                // single delete request.
                messageDel(adapter.getDel());
                break;
            case R.id.iv_top:
                if (lv != null) {
                    // Hides the image directly here instead of leaving it to the scroll listener.
                    lv.setSelection(0);
                    ivTop.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void loadMoreData() {
        // Asks for the next page in append mode; if that request fails, sendRequestData decrements
        // page again.
        page++;
        isRefresh = false;
        sendRequestData();
    }

    /**
     * 刷新数据
     */
    @Override
    public void onRefresh() {
        // Restarts paging from page 1; the response replaces the list.
        page = 1;
        isRefresh = true;
        sendRequestData();
    }

    /**
     * 消息删除
     */
    public void onEventMainThread(MsgDelNumEvent event) {
        // The event's count is turned into a string and passed as the id argument of messageDel.
        messageDel(event.getDelnum() + "");
    }

}
