/*
 * Shows one outbound stock order. It loads the order by the id passed in the activity bundle, then
 * fills the header, approval history, merged goods list and amount footer, and lets the user
 * approve or delete the order. initData builds the list footer and starts the load. The load
 * callback stores the response and status, which later drive the menu popup and the confirm
 * dialogs. Approve and delete both go through oprera, which posts a refresh event and closes the
 * screen. The fragment stays registered on EventBus from initData to onDestroy, so a refresh event
 * re-runs the load.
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

/**
 * Fields marked with BindView are bound from the inflated layout by the KJFrame base class;
 * ll_function also sends its clicks to widgetClick because of click = true.
 */
public class CommodityOutHourseDetFrag extends TitleBarFragment {

    /**
     * Adapter for the merged goods rows; a new instance replaces it on every load.
     */
    CommodityDetAdp mDetAdp;

    @BindView(id = R.id.tv_sno)
    private TextView mTvSno;

    @BindView(id = R.id.tv_ware)
    private TextView mTvWare;

    @BindView(id = R.id.tv_type)
    private TextView mTvType;

    @BindView(id = R.id.ll_approval)
    private LinearLayout llApproval;

    @BindView(id = R.id.tv_shop)
    private TextView mTvShop;

    @BindView(id = R.id.tv_date)
    private TextView mTvDate;

    @BindView(id = R.id.tv_num)
    private TextView mTvNum;

    @BindView(id = R.id.lv)
    MyFullListView mLv;


    /**
     * These views live in the footer layout, not the main layout, so initData looks them up by
     * hand instead of binding them.
     */
    TextView tv_other_amount, tv_cheap_amount, tv_need_amount, tv_need_amount_text, tv_user, tv_remark;

    @BindView(id = R.id.iv_state)
    private ImageView mIvState;

    @BindView(id = R.id.ll_function,click = true)
    private LinearLayout mLayoutCheck;

    /**
     * Footer rows for the other and discount amounts, toggled on each load.
     */
    LinearLayout mLayoutOtherAmt, mLayoutCheapAmt;

    /**
     * Shown only when the order type id is "3".
     */
    @BindView(id = R.id.layout_supprilers)
    private LinearLayout mLayoutSupp;


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return View.inflate(actContext, R.layout.frag_commodity_out_det, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes actionBarRes) {
        super.setActionBarRes(actionBarRes);
        actionBarRes.title = "出库详情";
        actionBarRes.backImageId = R.drawable.top_back;
    }

    /**
     * Last loaded response; null until the first load succeeds, and read later by the popup for
     * editing and for delete visibility.
     */
    CommodityHourseDetModel mResponse;

