/*
 * Loads one inventory bill by id and shows its header, status badge, item list and item-type
 * count, and lets the user approve it or, through a popup menu, edit or delete it. initIntentData
 * reads mOrderId from the launching bundle, registers with EventBus and calls icBillDetail, which
 * fills the views and stores the model in mResponse. showPop reads mResponse to decide which menu
 * entries appear. Approve and delete both go through oprera; on success it posts refreshInvenStock
 * and closes the screen. That same event makes a registered instance reload through
 * onEventMainThread.
 */
package com.velrovio.frag;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrovio.AppConfig;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.PandianDetailAdapter;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.EventObject;
import com.velrovio.model.CommodityHourseDetModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.InventoryApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.DateUtil;
import com.velrovio.util.FuckCommonUtils;
import com.velrovio.util.FuckDataUtil;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.MyFullListView;
import com.velrovio.view.dialog.AlertDialogHelp;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.DensityUtils;

public class PandianDetailFrag extends TitleBarFragment {

    @BindView(id = R.id.lv)
    MyFullListView mLv;

    @BindView(id = R.id.tv_sno)
    private TextView mTvSno;
    @BindView(id = R.id.tv_ware)
    private TextView mTvWare;
    @BindView(id = R.id.tv_date)
    private TextView mTvDate;
    @BindView(id = R.id.tv_remark)
    private TextView mTvRemark;
    @BindView(id = R.id.tv_username)
    private TextView mTvUser;
    /**
     * click = true sends taps on this layout to widgetClick, where it is used as the approve
     * button.
     */
    @BindView(id = R.id.ll_function, click = true)
    private LinearLayout mLayoutCheck;
    @BindView(id = R.id.iv_state)
    private ImageView mIvState;
    @BindView(id = R.id.tv_num_summer)
    private TextView tv_num_summer;

    /**
     * Set once from the launching bundle and sent with both the detail request and every approve
     * or delete request.
     */
    private String mOrderId;
    /**
     * Holds "0" for a pending bill and "1" for an approved one, as the branches in icBillDetail
     * read it; it is only updated when the response has a detail.
     */
    private String mStatus;

