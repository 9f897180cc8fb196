/*
 * Shows one sales return order in detail. It reads order_id and type from the launching bundle,
 * fetches the order through InventoryApi.srBillDetail, and fills the header fields, pictures,
 * approval history and a goods list grouped by ware_id. The record status decides the state badge,
 * whether the pass/reject panel shows, and what the menu popup offers. The popup holds edit,
 * delete and print. A successful audit or delete posts RefreshEvent and closes the screen. Any
 * RefreshEvent received while the fragment is registered on EventBus (from initIntentData until
 * onDestroy) triggers a re-fetch.
 */
package com.velrovio.frag;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.GvPicAdp;
import com.velrovio.adp.OrderTheDetAdp;
import com.velrovio.aty.SellOutPrintAty;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.MsgDelNumEvent;
import com.velrovio.event.RefreshEvent;
import com.velrovio.model.OrderDetSellOutModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.model.WareModel;
import com.velrovio.model.WareModelListModel;
import com.velrovio.net.InventoryApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.DateUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.UserCache;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.MyFullGridView;
import com.velrovio.view.dialog.AlertDialogHelp;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.DensityUtils;

/**
 * 销售退货单详情
 */
public class SellOutDetFrag extends TitleBarFragment {
    /**
     * Order id from the launching bundle; getBillDet, auditWareOrder and selloutDel all send it to
     * the server.
     */
    private int order_id;
    /**
     * Caller-supplied value from the bundle; when it is nonzero, a successful audit also posts
     * MsgDelNumEvent carrying it.
     */
    private int type;
    @BindView(id = R.id.tv_order_title_summary)
    private TextView tvDetNum;
    @BindView(id = R.id.tv_order_det_company_name)
    private TextView tvCompanyName;
    @BindView(id = R.id.dtv_order_det_no)
    private TextView btnNo;
    @BindView(id = R.id.dtv_order_det_ok)
    private TextView btnOk;
    @BindView(id = R.id.ll_order_det_ok, click = true)
    private LinearLayout llDetOk;
    @BindView(id = R.id.ll_order_det_no, click = true)
    private LinearLayout llDetNo;
    @BindView(id = R.id.tv_order_det_liucheng)
    private TextView tvLiucheng;
    @BindView(id = R.id.tv_sell_out_det_date)
    private TextView tvDate;
    @BindView(id = R.id.tv_sell_out_det_number)
    private TextView tvNumber;
    @BindView(id = R.id.tv_sell_out_pricesum)
    private TextView tvPriceSum;
    @BindView(id = R.id.lv_order_det)
    private ListView lvSignsture;
    @BindView(id = R.id.ll_function)
    private LinearLayout llFunction;
    @BindView(id = R.id.gv_stock_det_pic)
    private MyFullGridView gvPic;
    @BindView(id = R.id.tv_sell_out_det_customer_name)
    private TextView tvCustomerName;
    @BindView(id = R.id.tv_sell_out_det_employee)
    private TextView tvEmployee;
    @BindView(id = R.id.tv_sell_out_det_ware_house)
    private TextView tvWareHouse;
    @BindView(id = R.id.iv_sell_out_det_state)
    private ImageView ivState;
    /**
     * Null until the first successful fetch. onMenuClick checks it before opening the popup.
     * showPop and overConverWareList read it without a check, so they depend on that fetch having
     * succeeded.
     */
    private OrderDetSellOutModel orderDetModel;
    @BindView(id = R.id.ll_approval)
    private LinearLayout llLiucheng;
    @BindView(id = R.id.tv_order_det_remark)
    private TextView tvRemark;
    @BindView(id = R.id.ll_order_det_approval)
    private LinearLayout llApproval;
    @BindView(id = R.id.tv_order_det_approval)
    private TextView tvApproval;

