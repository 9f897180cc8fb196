/*
 * Shows one stock-in order fetched by id and lets the user approve, edit or void it.
 * initIntentData reads the order id from the launching activity's bundle and attaches a footer of
 * amount fields to the list; it needs mLv already bound. initFragmentViews then calls
 * inStorageDetail, whose success callback fills the header, approval trail, item list and totals,
 * and stores the response and status in mResponse and mStatus. The menu popups and the check
 * button read that stored state and send their actions through oprera, which posts a refresh event
 * and finishes the activity on success. The fragment registers with EventBus in initIntentData and
 * unregisters in onDestroy, and each refresh event reloads the detail.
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

import com.blankj.utilcode.util.GsonUtils;
import com.velrovio.AppConfig;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.RkxqListAdapter;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.bean.FuckApprovalBean;
import com.velrovio.bean.FuckDetailBean;
import com.velrovio.bean.FuckListBean;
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
import com.velrovio.util.ToastUtil;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.MyFullListView;
import com.velrovio.view.dialog.AlertDialogHelp;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.DensityUtils;

public class InDetailFrag extends TitleBarFragment {

    /**
     * Last successful detail response, replaced on every load; it stays null until the first load
     * returns, and while it is null the edit entry in showPop does nothing.
     */
    CommodityHourseDetModel mResponse;
    @BindView(id = R.id.tv_sno)
    private TextView mTvSno;
    @BindView(id = R.id.tv_ware)
    private TextView mTvWare;
    @BindView(id = R.id.tv_type)
    private TextView mTvType;
    @BindView(id = R.id.tv_shop)
    private TextView mTvShop;
    /**
     * Summary title above the item list, filled from FuckDataUtil and cleared when the response
     * has no item list.
     */
    @BindView(id = R.id.tv_num_summer)
    private TextView tv_num_summer;
    @BindView(id = R.id.tv_date)
    private TextView mTvDate;
    @BindView(id = R.id.iv_state)
    private ImageView mIvState;
    /**
     * click = true routes taps to widgetClick; the view is shown only for status "0" when the user
     * holds permission 180-05.
     */
    @BindView(click = true, id = R.id.ll_function)
    private LinearLayout mLayoutCheck;
    /**
     * Rebuilt on each load: cleared first, then one inflated row per approval step.
     */
    @BindView(id = R.id.ll_approval)
    private LinearLayout llApproval;
    /**
     * Holds the item rows from RkxqListAdapter plus the amount footer added in initIntentData.
     */
    @BindView(id = R.id.lv)
    MyFullListView mLv;
    RkxqListAdapter mDetAdp;
    private String mOrderId;
    /**
     * Kept as a field because the click listener in showPopZf is created before
     * PopupWindowUtil.showPop returns the window it must dismiss.
     */
    PopupWindow popZf;
    /**
     * The amount and remark views come from the footer layout found in initIntentData; tv_user
     * instead comes from the fragment layout in initFragmentViews.
     */
    TextView tv_other_amount, tv_cheap_amount, tv_need_amount, tv_user, tv_remark;
    /**
     * Shown, together with the other-amount and discount footer rows, only when the detail's
     * type_id is "1".
     */
    @BindView(id = R.id.layout_supprilers)
    private LinearLayout mLayoutSupp;
    LinearLayout mLayoutOtherAmt, mLayoutCheapAmt;

    /**
     * Status string from the last load; onMenuClick chooses a popup by it, and while it is still
     * null before the first load the menu does nothing.
     */
    private String mStatus;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(actContext, R.layout.frag_in_detail, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.title = "入库详情";
        res.backImageId = R.drawable.top_back;
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Pairs with the unregister in onDestroy; once registered, onEventMainThread receives
        // refreshCommdity events, including the one this fragment posts from oprera.
        EventBus.getDefault().register(this);
        // Expects the launching intent to carry a bundle under SimpleBackActivity.DATA_KEY with an
        // mOrderId string; every detail and operation request uses this id.
        mOrderId = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getString("mOrderId");

        // Inflated with a null parent, so the footer stays detached until addFooterView; its views
        // are looked up once here and then updated on every load.
        View view = LayoutInflater.from(actContext).inflate(R.layout.foot_commodity_det, null, false);
        tv_other_amount = (TextView) view.findViewById(R.id.tv_other_amount);
        tv_cheap_amount = (TextView) view.findViewById(R.id.tv_cheap_amount);
        tv_need_amount = (TextView) view.findViewById(R.id.tv_need_amount);
        tv_remark = (TextView) view.findViewById(R.id.tv_remark);
        mLayoutOtherAmt = (LinearLayout) view.findViewById(R.id.layout_other_amount);
        mLayoutCheapAmt = (LinearLayout) view.findViewById(R.id.layout_cheap_amount);
        // Added here, before the success callback ever calls setAdapter, so the footer always sits
        // below the item rows.
        mLv.addFooterView(view);
    }

    @Override
    protected void initFragmentViews(View view) {
        tv_user = (TextView) view.findViewById(R.id.tv_user);
        // Starts the first load, using the mOrderId read in initIntentData.
        inStorageDetail();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        // Only the check button is registered for clicks here; confirming sends status 1, type 1,
        // which oprera reports with the approval toast.
        if (v.getId() == R.id.ll_function) {
            AlertDialogHelp.getConfirmDialog(actContext, "您确认审批通过该入库单吗？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    oprera(1, 1);
                }
            }).show();
        }
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        // Status "0" opens the edit-and-void popup and "1" the void-only popup; an empty status,
        // "2" or any other value opens nothing.
        if (!TextUtils.isEmpty(mStatus)) {
            if (TextUtils.equals("0", mStatus)) {

                showPop();
            } else if (TextUtils.equals("1", mStatus)) {
                showPopZf();
            }
        }
    }

    public void onEventMainThread(EventObject eventObject) {
        // Only refreshCommdity reloads the detail; other event codes are ignored.
        if (eventObject.what == AppConfig.What.refreshCommdity) {

            inStorageDetail();
        }
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        // Finishes the host activity after the base handling, so back leaves the whole page.
        actContext.finish();
    }

    /**
     * Builds the menu popup for a status "0" order. Edit needs permission 180-03, void is hidden
     * when the loaded status is "1" or else when permission 180-04 is missing, and the print entry
     * with its divider is always hidden.
     */
    private void showPop() {
        View popView = LayoutInflater.from(actContext).inflate(R.layout.pop_order_net, null);
        final LinearLayout layoutUpdate = (LinearLayout) popView.findViewById(R.id.layout_update);
        LinearLayout layoutDel = (LinearLayout) popView.findViewById(R.id.layout_del);
        TextView msgBtn = (TextView) popView.findViewById(R.id.pop_log_print);
        View line1 = popView.findViewById(R.id.line1);
        final View line = popView.findViewById(R.id.line);
        // A transparent background drawable together with outside-touchable and focusable lets a
        // tap outside the window dismiss it.
        final PopupWindow pop = new PopupWindow(popView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.setOutsideTouchable(true);
        pop.setTouchable(true);
        pop.setFocusable(true);

        layoutUpdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Edit needs a loaded model to hand to the next page; without one the tap is
                // ignored and the popup stays open.
                if(mResponse==null){
                    return;
                }
                Bundle dm = new Bundle();
                dm.putSerializable("model", mResponse);
                // Opens the COMMODITYINHOURSEAdd page with the loaded model and type 2.
                dm.putInt("type", 2);
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.COMMODITYINHOURSEAdd, dm);
                pop.dismiss();
            }
        });
        layoutDel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialogHelp.getConfirmDialog(actContext, "确定作废该入库单？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Void goes through oprera with status 1 and type 2; the popup is
                        // dismissed right after the dialog is shown, before the user answers.
                        oprera(1, 2);
                    }
                }).show();

                pop.dismiss();
            }
        });
        // Without permission 180-03 the edit entry and the divider next to it are removed.
        if (!UserPermissionUtil.getInstance().hasPermission("180-03")) {
            layoutUpdate.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        CommodityHourseDetModel model = mResponse;
        if (model != null) {
            // Status "1" hides void and the divider; any other status keeps void unless permission
            // 180-04 is missing, and the divider then stays as set by the edit check above.
            if (model.getDetail().getStatus().equals("1")) {
                layoutDel.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            } else {
                if (!UserPermissionUtil.getInstance().hasPermission("180-04")) {
                    layoutDel.setVisibility(View.GONE);
                }
            }
        }
        msgBtn.setVisibility(View.GONE);
        line1.setVisibility(View.GONE);
        // Measuring the content with unspecified specs yields its width before it is shown, so the
        // popup can be shifted left by half its width plus 20 px and up by 20 dp under the menu
        // icon. A 200 px wide popup, for example, gets an x offset of -120.
        int[] location = new int[2];
        actContext.mImgMenu.getLocationOnScreen(location);
        pop.getContentView().measure(0, 0);
        int width = pop.getContentView().getMeasuredWidth();
        pop.showAsDropDown(actContext.mImgMenu, -width / 2 - 20, DensityUtils.dip2px(actContext, -20));
    }

    /**
     * Menu popup for status "1" orders with only a void entry; the tap dismisses the popup first
     * and then asks for confirmation before calling oprera(1, 2).
     */
    private void showPopZf() {
        View popView = LayoutInflater.from(actContext).inflate(R.layout.pop_order_net_zf, null);
        LinearLayout layoutDel = (LinearLayout) popView.findViewById(R.id.layout_del);
        layoutDel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popZf.dismiss();
                AlertDialogHelp.getConfirmDialog(actContext, "确定作废该入库单？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        oprera(1, 2);
                    }
                }).show();
            }
        });
        popZf = PopupWindowUtil.showPop(popView, actContext.mImgMenu);
    }

    /**
     * Requests the detail for mOrderId and, on success, rebuilds every part of the screen from the
     * response; on failure only a toast is shown.
     */
    private void inStorageDetail() {
        InventoryApi.getInstance().inStorageDetail(actContext, mOrderId, new NetListener<CommodityHourseDetModel>() {
            @Override
            public void onSuccess(final CommodityHourseDetModel response) {
                // Stored before the views are filled, so the edit entry in showPop always passes
                // the latest loaded model.
                mResponse = response;

                FuckDetailBean detail = response.getDetail();
                if (detail != null) {
                    // Each header field is set only when non-empty, so an empty value leaves the
                    // text the view already had, from the layout or from an earlier load.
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
                    // Status drives the check button, the state image and the menu icon. "0" shows
                    // check with 180-05 and the menu with 180-03 or 180-04, "1" hides check and
                    // shows the menu with 180-04, "2" hides check, and an empty status hides check
                    // and changes nothing else.
                    mStatus = response.getDetail().getStatus();
                    if (TextUtils.isEmpty(mStatus)) {
                        mLayoutCheck.setVisibility(View.GONE);
                    } else if (TextUtils.equals("0", mStatus)) {

                        if (UserPermissionUtil.getInstance().hasPermission("180-05")) {
                            mLayoutCheck.setVisibility(View.VISIBLE);
                        } else {
                            mLayoutCheck.setVisibility(View.GONE);
                        }
                        if (UserPermissionUtil.getInstance().hasPermission("180-04")||UserPermissionUtil.getInstance().hasPermission("180-03")) {
                            setMenuImage(R.drawable.top_3);
                        }
                        mIvState.setImageResource(R.drawable.work_exam__approval_pending);
                    } else if (TextUtils.equals("1", mStatus)) {
                        mLayoutCheck.setVisibility(View.GONE);
                        mIvState.setImageResource(R.drawable.return_pass);
                        if (UserPermissionUtil.getInstance().hasPermission("180-04")) {
                            setMenuImage(R.drawable.top_3);
                        }
                    } else if (TextUtils.equals("2", mStatus)) {
                        mLayoutCheck.setVisibility(View.GONE);
                        mIvState.setImageResource(R.drawable.iv_zf);
                    }
                }

//                审批流
                llApproval.removeAllViews();
                // Each row shows nick_name[operation] and time. The first row's connecting line is
                // invisible, so the trail starts with no line above it; with two steps, only the
                // second row shows its line.
                if (response.getApproval_process() != null && response.getApproval_process().size() > 0) {
                    for (int i = 0; i < response.getApproval_process().size(); i++) {
                        View viewTemp = View.inflate(actContext, R.layout.item_order_det_approval, null);
                        TextView tvDt = (TextView) viewTemp.findViewById(R.id.tv_order_det_approval_dt);
                        TextView tvPerson = (TextView) viewTemp.findViewById(R.id.tv_order_det_approval_type);
                        TextView tvLine = (TextView) viewTemp.findViewById(R.id.view_line);
                        FuckApprovalBean approvalBean = response.getApproval_process().get(i);
                        tvPerson.setText(approvalBean.nick_name + "[" + approvalBean.operation + "]");
                        tvDt.setText(approvalBean.time);
                        tvLine.setVisibility(i == 0 ? View.INVISIBLE : View.VISIBLE);
                        llApproval.addView(viewTemp);
                    }
                }

//                供应商
                if (response.getDetail() != null && response.getDetail().getType_id() != null && response.getDetail().getType_id().equals("1")) {
                    // Type "1" shows the supplier row and the other-amount and discount footer
                    // rows; any other type, or a missing detail or type_id, hides all three.
                    mLayoutOtherAmt.setVisibility(View.VISIBLE);
                    mLayoutCheapAmt.setVisibility(View.VISIBLE);
                    mLayoutSupp.setVisibility(View.VISIBLE);
                } else {
                    mLayoutOtherAmt.setVisibility(View.GONE);
                    mLayoutCheapAmt.setVisibility(View.GONE);
                    mLayoutSupp.setVisibility(View.GONE);
                }
                // A null list clears the summary but leaves any adapter set by an earlier load.
                // Otherwise FuckDataUtil merges the items into a wrapper, and its list feeds a new
                // RkxqListAdapter on every load.
                if (response.getList() == null) {
                    tv_num_summer.setText("");
                } else if (response.getList() != null) {
                    RkspWrapBean wraper = FuckDataUtil.overConverWareList(response);
                    tv_num_summer.setText(FuckDataUtil.in_out_diabo_adapter_title(response));
                    mDetAdp = new RkxqListAdapter(actContext, wraper.getList());
                    mLv.setAdapter(mDetAdp);
                }
                if (response.getDetail() != null) {
                    // Empty amounts become "0" both on screen and in the total below, so a missing
                    // discount shows ￥0 and subtracts nothing.
                    String cheapAmount = response.getDetail().getDiscount_amount();
                    String otherAmount = response.getDetail().getOther_amount();
                    otherAmount = TextUtils.isEmpty(otherAmount) ? "0" : otherAmount;
                    tv_other_amount.setText("￥" + otherAmount);
                    cheapAmount = TextUtils.isEmpty(cheapAmount) ? "0" : cheapAmount;
                    tv_cheap_amount.setText("￥" + cheapAmount);
                    // An empty nick name keeps the earlier text, while an empty remark is replaced
                    // by a fixed placeholder so a stale remark never remains.
                    if (!TextUtils.isEmpty(response.getDetail().getNick_name())) {
                        tv_user.setText(response.getDetail().getNick_name());
                    }
                    if (TextUtils.isEmpty(response.getDetail().getRemark())) {
                        tv_remark.setText("无");
                    } else {
                        tv_remark.setText(response.getDetail().getRemark());
                    }
                    if (!TextUtils.isEmpty(response.getDetail().getTotal_amount())) {
                        // Total due is total_amount plus other_amount minus discount_amount,
                        // parsed as decimals. For example, "100" + "5" - "10" gives 95, shown as
                        // "￥95.00". With the "#.00" pattern a value below one keeps no leading
                        // digit, so 0.5 shows as "￥.50".
                        BigDecimal needAmount = new BigDecimal(response.getDetail().getTotal_amount()).add(new BigDecimal(otherAmount)).subtract(new BigDecimal(cheapAmount));
                        DecimalFormat df = new DecimalFormat("#.00");
                        tv_need_amount.setText("￥" + df.format(needAmount));
                    }

                }
            }

            @Override
            public void onFaild(String errorMsg) {
                // Only the message is shown; the views, mResponse and mStatus keep their values
                // from the previous load.
                ToastUtil.show(errorMsg);
            }
        }, true);
    }

    /**
     * Merges the response items by ware id, putting large-pack entries into the big-pack fields.
     */
    private void overConverWareList(CommodityHourseDetModel response) {

        // resultBean is the entry being filled. list and product_id grow together, so index i of
        // product_id holds the ware id of list entry i.
        FuckListBean resultBean = null;
        List<FuckListBean> list = new ArrayList<FuckListBean>();
        List<String> product_id = new ArrayList<String>();

        // Each item either starts a new merged entry or updates the one with the same ware id. An
        // empty is_large_pack is written back as "0" on the response item itself; "1" fills the
        // bigPack fields, and any other value fills the ordinary count, spec, price and total
        // fields.
        for (int m = 0; m < response.getList().size(); m++) {
            // Only the very first item takes this branch, since list is empty just once; later
            // items are matched through product_id below.
            if (list.size() == 0) {
                resultBean = new FuckListBean();
                if (TextUtils.isEmpty(response.getList().get(m).getIs_large_pack()) || response.getList().get(m).getIs_large_pack() == null) {
                    response.getList().get(m).setIs_large_pack("0");
                }
                if (response.getList().get(m).getIs_large_pack().equals("1")) {

                    resultBean.bigPackNum = response.getList().get(m).getStore_nums();
                    resultBean.bigPackSpec = response.getList().get(m).getSpec_name();
                    resultBean.bigPackInPrice = response.getList().get(m).getPrice();
                    resultBean.bigPackAmount= response.getList().get(m).getTotal_price();
                    resultBean.setName(response.getList().get(m).getName());
                    resultBean.setPack_name(response.getList().get(m).getPack_name());
                } else {
                    resultBean.setStore_nums(response.getList().get(m).getStore_nums());
                    resultBean.setSpec_name(response.getList().get(m).getSpec_name());
                    resultBean.setPrice(response.getList().get(m).getPrice());
                    resultBean.setTotal_price(response.getList().get(m).getTotal_price());
                    resultBean.setName(response.getList().get(m).getName());
                    resultBean.setPack_name(response.getList().get(m).getPack_name());
                }
                list.add(resultBean);
                product_id.add(response.getList().get(m).getWare_id());
            } else {
                // indexOf compares ware ids with equals, so two items of one ware share an entry.
                // For example, a pack-"0" item and a pack-"1" item of ware A give one entry
                // holding both the small and big-pack values, while a second item of the same pack
                // kind overwrites the earlier values instead of adding to them.
                int index  = product_id.indexOf(response.getList().get(m).getWare_id());
                if (index != -1) {
                    resultBean = list.get(index);
                    if (response.getList().get(m).getIs_large_pack() == null || TextUtils.isEmpty(response.getList().get(m).getIs_large_pack())) {
                        response.getList().get(m).setIs_large_pack("0");
                    }

                    if (response.getList().get(m).getIs_large_pack().equals("1")) {
                        resultBean.bigPackNum = response.getList().get(m).getStore_nums();
                        resultBean.bigPackSpec = response.getList().get(m).getSpec_name();
                        resultBean.bigPackInPrice = response.getList().get(m).getPrice();
                        resultBean.bigPackAmount= response.getList().get(m).getTotal_price();
                        resultBean.setName(response.getList().get(m).getName());
                        resultBean.setRemark(response.getList().get(m).getRemark());
                        resultBean.setPack_name(response.getList().get(m).getPack_name());

                    } else {
                        resultBean.setStore_nums(response.getList().get(m).getStore_nums());
                        resultBean.setSpec_name(response.getList().get(m).getSpec_name());
                        resultBean.setPrice(response.getList().get(m).getPrice());
                        resultBean.setTotal_price(response.getList().get(m).getTotal_price());
                        resultBean.setName(response.getList().get(m).getName());
                        resultBean.setRemark(response.getList().get(m).getRemark());
                        resultBean.setPack_name(response.getList().get(m).getPack_name());
                    }

                } else {
                    resultBean = new FuckListBean();
                    // TextUtils.isEmpty is also true for null, so this single check covers the
                    // missing case too.
                    if (TextUtils.isEmpty(response.getList().get(m).getIs_large_pack())) {
                        response.getList().get(m).setIs_large_pack("0");
                    }

                    if (response.getList().get(m).getIs_large_pack().equals("1")) {
                        resultBean.bigPackNum = response.getList().get(m).getStore_nums();
                        resultBean.bigPackSpec = response.getList().get(m).getSpec_name();
                        resultBean.bigPackInPrice = response.getList().get(m).getPrice();
                        resultBean.bigPackAmount= response.getList().get(m).getTotal_price();
                        resultBean.setName(response.getList().get(m).getName());
                        resultBean.setRemark(response.getList().get(m).getRemark());
                        resultBean.setPack_name(response.getList().get(m).getPack_name());
                    } else {
                        resultBean.setStore_nums(response.getList().get(m).getStore_nums());
                        resultBean.setSpec_name(response.getList().get(m).getSpec_name());
                        resultBean.setPrice(response.getList().get(m).getPrice());
                        resultBean.setTotal_price(response.getList().get(m).getTotal_price());
                        resultBean.setName(response.getList().get(m).getName());
                        resultBean.setRemark(response.getList().get(m).getRemark());
                        resultBean.setPack_name(response.getList().get(m).getPack_name());
                    }
                    list.add(resultBean);
                    product_id.add(response.getList().get(m).getWare_id());
                }
            }
        }
    }


    /**
     * Sends an operation for mOrderId with the given status and type; this class calls it with (1,
     * 1) to approve and (1, 2) to void. On success it posts refreshCommdity so registered screens
     * reload, shows a toast chosen by type and status, and finishes the activity.
     */
    private void oprera(final int status, final int type) {
        InventoryApi.getInstance().inStorageOperation(actContext, mOrderId, status, type, new NetListener<String>() {
                    @Override
                    public void onSuccess(String response) {
                        EventBus.getDefault().post(new EventObject(AppConfig.What.refreshCommdity, null));
                        // Type 2 gets the generic success toast; otherwise only status 1 gets the
                        // approval toast, so any other pair finishes without a message.
                        if (type == 2) {
                            ToastUtil.show("操作成功");
                        } else {
                            if (status == 1) {
                                ToastUtil.show("审批通过成功");
                            }
                        }
                        actContext.finish();
                    }

                    @Override
                    public void onFaildResponse(String responseJson) {
                        // The failure body is parsed as CheckOrderModel and its msg is passed to
                        // the error dialog; void (status 1, type 2) gets its own dialog title, and
                        // every other pair gets the generic one with the same stock label.
                        CheckOrderModel response = GsonUtils.fromJson(responseJson, CheckOrderModel.class);
                        if (status == 1 && type == 2) {
                            FuckDialogUtil.showCheckOrderErrorDialog_Oper(response, "作废失败", response.msg, "账面库存");
                        } else {
                            FuckDialogUtil.showCheckOrderErrorDialog_Oper(response, "操作失败", response.msg, "账面库存");
                        }
                    }

                    @Override
                    public void onFaild(String errorMsg) {

                    }
                }
                , true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in initIntentData so the bus keeps no reference to the destroyed
        // fragment and stops delivering refresh events to it.
        EventBus.getDefault().unregister(this);
    }
}
