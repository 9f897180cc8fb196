/*
 * Shows one stock-in order's details and lets the user approve, edit or delete it. initData reads
 * the order id from the launching bundle, attaches the amounts footer and fetches the detail. The
 * success callback then fills the header, status badge, approval trail, goods list and totals. The
 * fetched status and the user's permission codes decide which actions appear: an approve button, a
 * popup with edit and delete, or a delete menu text. Approve and delete both go through oprera,
 * which posts a refresh event and closes the screen on success. Any refresh event received while
 * registered reloads the detail.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrovio.AppConfig;
import com.velrovio.bean.FuckApprovalBean;
import com.velrovio.bean.FuckListBean;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.CommodityDetAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.EventObject;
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

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.DensityUtils;

public class CommodityInHourseDetFrag extends TitleBarFragment {

    @BindView(id = R.id.tv_sno)
    private TextView mTvSno;
    @BindView(id = R.id.tv_num)
    private TextView mTvNum;
    @BindView(id = R.id.tv_shop)
    private TextView mTvShop;
    @BindView(id = R.id.tv_ware)
    private TextView mTvWare;
    @BindView(id = R.id.tv_date)
    private TextView mTvDate;
    /**
     * Taps reach widgetClick because of click = true; whether it shows at all is decided on every
     * detail load from the status and the 180-05 permission.
     */
    @BindView(id = R.id.ll_function, click = true)
    private LinearLayout mLayoutCheck;
    /**
     * Gets the footer once in initData and a new adapter each time a load returns a non-null goods
     * list.
     */
    @BindView(id = R.id.lv)
    MyFullListView mLv;
    @BindView(id = R.id.ll_approval)
    private LinearLayout llApproval;
    @BindView(id = R.id.tv_type)
    private TextView mTvType;
    @BindView(id = R.id.iv_state)
    private ImageView mIvState;
    @BindView(id = R.id.layout_supprilers)
    private LinearLayout mLayoutSupp;
    /**
     * Read once in initData and then used by both the detail fetch and the approve/delete call, so
     * it must be set before inStorageDetail runs.
     */
    private String mOrderId;
    CommodityDetAdp mDetAdp;
    /**
     * Status string from the latest detail load; it stays null until a load succeeds, so
     * onMenuClick does nothing before then.
     */
    private String mStatus;
    /**
     * Latest detail model, kept so the edit entry can pass it on; while it is null the popup's
     * edit row ignores taps and no delete rule is applied.
     */
    CommodityHourseDetModel mResponse;

    /**
     * Footer views, found in initData before the footer is attached and refilled by every detail
     * load.
     */
    TextView tv_cheap_amount, tv_other_amount, tv_need_amount, tv_user, tv_remark;
    LinearLayout mLayoutOtherAmt, mLayoutCheapAmt;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return View.inflate(actContext, R.layout.frag_commodity_det, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes initActionBar) {
        super.setActionBarRes(initActionBar);
        initActionBar.title = "入库详情";
        initActionBar.backImageId = R.drawable.top_back;
    }

    @Override
    protected void initData() {
        super.initData();
        // Paired with the unregister in onDestroy; between the two, refresh events posted anywhere
        // reload this screen.
        EventBus.getDefault().register(this);
        // The launching intent must carry a bundle under DATA_KEY, otherwise getBundleExtra
        // returns null and this call throws.
        mOrderId = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getString("mOrderId");
        // The footer holds the amounts, operator and remark rows that the success callback fills.
        View footView = LayoutInflater.from(actContext).inflate(R.layout.foot_commodity_det, null, false);
        tv_other_amount = (TextView) footView.findViewById(R.id.tv_other_amount);
        tv_cheap_amount = (TextView) footView.findViewById(R.id.tv_cheap_amount);
        tv_need_amount = (TextView) footView.findViewById(R.id.tv_need_amount);
        tv_user = (TextView) footView.findViewById(R.id.tv_user);
        tv_remark = (TextView) footView.findViewById(R.id.tv_remark);
        mLayoutOtherAmt = (LinearLayout) footView.findViewById(R.id.layout_other_amount);
        mLayoutCheapAmt = (LinearLayout) footView.findViewById(R.id.layout_cheap_amount);
        // The footer is attached here once, before any load has set an adapter, so reloads reuse
        // it instead of stacking new footers.
        mLv.addFooterView(footView);
        // First load; later loads come only from refresh events.
        inStorageDetail();

    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.ll_function:
                // Confirming calls oprera(1, 1), whose success path shows the approval toast and
                // closes the screen.
                AlertDialogHelp.getConfirmDialog(actContext, "您确认审批通过该入库单吗？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        oprera(1, 1);
                    }
                }).show();
                break;
        }
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        // Status "0" opens the popup with edit and delete, and status "1" goes straight to a
        // delete confirmation; any other value, or no load yet, ignores the tap.
        if (!TextUtils.isEmpty(mStatus)) {
            if (TextUtils.equals("0", mStatus)) {
                showPop();
            } else if (TextUtils.equals("1", mStatus)) {
                AlertDialogHelp.getConfirmDialog(actContext, "确定删除该入库单？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        oprera(1, 2);
                    }
                }).show();
            }
        }

    }


    /**
     * Under EventBus's onEventMainThread naming this runs on the UI thread, so it can touch views;
     * only refreshCommdity is handled and triggers a full reload.
     */
    public void onEventMainThread(EventObject event) {
        switch (event.what) {
            case AppConfig.What.refreshCommdity:
                inStorageDetail();
                break;
        }
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    private void showPop() {
        View popupWindow = LayoutInflater.from(actContext).inflate(R.layout.pop_order_net, null);
        LinearLayout layoutUpdate = (LinearLayout) popupWindow.findViewById(R.id.layout_update);
        LinearLayout layoutDel = (LinearLayout) popupWindow.findViewById(R.id.layout_del);
        TextView tvPrint = (TextView) popupWindow.findViewById(R.id.pop_log_print);
        View line1 = popupWindow.findViewById(R.id.line1);
        View line = popupWindow.findViewById(R.id.line);
        // Built again on every menu tap, so its row visibility always reflects the current status
        // and permissions.
        final PopupWindow pop = new PopupWindow(popupWindow, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background is what lets the popup close on an outside touch on older platform
        // versions.
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.setOutsideTouchable(true);
        pop.setTouchable(true);
        // Focusable together with outside-touchable lets a tap outside or the back key dismiss it.
        pop.setFocusable(true);

        layoutUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Edit opens the add page with type 2 and the loaded model serialized in the
                // bundle.
                if (mResponse != null) {
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("model", mResponse);
                    mBundle.putInt("type", 2);
                    SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.COMMODITYINHOURSEAdd, mBundle);
                    pop.dismiss();
                }
            }
        });
        layoutDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogHelp.getConfirmDialog(actContext, "确定删除该入库单？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Delete uses the same call as the status "1" menu path, oprera(1, 2).
                        oprera(1, 2);
                    }
                }).show();
                pop.dismiss();
            }
        });
        //修改权限
        if (!UserPermissionUtil.getInstance().hasPermission("180-03")) {
            // The divider goes with the edit row, so no stray line is left above the delete row.
            layoutUpdate.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        if (mResponse != null) {
            // A status of "1" always hides delete here; otherwise delete shows only with 180-04.
            if (mResponse.getDetail().getStatus().equals("1")) {
                layoutDel.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            } else {
                //删除权限
                if (!UserPermissionUtil.getInstance().hasPermission("180-04")) {
                    layoutDel.setVisibility(View.GONE);
                }
            }
        }
        // The shared layout's print row and its divider are never used on this screen.
        tvPrint.setVisibility(View.GONE);
        line1.setVisibility(View.GONE);

        // 需要先测量PopupWindow还未绘制的问题

        int[] location = new int[2];
        // The menu icon's screen position is read here, but the offsets below anchor the popup to
        // that view directly.
        actContext.mImgMenu.getLocationOnScreen(location);
        pop.getContentView().measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        int popupWidth = pop.getContentView().getMeasuredWidth(); // 获取测量后的宽度
        // The popup is shifted left by half its measured width plus 20 px and raised by 20 dp; for
        // a 300 px wide popup the x offset is -170.
        pop.showAsDropDown(actContext.mImgMenu, -popupWidth / 2 - 20, DensityUtils.dip2px(actContext, -20));
    }

    private void inStorageDetail() {
        InventoryApi.getInstance().inStorageDetail(actContext, mOrderId, new NetListener<CommodityHourseDetModel>() {
            @Override
            public void onSuccess(CommodityHourseDetModel response) {
                // Stored first so the menu, popup and edit page see the new model even if a field
                // below is missing.
                mResponse = response;
                if (response.getDetail() != null) {
                    // Each header field is overwritten only when non-empty, so a blank value keeps
                    // the text from an earlier load.
                    if (!TextUtils.isEmpty(response.getDetail().getStorage_number())) {
                        mTvSno.setText(response.getDetail().getStorage_number());
                    }
                    if (!TextUtils.isEmpty(response.getDetail().getName())) {
                        mTvWare.setText(response.getDetail().getName());
                    }
                    if (!TextUtils.isEmpty(response.getDetail().getType_name())) {
                        mTvType.setText(response.getDetail().getType_name());
                    }
                    if (!TextUtils.isEmpty(response.getDetail().getSuppliers_name())) {
                        mTvShop.setText(response.getDetail().getSuppliers_name());
                    }
                    if (!TextUtils.isEmpty(response.getDetail().getStorage_time())) {
                        mTvDate.setText(DateUtil.parseDateToDays(response.getDetail().getStorage_time()));
                    }
                    // Status "0" shows the pending badge and, if 180-05 is held, the approve
                    // button; status "1" shows the passed badge and, with 180-04, a delete menu
                    // text.
                    mStatus = response.getDetail().getStatus();
                    if (TextUtils.isEmpty(mStatus)) {
                        mLayoutCheck.setVisibility(View.GONE);
                    } else if (TextUtils.equals("0", mStatus)) {
                        if (UserPermissionUtil.getInstance().hasPermission("180-05")) {
                            mLayoutCheck.setVisibility(View.VISIBLE);
                        } else {
                            mLayoutCheck.setVisibility(View.GONE);

                        }
                        // The popup menu icon appears only if the user can edit or delete.
                        if (UserPermissionUtil.getInstance().hasPermission("180-04") || UserPermissionUtil.getInstance().hasPermission("180-03")) {
                            setMenuImage(R.drawable.top_3);
                        }
                        mIvState.setImageResource(R.drawable.work_exam__approval_pending);
                    } else if (TextUtils.equals("1", mStatus)) {
                        mLayoutCheck.setVisibility(View.GONE);
                        mIvState.setImageResource(R.drawable.return_pass);
                        if (UserPermissionUtil.getInstance().hasPermission("180-04"))
                            setMenuText("删除");
                    }
                }
                // Cleared first so a reload does not append the trail a second time.
                llApproval.removeAllViews();
                //添加审批进度
                if (response.getApproval_process() != null && response.getApproval_process().size() > 0) {
                    for (int i = 0; i < response.getApproval_process().size(); i++) {
                        View recordView = View.inflate(actContext, R.layout.item_order_det_approval, null);
                        TextView tvDt = (TextView) recordView.findViewById(R.id.tv_order_det_approval_dt);
                        TextView tvType = (TextView) recordView.findViewById(R.id.tv_order_det_approval_type);
                        TextView viewline = (TextView) recordView.findViewById(R.id.view_line);
                        FuckApprovalBean bean = response.getApproval_process().get(i);
                        tvType.setText(bean.nick_name + "[" + bean.operation + "]");
                        tvDt.setText(bean.time);
                        // The first record hides its connector line; INVISIBLE keeps the row
                        // aligned with the others.
                        viewline.setVisibility(i == 0 ? View.INVISIBLE : View.VISIBLE);
                        llApproval.addView(recordView);
                    }

                }
                // Only type_id "1" shows the supplier, other-amount and discount rows; any other
                // or missing type hides all three.
                if (response.getDetail() != null && response.getDetail().getType_id() != null && response.getDetail().getType_id().equals("1")) {
                    mLayoutOtherAmt.setVisibility(View.VISIBLE);
                    mLayoutCheapAmt.setVisibility(View.VISIBLE);
                    mLayoutSupp.setVisibility(View.VISIBLE);
                } else {
                    mLayoutOtherAmt.setVisibility(View.GONE);
                    mLayoutCheapAmt.setVisibility(View.GONE);
                    mLayoutSupp.setVisibility(View.GONE);

                }
                // A null list only sets the count to 0 and keeps the adapter set earlier; a
                // non-null list rebuilds the adapter.
                if (response.getList() == null) {
                    mTvNum.setText("0");
                } else {
                    overConverWareList(response);
                }

                if (response.getDetail() != null) {
                    String cheap_amt = response.getDetail().getDiscount_amount();
                    String other_amt = response.getDetail().getOther_amount();
                    // Missing amounts count as 0 both in the display and in the payable sum below.
                    if (TextUtils.isEmpty(other_amt)) other_amt = "0";
                    tv_other_amount.setText("￥" + other_amt);
                    if (TextUtils.isEmpty(cheap_amt)) cheap_amt = "0";
                    tv_cheap_amount.setText("￥" + cheap_amt);
                    if (!TextUtils.isEmpty(response.getDetail().getNick_name()))
                        tv_user.setText(response.getDetail().getNick_name());
                    if (TextUtils.isEmpty(response.getDetail().getRemark()))
                        tv_remark.setText("无");
                    else {
                        tv_remark.setText(response.getDetail().getRemark());
                    }
                    if (!TextUtils.isEmpty(response.getDetail().getTotal_amount())) {

                        // Payable = total + other − discount; for total "100", other "5" and
                        // discount "10" this gives 95. A non-numeric amount string makes
                        // parseFloat throw.
                        Float amt = Float.parseFloat(response.getDetail().getTotal_amount()) + Float.parseFloat(other_amt) - Float.parseFloat(cheap_amt);
                        tv_need_amount.setText("￥" + StringUtils.formatFloatNumber(amt));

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
     * Merges goods rows by ware_id into one bean per ware, in order of first appearance. Rows with
     * is_large_pack "1" fill the big-pack fields, and every other row fills the regular fields. So
     * [A regular, A large, B regular] yields two beans, and the count shows 2.
     */
    private void overConverWareList(CommodityHourseDetModel response) {

        List<FuckListBean> data = new ArrayList<>();
        List<String> mWareIds = new ArrayList<>();
        for (int i = 0; i < response.getList().size(); i++) {
            if (data.size() == 0) {
                FuckListBean bean = new FuckListBean();

                // A blank flag is written back into the response item as "0". This changes the
                // model later handed to the edit page.
                if(TextUtils.isEmpty(response.getList().get(i).getIs_large_pack())||response.getList().get(i).getIs_large_pack()==null){
                    response.getList().get(i).setIs_large_pack("0");
                }
                if (response.getList().get(i).getIs_large_pack().equals("1")) {
                    bean.bigPackNum = response.getList().get(i).getStore_nums();
                    bean.bigPackSpec = response.getList().get(i).getSpec_name();
                    bean.bigPackInPrice = response.getList().get(i).getPrice();
                    bean.bigPackAmount = response.getList().get(i).getTotal_price();
                    bean.setName(response.getList().get(i).getName());
                    bean.setRemark(response.getList().get(i).getRemark());
                    bean.setPack_name(response.getList().get(i).getPack_name());

                } else {
                    bean.setStore_nums(response.getList().get(i).getStore_nums());
                    bean.setSpec_name(response.getList().get(i).getSpec_name());
                    bean.setPrice(response.getList().get(i).getPrice());
                    bean.setTotal_price(response.getList().get(i).getTotal_price());
                    bean.setName(response.getList().get(i).getName());
                    bean.setRemark(response.getList().get(i).getRemark());
                    bean.setPack_name(response.getList().get(i).getPack_name());

                }
                data.add(bean);

                mWareIds.add(response.getList().get(i).getWare_id());
            } else {
                int check_ware = -1;
                // indexOf matches data positions because each ware id is added to mWareIds
                // together with its bean.
                check_ware = mWareIds.indexOf(response.getList().get(i).getWare_id());
                if (check_ware != -1) {

                    // A later row of the same ware and pack kind overwrites the earlier one's
                    // values rather than adding to them.
                    FuckListBean bean = data.get(check_ware);
                    if(response.getList().get(i).getIs_large_pack()==null||TextUtils.isEmpty(response.getList().get(i).getIs_large_pack())){
                        response.getList().get(i).setIs_large_pack("0");
                    }
                    if (response.getList().get(i).getIs_large_pack().equals("1")) {
                        bean.bigPackNum = response.getList().get(i).getStore_nums();
                        bean.bigPackSpec = response.getList().get(i).getSpec_name();
                        bean.bigPackInPrice = response.getList().get(i).getPrice();
                        bean.bigPackAmount = response.getList().get(i).getTotal_price();
                        bean.setName(response.getList().get(i).getName());
                        bean.setRemark(response.getList().get(i).getRemark());
                        bean.setPack_name(response.getList().get(i).getPack_name());
                    } else {
                        bean.setStore_nums(response.getList().get(i).getStore_nums());
                        bean.setSpec_name(response.getList().get(i).getSpec_name());
                        bean.setPrice(response.getList().get(i).getPrice());
                        bean.setTotal_price(response.getList().get(i).getTotal_price());
                        bean.setName(response.getList().get(i).getName());
                        bean.setRemark(response.getList().get(i).getRemark());
                        bean.setPack_name(response.getList().get(i).getPack_name());

                    }
                } else {
                    FuckListBean bean = new FuckListBean();

                    if(TextUtils.isEmpty(response.getList().get(i).getIs_large_pack())){
                        response.getList().get(i).setIs_large_pack("0");
                    }
                    if (response.getList().get(i).getIs_large_pack().equals("1")) {
                        bean.bigPackNum = response.getList().get(i).getStore_nums();
                        bean.bigPackSpec = response.getList().get(i).getSpec_name();
                        bean.bigPackInPrice = response.getList().get(i).getPrice();
                        bean.bigPackAmount = response.getList().get(i).getTotal_price();
                        bean.setName(response.getList().get(i).getName());
                        bean.setRemark(response.getList().get(i).getRemark());
                        bean.setPack_name(response.getList().get(i).getPack_name());

                    } else {
                        bean.setStore_nums(response.getList().get(i).getStore_nums());
                        bean.setSpec_name(response.getList().get(i).getSpec_name());
                        bean.setPrice(response.getList().get(i).getPrice());
                        bean.setTotal_price(response.getList().get(i).getTotal_price());
                        bean.setName(response.getList().get(i).getName());
                        bean.setRemark(response.getList().get(i).getRemark());
                        bean.setPack_name(response.getList().get(i).getPack_name());

                    }
                    data.add(bean);

                    mWareIds.add(response.getList().get(i).getWare_id());

                }

            }
        }
        // Counts distinct wares, not raw rows.
        mTvNum.setText("" + data.size());

        // A new adapter is built on every load with the merged list.
        mDetAdp = new CommodityDetAdp(actContext, data);
        mLv.setAdapter(mDetAdp);
    }

    /**
     * Sends status and type to the stock-in operation endpoint; callers use (1, 1) for approve and
     * (1, 2) for delete.
     */
    private void oprera(final int status, final int type) {
        InventoryApi.getInstance().inStorageOperation(actContext, mOrderId, status, type, new NetListener<String>() {
            @Override
            public void onSuccess(String response) {
                // Posted before finishing so other registered screens reload; this fragment's own
                // handler also runs while it is still registered.
                EventBus.getDefault().post(new EventObject(AppConfig.What.refreshCommdity, null));
                // Type 2 is checked first, so delete shows the delete toast even though status is
                // also 1.
                if (type == 2) {
                    ToastUtil.show("删除成功");
                } else if (status == 1) {
                    ToastUtil.show("审批通过成功");
                }
                // The screen closes after each successful operation; failures only show the error
                // and keep it open.
                actContext.finish();
            }

            @Override
            public void onFaild(String error) {
                ToastUtil.show(error);
            }
        }, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so no refresh reaches this fragment after its views are gone.
        EventBus.getDefault().unregister(this);
    }


}
