/*
 * Shows one stock transfer order and lets the user approve, reject, edit, delete or print it. On
 * start it reads the order id from the host activity's bundle and fetches the detail. The callback
 * fills the header fields and status badge, merges the item lines into one row per ware with
 * totals, and rebuilds the approval trail. Approve, reject and delete all go through operate(),
 * which posts a refresh event over EventBus and closes the screen on success. The same refresh
 * event re-fetches the detail while this fragment is registered, so registering in initData is
 * paired with unregistering in onDestroy. mResponse holds the last fetched detail for the popup
 * menu and the print page.
 */
package com.velrovio.frag;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.velrovio.AppConfig;
import com.velrovio.bean.FuckApprovalBean;
import com.velrovio.bean.FuckListBean;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.RequisitionDetAdp;
import com.velrovio.aty.RequistionDetPrintAty;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.EventObject;
import com.velrovio.model.CheckOrderModel;
import com.velrovio.model.CommodityHourseDetModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.InventoryApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.DateUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.MyFullListView;
import com.velrovio.view.dialog.AlertDialogHelp;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.DensityUtils;

/**
 * The approve and reject layouts are bound with click = true so that their taps reach widgetClick;
 * the other bound views are only filled in by the fetch callback.
 */
public class RequistionDetFrag extends TitleBarFragment {
    /**
     * Approve/reject bar; the only place it is made visible is a pending order ("0") when the user
     * holds permission 178-05.
     */
    @BindView(id = R.id.ll_function)
    private LinearLayout mLayoutBottom;
    /**
     * Container for the approval trail rows, emptied and rebuilt by setApproval on each successful
     * fetch.
     */
    @BindView(id = R.id.ll_approval)
    private LinearLayout mApproval;
    @BindView(id = R.id.tv_date)
    private TextView mTvDate;
    @BindView(id = R.id.tv_in)
    private TextView mTvIn;
    @BindView(id = R.id.tv_out)
    private TextView mTvOut;
    @BindView(id = R.id.tv_username)
    private TextView mTvUser;
    @BindView(id = R.id.tv_num)
    private TextView mTvNum;
    @BindView(id = R.id.tv_requistion_det_balance)
    private TextView mTvBalance;
    @BindView(id = R.id.tv_sno)
    private TextView mTvSno;
    @BindView(id = R.id.tv_remark)
    private TextView mTvRemark;
    /**
     * Receives a new adapter from overConverWareList on every fetch that returns a non-null item
     * list.
     */
    @BindView(id = R.id.lv)
    private MyFullListView mLv;
    @BindView(id = R.id.iv_state)
    private ImageView mIvState;
    @BindView(id = R.id.ll_ok, click = true)
    private LinearLayout mLayoutOk;
    @BindView(id = R.id.ll_no, click = true)
    private LinearLayout mLayoutNo;

    private RequisitionDetAdp mAdapter;

