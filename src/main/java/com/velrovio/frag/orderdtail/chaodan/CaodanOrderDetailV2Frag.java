/*
 * Shows the details of one order. onAttach reads the order id from the host activity's fragment
 * bundle. initFragmentViews saves the layout's starting state icon and then starts
 * loadOrderDetail, whose callback fills the labels, prices, goods list, approval rows, picture
 * grid and state icon, and hands the same model to the footer and menu controllers. The fragment
 * is on the event bus from onCreate to onDestroy, and a RefreshEvent either finishes the host
 * activity or runs loadOrderDetail again. Every fill step therefore has to cope with running more
 * than once on the same views. buildBundle makes the argument bundle that onAttach reads.
 */
package com.velrovio.frag.orderdtail.chaodan;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.CaodanOrderDetailV2Adapter;
import com.velrovio.adp.PicChooseAdapter;
import com.velrovio.bean.FuckApprovalBean;
import com.velrovio.event.RefreshEvent;
import com.velrovio.exs.IConsumer;
import com.velrovio.frag.ChaodanOrderHelper;
import com.velrovio.model.OrderDetModel;
import com.velrovio.util.EventBusUtil;
import com.velrovio.util.FuckCommonUtils;
import com.velrovio.util.FuckFormatUtil;
import com.velrovio.util.SpannableUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.view.MyFullGridView;

import org.kymjs.kjframe.ui.BindView;

public class CaodanOrderDetailV2Frag extends TitleBarFragment {

    @BindView(id = R.id.bottom_layout)
    private LinearLayout bottom_layout;
    @BindView(id = R.id.ll_order_det_no)
    private View ll_order_det_no;
    @BindView(id = R.id.ll_order_det_ok)
    private View ll_order_det_ok;
    @BindView(id = R.id.iv_order_det_state)
    private ImageView iv_order_det_state;
    @BindView(id = R.id.tv_signatrue_customer_name)
    private TextView tv_signatrue_customer_name;
    @BindView(id = R.id.dtv_order_det_ok)
    private TextView btnConfirm;
    @BindView(id = R.id.tv_order_number)
    private TextView tv_order_number;
    @BindView(id = R.id.lv_order_det)
    private ListView lvSignsture;
    @BindView(id = R.id.tv_order_price_sale)
    private TextView tv_order_price_sale;
    @BindView(id = R.id.tv_order_price_exit)
    private TextView tv_order_price_exit;
    @BindView(id = R.id.tv_order_det_youhui)
    private TextView tv_order_det_youhui;
    @BindView(id = R.id.tv_order_det_shiji)
    private TextView tv_order_det_shiji;
    @BindView(id = R.id.tv_order_det_clearingform)
    private TextView tv_order_det_clearingform;
    @BindView(id = R.id.tv_order_det_warehouse)
    private TextView tv_order_det_warehouse;
    @BindView(id = R.id.tv_order_exit_warehouse)
    private TextView tv_order_exit_warehouse;
    @BindView(id = R.id.gv_grally_add)
    private MyFullGridView gv_grally_add;
    @BindView(id = R.id.tv_order_det_remark)
    private TextView tv_order_det_remark;
    @BindView(id = R.id.ll_approval)
    private LinearLayout ll_approval;
    @BindView(id = R.id.tv_order_title_summary)
    private TextView tv_order_title_summary;

    /**
     * A new adapter is built on every load, so this always points at the adapter for the latest
     * model.
     */
    private CaodanOrderDetailV2Adapter adapter;
    /**
     * The footer and menu controllers are created once in the constructor and reused across
     * reloads; each load gives them the new model and calls init again.
     */
    private CaodanOrderDetailFooterViewController footerViewController;
    private CaodanOrderDetailMenuViewController menuViewController;
    /**
     * Set in onAttach and used by every loadOrderDetail call, including reloads started by events.
     */
    private int extsOrderId;
    private ChaodanOrderHelper orderHelper;
    /**
     * The icon the layout starts with, kept so showState can put it back after an earlier load
     * replaced it.
     */
    private Drawable defaultStateDrawable;