    PandianDetailAdapter mDetAdp;
    /**
     * Stays null until the first successful load; while null, the popup's edit entry does nothing
     * and the status rule for the delete entry is skipped.
     */
    CommodityHourseDetModel mResponse;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        return View.inflate(actContext, R.layout.frag_inven_stock_det, null);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Pairs with the unregister in onDestroy, so refresh events reach this fragment only while
        // it is alive.
        EventBus.getDefault().register(this);
        mOrderId = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getString("mOrderId");
        icBillDetail();
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.title = "盘点详情";
        res.backImageId = R.drawable.top_back;
    }

    /**
     * EventBus calls a method with this name on the main thread, so the reload it starts may touch
     * views. Any refreshInvenStock post triggers a reload, including one from an edit screen
     * opened from the popup.
     */
    public void onEventMainThread(EventObject event) {
        if (event.what == AppConfig.What.refreshInvenStock) {
            icBillDetail();
        }
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        if (v.getId() == R.id.ll_function) {
            AlertDialogHelp.getConfirmDialog(actContext, "您确认审批通过该盘点单吗？", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Status 1 with type 1 is the approval request; on success oprera shows
                    // "审批通过成功".
                    oprera(1, 1);
                }
            }).show();
        }
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        showPop();
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    /**
     * Builds a new popup on each menu tap, so each time it shows the entries allowed by the
     * current permissions and the last loaded status.
     */
    private void showPop() {
        View popView = LayoutInflater.from(actContext).inflate(R.layout.pop_order_net_pandain, null);
        final LinearLayout layoutUpdate = (LinearLayout) popView.findViewById(R.id.layout_update);
        final LinearLayout layoutDel = (LinearLayout) popView.findViewById(R.id.layout_del);
        final TextView logPrintView = (TextView) popView.findViewById(R.id.pop_log_print);
        View line1View = popView.findViewById(R.id.line1);
        View hView = popView.findViewById(R.id.line);

        final PopupWindow pop = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup is given a background drawable so that the outside-touch and focus settings
        // below can close it when the user taps elsewhere.
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.setOutsideTouchable(true);
        pop.setTouchable(true);
        pop.setFocusable(true);

        // 更新
        layoutUpdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mResponse == null) {
                    return;
                }
                pop.dismiss();
                Bundle data = new Bundle();
                data.putSerializable("model", mResponse);
                // Hands the loaded model and type 2 to the add page, which reuses it to edit this
                // bill.
                data.putInt("type", 2);
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.INVENSTOCKADD, data);
            }
        });
        // 删除
        layoutDel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                AlertDialogHelp.getConfirmDialog(actContext, "确定删除该盘点单吗？", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Type 2 is the delete request; on success oprera shows "操作成功" rather than
                        // the approval message.
                        oprera(1, 2);
                    }
                }).show();
                // The popup closes as soon as the confirm dialog opens, so the dialog stays on
                // screen by itself.
                pop.dismiss();
            }

        });

        // Without permission 179-03 the edit entry and its separator are hidden.
        if (!UserPermissionUtil.getInstance().hasPermission("179-03")) {
            layoutUpdate.setVisibility(View.GONE);
            hView.setVisibility(View.GONE);
        }

        if (mResponse != null) {
            // An approved bill ("1") never offers delete; any other status shows delete only with
            // permission 179-04.
            if (mResponse.getDetail().getStatus().equals("1")) {
                layoutDel.setVisibility(View.GONE);
                hView.setVisibility(View.GONE);
            } else {
                if (!UserPermissionUtil.getInstance().hasPermission("179-04")) {
                    layoutDel.setVisibility(View.GONE);
                }
            }
        }
        // 日志信息
        logPrintView.setVisibility(View.GONE);
        line1View.setVisibility(View.GONE);

        int[] location = new int[2];
        actContext.mImgMenu.getLocationOnScreen(location);
        // The popup is measured before it is shown so that its width is known and can be used to
        // place it.
        popView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int px = popView.getMeasuredWidth();
        // Shifts the popup left by half its width plus 20 px and up by 20 dp under the menu icon;
        // for example, a 300 px wide popup gets an x offset of -170.
        pop.showAsDropDown(actContext.mImgMenu, -px / 2 - 20, DensityUtils.dip2px(actContext, -20.0F));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fields that come back empty leave their views unchanged, except the remark, which shows "无"
     * instead.
     */
    private void icBillDetail() {
        InventoryApi.getInstance().icBillDetail(actContext, mOrderId, new NetListener<CommodityHourseDetModel>() {

            @Override
            public void onSuccess(CommodityHourseDetModel response) {
                mResponse = response;
                if (response.getDetail() != null) {

                    if (!TextUtils.isEmpty(response.getDetail().getRef())) {
                        mTvSno.setText(response.getDetail().getRef());
                    }
                    if (!TextUtils.isEmpty(response.getDetail().getWarehouse_name())) {
                        mTvWare.setText(response.getDetail().getWarehouse_name());
                    }
                    if (!TextUtils.isEmpty(response.getDetail().getBizdt())) {
                        mTvDate.setText(DateUtil.parseDateToDays(response.getDetail().getBizdt()));
                    }
                    if (TextUtils.isEmpty(response.getDetail().getRemark())) {
                        mTvRemark.setText("无");
                    } else {
                        mTvRemark.setText(response.getDetail().getRemark());
                    }
                    if (!TextUtils.isEmpty(response.getDetail().getNick_name())) {
                        mTvUser.setText(response.getDetail().getNick_name());
                    }
                    mStatus = response.getDetail().getStatus();
                    // An empty status hides the approve button. A status other than "0" or "1"
                    // changes neither the button nor the badge.
                    if (TextUtils.isEmpty(mStatus)) {
                        mLayoutCheck.setVisibility(View.GONE);
                    } else if (TextUtils.equals("0", mStatus)) {// 待审批
                        if (UserPermissionUtil.getInstance().hasPermission("179-05")) {// 有权限
                            mLayoutCheck.setVisibility(View.VISIBLE);
                        } else {
                            mLayoutCheck.setVisibility(View.GONE);
                        }
                        // The menu icon is set only for a pending bill whose user may edit or
                        // delete it; an approved bill does not get it here.
                        if (UserPermissionUtil.getInstance().hasPermission("179-04") || UserPermissionUtil.getInstance().hasPermission("179-03")) {
                            setMenuImage(R.drawable.top_3);
                        }
                        mIvState.setImageResource(R.drawable.work_exam__approval_pending);
                    } else if (TextUtils.equals("1", mStatus)) {// 已审批
                        mLayoutCheck.setVisibility(View.GONE);
                        mIvState.setImageResource(R.drawable.return_pass);
                    }
                }
                if (response.getList() != null && response.getList().size() > 0) {
                    // For example, a count of 3 gives "共3种". indexOf then returns 1, so the orange
                    // span covers only the digit at index 1 up to 2.
                    String devidString = FuckDataUtil.pandianDetailProductTypeCount(response.list)+"";
                    String text = "共" + devidString + "种";
                    SpannableString spannable = new SpannableString(text);
                    int start = text.indexOf(devidString);
                    spannable.setSpan(new ForegroundColorSpan(FuckCommonUtils.getColor(R.color.font_orange)), start, devidString.length() + start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_num_summer.setText(spannable);
                    // A new adapter is made on every load with a non-empty list. An empty or null
                    // list keeps the previous adapter and summary.
                    mDetAdp = new PandianDetailAdapter(actContext, response.getList());
                    mLv.setAdapter(mDetAdp);
                }
            }

            // A failed load shows the error, and the views keep whatever they already show.
            @Override
            public void onFaild(String error) {
                ToastUtil.show(error);
            }
        }, true);
    }

    /**
     * 操作盘点
     *
     * @param status 盘点单状态
     * @param type   盘点单操作
     */
    private void oprera(final int status, final int type) {
        InventoryApi.getInstance().icBillOperation(actContext, mOrderId, status, type, new NetListener<String>() {

            @Override
            public void onSuccess(String rsp) {
                // The event is posted before the screen closes, so registered screens, this one
                // included, reload the bill data.
                EventBus.getDefault().post(new EventObject(AppConfig.What.refreshInvenStock, null));
                if (type == 2) {
                    ToastUtil.show("操作成功");
                } else if (status == 1) {
                    ToastUtil.show("审批通过成功");
                }
                // The screen closes after every successful operation, whether it was an approval
                // or a delete.
                actContext.finish();
            }

            @Override
            public void onFaild(String error) {
                ToastUtil.show(error);
            }
        }, true);
    }
}
