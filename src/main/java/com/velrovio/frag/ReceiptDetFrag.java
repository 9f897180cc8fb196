/*
 * Shows one receipt's details fetched by its id, and lets the user confirm, edit, delete or print
 * it depending on permissions. initIntentData reads receiving_id, registers on EventBus and starts
 * getReceivingDetail. Its success callback fills the views and stores the response in model and
 * its status in status, which the submit button and showPop read later. Confirm and delete both go
 * through receivingOperation, which posts a RefreshEvent and closes the activity on success. Any
 * RefreshEvent received while registered reloads the detail, and onDestroy unregisters.
 */
package com.velrovio.frag;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.GvPicAdp;
import com.velrovio.aty.PrintReceiptDetAty;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.RefreshEvent;
import com.velrovio.model.ReceiptDetModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.InventoryApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.DateUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.EmptyLayout;
import com.velrovio.view.MyFullGridView;
import com.velrovio.view.dialog.AlertDialogHelp;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.DensityUtils;

/**
 * 描述：收款详情
 */

public class ReceiptDetFrag extends TitleBarFragment {


    @BindView(id = R.id.iv_receipt_det_status)
    private ImageView ivStatus;
    @BindView(id = R.id.tv_receipt_det_dt)
    private TextView tvDt;
    @BindView(id = R.id.tv_receipt_det_name)
    private TextView tvName;
    @BindView(id = R.id.tv_receipt_det_all_money)
    private TextView tvMoney;
    @BindView(id = R.id.tv_receipt_det_discount)
    private TextView tvDiscount;
    @BindView(id = R.id.tv_receipt_det_inmoney)
    private TextView tvInMonry;
    @BindView(id = R.id.tv_receipt_det_account)
    private TextView tvAccount;


    @BindView(id = R.id.tv_receipt_det_account_type)
    private TextView tvType;



    @BindView(id = R.id.tv_receipt_det_bizuserid)
    private TextView tvUserid;
    @BindView(id = R.id.mfgv_receipt_det)
    private MyFullGridView gridView;
    @BindView(id = R.id.tv_receipt_det_remark)
    private TextView tvRemark;
    @BindView(id = R.id.error_layout)
    private EmptyLayout emptyLayout;

    @BindView(id = R.id.tv_receipt_det_submit,click = true)
    private TextView tvSubmit;

    /**
     * Receipt status from the last successful load. 0 is the unconfirmed state that can show the
     * submit button and allows the update entry in showPop. It stays 0 until a load returns a
     * detail.
     */
    private  int status = 0;

    @BindView(id = R.id.tv_receipt_det_ref)
    private TextView tvRef;
    /**
     * Last loaded response, handed whole to the edit page and to the print screen. It is null
     * until a load returns a non-null detail.
     */
    private ReceiptDetModel model;

    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return View.inflate(actContext, R.layout.frag_receipt_det, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes actionRes) {
        super.setActionBarRes(actionRes);
        actionRes.title = "收款详情";
        actionRes.backImageId = R.drawable.top_back;
        // The menu icon appears when the user holds any of the permissions that showPop checks for
        // update (129-03), delete (129-04) and print (129-05).
        if(UserPermissionUtil.getInstance().hasPermission("129-03")||
                UserPermissionUtil.getInstance().hasPermission("129-04")||
                UserPermissionUtil.getInstance().hasPermission("129-05")){
            this.setMenuImage(R.drawable.top_3);

        }

    }