    /**
     * The helper and the controllers are created here so they already exist when initFragmentViews
     * and the later callbacks use them.
     */
    public CaodanOrderDetailV2Frag() {
        orderHelper = new ChaodanOrderHelper();
        footerViewController = new CaodanOrderDetailFooterViewController();
        menuViewController = new CaodanOrderDetailMenuViewController();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets onEventMainThread receive RefreshEvent until onDestroy unregisters
        // it, which happens before super.onDestroy.
        EventBusUtil.register(this);
    }

    @Override
    public void onDestroy() {
        EventBusUtil.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The "orderId" key matches the one buildBundle writes, and the value is converted to an
        // int with the project's format helper.
        Bundle args = FuckCommonUtils.getFragmentBundle(getActivity());
        extsOrderId = FuckFormatUtil.str2Int(args.get("orderId"));
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(actContext, R.layout.frag_order_detail_v2, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.backImageId = R.drawable.top_back;
        res.title = "订单详情";
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        // After the base back handling, the whole host activity is closed, not just this fragment.
        actContext.finish();
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
    }

    @Override
    protected void initFragmentViews(View rootView) {
        // This must run before the first load sets a status icon; if it ran later, the default
        // branch of showState would restore a status icon instead of the layout's own one.
        defaultStateDrawable = iv_order_det_state.getDrawable();
        loadOrderDetail();
    }

    private void loadOrderDetail() {
        orderHelper.getOrderDetailV3(extsOrderId, new IConsumer<OrderDetModel>() {
            @Override
            public void accept(OrderDetModel t) {
                // Both controllers get the new model before their init calls, and this happens on
                // every load, so they are re-initialised on each reload.
                menuViewController.setNewOrderDetModel(t);
                footerViewController.setNewOrderDetModel(t);

                footerViewController.init(bottom_layout);
                menuViewController.init(CaodanOrderDetailV2Frag.this);

                tv_signatrue_customer_name.setText(t.customer_name);

                // Empty or null names show the fixed "未选择" placeholder; the remark falls back to
                // "无".
                tv_order_det_clearingform.setText(StringUtils.isEmpty(t.cleraingform_name) ? "未选择" : t.cleraingform_name);
                tv_order_det_warehouse.setText(StringUtils.isEmpty(t.warehouse_name) ? "未选择" : t.warehouse_name);
                tv_order_exit_warehouse.setText(!StringUtils.isEmpty(t.sr_warehouse_name) ? t.sr_warehouse_name : "未选择");
                tv_order_det_remark.setText(StringUtils.isEmpty(t.remark) ? "无" : t.remark);
                tv_order_number.setText(t.order_no);
                tv_order_title_summary.setText(SpannableUtil.caodanOrderDetailV2FragPdsTitle(t));
                adapter = new CaodanOrderDetailV2Adapter(actContext, t.list2);
                lvSignsture.setAdapter(adapter);
                // Each amount goes through formatPrice with a "￥" prefix; an empty sell_money, for
                // example, shows "￥0.00".
                tv_order_price_sale.setText("￥" + formatPrice(t.sell_money));
                tv_order_price_exit.setText("￥" + formatPrice(t.sr_money));
                tv_order_det_youhui.setText("￥" + formatPrice(t.discount_money));
                // order_amount is turned into a String with + "" so that it fits formatPrice's
                // String parameter.
                tv_order_det_shiji.setText("￥" + formatPrice(t.order_amount + ""));

                // Clearing first keeps a reload from adding a second set of approval rows under
                // the first.
                ll_approval.removeAllViews();
                // A null or empty approval_process leaves the section empty once the clear above
                // has run.
                if (t.approval_process != null && t.approval_process.size() > 0) {
                    for (int i = 0; i < t.approval_process.size(); i++) {
                        View viewTemp = View.inflate(actContext, R.layout.item_order_det_approval, null);
                        TextView tv_order_det_approval_dt = (TextView) viewTemp.findViewById(R.id.tv_order_det_approval_dt);
                        TextView tv_order_det_approval_type = (TextView) viewTemp.findViewById(R.id.tv_order_det_approval_type);
                        TextView view_line = (TextView) viewTemp.findViewById(R.id.view_line);

                        FuckApprovalBean approvalBean = t.approval_process.get(i);
                        // Shows as nick_name followed by the operation in brackets, e.g. nick_name
                        // "A" and operation "B" give "A[B]".
                        tv_order_det_approval_type.setText(approvalBean.nick_name + "[" + approvalBean.operation + "]");
                        tv_order_det_approval_dt.setText(approvalBean.time);
                        // The separator is hidden on the first row only; INVISIBLE keeps its
                        // space, so with three entries row 0 hides its line while rows 1 and 2
                        // show it.
                        view_line.setVisibility(i == 0 ? View.INVISIBLE : View.VISIBLE);
                        ll_approval.addView(viewTemp);
                    }
                }

                showPics(t);

                showState(t);


            }
        });
    }

    private void showPics(OrderDetModel orderDetModel) {
        // pic_v2 must not be null. When it is empty, the grid's adapter is cleared.
        if (orderDetModel.pic_v2.isEmpty()) {
            gv_grally_add.setAdapter(null);
            return;
        }
        // The grid shows every picture, because the list size is passed as the count, with no
        // listener, and setHideRemoveIv(true) hides the remove control so the grid is view-only.
        PicChooseAdapter picChooseAdapter = new PicChooseAdapter(actContext, orderDetModel.pic_v2, orderDetModel.pic_v2.size(), null);
        picChooseAdapter.setHideRemoveIv(true);
        gv_grally_add.setAdapter(picChooseAdapter);
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        // Opens the controller's menu anchored on the host activity's menu image.
        menuViewController.onClickMenuShow(actContext.mImgMenu);
    }

    /**
     * 按订单状态显示对应的状态图标
     */
    private void showState(OrderDetModel t) {
        // Status 3 and any unlisted value restore the icon the layout started with.
        switch (t.status) {
            case 0:
                iv_order_det_state.setImageResource(R.drawable.work_exam__approval_pending);
                break;
            case 1:
                iv_order_det_state.setImageResource(R.drawable.iv_order_det_one);
                break;
            case 2:
                iv_order_det_state.setImageResource(R.drawable.iv_order_det_two);
                break;
            case 4:
                iv_order_det_state.setImageResource(R.drawable.iv_no_ok);
                break;
            case 5:
                iv_order_det_state.setImageResource(R.drawable.iv_zf);
                break;
            default:
                iv_order_det_state.setImageDrawable(defaultStateDrawable);
        }
    }

    private String formatPrice(String price) {
        // A null or empty price returns "0.00" without parsing; any other value is parsed as a
        // float and then formatted by bigPriceDoubleFormat.
        if (StringUtils.isEmpty(price)) {
            return "0.00";
        }
        return FuckFormatUtil.bigPriceDoubleFormat(FuckFormatUtil.str2Float(price));
    }

    /**
     * 事件 23 或 111 时关闭当前页面,其余事件重新加载订单详情
     */
    public void onEventMainThread(RefreshEvent event) {
        if (event.getItem() == 23) {
            actContext.finish();
        } else if (event.getItem() == 111) {
            actContext.finish();
        } else {
            loadOrderDetail();
        }
    }

    /**
     * Stores the id as an int under "orderId", the key onAttach reads back.
     */
    public static Bundle buildBundle(int orderId) {
        Bundle bundle = new Bundle();
        bundle.putInt("orderId", orderId);
        return bundle;
    }
}
