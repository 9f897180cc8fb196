/*
 * Builds and submits a new visit plan. Tapping the executor and customer fields opens
 * colleague-list and client-select pages. Receiver_Event and ListCustomerEvent arrive on the main
 * thread and fill in the executor and the customer list. Submit in the title bar checks the inputs
 * in order and sends them through VisitsApi; on success it posts a RefreshEvent and closes. The
 * fragment registers on the bus in initIntentData and unregisters in onDestroy, so it gets events
 * only while it is alive.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.PlanPeopleAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.ListCustomerEvent;
import com.velrovio.event.Receiver_Event;
import com.velrovio.event.RefreshEvent;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.NetListener;
import com.velrovio.net.VisitsApi;
import com.velrovio.util.StringUtils;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class PlanVisitAddFrag extends TitleBarFragment {

    /**
     * Holds the executor id text from the last Receiver_Event. Empty means no executor is chosen
     * yet, which blocks opening the customer picker.
     */
    private String receiver = "";
    private String baiduchannelid = "";
    private String baiduuserid = "";

    @BindView(id = R.id.tv_plan_visit_add_doing, click = true)
    private TextView tvDoing;

    @BindView(id = R.id.tv_plan_visit_start_date, click = true)
    private TextView startDate;

    @BindView(id = R.id.tv_plan_visit_over_date, click = true)
    private TextView overDate;

    @BindView(id = R.id.tv_plan_visit_add_customer, click = true)
    private TextView tvCustomer;

    @BindView(id = R.id.lv_plan_visit_add)
    private ListView lv;

    /**
     * Stays null until the first ListCustomerEvent arrives; savaPlan reads null as "no customers
     * chosen".
     */
    private PlanPeopleAdp adapter;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup group,
                                Bundle bundle) {
        return View.inflate(actContext, R.layout.frag_plan_visit_add, null);
    }

    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.title = "新增拜访";
        res.backImageId = R.drawable.top_back;
        res.menuText = "提交";
    }

    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        savaPlan();
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // This pairs with the unregister in onDestroy. Without that unregister the bus would keep
        // a reference to the fragment and keep delivering events to it after it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The checks run in a fixed order and stop at the first failure with a toast: executor text,
     * start date, end date, then customers. customerIds comes from the adapter's getInfo(), and an
     * empty result also stops the submit.
     */
    private void savaPlan() {
        final String doing = tvDoing.getText().toString();
        String startTime = startDate.getText().toString();
        String freque = overDate.getText().toString();
        if (StringUtils.isEmpty(doing)) {
            ViewInject.toast("线路名称不能为空！");
            return;
        }
        if (StringUtils.isEmpty(startTime)) {
            ViewInject.toast("开始时间不能为空！");
            return;
        }
        if (StringUtils.isEmpty(freque)) {
            ViewInject.toast("截止时间不能为空！");
            return;
        }
        String customerIds = "";
        if (adapter == null) {
            ViewInject.toast("请选择客户");
            return;
        } else {
            customerIds = adapter.getInfo();
            if (StringUtils.isEmpty(customerIds)) {
                ViewInject.toast("拜访日期不能为空！");
                return;
            }
        }
        // receiver is parsed with Integer.valueOf, so by now it must be a single decimal id. It is
        // set together with tvDoing's text, which the first check already requires. The trailing 0
        // and true go to savePlan as given.
        VisitsApi.getInstance().savePlan(actContext, doing,
                Integer.valueOf(receiver), startTime, freque, customerIds,
                0, new NetListener<String>() {
                    @Override
                    public void onSuccess(String data) {
                        ViewInject.toast(data);
                        // On success the RefreshEvent carrying 1 is posted before the activity
                        // finishes.
                        EventBus.getDefault().post(new RefreshEvent(1));
                        actContext.finish();
                    }

                    @Override
                    public void onFaild(String data) {
                        ViewInject.toast(data);
                    }
                }, true);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_plan_visit_start_date:
                ViewInject.create().getDateDialog("时间", startDate);
                break;
            case R.id.tv_plan_visit_over_date:
                ViewInject.create().getDateDialog("时间", overDate);
                break;
            case R.id.tv_plan_visit_add_doing:
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.COLLEAGUELIST);
                break;
            case R.id.tv_plan_visit_add_customer:
                // The customer page receives the executor as "employee_id", so an executor has to
                // be picked before customers can be chosen.
                if (receiver.equals("")) {
                    ViewInject.toast("执行人不能为空");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("employee_id", Integer.valueOf(receiver));
                    SimpleBackActivity.postShowWith(actContext, SimpleBackPage.CLIENTSELECT, bundle);
                }
                break;
        }
    }

    /**
     * Each new event replaces the executor. The ids go to receiver, the names are shown in
     * tvDoing, and the channel and user fields are stored as they arrive.
     */
    public void onEventMainThread(Receiver_Event e) {
        receiver = e.getReceiverIds();
        tvDoing.setText(e.getReceiverNames());
        baiduchannelid = e.getBaidu_channel_id();
        baiduuserid = e.getBaidu_user_id();
    }

    /**
     * The first event creates the adapter and attaches it to the ListView. Later events only swap
     * its list, so the view keeps one adapter. The toast shows the size of the received list, e.g.
     * "3" for three customers.
     */
    public void onEventMainThread(ListCustomerEvent e) {
        ViewInject.toast(e.getList().size() + "");
        if (adapter == null) {
            adapter = new PlanPeopleAdp(actContext, e.getList());
            lv.setAdapter(adapter);
        } else {
            adapter.setList(e.getList());
        }
    }
}
