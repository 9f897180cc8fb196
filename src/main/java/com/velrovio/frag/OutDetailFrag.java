/*
 * Shows one outbound stock order fetched by its id. inStorageDetail loads the order through
 * InventoryApi and fills the header views, an approval timeline, a goods list and a footer of
 * amounts. It also stores mStatus and mResponse, which decide what the approve bar and the
 * title-bar menu offer. Approving and voiding both go through oprera, which posts a
 * refreshCommdity event and closes the page. The fragment joins EventBus in initIntentData,
 * reloads whenever that event arrives, and leaves EventBus in onDestroy.
 */
package com.velrovio.frag;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.velrovio.AppConfig;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.RkxqListAdapter;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.bean.FuckApprovalBean;
import com.velrovio.bean.FuckDetailBean;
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
import com.velrovio.util.PopupWindowUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.MyFullListView;
import com.velrovio.view.dialog.AlertDialogHelp;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.DensityUtils;

public class OutDetailFrag extends TitleBarFragment {

    @BindView(id = R.id.tv_sno)
    private TextView mTvSno;
    @BindView(id = R.id.tv_ware)
    private TextView mTvWare;
    @BindView(id = R.id.tv_date)
    private TextView mTvDate;
    @BindView(id = R.id.tv_type)
    private TextView mTvType;
    @BindView(id = R.id.tv_shop)
    private TextView mTvShop;
    @BindView(id = R.id.iv_state)
    private ImageView mIvState;
    @BindView(id = R.id.tv_user)
    private TextView tv_user;
    @BindView(id = R.id.tv_num)
    private TextView mTvNum;
    @BindView(click = true, id = R.id.ll_function)
    private LinearLayout mLayoutCheck;
    @BindView(id = R.id.ll_approval)
    private LinearLayout llApproval;
    @BindView(id = R.id.lv)
    MyFullListView mLv;
    @BindView(id = R.id.tv_num_summer)
    private TextView tv_num_summer;
    @BindView(id = R.id.layout_supprilers)
    private LinearLayout mLayoutSupp;
    /**
     * Order status string from the last successful load. onMenuClick reads it: "0" opens the
     * edit/void menu, "1" opens the void-only menu, and any other value or empty opens nothing.
     */
    private String mStatus;
    RkxqListAdapter mDetAdp;
    /**
     * Views inside the list footer, found in initIntentData. They exist before the first load, so
     * inStorageDetail can write to them directly.
     */
    TextView tv_remark, tv_other_amount, tv_need_amount, tv_need_amount_text, tv_cheap_amount;
    LinearLayout mLayoutCheapAmt, mLayoutOtherAmt;
    /**
     * Order id from the launching bundle. Both the detail request and the approve/void request use
     * it.
     */
    private String mOrderId;
    /**
     * Last loaded model, null until the first success. The edit entry in showPop ignores clicks
     * while it is null, so it never forwards an empty model.
     */
    CommodityHourseDetModel mResponse;