    /**
     * Taken from the launch bundle in initData; used for the detail fetch and, as a string, for
     * every operate() call.
     */
    private int mOrderId;
    /**
     * Status string from the last detail: "0", "1", "2" or empty, as the callback's comment lists.
     */
    private String mStatus;
    /**
     * Last successful response, null until the first fetch succeeds; the edit and print actions
     * hand this object on to other screens.
     */
    CommodityHourseDetModel mResponse;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        // Inflated without a parent; the bound fields above are looked up in this layout.
        return View.inflate(actContext, R.layout.frag_requistion_det, null);
    }

    @Override
    protected void setActionBarRes(TitleBarFragment.ActionBarRes actionBarRes) {
        super.setActionBarRes(actionBarRes);
        actionBarRes.title = "调拨单详情";
        actionBarRes.backImageId = R.drawable.top_back;
    }

    @Override
    protected void initData() {
        super.initData();
        // The host must have put a Bundle under SimpleBackActivity.DATA_KEY, otherwise getInt is
        // called on null; a bundle without the "mOrderId" key yields 0.
        mOrderId = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("mOrderId");
        invTransferDetail(mOrderId);
        // Registered after the request is issued; the response arrives through a callback, and
        // refresh events can be received from here until onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * The greenrobot EventBus convention delivers events to a method with this name on the main
     * thread, so the fetch and the UI updates run there.
     */
    public void onEventMainThread(EventObject event) {
        switch (event.what) {
            case AppConfig.What.refreshRequisition:
                invTransferDetail(mOrderId);
                break;
            default:
                break;
        }
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.ll_ok://确定
                // Approval needs only a confirmation; operate(1, "", 1) means status approve and
                // type approval, with an empty reason.
                AlertDialogHelp.getConfirmDialog(actContext, "您确认审批通过该调拨单吗？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        operate(1, "",1);
                    }
                }).show();
                break;
            case R.id.ll_no://拒绝
                // Rejection goes through a dialog because a non-empty reason is required before
                // operate is called.
                showDialogInfo();
                break;
            default:
                break;
        }
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        // Opens the action popup; the menu icon itself is only set by the fetch callback,
        // depending on status and permissions.
        showPop();
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    /**
     * Builds a new popup on each menu tap and decides, from mResponse and permissions, which of
     * edit, delete and print are visible.
     */
    private void showPop() {
        final View popView = LayoutInflater.from(actContext).inflate(R.layout.pop_order_net, null);
        LinearLayout layoutUpdate = (LinearLayout) popView.findViewById(R.id.layout_update);
        LinearLayout layoutDel = (LinearLayout) popView.findViewById(R.id.layout_del);
        TextView tvPrint = (TextView) popView.findViewById(R.id.pop_log_print);
        View line1 = popView.findViewById(R.id.line1);
        View line = popView.findViewById(R.id.line);
        final PopupWindow pop = new PopupWindow(popView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A non-null background lets an outside touch dismiss the popup.
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.setOutsideTouchable(true);
        pop.setTouchable(true);
        pop.setFocusable(true);
        layoutUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mResponse != null) {
                    Bundle bundle = new Bundle();
                    // Edit passes the whole fetched model and type 2 to the REQUISITIONADD page;
                    // with mResponse still null the tap does nothing and the popup stays open.
                    bundle.putSerializable("model", mResponse);
                    bundle.putInt("type", 2);
                    SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.REQUISITIONADD, bundle);
                    pop.dismiss();
                }
            }
        });
        layoutDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogHelp.getConfirmDialog(actContext, "确定删除该调拨单吗？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Delete reuses operate with status 1 but type 2, which operate's doc
                        // marks as delete.
                        operate(1, "",2);
                    }
                }).show();
                // The popup closes as soon as the confirmation dialog is shown, whether or not the
                // user confirms.
                pop.dismiss();
            }
        });
        tvPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle extras = new Bundle();
                // Print runs even when mResponse is null, in which case the print page gets a null
                // model.
                extras.putSerializable("model", mResponse);
                RequistionDetFrag.this.actContext.showActivity(RequistionDetFrag.this.actContext, RequistionDetPrintAty.class, extras);
                pop.dismiss();
            }
        });
        //判断是否有编辑的权限
        if (!UserPermissionUtil.getInstance().hasPermission("178-03")) {
            line.setVisibility(View.GONE);
            layoutUpdate.setVisibility(View.GONE);
        }
        // A passed order ("1") never shows edit and shows delete only with 178-06; any other
        // status only hides delete when 178-04 is missing.
        if (mResponse != null && mResponse.getDetail() != null) {
            //已通过
            if (mResponse.getDetail().getStatus().equals("1")) {
                line.setVisibility(View.GONE);
                layoutUpdate.setVisibility(View.GONE);
                //判断是否有删除的权限
                if (UserPermissionUtil.getInstance().hasPermission("178-06")) {
                    layoutDel.setVisibility(View.VISIBLE);
                } else {
                    layoutDel.setVisibility(View.GONE);
                }
            } else {
                //判断是否有删除的权限
                if (!UserPermissionUtil.getInstance().hasPermission("178-04")) {
                    layoutDel.setVisibility(View.GONE);
                }
            }
        }
        // Print and its divider are hidden for a rejected order ("2") and shown in every other
        // case, including when no detail has loaded yet.
        if (mResponse != null && mResponse.getDetail() != null
                && TextUtils.equals("2", mResponse.getDetail().getStatus())) {
            tvPrint.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
        } else {
            tvPrint.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
        }
        int[] location = new int[2];
        actContext.mImgMenu.getLocationOnScreen(location);
        // measure(0, 0) passes UNSPECIFIED specs, giving the content's natural width before the
        // popup is shown.
        pop.getContentView().measure(0, 0);
        int width  = pop.getContentView().getMeasuredWidth();
        // Shifts the popup left by half its width plus 20 px, e.g. a 300 px wide view moves by
        // -170 px, and up by 20 dp converted to pixels.
        pop.showAsDropDown(actContext.mImgMenu, -width/2-20, DensityUtils.dip2px(actContext,-20));
    }


    /**
     * 设置审批流程
     *
     * @param list
     */
    private void setApproval(List<FuckApprovalBean> list) {
        // Cleared first so a refresh replaces the trail instead of appending a second copy.
        mApproval.removeAllViews();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                View view = View.inflate(actContext, R.layout.item_order_det_approval, null);
                TextView line = (TextView) view.findViewById(R.id.view_line);
                // The connector above the first entry is INVISIBLE rather than GONE, so it keeps
                // its space and all rows stay aligned.
                line.setVisibility((i == 0) ? View.INVISIBLE : View.VISIBLE);
                TextView tvDt = (TextView) view.findViewById(R.id.tv_order_det_approval_dt);
                TextView tvType = (TextView) view.findViewById(R.id.tv_order_det_approval_type);
                // Rendered as nickname followed by the operation in brackets, e.g. "Lee[approve]".
                tvType.setText(list.get(i).getNick_name() + "[" + list.get(i).getOperation() + "]");
                tvDt.setText(list.get(i).getTime());
                // The reason row stays hidden unless this step carries approval text.
                if (!TextUtils.isEmpty(list.get(i).getApproval())) {
                    TextView mTvReason = (TextView) view.findViewById(R.id.tv_reason);
                    mTvReason.setVisibility(View.VISIBLE);
                    mTvReason.setText("打回理由:" + list.get(i).getApproval());
                }
                mApproval.addView(view);
            }
        }
    }

    /**
     * 调拨单详情
     *
     * @param orderId
     */
    private void invTransferDetail(int orderId) {
        InventoryApi.getInstance().invTransferDetail(actContext, orderId, new NetListener<CommodityHourseDetModel>() {
            @Override
            public void onSuccess(CommodityHourseDetModel response) {
                // Stored before the detail check, so the menu and print see the response even when
                // its detail is null.
                mResponse = response;
                if (response.getDetail() != null) {
                    //调拨单号
                    if (!TextUtils.isEmpty(response.getDetail().getRef())) {
                        mTvSno.setText(response.getDetail().getRef());
                    }
                    //调入仓库
                    if (!TextUtils.isEmpty(response.getDetail().getTo_warehouse_name())) {
                        mTvIn.setText(response.getDetail().getTo_warehouse_name());
                    }
                    //调出仓库
                    if (!TextUtils.isEmpty(response.getDetail().getFrom_warehouse_name())) {
                        mTvOut.setText(response.getDetail().getFrom_warehouse_name());
                    }
                    //调拨日期
                    if (!TextUtils.isEmpty(response.getDetail().getBizdt())) {
                        mTvDate.setText(DateUtil.parseDateToDays(response.getDetail().getBizdt()));
                    }
                    //金额
                    if (!TextUtils.isEmpty(response.getDetail().getBalance_money())) {
                        mTvBalance.setText("￥" + response.getDetail().getBalance_money());
                    }
                    //制单人
                    if (!TextUtils.isEmpty(response.getDetail().getNick_name())) {
                        mTvUser.setText(response.getDetail().getNick_name());
                    }
                    //备注
                    if (TextUtils.isEmpty(response.getDetail().getRemark())) {
                        // A missing remark shows the fallback text instead of leaving the field
                        // blank.
                        mTvRemark.setText("无");
                    } else {
                        mTvRemark.setText(response.getDetail().getRemark());
                    }
                    //0-待审批 2-拒绝 1-通过
                    mStatus = response.getDetail().getStatus();
                    // An empty status hides the action bar and leaves the badge and menu icon
                    // untouched.
                    if (TextUtils.isEmpty(mStatus)) {
                        mLayoutBottom.setVisibility(View.GONE);
                    } else {
                        if (TextUtils.equals("0", mStatus)) {
                            // Pending orders get the menu icon only for users with 178-04 or
                            // 178-03, the codes that also gate delete and edit in showPop.
                            if (UserPermissionUtil.getInstance().hasPermission("178-04") || UserPermissionUtil.getInstance().hasPermission("178-03")) {
                                setMenuImage(R.drawable.top_3);
                            }
                            //判断是否有审核的权限
                            if (UserPermissionUtil.getInstance().hasPermission("178-05")) {
                                mLayoutBottom.setVisibility(View.VISIBLE);
                            } else {
                                mLayoutBottom.setVisibility(View.GONE);
                            }
                            mIvState.setImageResource(R.drawable.work_exam__approval_pending);
                        } else if (TextUtils.equals("1", mStatus)) {
                            mLayoutBottom.setVisibility(View.GONE);
                            mIvState.setImageResource(R.drawable.return_pass);
                            // Passed orders always get the menu icon, since showPop can still
                            // offer print there.
                            setMenuImage(R.drawable.top_3);
                        } else if (TextUtils.equals("2", mStatus)) {
                            if (UserPermissionUtil.getInstance().hasPermission("178-04") || UserPermissionUtil.getInstance().hasPermission("178-03")) {
                                setMenuImage(R.drawable.top_3);
                            }
                            mLayoutBottom.setVisibility(View.GONE);
                            // Rejected orders never show the action bar; the menu icon depends on
                            // the same permissions as pending ones.
                            mIvState.setImageResource(R.drawable.return_nopass);
                        }
                    }

                }
                // A null list clears the count text; an empty list still goes through
                // overConverWareList and shows zero kinds.
                if (response.getList() == null) {
                    mTvNum.setText("");
                } else {
                    overConverWareList(response);
                }

                //设置审批流程
                if (response.getApproval_process() != null) {
                    setApproval(response.getApproval_process());
                }

            }

            @Override
            public void onFaild(String error) {
                // On failure only the action bar is hidden; previously shown data stays on screen.
                mLayoutBottom.setVisibility(View.GONE);
            }
        }, false);
    }

    /**
     * 数据处理
     *
     * @param response
     */
    private void overConverWareList(CommodityHourseDetModel response) {
        // Merges item lines by ware_id: data and mWareIds grow together, so an index found in
        // mWareIds is the index of that ware's row in data. A large-pack line fills the large
        // fields and any other line fills the small ones, e.g. lines A large 2, A small 5, B small
        // 3 give two rows: A with 2 large and 5 small, and B with 3 small.
        List<FuckListBean> data = new ArrayList<>();
        List<String> mWareIds = new ArrayList<>();
        for (int i = 0; i < response.getList().size(); i++) {
            // The first line takes the same path as any new ware; the lists are empty, so it
            // always starts a row.
            if (i == 0) {
                FuckListBean bean = new FuckListBean();
                // A blank pack flag is written back as "0" into the response line itself, so the
                // stored mResponse sees the normalised value too.
                if (TextUtils.isEmpty(response.getList().get(i).getIs_large_pack())) {
                    response.getList().get(i).setIs_large_pack("0");
                }
                if (response.getList().get(i).getIs_large_pack().equals("1")) {
                    bean.setLargePackWareNum(response.getList().get(i).getWare_count());
                    bean.setLaregePackSpec(response.getList().get(i).getSpec_name());
                    bean.setLargePackPrice(response.getList().get(i).getPrice());
                    bean.setName(response.getList().get(i).getName());
                    bean.setPack_name(response.getList().get(i).getPack_name());
                    bean.setIs_large_pack(response.getList().get(i).getIs_large_pack());
                } else {
                    bean.setWare_count(response.getList().get(i).getWare_count());
                    bean.setSpec_name(response.getList().get(i).getSpec_name());
                    bean.setPrice(response.getList().get(i).getPrice());
                    bean.setName(response.getList().get(i).getName());
                    bean.setPack_name(response.getList().get(i).getPack_name());
                    bean.setIs_large_pack(response.getList().get(i).getIs_large_pack());
                }
                data.add(bean);
                //记录下id
                mWareIds.add(response.getList().get(i).getWare_id());
            } else {
                int index = mWareIds.indexOf(response.getList().get(i).getWare_id());
                if (index != -1) {
                    // A later line of an already seen ware overwrites the matching fields, so two
                    // small lines for one ware keep the later count rather than their sum.
                    FuckListBean bean = data.get(index);
                    if (TextUtils.isEmpty(response.getList().get(i).getIs_large_pack())) {
                        response.getList().get(i).setIs_large_pack("0");
                    }
                    if (response.getList().get(i).getIs_large_pack().equals("1")) {
                        bean.setLargePackWareNum(response.getList().get(i).getWare_count());
                        bean.setLaregePackSpec(response.getList().get(i).getSpec_name());
                        bean.setLargePackPrice(response.getList().get(i).getPrice());
                        bean.setName(response.getList().get(i).getName());
                        bean.setPack_name(response.getList().get(i).getPack_name());
                        bean.setIs_large_pack(response.getList().get(i).getIs_large_pack());
                    } else {
                        bean.setWare_count(response.getList().get(i).getWare_count());
                        bean.setSpec_name(response.getList().get(i).getSpec_name());
                        bean.setPrice(response.getList().get(i).getPrice());
                        bean.setName(response.getList().get(i).getName());
                        bean.setPack_name(response.getList().get(i).getPack_name());
                        bean.setIs_large_pack(response.getList().get(i).getIs_large_pack());
                    }
                } else {
                    FuckListBean bean = new FuckListBean();
                    if (TextUtils.isEmpty(response.getList().get(i).getIs_large_pack())) {
                        response.getList().get(i).setIs_large_pack("0");
                    }
                    if (response.getList().get(i).getIs_large_pack().equals("1")) {
                        bean.setLargePackWareNum(response.getList().get(i).getWare_count());
                        bean.setLaregePackSpec(response.getList().get(i).getSpec_name());
                        bean.setLargePackPrice(response.getList().get(i).getPrice());
                        bean.setName(response.getList().get(i).getName());
                        bean.setPack_name(response.getList().get(i).getPack_name());
                        bean.setIs_large_pack(response.getList().get(i).getIs_large_pack());
                    } else {
                        bean.setWare_count(response.getList().get(i).getWare_count());
                        bean.setSpec_name(response.getList().get(i).getSpec_name());
                        bean.setPrice(response.getList().get(i).getPrice());
                        bean.setName(response.getList().get(i).getName());
                        bean.setPack_name(response.getList().get(i).getPack_name());
                        bean.setIs_large_pack(response.getList().get(i).getIs_large_pack());
                    }
                    data.add(bean);
                    //记录下id
                    mWareIds.add(response.getList().get(i).getWare_id());
                }
            }
        }
        mAdapter = new RequisitionDetAdp(actContext, data);
        mLv.setAdapter(mAdapter);
        // Totals add every row's large and small counts; rows whose count is empty add nothing.
        float big = 0;
        float small = 0;
        for (FuckListBean wareModel : data) {
            if (!TextUtils.isEmpty(wareModel.getLargePackWareNum())) {
                big += Float.valueOf(wareModel.getLargePackWareNum());
            }
            if (!TextUtils.isEmpty(wareModel.getWare_count())) {
                small += Float.valueOf(wareModel.getWare_count());
            }
        }
        String big_str;
        String small_str;
        // Whole totals drop the decimal part, e.g. 7.0 prints as "7", while 2.5 stays "2.5".
        if (big == (int) big) {
            big_str = "" + (int) big;
        } else {
            big_str = "" + big;
        }
        if (small == (int) small) {
            small_str = "" + (int) small;
        } else {
            small_str = "" + small;
        }
        // With 2 rows, 2 large and 8 small this shows "（共2种，2大8小）" with each number coloured
        // through Html.fromHtml.
        String num = "（共<font color='#ffae46'>" + data.size() + "</font>种，<font color='#ffae46'>" + big_str + "</font>大" +
                "<font color='#ffae46'>" + small_str + "</font>小）";
        mTvNum.setText(Html.fromHtml(num));
    }

    /**
     * Reject dialog: an EditText for the reason, whose content is checked when the positive button
     * is pressed.
     */
    private void showDialogInfo() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(actContext);
        final EditText et = new EditText(actContext);
        dialog.setView(et);
        dialog.setMessage("请填写打回理由");
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // The check uses the trimmed text, but the reason is sent untrimmed.
                if (!StringUtils.isEmpty(et.getText().toString().trim())) {
                    operate(2, et.getText().toString(),1);
                } else {
                    // With an empty reason only a toast is shown; the dialog's buttons dismiss it
                    // by default, so the user must open it again.
                    ViewInject.toast("说明不能为空");
                }
            }
        });
        dialog.setNegativeButton("取消", null);
        AlertDialog tempDialog = dialog.create();
        //输入框四周不留边距
        tempDialog.setView(et, 0, 0, 0, 0);
        tempDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                InputMethodManager imm = (InputMethodManager) actContext
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // Asks for the soft keyboard once the dialog is visible, since the EditText is
                // attached to a window only from then on.
                imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        tempDialog.show();
    }

    /**
     * 调拨单审批操作
     *
     * @param status      2-拒绝 1-通过
     * @param approval_in 审批意见(拒绝时必填)
     * @param type        2-删除 1-审批
     */
    private void operate(int status, String approval_in,int type) {
        // The order id is sent as a string; the operation kind is chosen by type, and status only
        // matters for approvals.
        InventoryApi.getInstance().invTransferBillOperation(actContext, mOrderId + "", status, approval_in,type,new NetListener<String>() {
            @Override
            public void onSuccess(String response) {
                // The refresh event is posted before finishing, so other screens registered for it
                // can reload their data.
                EventBus.getDefault().post(new EventObject(AppConfig.What.refreshRequisition, null));
                // Toast choice: type 2 means delete, otherwise status 1 is an approval and
                // anything else a rejection.
                if (type == 2) {
                    ToastUtil.show("删除成功");
                } else if (status == 1) {
                    ToastUtil.show("审批通过成功");
                } else {
                    ToastUtil.show("审批打回成功");
                }
                actContext.finish();
            }

            @Override
            public void onFaild(String error) {
                // The error text is read as JSON; org.json's getString throws JSONException when a
                // key is missing, so an absent errorList ends in the catch block, which shows msg
                // if it was read. A non-empty errorList is parsed again into CheckOrderModel: ret
                // -1 lists each failing ware in a dialog, and any other ret shows its msg.
                String msg = "";
                JSONObject json;
                try {
                    json = new JSONObject(error);
                    msg = json.getString("msg");
                    String errorList = json.getString("errorList");
                    if (!TextUtils.isEmpty(errorList)) {
                        CheckOrderModel model = JSONArray.parseObject(error, CheckOrderModel.class);
                        if (model != null) {
                            if (model.getRet() == -1) {
                                String message = "以下商品库存不足，发货失败\n";
                                if (model.getErrorList() != null) {
                                    for (int i = 0; i < model.getErrorList().size(); i++) {
                                        CheckOrderModel.ErrorList bean = model.getErrorList().get(i);
                                        // Each line is appended as the ware name and its balance
                                        // count, indented under the heading.
                                        message += "\n   " + bean.getWare_name() + " " + bean.getBalance_count();
                                    }
                                }
                                AlertDialogHelp.getCustTMessageDialog(actContext, "提交失败!", message, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).show();
                            } else {
                                ToastUtil.show(model.getMsg());
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.show(msg);
                    }
                }
            }
        },true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here ends the event subscription started in initData.
        EventBus.getDefault().unregister(this);
    }
}
