/*
 * Shows one stock-count order: the fragment reads the order id from the launching intent, loads
 * the order's header and lines through InventoryApi, and fills the header views, state stamp and
 * line list. The loaded model is kept in mResponse, which the title-bar menu later uses to open
 * the edit page or to decide whether delete is offered. Approve and delete both go through oprera,
 * which on success posts a refreshInvenStock event on EventBus and then closes the screen.
 * EventBus registration happens in initData and is undone in onDestroy, so while the fragment
 * lives that same event also triggers a reload here.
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
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.InvenStockDetAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.EventObject;
import com.velrovio.model.CommodityHourseDetModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.InventoryApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.DateUtil;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.MyFullListView;
import com.velrovio.view.dialog.AlertDialogHelp;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.DensityUtils;

/**
 * @describe:盘点详情界面
 */
public class InvenStockDetFrag extends TitleBarFragment {
    //盘点单号
    @BindView(id = R.id.tv_sno)
    private TextView mTvSno;
    /**
     * Warehouse name of the order; left unchanged when the server sends an empty name.
     */
    @BindView(id = R.id.tv_ware)
    private TextView mTvWare;
    //盘点日期
    @BindView(id = R.id.tv_date)
    private TextView mTvDate;
    //备注
    @BindView(id = R.id.tv_remark)
    private TextView mTvRemark;
    //点击审核
    @BindView(id = R.id.ll_function,click = true)
    private LinearLayout mLayoutCheck;
    //盘点用户
    @BindView(id = R.id.tv_username)
    private TextView mTvUser;
    //总数
    @BindView(id = R.id.tv_num)
    private TextView mTvNum;
    /**
     * Stamp image chosen from the status: one drawable for "0", another for "1", untouched for any
     * other value.
     */
    @BindView(id = R.id.iv_state)
    private ImageView mIvState;
    @BindView(id = R.id.lv)
    MyFullListView mLv;
    private String mOrderId;//id
    /**
     * Status string from the last successful load; it decides whether the approve bar is shown.
     */
    private String mStatus;
    /**
     * Null until the first detail request succeeds, so the menu's edit entry does nothing and the
     * delete check is skipped before then.
     */
    CommodityHourseDetModel mResponse;
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        return View.inflate(actContext, R.layout.frag_inven_stock_det,null);
    }

    @Override
    protected void initData() {
        super.initData();
        EventBus.getDefault().register(this);
        // The launcher must put a bundle under SimpleBackActivity.DATA_KEY holding "mOrderId";
        // without that bundle this line throws before any request is sent.
        mOrderId = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getString("mOrderId");
        icBillDetail();
    }

    @Override
    protected void setActionBarRes(ActionBarRes actionBarRes) {
        super.setActionBarRes(actionBarRes);
        actionBarRes.title = "盘点详情";
        actionBarRes.backImageId = R.drawable.top_back;
    }
    /**
     * Called by EventBus on the main thread, so the views can be updated directly; a
     * refreshInvenStock event reloads the detail, including the one this fragment posts itself
     * from oprera.
     */
    public void onEventMainThread(EventObject event) {
        switch (event.what) {
            case AppConfig.What.refreshInvenStock:
                icBillDetail();
                break;

        }

    }
    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.ll_function:
                // Nothing is sent until the user confirms; confirming calls oprera with status 1
                // and type 1, which the success toast treats as approval.
                AlertDialogHelp.getConfirmDialog(actContext,
                        "您确认审批通过该盘点单吗？",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                oprera(1,1);
                            }
                        }).show();
                break;
        }
    }
    //下拉框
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
    private void showPop(){
        View view= LayoutInflater.from(actContext).inflate(R.layout.pop_order_net,null);
        LinearLayout layoutUpdate = (LinearLayout) view.findViewById(R.id.layout_update);
        LinearLayout layoutDel = (LinearLayout)view.findViewById(R.id.layout_del);
        TextView mTvPrint = (TextView)view.findViewById(R.id.pop_log_print);
        View line1 = view.findViewById(R.id.line1);
        View line = view.findViewById(R.id.line);
        final PopupWindow pop=new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.setOutsideTouchable(true);        //设置触摸外面时消失
        pop.setTouchable(true);    //设置可触摸
        pop.setFocusable(true);        //设置可以获取焦点
        layoutUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The update entry only works once a detail has loaded; it hands the whole model
                // and type 2 to the INVENSTOCKADD page and closes the popup, otherwise the popup
                // stays open.
                if(mResponse!=null){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("model",mResponse);
                    bundle.putInt("type",2);
                    SimpleBackActivity.postShowWith(getActivity(),  SimpleBackPage.INVENSTOCKADD,bundle);
                    pop.dismiss();
                }
            }
        });
        layoutDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed right after the confirm dialog is shown, not after the
                // answer; confirming calls oprera with type 2, the delete case.
                AlertDialogHelp.getConfirmDialog(actContext,
                        "确定删除该盘点单吗？",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                oprera(1,2);
                            }
                        }).show();
                pop.dismiss();
            }
        });
        // Permission 179-03 gates the update entry; hiding it also hides the divider line between
        // the two entries.
        if (!UserPermissionUtil.getInstance()
                .hasPermission("179-03")) {
            layoutUpdate.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        // An order whose status is "1" never offers delete, whatever the permissions; otherwise
        // delete needs permission 179-04.
        if(mResponse!=null){
            if(mResponse.getDetail().getStatus().equals("1")){
                layoutDel.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }else  if (!UserPermissionUtil.getInstance()
                    .hasPermission("179-04")) {
                layoutDel.setVisibility(View.GONE);
            }
        }
        mTvPrint.setVisibility(View.GONE);
        line1.setVisibility(View.GONE);
        int[] location = new int[2];
        actContext.mImgMenu.getLocationOnScreen(location);
        // Measuring with 0 (unspecified) for both specs gives the content's natural size before it
        // is shown, which the offset below needs.
        pop.getContentView().measure(0, 0);
        int w=pop.getContentView().getMeasuredWidth();
        // The popup is shifted left by half its width plus 20 px and up by 20 dp from the menu
        // icon; for a 200 px wide content the x offset is -120 px.
        pop.showAsDropDown(actContext.mImgMenu, -w/2-20, DensityUtils.dip2px(actContext,-20));
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * @function:请求盘点详情
     */
    private void icBillDetail(){
        InventoryApi.getInstance().icBillDetail(actContext, mOrderId, new NetListener<CommodityHourseDetModel>() {
            @Override
            public void onSuccess(CommodityHourseDetModel response) {
                mResponse=response;
                // With no detail the header views keep their text, but the line list below is
                // still handled.
                if(response.getDetail()!=null){
                    if(!TextUtils.isEmpty(response.getDetail().getRef())){
                        mTvSno.setText(response.getDetail().getRef());//单号
                    }
                    if(!TextUtils.isEmpty(response.getDetail().getWarehouse_name())){
                        mTvWare.setText(response.getDetail().getWarehouse_name());
                    }
                    if(!TextUtils.isEmpty(response.getDetail().getBizdt())){
                        mTvDate.setText(DateUtil.parseDateToDays(response.getDetail().getBizdt()));
                    }
                    // An empty remark shows the placeholder "无" instead of keeping an earlier
                    // value.
                    if(TextUtils.isEmpty(response.getDetail().getRemark())){
                        mTvRemark.setText("无");
                    }else {
                        mTvRemark.setText(response.getDetail().getRemark());
                    }
                    if(!TextUtils.isEmpty(response.getDetail().getNick_name())){
                        mTvUser.setText(response.getDetail().getNick_name());
                    }
                    mStatus=response.getDetail().getStatus();
                    // An empty status hides the approve bar; a status other than "0" or "1" leaves
                    // the bar and stamp as they were.
                    if(TextUtils.isEmpty(mStatus)){
                        mLayoutCheck.setVisibility(View.GONE);
                    }else if(TextUtils.equals("0",mStatus)){
                        //待审批
                        if (UserPermissionUtil.getInstance()
                                .hasPermission("179-05")) {
                            mLayoutCheck.setVisibility(View.VISIBLE);
                        }else {
                            mLayoutCheck.setVisibility(View.GONE);
                        }
                        // The menu icon is set only for a pending order and only when the user may
                        // update or delete.
                        if (UserPermissionUtil.getInstance().hasPermission("179-04") ||
                                UserPermissionUtil.getInstance().hasPermission("179-03")) {
                            setMenuImage(R.drawable.top_3);
                        }
                        mIvState.setImageResource(R.drawable.work_exam__approval_pending);
                    }else if(TextUtils.equals("1",mStatus)){
                        //已审批
                        mLayoutCheck.setVisibility(View.GONE);
                        mIvState.setImageResource(R.drawable.return_pass);
                    }
                }
                // The count shown is the number of lines, not a total of quantities; for an empty
                // or null list it shows 0 but the list view keeps whatever adapter it had.
                if(response.getList()!=null&&response.getList().size()>0){
                    InvenStockDetAdp adapter = new InvenStockDetAdp(actContext, response.getList());
                    mLv.setAdapter(adapter);
                    mTvNum.setText(String.valueOf(response.getList().size()));
                }else {
                    mTvNum.setText("0");
                }
            }

            // On failure the error is shown, and the views keep their previous content.
            @Override
            public void onFaild(String error) {
                ToastUtil.show(error);
            }
        }, true);
    }
    private void oprera(final int status,final int type){
        // Approve and delete share this endpoint and differ only in the status and type values
        // passed through.
        InventoryApi.getInstance().icBillOperation(actContext, mOrderId, status, type, new NetListener<String>() {
            @Override
            public void onSuccess(String response) {
                // The refresh event is posted before the screen closes so any subscriber, this
                // fragment included, reloads its data.
                EventBus.getDefault().post(new EventObject(AppConfig.What.refreshInvenStock, null));
                // Type 2 is checked first, so a delete reports deletion whatever the status; a
                // non-delete reports approval only when status is 1.
                if(type==2){
                    ToastUtil.show("删除成功");
                }else if(status==1){
                    ToastUtil.show("审批通过成功");
                }
                actContext.finish();
            }

            @Override
            public void onFaild(String error) {
                // On failure the error is shown and the screen stays open, so the user can retry.
                ToastUtil.show(error);
            }
        },true);
    }
}