    @Override
    protected View inflaterView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2) {
        return View.inflate(actContext, R.layout.frag_out_detail, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.title = "出库详情";
        res.backImageId = R.drawable.top_back;
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Registration must come before any refreshCommdity post can reach this page. It is
        // balanced by the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // The starting intent must carry a bundle under SimpleBackActivity.DATA_KEY that holds
        // "mOrderId". Otherwise there is no id to load.
        Bundle bundleExtra = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY);
        mOrderId = bundleExtra.getString("mOrderId");
        // The footer is inflated and added only once, here. Each reload in inStorageDetail
        // replaces only the adapter, so footers never pile up.
        View foot = LayoutInflater.from(actContext).inflate(R.layout.foot_commodity_out_det_footer,null,false);
        tv_other_amount = (TextView) foot.findViewById(R.id.tv_other_amount);
        tv_cheap_amount = (TextView) foot.findViewById(R.id.tv_cheap_amount);
        tv_need_amount = (TextView) foot.findViewById(R.id.tv_need_amount);
        tv_need_amount_text = (TextView) foot.findViewById(R.id.tv_need_amount_text);
        tv_remark = (TextView) foot.findViewById(R.id.tv_remark);
        mLayoutOtherAmt = (LinearLayout) foot.findViewById(R.id.layout_other_amount);
        mLayoutCheapAmt = (LinearLayout) foot.findViewById(R.id.layout_cheap_amount);
        // The other-amount row is hidden here and again in both branches of inStorageDetail. Its
        // value still counts in the computed total.
        mLayoutOtherAmt.setVisibility(View.GONE);
        tv_need_amount_text.setText("出库金额:");
        mLv.addFooterView(foot);
        // The first load runs only after the footer views are bound, because onSuccess writes into
        // them.
        inStorageDetail();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        // ll_function is bound with click = true, so its taps arrive here. It is visible only for
        // status "0" when permission "211-05" is held.
        if (v.getId() == R.id.ll_function) {
            AlertDialogHelp.getConfirmDialog(actContext, "您确认审批通过该出库单吗？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Arguments (1, 1) request approval. The void menus send (1, 2), and oprera's
                    // success toast depends on these values.
                    oprera(1, 1);
                }
            }).show();
        }
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        // The menu icon is set only for statuses "0" and "1", and only with certain permissions.
        // This check still stops a tap before any load, or for another status, from showing a
        // popup.
        if (!TextUtils.isEmpty(mStatus)) {
            if (TextUtils.equals("0", mStatus)) {
                showPop();
            } else if (TextUtils.equals("1", mStatus)) {
                showPopZf();
            }
        }
    }

    /**
     * Kept as a field so the delete listener can dismiss the popup. PopupWindowUtil.showPop
     * assigns it after the listener is attached, which is safe because a click can only happen
     * once the popup is shown.
     */
    PopupWindow popZf;

    private void showPopZf() {
        View menuView = LayoutInflater.from(actContext).inflate(R.layout.pop_order_net_zf, null);
        View layoutDel = menuView.findViewById(R.id.layout_del);
        layoutDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the confirm dialog opens, so the two never overlap.
                popZf.dismiss();
                AlertDialogHelp.getConfirmDialog(actContext, "确定作废该出库单？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        oprera(1, 2);
                    }
                }).show();
            }
        });
        popZf = PopupWindowUtil.showPop(menuView, actContext.mImgMenu);
    }

    /**
     * EventBus delivers events on the main thread here, so inStorageDetail can update views
     * directly. Every open instance reloads, including those on other orders.
     */
    public void onEventMainThread(EventObject eventObject) {
        if (eventObject.what == AppConfig.What.refreshCommdity) {
            inStorageDetail();
        }
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();

    }

    private void showPop() {
        View menuView = LayoutInflater.from(actContext).inflate(R.layout.pop_order_net, null);
        LinearLayout mLayoutEdit = (LinearLayout) menuView.findViewById(R.id.layout_update);
        LinearLayout layoutNi = (LinearLayout) menuView.findViewById(R.id.layout_del);
        TextView popLogPrint = (TextView) menuView.findViewById(R.id.pop_log_print);
        View line1 = menuView.findViewById(R.id.line1);
        View line = menuView.findViewById(R.id.line);
        // The popup is built fresh on every menu tap, so the visibility rules below are evaluated
        // again each time. A transparent background together with setOutsideTouchable lets a tap
        // outside dismiss it.
        final PopupWindow pop = new PopupWindow(menuView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.setOutsideTouchable(true);
        pop.setTouchable(true);
        pop.setFocusable(true);
        mLayoutEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mResponse == null) return;
                Bundle bundle = new Bundle();
                bundle.putSerializable("model", mResponse);
                // type 2 tells the add/edit page it is editing the passed model rather than
                // creating a new one.
                bundle.putInt("type", 2);
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.COMMODITYINOUTAdd, bundle);
                pop.dismiss();
            }
        });
        layoutNi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 作废
                AlertDialogHelp.getConfirmDialog(actContext, "确定作废该出库单？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        oprera(1, 2);
                    }
                }).show();
                // The popup closes right after the dialog is shown. Voiding happens only if the
                // dialog is confirmed.
                pop.dismiss();
            }
        });

        // Without "211-03", the edit row and its divider are hidden.
        if (!UserPermissionUtil.getInstance().hasPermission("211-03")) {
            mLayoutEdit.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        // Status "1" hides void entirely. Any other status needs "211-04" to keep it. Both checks
        // read the status from mResponse rather than from mStatus.
        if (mResponse != null) {
            if (mResponse.getDetail().getStatus().equals("1")) {
                layoutNi.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            } else {
                if (!UserPermissionUtil.getInstance().hasPermission("211-04")) {
                    layoutNi.setVisibility(View.GONE);
                }
            }

        }

        // The print entry and its divider are never shown on this page.
        popLogPrint.setVisibility(View.GONE);
        line1.setVisibility(View.GONE);
        int[] location = new int[2];
        actContext.mImgMenu.getLocationOnScreen(location);

        // The content is measured before it is shown so its width is known. With a 200 px wide
        // menu, x becomes -200/2 - 20 = -120 px, which places the popup left of the menu icon. The
        // y offset is 20 dp upward, converted to px.
        pop.getContentView().measure(0, 0);
        int measuredWidth = pop.getContentView().getMeasuredWidth();
        pop.showAsDropDown(actContext.mImgMenu, -measuredWidth / 2 - 20, DensityUtils.dip2px(actContext, -20));
    }

    private void inStorageDetail() {
        InventoryApi.getInstance().outStorageDetail(actContext, mOrderId, new NetListener<CommodityHourseDetModel>() {
            @Override
            public void onSuccess(CommodityHourseDetModel response) {
                mResponse = response;
                FuckDetailBean detail = response.getDetail();
                if (detail != null) {
                    // Each header field is written only when the new value is non-empty. An empty
                    // value on reload therefore leaves the previous text in place.
                    if (!TextUtils.isEmpty(response.getDetail().getStorage_number()))
                        mTvSno.setText(response.getDetail().getStorage_number());
                    if (!TextUtils.isEmpty(response.getDetail().getName()))
                        mTvWare.setText(response.getDetail().getName());
                    if (!TextUtils.isEmpty(response.getDetail().getType_name()))
                        mTvType.setText(response.getDetail().getType_name());
                    if (!TextUtils.isEmpty(response.getDetail().getSuppliers_name()))
                        mTvShop.setText(response.getDetail().getSuppliers_name());
                    if (!TextUtils.isEmpty(response.getDetail().getStorage_time()))
                        mTvDate.setText(DateUtil.parseDateToDays(response.getDetail().getStorage_time()));
                    mStatus = response.getDetail().getStatus();
                    // An empty status hides the approve bar and leaves the state image and menu
                    // icon unchanged.
                    if(TextUtils.isEmpty(mStatus)){
                        mLayoutCheck.setVisibility(View.GONE);
                    }else if (TextUtils.equals("0", mStatus)) {
                        if (UserPermissionUtil.getInstance().hasPermission("211-05")) {
                            mLayoutCheck.setVisibility(View.VISIBLE);
                        } else {
                            mLayoutCheck.setVisibility(View.GONE);
                        }
                        // For a pending order, the menu icon appears if either edit ("211-03") or
                        // void ("211-04") is allowed. showPop then hides the entries that are not
                        // allowed.
                        boolean hasPermission = UserPermissionUtil.getInstance().hasPermission("211-04") || UserPermissionUtil.getInstance().hasPermission("211-03");
                        if(hasPermission){
                            setMenuImage(R.drawable.top_3);
                        }
                        mIvState.setImageResource(R.drawable.work_exam__approval_pending);
                    } else if (TextUtils.equals("1", mStatus)) {
                        mLayoutCheck.setVisibility(View.GONE);
                        mIvState.setImageResource(R.drawable.return_pass);
                        if (UserPermissionUtil.getInstance().hasPermission("211-04")) {
                            setMenuImage(R.drawable.top_3);
                        }
                    } else if (TextUtils.equals("2", mStatus)) {
                        mLayoutCheck.setVisibility(View.GONE);
                        mIvState.setImageResource(R.drawable.iv_zf);
                    }
                }


                // Old rows are cleared first so that a reload does not duplicate the timeline.
                llApproval.removeAllViews();
                if (response.getApproval_process() != null && response.getApproval_process().size() > 0) {
                    for (int i = 0; i < response.getApproval_process().size(); i++) {
                        View approvalView = View.inflate(actContext, R.layout.item_order_det_approval, null);
                        TextView orderDetApprovalDt = (TextView) approvalView.findViewById(R.id.tv_order_det_approval_dt);
                        TextView orderDetApprovalType = (TextView) approvalView.findViewById(R.id.tv_order_det_approval_type);
                        TextView viewLine = (TextView) approvalView.findViewById(R.id.view_line);

                        FuckApprovalBean approval = response.getApproval_process().get(i);
                        orderDetApprovalType.setText(approval.nick_name + "[" + approval.operation + "]");
                        orderDetApprovalDt.setText(approval.time);
                        // The first row's connector line is made invisible rather than gone, so
                        // row spacing stays the same.
                        viewLine.setVisibility(i == 0 ? View.INVISIBLE : View.VISIBLE);
                        llApproval.addView(approvalView);
                    }
                }
                // Only type_id "3" shows the discount row and the supplier row. Every other type,
                // including a null type, hides both.
                if (response.getDetail() != null && response.getDetail().getType_id() != null&&response.getDetail().getType_id().equals("3")) {
                    mLayoutOtherAmt.setVisibility(View.GONE);
                    mLayoutCheapAmt.setVisibility(View.VISIBLE);
                    mLayoutSupp.setVisibility(View.VISIBLE);
                }else{
                    mLayoutOtherAmt.setVisibility(View.GONE);
                    mLayoutCheapAmt.setVisibility(View.GONE);
                    mLayoutSupp.setVisibility(View.GONE);
                }
                // When the list is null, only the count is zeroed. The previous adapter and
                // summary title stay in place.
                if (response.getList() == null) {
                    mTvNum.setText("0");
                } else {
                    // The raw response is converted into the wrapper the adapter expects. A new
                    // adapter is built on every load, not updated in place.
                    RkspWrapBean getInfo = FuckDataUtil.overConverWareList(response);
                    tv_num_summer.setText(FuckDataUtil.in_out_diabo_adapter_title(response));
                    mDetAdp = new RkxqListAdapter(actContext, getInfo.getList());
                    mLv.setAdapter(mDetAdp);
                }

                if (response.getDetail() != null) {
                    String amount = response.getDetail().getDiscount_amount();
                    String other = response.getDetail().getOther_amount();
                    // Empty other and discount amounts fall back to "0". The footer then shows
                    // "￥0", and the sum below can still parse them.
                    if(TextUtils.isEmpty(other)){
                        other="0";
                    }
                    tv_other_amount.setText("￥"+other);
                    if(TextUtils.isEmpty(amount)){
                        amount="0";
                    }
                    tv_cheap_amount.setText("￥"+amount);
                    if(!TextUtils.isEmpty(response.getDetail().getNick_name()))
                        tv_user.setText(response.getDetail().getNick_name());
                    if (TextUtils.isEmpty(response.getDetail().getRemark())) {
                        tv_remark.setText("无");
                    } else {
                        tv_remark.setText(response.getDetail().getRemark());
                    }
                    // Payable = total + other - discount. For example, total "100", other empty
                    // (so "0") and discount "15" give 100 + 0 - 15 = 85. All three strings must be
                    // numeric, because Double.parseDouble throws NumberFormatException otherwise.
                    if (!TextUtils.isEmpty(response.getDetail().getTotal_amount())) {
                        double need_price = Double.parseDouble(response.getDetail().getTotal_amount()) + Double.parseDouble(other) - Double.parseDouble(amount);
                        tv_need_amount.setText("￥"+ StringUtils.formatFloatNumber(need_price));
                    }
                }

            }

            @Override
            public void onFaild(String error) {
                ToastUtil.show(error);
            }
        }, true);
    }

    /**
     * status and type are passed through to the server unchanged. Here they also pick the toast:
     * type 2 shows a generic success message, while type 1 with status 1 shows an approval
     * message.
     */
    private void oprera(final int status, final int type) {
        InventoryApi.getInstance().outStorageOperation(actContext, mOrderId, status, type, new NetListener<String>() {
            @Override
            public void onSuccess(String response) {
                //刷新adp
                EventBus.getDefault().post(new EventObject(AppConfig.What.refreshCommdity, null));
                if (type == 2)
                    ToastUtil.show("操作成功");
                else {
                    if (status == 1)
                        ToastUtil.show("审批通过成功");
                }
                actContext.finish();
            }

            @Override
            public void onFaildResponse(String response) {
                // A rejected operation returns a JSON body, which is parsed into CheckOrderModel.
                // Its msg and the book-stock details are shown in a dialog, and the page stays
                // open.
                CheckOrderModel orderModel = GsonUtils.fromJson(response, CheckOrderModel.class);
                FuckDialogUtil.showCheckOrderErrorDialog_Oper(orderModel, "操作失败", orderModel.msg, "账面库存");
            }

            @Override
            public void onFaild(String error) {

            }
        }, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching a destroyed fragment whose views are gone.
        EventBus.getDefault().unregister(this);
    }
}