    @Override
    protected void initData() {
        super.initData();
        // Must be matched by the unregister in onDestroy, or the bus keeps delivering events to a
        // destroyed fragment.
        EventBus.getDefault().register(this);
        // Expects the launching code to put a bundle under DATA_KEY holding an mOrderId string;
        // every request uses this id.
        mOrderId = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getString("mOrderId");
        View footView = LayoutInflater.from(actContext).inflate(R.layout.foot_commodity_det, null, false);
        tv_other_amount = (TextView) footView.findViewById(R.id.tv_other_amount);
        tv_cheap_amount = (TextView) footView.findViewById(R.id.tv_cheap_amount);
        tv_need_amount = (TextView) footView.findViewById(R.id.tv_need_amount);
        tv_need_amount_text = (TextView) footView.findViewById(R.id.tv_need_amount_text);
        tv_user = (TextView) footView.findViewById(R.id.tv_user);
        tv_remark = (TextView) footView.findViewById(R.id.tv_remark);
        mLayoutOtherAmt = (LinearLayout) footView.findViewById(R.id.layout_other_amount);
        mLayoutCheapAmt = (LinearLayout) footView.findViewById(R.id.layout_cheap_amount);
        // The other-amount row is hidden here and again on every load, whatever the order type.
        mLayoutOtherAmt.setVisibility(View.GONE);
        tv_need_amount_text.setText("出库金额:");
        // The footer is added before any adapter is set, which list views on older platform
        // versions require; overConverWareList sets the adapter once data arrives.
        mLv.addFooterView(footView);
        inStorageDetail();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // ll_function is visible only for status "0" with permission "211-05", so this
            // confirms and then calls oprera with status 1 and type 1.
            case R.id.ll_function:
                AlertDialogHelp.getConfirmDialog(actContext, "您确认审批通过该出库单吗？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        oprera(1, 1);
                    }
                }).show();
                break;
        }
    }

    private String mStatus;


    @Override
    public void onMenuClick() {
        super.onMenuClick();
        // mStatus stays empty until a load succeeds, so menu taps before then do nothing.
        if (!TextUtils.isEmpty(mStatus)) {
            if (TextUtils.equals("0", mStatus)) {
                showPop();
            } else if (TextUtils.equals("1", mStatus)) {

                // For status "1" the menu shows text instead of the popup, and its only action is
                // a confirmed delete (type 2).
                AlertDialogHelp.getConfirmDialog(actContext, "确定删除该出库单？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        oprera(1, 2);
                    }
                }).show();

            }
        }
    }

    /**
     * Called by EventBus on the main thread; refreshCommdity reloads the detail, and oprera posts
     * this event too.
     */
    public void onEventMainThread(EventObject object) {

        switch (object.what) {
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


    /**
     * Builds the edit and delete popup anchored under the title bar menu icon, hiding entries by
     * permission and status before showing it.
     */
    private void showPop() {
        View view = LayoutInflater.from(actContext).inflate(R.layout.pop_order_net, null);
        LinearLayout layoutUpdate = (LinearLayout) view.findViewById(R.id.layout_update);
        LinearLayout layoutDel = (LinearLayout) view.findViewById(R.id.layout_del);
        TextView tvPrint = (TextView) view.findViewById(R.id.pop_log_print);
        View line1 = view.findViewById(R.id.line1);
        View line = view.findViewById(R.id.line);
        final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background lets outside touches dismiss the popup together with
        // setOutsideTouchable.
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.setOutsideTouchable(true);
        pop.setTouchable(true);
        pop.setFocusable(true);

        layoutUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the add/edit page with the full loaded model and type 2; with no response
                // yet, nothing happens and the popup stays open.
                if (mResponse != null) {
                    Bundle data = new Bundle();
                    data.putSerializable("model", mResponse);
                    data.putInt("type", 2);
                    SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.COMMODITYINOUTAdd, data);
                    pop.dismiss();
                }
            }
        });
        layoutDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes right away, while the confirm dialog stays; the delete runs
                // only if the user confirms.
                AlertDialogHelp.getConfirmDialog(actContext, "确定删除该出库单？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        oprera(1, 2);
                    }
                }).show();
                pop.dismiss();
            }
        });


        // Without "211-03" the edit entry and its divider are hidden.
        if (!UserPermissionUtil.getInstance().hasPermission("211-03")) {
            layoutUpdate.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        // Delete is hidden for status "1", hiding the divider as well, or hidden without "211-04",
        // keeping the divider.
        if (null != mResponse) {
            if (mResponse.getDetail().getStatus().equals("1")) {
                layoutDel.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            } else {
                if (!UserPermissionUtil.getInstance().hasPermission("211-04")) {
                    layoutDel.setVisibility(View.GONE);
                }
            }

        }
        // The print entry and its divider are never shown on this screen.
        tvPrint.setVisibility(View.GONE);
        line1.setVisibility(View.GONE);

        int[] location = new int[2];
        actContext.mImgMenu.getLocationOnScreen(location);
        // The content is measured first so its width is known before showing; a 300 px wide popup
        // gets an x offset of -300/2 - 20 = -170 px, and y moves up by 20 dp.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popWidth = view.getMeasuredWidth();
        pop.showAsDropDown(actContext.mImgMenu, -popWidth / 2 - 20, DensityUtils.dip2px(actContext, -20));
    }


    private String mOrderId;

    /**
     * Fetches the outbound order detail for mOrderId and fills every view from it. It runs once
     * from initData and again on each refreshCommdity event, so each step must reset what an
     * earlier load set.
     */
    private void inStorageDetail() {
        InventoryApi.getInstance().outStorageDetail(actContext, mOrderId, new NetListener<CommodityHourseDetModel>() {
            @Override
            public void onSuccess(final CommodityHourseDetModel response) {
                mResponse = response;
                // Header texts change only when the field is non-empty, so an empty field keeps
                // the layout default or the text from an earlier load.
                if (null != response.getDetail()) {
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
                    // Status "0" shows the approve button only with "211-05", shows the menu icon
                    // with "211-04" or "211-03", and sets the pending image. Status "1" hides the
                    // button, sets the pass image and adds the delete menu text with "211-04".
                    // Other values change none of these.
                    mStatus = response.getDetail().getStatus();
                    if (TextUtils.isEmpty(mStatus)) {
                        mLayoutCheck.setVisibility(View.GONE);
                    } else {
                        if (TextUtils.equals("0", mStatus)) {
                            if (UserPermissionUtil.getInstance().hasPermission("211-05")) {
                                mLayoutCheck.setVisibility(View.VISIBLE);
                            } else {
                                mLayoutCheck.setVisibility(View.GONE);
                            }
                            if (UserPermissionUtil.getInstance().hasPermission("211-04") || UserPermissionUtil.getInstance().hasPermission("211-03")) {
                                setMenuImage(R.drawable.top_3);
                            }
                            mIvState.setImageResource(R.drawable.work_exam__approval_pending);
                        } else if (TextUtils.equals("1", mStatus)) {
                            mLayoutCheck.setVisibility(View.GONE);
                            mIvState.setImageResource(R.drawable.return_pass);
                            if (UserPermissionUtil.getInstance().hasPermission("211-04")) {
                                setMenuText("删除");
                            }
                        }
                    }
                }

                // Cleared first because a reload would otherwise append the whole history again.
                llApproval.removeAllViews();

                if (response.getApproval_process() != null && response.getApproval_process().size() > 0) {
                    for (int i = 0; i < response.getApproval_process().size(); i++) {
                        //设置审批人和时间
                        View viewTemp = View.inflate(actContext, R.layout.item_order_det_approval, null);
                        TextView tvDt = (TextView) viewTemp.findViewById(R.id.tv_order_det_approval_dt);
                        TextView tvType = (TextView) viewTemp.findViewById(R.id.tv_order_det_approval_type);
                        TextView viewline = (TextView) viewTemp.findViewById(R.id.view_line);

                        FuckApprovalBean ap = response.getApproval_process().get(i);
                        tvType.setText(ap.nick_name + "[" + ap.operation + "]");
                        tvDt.setText(ap.time);
                        // The first entry hides its connector line, so lines appear only between
                        // entries.
                        viewline.setVisibility(i == 0 ? View.INVISIBLE : View.VISIBLE);
                        llApproval.addView(viewTemp);
                    }
                }
                // Type id "3" shows the discount amount and the supplier row; any other or missing
                // type id hides both.
                if (null != response.getDetail() && null != response.getDetail().getType_id()
                        && response.getDetail().getType_id().equals("3")) {
                    mLayoutOtherAmt.setVisibility(View.GONE);
                    mLayoutCheapAmt.setVisibility(View.VISIBLE);
                    mLayoutSupp.setVisibility(View.VISIBLE);
                } else {
                    mLayoutOtherAmt.setVisibility(View.GONE);
                    mLayoutCheapAmt.setVisibility(View.GONE);
                    mLayoutSupp.setVisibility(View.GONE);
                }
                // A null list shows the count "0" and leaves any earlier adapter in place.
                if (response.getList() == null) {
                    mTvNum.setText("0");
                } else {
                    overConverWareList(response);
                }
                if (response.getDetail() != null) {
                    String cheapAmt = response.getDetail().getDiscount_amount();//优惠金额
                    String otherAmt = response.getDetail().getOther_amount();//其他金额
                    // Empty amounts default to "0", so the footer shows "￥0" and the sum below can
                    // parse them.
                    if (TextUtils.isEmpty(otherAmt)) otherAmt = "0";
                    tv_other_amount.setText("￥" + otherAmt);
                    if (TextUtils.isEmpty(cheapAmt)) cheapAmt = "0";
                    tv_cheap_amount.setText("￥" + cheapAmt);
                    if (!TextUtils.isEmpty(response.getDetail().getNick_name())) {
                        tv_user.setText(response.getDetail().getNick_name());
                    }
                    if (TextUtils.isEmpty(response.getDetail().getRemark())) {
                        tv_remark.setText("无");
                    } else {
                        tv_remark.setText(response.getDetail().getRemark());
                    }
                    if (!TextUtils.isEmpty(response.getDetail().getTotal_amount())) {
                        // Outbound amount is total + other - discount. For total "100", other
                        // empty (so "0") and discount "5.5", it shows 94.5 as formatted by
                        // StringUtils. Each string must parse as a float, or parseFloat throws
                        // NumberFormatException.
                        Float needAmt = Float.parseFloat(response.getDetail().getTotal_amount()) + Float.parseFloat(otherAmt) - Float.parseFloat(cheapAmt);
                        tv_need_amount.setText("￥" + StringUtils.formatFloatNumber(needAmt));
                    }

                }
            }

            @Override
            public void onFaild(String error) {

            }
        }, true);
    }

    /**
     * 按商品ID合并明细，大包装与小包装数据写入同一条记录
     *
     * @param response
     */
    private void overConverWareList(CommodityHourseDetModel response) {

        // data and mWareIds run in parallel: index k of mWareIds holds the ware id of the bean at
        // index k of data, which is how indexOf finds the bean to merge into.
        List<FuckListBean> data = new ArrayList<>();
        List<String> mWareIds = new ArrayList<>();
        for (int i = 0; i < response.getList().size(); i++) {

            // The first row always starts a new bean.
            if (data.size() == 0) {
                FuckListBean bean = new FuckListBean();
                // An empty or null is_large_pack is set to "0" on the response row itself, so the
                // equals check below never meets null and the response keeps the changed value.
                if (TextUtils.isEmpty(response.getList().get(i).getIs_large_pack()) || response.getList().get(i).getIs_large_pack() == null) {
                    response.getList().get(i).setIs_large_pack("0");
                }
                // "1" fills the big pack fields, and any other value fills the ordinary fields;
                // name, remark and pack name are set either way.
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

                // Later rows look up their ware id; rows A small, A large and B small give two
                // beans, with A holding both pack kinds.
                int index = mWareIds.indexOf(response.getList().get(i).getWare_id());

                FuckListBean bean;
                if (index != -1) {
                    // A second row of the same pack kind overwrites the earlier values instead of
                    // adding to them, and name, remark and pack name come from the latest row.
                    bean = data.get(index);
                    if (response.getList().get(i).getIs_large_pack() == null || TextUtils.isEmpty(response.getList().get(i).getIs_large_pack())) {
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
                    // An unseen ware id gets its own bean, appended to both lists at the same
                    // index.
                    bean = new FuckListBean();
                    if (TextUtils.isEmpty(response.getList().get(i).getIs_large_pack())) {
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
        // The count shown is the number of distinct ware ids, not the number of source rows.
        mTvNum.setText(data.size() + "");
        // A fresh adapter is built on every load, so it never holds rows from an earlier response.
        mDetAdp = new CommodityDetAdp(actContext, data);
        mLv.setAdapter(mDetAdp);
    }

    /**
     * status and type go straight to outStorageOperation; this screen calls (1, 1) to approve and
     * (1, 2) to delete.
     */
    private void oprera(final int status, final int type) {
        InventoryApi.getInstance().outStorageOperation(actContext, mOrderId, status, type, new NetListener<String>() {
            @Override
            public void onSuccess(String response) {
                // Tells listening screens to reload before this one closes.
                EventBus.getDefault().post(new EventObject(AppConfig.What.refreshCommdity, null));
                // Type 2 shows the delete toast; otherwise status 1 shows the approval toast, and
                // other pairs show none.
                if (type == 2) {
                    ToastUtil.show("删除成功");
                } else {
                    if (status == 1) {
                        ToastUtil.show("审批通过成功");
                    }
                }
                // The screen closes after any successful operation.
                actContext.finish();
            }

            @Override
            public void onFaild(String error) {
                // On failure the server message is shown and the screen stays open.
                ToastUtil.show(error);
            }
        }, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initData.
        EventBus.getDefault().unregister(this);
    }
}
