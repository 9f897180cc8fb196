/*
 * Shows a read-only summary of a draft order and submits it once the user confirms. onAttach reads
 * the order parameters, display fields and goods list from the launching intent's bundle, and
 * initFragmentViews fills the views from them. doSubmitOrder asks for confirmation, then hands
 * orderParam to ChaodanOrderHelper. On success it sends a push for the new order, posts EventBus
 * events, opens the order manager unless the flow came from a customer visit, and finishes the
 * activity. On failure the server message is parsed and shown in a dialog, and the screen stays
 * open for a retry.
 */
package com.velrovio.frag;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.velrovio.AppConfig;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.ChaodanConfirmOrderV2Adapter;
import com.velrovio.adp.PicChooseAdapter;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.EventObject;
import com.velrovio.event.RefreshEvent;
import com.velrovio.exs.IConsumer;
import com.velrovio.model.CheckOrderModel;
import com.velrovio.model.CustomerGoodsEditModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.NetListener;
import com.velrovio.net.PushApi;
import com.velrovio.params.ChaodanConfirmOrderParam;
import com.velrovio.params.ChaodanOrderParam;
import com.velrovio.ui.caodan.ChaodanAddActivityFromType;
import com.velrovio.util.FuckDataUtil;
import com.velrovio.util.FuckDialogUtil;
import com.velrovio.util.FuckFormatUtil;
import com.velrovio.util.SpannableUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;
import com.velrovio.view.MyFullGridView;
import com.velrovio.view.dialog.AlertDialogHelp;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.KJLoger;

public class ChaodanConfirmOrderV2Frag extends TitleBarFragment {