    private  int receiving_id;
    @Override
    protected void initIntentData() {
        super.initIntentData();
        EventBus.getDefault().register(this);
        // getBundleExtra returns null when the activity was started without the data bundle, and
        // getInt would then throw NullPointerException. A bundle without the key yields 0.
        receiving_id = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("receiving_id");
        // Both the success and the failure path move the layout on to type 4.
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        getReceivingDetail();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads on every RefreshEvent, whatever its type. ReceiptItemFrag reacts to the same event,
     * so one post from receivingOperation refreshes both screens.
     */
    public void onEventMainThread(RefreshEvent event) {
        getReceivingDetail();

    }





    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();

    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        showPop();
    }


    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        // Only the submit view is bound with click. It is visible only for status 0 with
        // permission 129-06, and confirming sends operation type 2.
        if(v.getId()==R.id.tv_receipt_det_submit){
           AlertDialogHelp.getMessageDialog(actContext, "您确认收款吗？", new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {
                   receivingOperation(2);
               }
           }).show();
        }
    }

    /**
     * type is the operation code sent to the server: the callers in this class pass 2 to confirm
     * and 1 to delete. The same code is carried in the posted RefreshEvent.
     */
    private  void receivingOperation(final int type){
        InventoryApi.getInstance().receivingOperation(actContext, receiving_id, type, new NetListener<String>() {
            @Override
            public void onSuccess(String s) {
                ViewInject.toast(s);
                // Posted before finish() so that screens subscribed to RefreshEvent reload as this
                // one closes. On failure only the toast shows and the screen stays open.
                EventBus.getDefault().post(new RefreshEvent(type));
                actContext.finish();
            }

            @Override
            public void onFaild(String s) {
                ViewInject.toast(s);
            }
        },true);
    }
    private void getReceivingDetail() {
        InventoryApi.getInstance().getReceivingDetail(actContext, receiving_id, new NetListener<ReceiptDetModel>() {
            @Override
            public void onSuccess(ReceiptDetModel m) {
                // Runs before the null check, so even a null response clears the loading overlay.
                // With m or m.detail null nothing else changes, and model and status keep their
                // old values.
                emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                if (m != null && m.detail != null) {
                    model = m;
                    status = m.detail.status;
                    // Status 0 shows the pending image and shows the confirm button only with
                    // permission 129-06. Any other status shows the done image and hides the
                    // button.
                    if(m.detail.status==0){
                        ivStatus.setImageResource(R.drawable.receipt_no);
                        if(UserPermissionUtil.getInstance().hasPermission("129-06")){
                            tvSubmit.setVisibility(View.VISIBLE);
                        }else {
                            tvSubmit.setVisibility(View.GONE);
                        }
                    }else {
                        ivStatus.setImageResource(R.drawable.receipt_ok);
                        tvSubmit.setVisibility(View.GONE);
                    }
                    // bizdt is in seconds. Multiplying by 1000L does the math in long, since in
                    // int any value above 2147483 seconds would overflow when scaled to
                    // milliseconds.
                    tvDt.setText(DateUtil.getDateTo3String(m.detail.bizdt*1000L));
                    tvName.setText(m.detail.customer_name);
                    tvInMonry.setText("￥"+m.detail.balance_money);
                    tvMoney.setText("￥"+m.detail.in_money);
                    tvDiscount.setText("￥"+m.detail.discount_money);
                    tvRef.setText(m.detail.ref);
                    tvAccount.setText(m.detail.account_name);
                    // An empty remark shows the placeholder 无 instead of a blank line.
                    if(StringUtils.isEmpty(m.detail.remark)){
                        tvRemark.setText("无");
                    }else {
                        tvRemark.setText(m.detail.remark);
                    }
                    tvUserid.setText(m.detail.biz_nick_name);
                    // The grid gets a new adapter on each load, so a reload replaces the pictures
                    // rather than adding to them.
                    gridView.setAdapter(new GvPicAdp(actContext,m.detail.pic));

                    tvType.setText(m.detail.account_item_name);
                }
            }

            // Failures show the message and leave the loading state.
            @Override
            public void onFaild(String errMsg) {
                emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                ViewInject.toast(errMsg);
            }
        }, false);
    }


    private void showPop() {
        // Builds a fresh popup on every menu tap, so entry visibility reflects the current
        // permissions and the latest loaded status.
        View view = LayoutInflater.from(actContext).inflate(R.layout.pop_order_net_receipt_det, null);
        LinearLayout layout_update = (LinearLayout) view.findViewById(R.id.layout_update);
        LinearLayout layout_del = (LinearLayout) view.findViewById(R.id.layout_del);
        TextView pop_log_print = (TextView) view.findViewById(R.id.pop_log_print);
        final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background together with outside-touchable and focusable lets a tap outside
        // or the back key dismiss the popup.
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.setOutsideTouchable(true);
        pop.setTouchable(true);
        pop.setFocusable(true);

        // Editing is offered only for status 0 with permission 129-03. Delete and print depend on
        // their permission alone.
        if(UserPermissionUtil.getInstance().hasPermission("129-03")&&status==0){
            layout_update.setVisibility(View.VISIBLE);
        }else {
            layout_update.setVisibility(View.GONE);
        }

        if(!UserPermissionUtil.getInstance().hasPermission("129-04")){
            layout_del.setVisibility(View.GONE);
        }

        if(!UserPermissionUtil.getInstance().hasPermission("129-05")){
            pop_log_print.setVisibility(View.GONE);
        }

        layout_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //修改
                Bundle bundle = new Bundle();
                // Sends the loaded model and id to the add page so that it opens prefilled for
                // editing. model is null if no load has succeeded yet.
                bundle.putSerializable("model",model);
                bundle.putInt("receiving_id",receiving_id);
                SimpleBackActivity.postShowWith(actContext,SimpleBackPage.RECEIPTADD,bundle);
                pop.dismiss();
            }
        });
        layout_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除
                AlertDialogHelp.getMessageDialog(actContext, "确定删除该收款？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        receivingOperation(1);
                    }
                }).show();
                pop.dismiss();
            }
        });
        pop_log_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打印
                Bundle bundle = new Bundle();
                bundle.putSerializable("model",model);
                actContext.showActivity(actContext, PrintReceiptDetAty.class,bundle);
                pop.dismiss();
            }
        });


        final int[] location = new int[2];
        actContext.mImgMenu.getLocationOnScreen(location);
        // measure(0, 0) passes UNSPECIFIED specs, which yields the content's natural width before
        // the popup is shown.
        pop.getContentView().measure(0, 0);
        int width = pop.getContentView().getMeasuredWidth();
        // The x offset places the popup's middle 20 px left of the menu icon's left edge. For
        // example, a 300 px wide popup gets an offset of -170. The y offset pulls the popup up by
        // 20 dp.
        pop.showAsDropDown(actContext.mImgMenu, (-width / 2 - 20), DensityUtils.dip2px(actContext, -20));
    }
}
