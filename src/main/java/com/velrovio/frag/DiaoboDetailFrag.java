/*
 * Shows one transfer order loaded by the id in the launching intent, and lets the user approve it,
 * send it back, void, edit or print it. invTransferDetail fetches the detail and fills the header,
 * item list and approval history. It keeps the response in mResponse and the status in mStatus.
 * The status and the user's permissions decide which bottom buttons, status image and menu icon
 * appear, and showPop reads mResponse each time the menu opens. Every action goes through operate,
 * which on success posts refreshRequisition and closes the screen; while registered, this fragment
 * reloads the same order on any such event.
 */
package com.velrovio.frag;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.GsonUtils;
import com.velrovio.AppConfig;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.RkxqListAdapter;
import com.velrovio.aty.RequistionDetPrintAty;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.bean.FuckApprovalBean;
import com.velrovio.bean.RkspWrapBean;
import com.velrovio.event.EventObject;
import com.velrovio.model.CheckOrderModel;
import com.velrovio.model.CommodityHourseDetModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.InventoryApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.DateUtil;
import com.velrovio.util.FuckDataUtil;
import com.velrovio.util.FuckDialogUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.MyFullListView;
import com.velrovio.view.dialog.AlertDialogHelp;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.DensityUtils;

/**
 * 调拨详情
 */

public class DiaoboDetailFrag extends TitleBarFragment {

    @BindView(id = R.id.tv_sno) private TextView mTvSno;
    @BindView(id = R.id.tv_in) private TextView mTvIn;
    @BindView(id = R.id.tv_out) private TextView mTvOut;
    @BindView(id = R.id.tv_remark) private TextView mTvRemark;
    @BindView(id = R.id.tv_date) private TextView mTvDate;
    @BindView(id = R.id.iv_state) private ImageView iv_state;
    @BindView(id = R.id.tv_requistion_det_balance) private TextView mTvBalance; //结算金额
    @BindView(id = R.id.tv_username) private TextView mTvUser; //用户名称

    @BindView(id = R.id.ll_approval) private LinearLayout mApproval; //审批进度
    @BindView(id = R.id.ll_function) private LinearLayout mLayoutBottom;

    /**
     * Status text of the last loaded detail; invTransferDetail maps "0", "1", "2" and "3" to
     * different button, icon and menu states.
     */
    private String mStatus;

    @BindView(id = R.id.lv) private MyFullListView mLv;
    @BindView(click = true, id = R.id.ll_no) private LinearLayout mLayoutNo;
    @BindView(click = true, id = R.id.ll_ok) private LinearLayout mLayoutOk;
    @BindView(id = R.id.tv_num_summer) private TextView tv_num_summer;


    /**
     * Last successful detail response, null until the first load returns; showPop uses it to
     * filter menu entries, and the edit entry does nothing while it is null.
     */
    CommodityHourseDetModel mResponse;
    RkxqListAdapter mAdapter;
    /**
     * Sent with the detail request and with every operate call, so all actions apply to this one
     * order.
     */
    private int mOrderId;


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(actContext, R.layout.frag_diaobo_detail, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.title = "调拨单详情";
        res.backImageId = R.drawable.top_back;
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Needs a bundle under SimpleBackActivity.DATA_KEY, or getBundleExtra returns null and
        // this line throws; a missing "mOrderId" key gives Bundle's default of 0.
        mOrderId = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("mOrderId");
        invTransferDetail(mOrderId);
        // Registration is paired with unregister in onDestroy; without that pairing the bus would
        // keep calling a destroyed fragment.
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus delivers every posted EventObject here on the main thread; only refreshRequisition
     * triggers a reload, and it reloads the order held in mOrderId.
     */
    public void onEventMainThread(EventObject eventObject) {
        if (AppConfig.What.refreshRequisition == eventObject.what) {
            invTransferDetail(mOrderId);
        }
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.ll_no:// 打回
                showDaHuiDialog();
                break;
            case R.id.ll_ok:// 通过
                showPassDialog();
                break;
        }
    }