    /**
     * Amounts and customer id used for the submission; signatureParam only feeds the display
     * fields, and orderList feeds the goods list and title.
     */
    private ChaodanOrderParam orderParam;
    private ChaodanConfirmOrderParam signatureParam;
    private ArrayList<CustomerGoodsEditModel> orderList;
    private ChaodanOrderHelper orderHelper = new ChaodanOrderHelper();
    /**
     * Blocks a second submission while one is in flight; it is set just before trySaveOrder and
     * cleared in both callbacks.
     */
    private boolean isRequesting = false;
    private ChaodanConfirmOrderV2Adapter adapter;
    /**
     * Where the order flow was started from; only KehuVisit changes what happens after a
     * successful save.
     */
    private ChaodanAddActivityFromType chaodanAddActivityFromType;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Everything is read here, ahead of initFragmentViews, so the views can be filled from
        // these fields; the launching intent must carry this bundle, as there is no fallback.
        Bundle bundle = getActivity().getIntent().getBundleExtra("sba_datat_key");
        orderParam = (ChaodanOrderParam) bundle.getSerializable("orderParams");
        signatureParam = (ChaodanConfirmOrderParam) bundle.getSerializable("signatureParams");
        orderList = (ArrayList<CustomerGoodsEditModel>) bundle.getSerializable("orderList");
        // The list is replaced by FuckDataUtil.reversedList's result before any view uses it, so
        // the adapter and the title summary both see the same ordering.
        orderList = FuckDataUtil.reversedList(orderList);
        chaodanAddActivityFromType = (ChaodanAddActivityFromType) bundle.getSerializable("chaodanAddActivityFromType");
    }

    @BindView(id = R.id.lv_order_det)
    private ListView lvSignsture;

    @BindView(id = R.id.tv_signatrue_customer_name)
    private TextView tv_signatrue_customer_name;

    @BindView(id = R.id.tv_order_det_clearingform)
    private TextView tv_order_det_clearingform;

    @BindView(id = R.id.tv_order_det_warehouse)
    private TextView tv_order_det_warehouse;

    @BindView(id = R.id.tv_order_exit_warehouse)
    private TextView tv_order_exit_warehouse;

    @BindView(id = R.id.tv_order_price_sale)
    private TextView tv_order_price_sale;

    @BindView(id = R.id.tv_order_price_exit)
    private TextView tv_order_price_exit;

    @BindView(id = R.id.tv_order_det_youhui)
    private TextView tv_order_det_youhui;

    @BindView(id = R.id.tv_order_det_shiji)
    private TextView tv_order_det_shiji;

    @BindView(id = R.id.tv_order_title_summary)
    private TextView tv_order_title_summary;

    @BindView(id = R.id.tv_order_det_remark)
    private TextView tv_order_det_remark;

    @BindView(id = R.id.gv_grally_add)
    private MyFullGridView gv_grally_add;

    @BindView(id = R.id.dtv_order_det_ok)
    private TextView btnConfirm;

    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return View.inflate(actContext, R.layout.frag_order_signature_v2, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes resModel) {
        super.setActionBarRes(resModel);
        resModel.backImageId = R.drawable.top_back;
        resModel.title = "确认订单";

    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
    }

    @Override
    protected void initFragmentViews(View rootView) {
        tv_signatrue_customer_name.setText(signatureParam.customer_name);
        // Empty optional fields show a placeholder instead of a blank: '未选择' for the payment and
        // warehouse fields, '无' for the remark.
        tv_order_det_clearingform.setText(StringUtils.isEmpty(signatureParam.pay_name) ? "未选择" : signatureParam.pay_name);
        tv_order_det_warehouse.setText(StringUtils.isEmpty(signatureParam.warehose_name) ? "未选择" : signatureParam.warehose_name);
        tv_order_exit_warehouse.setText(StringUtils.isEmpty(signatureParam.exit_warehose_name) ? "未选择" : signatureParam.exit_warehose_name);

        tv_order_det_remark.setText(StringUtils.isEmpty(signatureParam.remark) ? "无" : signatureParam.remark);
        // The picture grid is filled only when there are pictures, and the remove icon is hidden
        // because pictures cannot be edited on this screen.
        if (!signatureParam.pics.isEmpty()) {
            PicChooseAdapter mPicChooseAdapter = new PicChooseAdapter(actContext, signatureParam.pics,
                    signatureParam.pics.size(), null);
            mPicChooseAdapter.setHideRemoveIv(true);
            gv_grally_add.setAdapter(mPicChooseAdapter);
        }
        // Amounts arrive as strings; formatPrice turns a missing one into 0.00, so an empty
        // discount shows as ￥0.00.
        tv_order_price_sale.setText("￥" + formatPrice(orderParam.sale_money));
        tv_order_price_exit.setText("￥" + formatPrice(orderParam.exit_money));
        tv_order_det_youhui.setText("￥" + formatPrice(orderParam.discount_money));
        tv_order_det_shiji.setText("￥" + formatPrice(orderParam.balance_money));
        tv_order_title_summary.setText(SpannableUtil.chaodanConfirmOrderV2FragPdsTitle(orderList));
        adapter = new ChaodanConfirmOrderV2Adapter(actContext, orderList);
        lvSignsture.setAdapter(adapter);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSubmitOrder();
            }
        });
    }

    /**
     * Returns the price text unchanged unless it is empty, in which case '0.00' is used; nothing
     * is rounded or reformatted, so '12.5' stays '12.5'.
     */
    private String formatPrice(String price) {
        return StringUtils.isEmpty(price) ? "0.00" : price;
    }

    /**
     * 提交订单
     */
    private void doSubmitOrder() {
        // The first check rejects taps while a request is in flight, before a dialog is even
        // shown.
        if (isRequesting) {
            ToastUtil.show("提交中，请稍候...");
            return;
        }
        AlertDialogHelp.getConfirmDialog(actContext, "您确认提交吗？", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Checked again inside the dialog, because several dialogs can be opened before
                // any is confirmed, and only the first confirmation should send the order.
                if (isRequesting) {
                    ToastUtil.show("提交中，请稍候...");
                    return;
                }
                isRequesting = true;
                // The success callback receives the server response as a JSON string carrying
                // order_id and status, plus the delivery_id used for the order manager.
                orderHelper.trySaveOrder(orderParam, new IConsumer<String>() {
                    @Override
                    public void accept(String s) {
                        isRequesting = false;
                        JSONObject jsonObject = JSONObject.parseObject(s);
                        //新增订单成功后，推送消息
                        pushMessage(FuckFormatUtil.str2Int("" + jsonObject.get("order_id")));
                        // From a customer visit, the new order's id and status are posted in a
                        // RefreshEvent of type 2, and the order manager is not opened.
                        if (chaodanAddActivityFromType == ChaodanAddActivityFromType.KehuVisit) {
                            RefreshEvent refreshEvent = new RefreshEvent(2);
                            refreshEvent.setId(jsonObject.getIntValue("order_id"));
                            refreshEvent.setStatus(jsonObject.getIntValue("status"));
                            EventBus.getDefault().post(refreshEvent);
                            EventBus.getDefault().post(new EventObject(AppConfig.What.CLOSE_ORDER_MABAGER, null));
                        } else {
                            // Other origins post RefreshEvent 111 and CLOSE_ORDER_MABAGER, then
                            // open ORDERMANAGER with a bundle carrying the new order's ids and
                            // status, the customer id and name, show_customer false and signature
                            // true.
                            EventBus.getDefault().post(new RefreshEvent(111));
                            EventBus.getDefault().post(new EventObject(AppConfig.What.CLOSE_ORDER_MABAGER, null));
                            Bundle bundle = new Bundle();
                            bundle.putInt("order", jsonObject.getIntValue("order_id"));
                            bundle.putInt("delivery_id", jsonObject.getIntValue("delivery_id"));
                            bundle.putInt("customer_id", orderParam.customer_id);
                            bundle.putBoolean("show_customer", false);
                            bundle.putInt("status", jsonObject.getIntValue("status"));
                            bundle.putBoolean("signature", true);
                            bundle.putString("customer_name", signatureParam.customer_name);
                            SimpleBackActivity.postShowWith(actContext, SimpleBackPage.ORDERMANAGER, bundle);
                        }
                        // The activity may already be gone or finishing by the time the response
                        // arrives; in that case finishing it again is skipped.
                        if (getActivity() == null || (getActivity() != null && getActivity().isFinishing())) {
                            return;
                        }
                        getActivity().finish();
                    }
                }, new IConsumer<String>() {
                    @Override
                    public void accept(String errMsg) {
                        // On failure the error text is parsed as CheckOrderModel JSON and shown
                        // with its msg; isRequesting is cleared first, so the user can retry.
                        isRequesting = false;
                        CheckOrderModel checkOrderModel = GsonUtils.fromJson(errMsg, CheckOrderModel.class);
                        FuckDialogUtil.showCheckOrderErrorDialog_Submit(checkOrderModel, "提交失败", checkOrderModel.msg, "可用库存");
                    }
                });
            }
        }).show();
    }

    /**
     * Notifies about the new order through PushApi with type 8; the result only affects logging,
     * and a failure is silently ignored.
     */
    private void pushMessage(int order_id) {
        PushApi.getInstance().pushMessage(getActivity(), 8, order_id, new NetListener<String>() {
            @Override
            public void onSuccess(String t) {
                KJLoger.debug("推送成功");
            }

            @Override
            public void onFaild(String str) {

            }
        });
    }
}