    /**
     * Rebuilt on every successful fetch, so a refresh replaces the whole goods list.
     */
    private OrderTheDetAdp adapter;

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.title = "退单详情";
        res.backImageId = R.drawable.top_back;
        res.menuTextColor = "#ffae46";
        res.menuTwoTextColor = "#ffae46";
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup group,
                                Bundle bundle) {
        return View.inflate(actContext, R.layout.frag_sell_out_det, null);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        tvCompanyName.setVisibility(View.GONE);
        // Registered here and unregistered in onDestroy; this pairing keeps onEventMainThread
        // receiving RefreshEvent only while the fragment lives.
        EventBus.getDefault().register(this);
        // Bundle.getInt returns 0 for a missing key, so an absent "type" means no MsgDelNumEvent
        // is posted after an audit.
        type = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt(
                "type");
        order_id = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt(
                "order_id");
        getBillDet();
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread by EventBus naming convention. Every RefreshEvent re-fetches,
     * including the one this fragment posts itself just before it finishes.
     */
    public void onEventMainThread(RefreshEvent event) {
        getBillDet();
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        // Does nothing until the order is loaded. Status 0, 1 and 2 all open the same popup, and
        // any other status opens nothing.
        if (orderDetModel != null) {
            switch (orderDetModel.status) {
                case 0:
                case 2:
                    showPop();
                    break;
                case 1:
                    showPop();
                    break;
            }
        }
    }

    /**
     * Fetches the order and redraws everything from it. onFaild is empty, so a failed request
     * leaves the previous display and model unchanged.
     */
    private void getBillDet() {
        InventoryApi.getInstance().srBillDetail(actContext, order_id, new NetListener<OrderDetSellOutModel>() {

            @Override
            public void onSuccess(OrderDetSellOutModel SellOutModel) {
                orderDetModel = SellOutModel;
                tvCustomerName.setText(SellOutModel.customer_name);
                tvNumber.setText(SellOutModel.ref);
                tvEmployee.setText(SellOutModel.nick_name + " " + SellOutModel.phone);
                tvWareHouse.setText(SellOutModel.warehouse_name);
                // bizdt is in seconds. The 1000L keeps the multiplication in long, because an int
                // product would overflow once bizdt passes about 2,147,483.
                tvDate.setText(DateUtil.getDateTo3String(SellOutModel.bizdt * 1000L));
                tvPriceSum.setText("￥" + StringUtils.formatDouble(SellOutModel.order_amount));
                // Counts distinct goods after grouping, not raw lines. For example, three lines
                // covering two ware_ids show 2.
                tvDetNum.setText(overConverWareList().size() + "");
                if (StringUtils.isEmpty(SellOutModel.remark)) {
                    tvRemark.setText("无");
                } else {
                    tvRemark.setText(SellOutModel.remark);
                }
                // The rejection reason row appears only for status 2, the rejected state.
                if (SellOutModel.status == 2) {
                    tvApproval.setText(SellOutModel.approval);
                    llApproval.setVisibility(View.VISIBLE);
                } else {
                    llApproval.setVisibility(View.GONE);
                }
                gvPic.setAdapter(new GvPicAdp(actContext, StringUtils.converStrToList(SellOutModel.pic)));
                // The history container is cleared before rebuilding so a refresh does not
                // duplicate rows. When the history is empty, only tvLiucheng is blanked.
                if (SellOutModel.approval_process != null && SellOutModel.approval_process.size() > 0) {
                    llLiucheng.removeAllViews();
                    for (int i = 0; i < SellOutModel.approval_process.size(); i++) {
                        View view = View.inflate(actContext, R.layout.item_order_det_approval, null);
                        TextView tvTime = (TextView) view.findViewById(R.id.tv_order_det_approval_dt);
                        TextView tvType = (TextView) view.findViewById(R.id.tv_order_det_approval_type);
                        TextView tvLine = (TextView) view.findViewById(R.id.view_line);
                        OrderDetSellOutModel.Approval approval = SellOutModel.approval_process.get(i);
                        tvType.setText(approval.nick_name + "[" + approval.operation + "]");
                        tvTime.setText(approval.time);
                        // The first entry's connector is INVISIBLE rather than GONE, so it keeps
                        // its space and all rows stay aligned.
                        if (i == 0) {
                            tvLine.setVisibility(View.INVISIBLE);
                        } else {
                            tvLine.setVisibility(View.VISIBLE);
                        }
                        llLiucheng.addView(view);
                    }
                } else {
                    tvLiucheng.setText("");
                }
                // Status 0 is pending, 1 passed and 2 rejected, per the case comments. Only
                // pending can show the pass/reject buttons, and any unknown status hides them.
                switch (SellOutModel.status) {
                    case 0:// 待审批
                        ivState.setVisibility(View.VISIBLE);
                        ivState.setImageResource(R.drawable.work_exam__approval_pending);
                        setMenuImage(R.drawable.top_3);
                        btnOk.setText("通过");
                        btnNo.setText("打回");
                        btnOk.setVisibility(View.VISIBLE);
                        btnNo.setVisibility(View.VISIBLE);
                        // Permission "127-06" gates the pass/reject panel. Without it, a pending
                        // order shows only its badge.
                        if (UserPermissionUtil.getInstance().hasPermission("127-06")) {// 通过或打回
                            llFunction.setVisibility(View.VISIBLE);
                        } else {
                            llFunction.setVisibility(View.GONE);
                        }
                        break;
                    case 1:// 已通过
                        ivState.setVisibility(View.VISIBLE);
                        ivState.setImageResource(R.drawable.return_pass);
                        setMenuImage(R.drawable.top_3);// 修改和删除
                        btnOk.setVisibility(View.GONE);
                        btnNo.setVisibility(View.GONE);
                        llFunction.setVisibility(View.GONE);
                        break;
                    case 2:// 已打回
                        ivState.setVisibility(View.VISIBLE);
                        ivState.setImageResource(R.drawable.return_nopass);
                        setMenuImage(R.drawable.top_3);
                        btnOk.setVisibility(View.GONE);
                        btnNo.setVisibility(View.GONE);
                        llFunction.setVisibility(View.GONE);
                        break;
                    default:
                        btnOk.setVisibility(View.GONE);
                        btnNo.setVisibility(View.GONE);
                        llFunction.setVisibility(View.GONE);
                        break;
                }
                // Calls overConverWareList a second time, so the adapter gets a freshly built list
                // separate from the one used for the count above.
                adapter = new OrderTheDetAdp(actContext, overConverWareList());
                lvSignsture.setAdapter(adapter);

            }

            @Override
            public void onFaild(String error) {
            }
        }, false);

    }

    /**
     * Groups the order's flat lines by ware_id into WareModel entries, each holding its spec rows
     * in price_list. WareIdList runs parallel to list, so an index found in one addresses the same
     * goods in the other. A new ware_id appends a new entry. A repeat either appends its spec row
     * or, for a large-pack row, inserts it at the front. For lines A(small), B, A(large) the
     * result is [A: [large, small], B]. An empty line list gives an empty result.
     */
    private ArrayList<WareModel> overConverWareList() {
        ArrayList<WareModel> list = new ArrayList<WareModel>();
        List<String> WareIdList = new ArrayList<String>();
        for (int i = 0; i < orderDetModel.list.size(); i++) {
            OrderDetSellOutModel.mlist line = orderDetModel.list.get(i);
            // At i == 0 WareIdList is still empty, so this branch builds the same kind of new
            // entry as the not-found branch below.
            if (i == 0) {
                WareModel wareModel = new WareModel();
                wareModel.ware_id = line.ware_id;
                wareModel.name = line.name;
                wareModel.pack_name = line.pack_name;
                wareModel.out_time = line.out_time;
                WareModelListModel wareModelListModel = new WareModelListModel();
                wareModelListModel.spec_id = line.spec_id;
                wareModelListModel.spec_name = line.spec_name;
                wareModelListModel.inventory = line.store_nums;
                wareModelListModel.num = line.ware_count1;
                wareModelListModel.price = line.ware_price + "";
                wareModelListModel.money = Float.valueOf(line.ware_money);
                wareModelListModel.is_large_pack = line.is_large_pack;
                wareModelListModel.large_pack_num = String.valueOf(line.large_pack_num);
                wareModelListModel.remark = line.remark;
                wareModel.price_list.add((wareModelListModel));
                list.add(wareModel);
                WareIdList.add(line.ware_id + "");
                continue;
            }

            // Ids are compared as strings, and indexOf scans linearly, so the cost grows with the
            // square of the line count.
            int ii = WareIdList.indexOf(line.ware_id + "");
            if (ii != -1) {
                WareModel wareModel = list.get(ii);
                WareModelListModel wareModelListModel = new WareModelListModel();
                wareModelListModel.spec_id = line.spec_id;
                wareModelListModel.spec_name = line.spec_name;
                wareModelListModel.inventory = line.store_nums;
                wareModelListModel.num = line.ware_count1;
                wareModelListModel.price = line.ware_price + "";
                wareModelListModel.money = Float.valueOf(line.ware_money);
                wareModelListModel.is_large_pack = line.is_large_pack;
                wareModelListModel.large_pack_num = String.valueOf(line.large_pack_num);
                wareModelListModel.remark = line.remark;
                // Large-pack spec rows move to the front of their goods entry. A large-pack row
                // that is the first line for its ware_id stays where it was added.
                if (line.is_large_pack == 1) {
                    wareModel.price_list.add(0, wareModelListModel);
                } else {
                    wareModel.price_list.add((wareModelListModel));
                }

            } else {
                WareModel wareModel = new WareModel();
                wareModel.ware_id = line.ware_id;
                wareModel.name = line.name;
                wareModel.pack_name = line.pack_name;
                wareModel.out_time = line.out_time;
                WareModelListModel wareModelListModel = new WareModelListModel();
                wareModelListModel.spec_id = line.spec_id;
                wareModelListModel.spec_name = line.spec_name;
                wareModelListModel.inventory = line.store_nums;
                wareModelListModel.num = line.ware_count1;
                wareModelListModel.price = line.ware_price + "";
                wareModelListModel.money = Float.valueOf(line.ware_money);
                wareModelListModel.is_large_pack = line.is_large_pack;
                wareModelListModel.large_pack_num = String.valueOf(line.large_pack_num);
                wareModelListModel.remark = line.remark;
                wareModel.price_list.add((wareModelListModel));
                list.add(wareModel);
                WareIdList.add(line.ware_id + "");
            }
        }
        return list;
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        // Reject asks for a reason first. Pass asks for confirmation and then audits with pass = 1
        // and an empty reason.
        switch (v.getId()) {
            case R.id.ll_order_det_no:// 打回
                showDialogInfo();
                break;
            case R.id.ll_order_det_ok:// 通过
                AlertDialogHelp.getConfirmDialog(actContext, "您确认审批通过该退货单吗？",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                auditWareOrder(1, "");
                            }
                        }).show();
                break;
            default:
                break;
        }
    }

    /**
     * Asks for a rejection reason in an EditText dialog. A blank reason only shows a toast. The
     * standard AlertDialog button still dismisses the dialog, so the user must tap reject again.
     */
    private void showDialogInfo() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(actContext);
        final EditText et = new EditText(actContext);
        mBuilder.setView(et);
        mBuilder.setMessage("请填写打回理由");
        mBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!StringUtils.isEmpty(et.getText().toString())) {
                    auditWareOrder(2, et.getText().toString());
                } else {
                    ViewInject.toast("说明不能为空");
                }

            }
        });
        mBuilder.setNegativeButton("取消", null);
        final AlertDialog dialog2 = mBuilder.create();
        // Sets the same EditText again with zero spacing around it.
        dialog2.setView(et, 0, 0, 0, 0);
        // Requests the soft keyboard once the dialog is visible, so the reason field can be typed
        // into at once.
        dialog2.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) actContext
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        dialog2.show();
    }

    /**
     * pass is 1 to approve or 2 to reject with withdraw_reason. On success it toasts, posts
     * MsgDelNumEvent when type is nonzero, posts RefreshEvent(1) and finishes. On failure it shows
     * the server's message and stays open.
     */
    private void auditWareOrder(int pass, String withdraw_reason) {
        InventoryApi.getInstance().auditSrBill(actContext, order_id, pass, withdraw_reason, new NetListener<String>() {
            @Override
            public void onSuccess(String model) {
                ViewInject.toast("成功");
                if (type != 0) {
                    EventBus.getDefault().post(new MsgDelNumEvent(type));
                }
                EventBus.getDefault().post(new RefreshEvent(1));
                actContext.finish();

            }

            @Override
            public void onFaild(String e) {
                ViewInject.toast(e);
            }
        }, true);
    }

    /**
     * Deletes the order. On success it posts RefreshEvent(1) so listeners reload, then closes the
     * screen. On failure it only shows the error text.
     */
    private void selloutDel() {
        InventoryApi.getInstance().srBillDel(actContext, order_id, new NetListener<String>() {
            @Override
            public void onSuccess(String model) {
                ViewInject.toast("删除成功");
                EventBus.getDefault().post(new RefreshEvent(1));
                actContext.finish();

            }

            @Override
            public void onFaild(String e) {
                ViewInject.toast(e);
            }
        }, true);
    }

    /**
     * Builds the edit/delete/print popup under the menu icon. The status rule runs first: a passed
     * order (status 1) hides edit, and also hides delete unless the cached role id equals "1001".
     * The permission checks then hide further items: "127-05" print, "127-03" edit, "127-04"
     * delete. For example, a passed order viewed with role "1001" but without "127-04" shows no
     * delete.
     */
    private void showPop() {
        View view = LayoutInflater.from(actContext).inflate(
                R.layout.pop_order_net, null);
        final LinearLayout layout_update = (LinearLayout) view
                .findViewById(R.id.layout_update);
        LinearLayout layout_del = (LinearLayout) view
                .findViewById(R.id.layout_del);
        TextView tv_log_print = (TextView) view
                .findViewById(R.id.pop_log_print);
        if (orderDetModel.status == 1) {
            layout_update.setVisibility(View.GONE);
             if (!UserCache.getInstance(actContext).getRoleId().equals("1001")) {
                 layout_del.setVisibility(View.GONE);
             }
        }
        final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The background drawable, combined with outside-touchable and focusable, lets a tap
        // outside or the back key dismiss the popup.
        pop.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        pop.setOutsideTouchable(true);
        pop.setTouchable(true);
        pop.setFocusable(true);
        layout_update.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (orderDetModel != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("model", orderDetModel);
                    bundle.putInt("type", 2);
                    // Opens the add/edit page with type 2 and the loaded model serialized into the
                    // bundle, so the form starts prefilled.
                    SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.SELLOUTADD, bundle);
                    pop.dismiss();
                }
            }
        });
        layout_del.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialogHelp.getMessageDialog(actContext, "确定删除该退货单？", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selloutDel();
                    }
                }).show();
                // The popup closes at once, while deletion waits for the confirm dialog.
                pop.dismiss();
            }
        });
        if (!UserPermissionUtil.getInstance().hasPermission("127-05")) {
            tv_log_print.setVisibility(View.GONE);
        }
        if (!UserPermissionUtil.getInstance().hasPermission("127-03")) {
            layout_update.setVisibility(View.GONE);
        }
        if (!UserPermissionUtil.getInstance().hasPermission("127-04")) {
            layout_del.setVisibility(View.GONE);
        }
        tv_log_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The print screen receives the whole loaded model, so it needs no fetch of its
                // own.
                bundle.putSerializable("model", orderDetModel);
                Intent intent = new Intent(actContext, SellOutPrintAty.class);
                intent.putExtras(bundle);
                startActivity(intent);
                pop.dismiss();
            }
        });
        int[] location = new int[2];
        actContext.mImgMenu.getLocationOnScreen(location);
        // measure(0, 0) uses unspecified specs to get the content's natural width before the popup
        // is shown. With a width of 300 px, the x offset is -170 px, which shifts the popup left
        // of the icon. The y offset is -20 dp converted to px.
        pop.getContentView().measure(0, 0);
        int popupWidth = pop.getContentView().getMeasuredWidth();
        pop.showAsDropDown(actContext.mImgMenu, -popupWidth / 2 - 20, DensityUtils.dip2px(actContext, -20.0F));
    }

}