    /**
     * Approval sends type 1, an empty reason and oper 1, which operate reports with the
     * approval-passed toast.
     */
    public void showPassDialog() {
        AlertDialogHelp.getConfirmDialog(actContext, "您确认审批通过该调拨单吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                operate(1, "", 1);
            }
        }).show();
    }

    /**
     * Voiding sends type 1 with oper 2; operate checks oper 2 for the generic success toast and
     * for the void-failed title on a rejected reply.
     */
    public void showZuofeiDialog() {
        AlertDialogHelp.getConfirmDialog(actContext, "确定作废该调拨单吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                operate(1, "", 2);
            }
        }).show();
    }


    /**
     * Asks for a send-back reason in an EditText. A blank or whitespace-only entry only shows a
     * toast and sends nothing; otherwise operate(2, text, 1) runs with the untrimmed text, so "
     * late " is sent with its spaces.
     */
    private void showDaHuiDialog() {
        AlertDialog.Builder builder;
        final AlertDialog alertDialog;
        builder = new AlertDialog.Builder((actContext));
        final EditText et = new EditText(actContext);
        builder.setView(et);
        builder.setMessage("请填写打回理由");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                 if (StringUtils.isEmpty(et.getText().toString().trim())) {
                               ViewInject.toast("说明不能为空");
                      } else {
                             operate(2, et.getText().toString(), 1);
                     }
            }
        });

        builder.setNegativeButton("取消", null);
        alertDialog = builder.create();
        alertDialog.setView(et, 0, 0, 0, 0);
        // Requests the soft keyboard once the dialog is on screen, when the EditText can take
        // input; flag 1 is InputMethodManager.SHOW_IMPLICIT.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) actContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et, 1);
            }
        });
        alertDialog.show();
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();

        // The popup is rebuilt on every tap, so its entries always reflect the current mResponse
        // and permissions.
        showPop();

    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    /**
     * Builds the menu popup with edit, void and print entries, then hides entries. Without
     * "178-03" edit is hidden. For status "1", edit is hidden and void shows only with "178-06".
     * For other statuses, void is hidden without "178-04". Print is hidden only for status "2".
     * Example: status "0", user has "178-03" but not "178-04": edit and print show, void is
     * hidden.
     */
    private void showPop() {
        View view = LayoutInflater.from(actContext).inflate(R.layout.pop_order_net, null);

        LinearLayout layout_update = (LinearLayout) view.findViewById(R.id.layout_update);
        LinearLayout layout_del = (LinearLayout) view.findViewById(R.id.layout_del);
        TextView mTvPrint = (TextView) view.findViewById(R.id.pop_log_print);
        View line1 = view.findViewById(R.id.line1);
        View line = view.findViewById(R.id.line);
        final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background with outside-touchable and focusable set lets a tap outside the
        // popup or the back key dismiss it.
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.setOutsideTouchable(true);
        pop.setTouchable(true);
        pop.setFocusable(true);

        layout_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first load finishes there is no model to pass to the edit page, so
                // the tap is ignored.
                if (mResponse == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("model", mResponse);
                // The edit page receives the loaded response as "model" and type 2 to select edit
                // mode.
                bundle.putInt("type", 2);// 修改
                SimpleBackActivity.postShowWith(DiaoboDetailFrag.this.getActivity(), SimpleBackPage.REQUISITIONADD, bundle);
                pop.dismiss();
            }
        });

        // The popup closes first, then the void confirmation opens, so only one window waits for
        // input.
        layout_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                showZuofeiDialog();
            }
        });

        mTvPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Print receives whatever mResponse holds at the moment of the tap.
                bundle.putSerializable("model", mResponse);
                actContext.showActivity(actContext, RequistionDetPrintAty.class, bundle);
                pop.dismiss();
            }
        });

        if (!UserPermissionUtil.getInstance().hasPermission("178-03")) {// 没有权限修改
            line.setVisibility(View.GONE);
            layout_update.setVisibility(View.GONE);
        }

        // If the detail is not loaded yet, none of these status rules run, so the void entry stays
        // visible and only the permission check above has applied.
        if (mResponse != null && mResponse.getDetail() != null) {
            // 如果调拨单已通过
            if (mResponse.getDetail().getStatus().equals("1")) {
                line.setVisibility(View.GONE);// 修改
                layout_update.setVisibility(View.GONE);
                if (UserPermissionUtil.getInstance().hasPermission("178-06")) {// 作废
                    layout_del.setVisibility(View.VISIBLE);
                } else {
                    layout_del.setVisibility(View.GONE);
                }
            } else {
                if (!UserPermissionUtil.getInstance().hasPermission("178-04")) {
                    layout_del.setVisibility(View.GONE);
                }
            }
        }
        // TextUtils.equals also accepts a null status; only status "2" hides print and its
        // divider.
        if (mResponse != null && mResponse.getDetail() != null
                && TextUtils.equals("2", mResponse.getDetail().getStatus())) {
            mTvPrint.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
        } else {
            mTvPrint.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
        }
        int[] location = new int[2];
        actContext.mImgMenu.getLocationOnScreen(location);
        // Measuring with unspecified specs (0, 0) gives the content's natural size before it is
        // shown. The dropdown is shifted left by half the measured width plus 20 px and up by 20
        // dp from the menu image; a 200 px width gives an x offset of -120.
        pop.getContentView().measure(0, 0);
        int height = pop.getContentView().getMeasuredWidth();
        pop.showAsDropDown(actContext.mImgMenu, -height / 2 - 20, DensityUtils.dip2px(actContext, -20));
    }

    /**
     * Clears the container first, so a reload does not duplicate rows. Each entry adds a row with
     * "name[operation]" and its time, plus a reason line only when getApproval is non-empty. The
     * first row's connector is INVISIBLE rather than GONE, so the rows stay aligned. A null or
     * empty list leaves the container empty.
     */
    private void setApproval(List<FuckApprovalBean> list) { //审批进度
        mApproval.removeAllViews();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                View view = View.inflate(actContext, R.layout.item_order_det_approval, null);
                TextView view_line = (TextView) view.findViewById(R.id.view_line);
                view_line.setVisibility(i == 0 ? View.INVISIBLE : View.VISIBLE);
                TextView dt = (TextView) view.findViewById(R.id.tv_order_det_approval_dt);
                TextView type = (TextView) view.findViewById(R.id.tv_order_det_approval_type);
                type.setText(list.get(i).getNick_name() + "[" + list.get(i).getOperation() + "]");
                if (!TextUtils.isEmpty(list.get(i).getApproval())) {
                    TextView reason = (TextView) view.findViewById(R.id.tv_reason);
                    reason.setVisibility(View.VISIBLE);
                    reason.setText("打回理由:" + list.get(i).getApproval());
                }
                dt.setText(list.get(i).getTime());
                mApproval.addView(view);
            }
        }
    }

    /**
     * 调拨单据详情
     *
     * @param transferId 调拨单ID
     */
    private void invTransferDetail(final int transferId) {
        // Each header field is written only when its value is non-empty, so a blank value keeps
        // the view's previous text, whether from the layout or an earlier load. Remark instead
        // falls back to "无".
        InventoryApi.getInstance().invTransferDetail(actContext, transferId,
                new NetListener<CommodityHourseDetModel>() {
                    @Override
                    public void onSuccess(CommodityHourseDetModel response) {
                        mResponse = response;
                        if (response.getDetail() != null) {
                            if (!TextUtils.isEmpty(response.getDetail().getRef())) {
                                mTvSno.setText(response.getDetail().getRef()); //单号
                            }
                            if (!TextUtils.isEmpty(response.getDetail().getTo_warehouse_name())) {//调入仓库
                                mTvIn.setText(response.getDetail().getTo_warehouse_name());
                            }

                            if (!TextUtils.isEmpty(response.getDetail().getFrom_warehouse_name())) {//调出仓库
                                mTvOut.setText(response.getDetail().getFrom_warehouse_name());
                            }
                            if (!TextUtils.isEmpty(response.getDetail().getBizdt())) {
                                mTvDate.setText(DateUtil.parseDateToDays(response.getDetail().getBizdt())); //日期
                            }
                            if (!TextUtils.isEmpty(response.getDetail().getBalance_money())) {
                                mTvBalance.setText("￥" + response.getDetail().getBalance_money());//调拨金额
                            }
                            if (!TextUtils.isEmpty(response.getDetail().getNick_name())) {//用户名称
                                mTvUser.setText(response.getDetail().getNick_name());
                            }
                            if (TextUtils.isEmpty(response.getDetail().getRemark())) {
                                mTvRemark.setText("无");
                            } else {
                                mTvRemark.setText(response.getDetail().getRemark());
                            }
                            mStatus = response.getDetail().getStatus();
                            // An empty status hides the bottom bar. For "0", the menu icon shows
                            // with "178-04" or "178-03", and the bottom bar only with "178-05".
                            // For "1", the menu icon always shows. For "2", the icon shows with
                            // the same two permissions. "1" and "2" hide the bottom bar. "3" only
                            // sets its image, and any other value changes nothing.
                            if (TextUtils.isEmpty(mStatus)) {
                                mLayoutBottom.setVisibility(View.GONE);
                            } else {
                                if (TextUtils.equals("0", mStatus)) { //待审批
                                    if (UserPermissionUtil.getInstance().hasPermission("178-04") ||
                                            UserPermissionUtil.getInstance().hasPermission("178-03")) {
                                        setMenuImage(R.drawable.top_3);
                                    }
                                    if (UserPermissionUtil.getInstance().hasPermission("178-05")) {
                                        mLayoutBottom.setVisibility(View.VISIBLE);
                                    } else {
                                        mLayoutBottom.setVisibility(View.GONE);
                                    }
                                    iv_state.setImageResource(R.drawable.work_exam__approval_pending);
                                } else if (TextUtils.equals("1", mStatus)) {
                                    mLayoutBottom.setVisibility(View.GONE);
                                    iv_state.setImageResource(R.drawable.return_pass);
                                    setMenuImage(R.drawable.top_3);
                                } else if (TextUtils.equals("2", mStatus)) {
                                    if (UserPermissionUtil.getInstance().hasPermission("178-04") ||
                                            UserPermissionUtil.getInstance().hasPermission("178-03")) {
                                        setMenuImage(R.drawable.top_3);
                                    }
                                    mLayoutBottom.setVisibility(View.GONE);
                                    iv_state.setImageResource(R.drawable.return_nopass);
                                } else if (TextUtils.equals("3", mStatus)) {
                                    iv_state.setImageResource(R.drawable.iv_zf);
                                }
                            }
                        }
                        // A null item list clears the summary but keeps the old adapter; otherwise
                        // a new adapter is built from the converted list on every load.
                        if (response.getList() == null) {
                            tv_num_summer.setText("");
                        } else {
                            RkspWrapBean mRkspWrapBean = FuckDataUtil.overConverWareList(response);
                            tv_num_summer.setText(FuckDataUtil.in_out_diabo_adapter_title(response));
                            mAdapter = new RkxqListAdapter(actContext, mRkspWrapBean.getList());
                            mLv.setAdapter(mAdapter);
                        }

                        // A null approval list skips setApproval, so rows from an earlier load
                        // stay on screen.
                        if (response.getApproval_process() != null) { //审批流程(List)
                            setApproval(response.getApproval_process());
                        }
                    }

                    @Override
                    public void onFaild(String errMsg) {
                        // Hiding the bottom bar on failure stops approve and send-back until a
                        // detail has loaded.
                        mLayoutBottom.setVisibility(View.GONE);
                        ToastUtil.show(errMsg);
                    }
                }, false);
    }

    /**
     * type is 1 for pass and 2 for send-back, and oper is 1 for approval and 2 for void. On
     * success it posts refreshRequisition, picks the toast by oper first and then type, and
     * finishes the activity. Example: operate(2, "late", 1) has oper 1 and type 2, so it shows the
     * send-back message.
     */
    private void operate(final int type, String reason, final int oper) {
        InventoryApi.getInstance().invTransferBillOperation(actContext, "" + mOrderId, type, reason,
                oper, new NetListener<String>() {
                    @Override
                    public void onSuccess(String response) {
                        EventBus.getDefault().post(new EventObject(AppConfig.What.refreshRequisition, null));

                        if (oper == 2) {
                            ToastUtil.show("操作成功");
                        } else if (type == 1) {
                            ToastUtil.show("审批通过成功");
                        } else {
                            ToastUtil.show("审批打回成功");
                        }
                        actContext.finish();
                    }

                    @Override
                    public void onFaildResponse(String response) {
                        // Parses the rejected reply's JSON into CheckOrderModel for the error
                        // dialog; the void-failed title is used only for type 1 with oper 2, which
                        // is the combination showZuofeiDialog sends.
                        CheckOrderModel m = GsonUtils.fromJson(response, CheckOrderModel.class);
                        if (type == 1 && oper == 2) {
                            FuckDialogUtil.showCheckOrderErrorDialog_Oper(m, "作废失败", m.msg, "账面库存");
                        } else {
                            FuckDialogUtil.showCheckOrderErrorDialog_Oper(m, "操作失败", m.msg, "账面库存");
                        }
                    }

                    @Override
                    public void onFaild(String errMsg) {
                        // A reply with ret -1 comes here as its JSON text and is shown by
                        // onFaildResponse; a failed request is only told here.
                        if (!errMsg.startsWith("{")) {
                            ToastUtil.show(errMsg);
                        }
                    }
                }, true);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initIntentData.
        EventBus.getDefault().unregister(this);
    }
}
