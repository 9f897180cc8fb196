/*
 * Shows one visit plan and splits its customers into unvisited, in-progress and finished lists;
 * rows that are tapped open follow-up pages. The plan is either the signed-in user's plan for
 * today or a plan fetched by id. initIntentData reads the launch bundle, registers with EventBus,
 * binds one adapter to each shared backing list and starts one of two loaders chosen by isToday.
 * getDet and visitPlanDetailByToDay fill the same lists and header views, and each decides whether
 * the title-bar menu is shown. The menu opens either the add-plan page or a popup with edit and
 * delete; a successful delete posts a refresh event and then closes the activity, and a refresh
 * event reloads through the loader that isToday selects.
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
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrovio.AppConfig;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.EmployeeVisitCustomerAdp;
import com.velrovio.adp.EmployeeVisitRecordAdp;
import com.velrovio.adp.VisitRecordOutPlanAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.EventObject;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.model.VisitListModel;
import com.velrovio.model.VisitPlanDetModel;
import com.velrovio.model.VisitPlanRecord;
import com.velrovio.model.VisitRankModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.UtilApi;
import com.velrovio.net.VisitsApi;
import com.velrovio.util.DateUtil;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.UserCache;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.dialog.AlertDialogHelp;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.DensityUtils;

/**
 * 员工拜访计划：
 * 如果当前登录人为 计划属主 且计划日期为 当前日 ： 1 有标题菜单 且 未拜访客户数大于0、无已拜访客户 ，才有 编辑删除选项， 2 点击 拜访中记录 可以进入客户拜访
 * 如果 当前登录人 不是计划属主 或 计划日期不为当前日 ； 1 无标题菜单， 2 点击 拜访中记录 无反应
 */
public class EmployeeVisitPlanFrag extends TitleBarFragment {
    /**
     * Set after each load to "未拜访客户 : " followed by the detail's unvisited count.
     */
    @BindView(id = R.id.tv_un_visit)
    private TextView mTvUnVisit;
    /**
     * Shows the total number of customers in the plan, which is visited plus unvisited count, not
     * only the visited ones; 3 visited and 2 unvisited display 5.
     */
    @BindView(id = R.id.tv_has_visit)
    private TextView mTvHasVisitNum;
    /**
     * Backed by mDataUnVisit; a tap opens the customer visit page only when the ownership and date
     * checks in its listener pass.
     */
    @BindView(id = R.id.lv_unvisit)
    private ListView mLvUnVisit;
    /**
     * Finished visits, backed by mDataRecord, which only holds records whose visit status is "2".
     */
    @BindView(id = R.id.lv_record)
    private ListView mLvRecord;
    /**
     * In-progress visits, backed by mDataRecording, which holds every visited record whose status
     * is anything other than "2".
     */
    @BindView(id = R.id.lv_visiting)
    private ListView mLvVisiting;

    /**
     * Filled from visit_plan_date in plan-id mode and from the detail's date field in today mode.
     */
    @BindView(id = R.id.tv_date)
    private TextView mTvDate;
    @BindView(id = R.id.tv_visit_employee)
    private TextView mTvEmployee;
    @BindView(id = R.id.tv_content)
    private TextView mTvContent;
    @BindView(id = R.id.layout_content)
    private LinearLayout mLayoutContent;
    /**
     * click = true sends taps to widgetClick, which opens the map page with the unvisited
     * customers.
     */
    @BindView(id = R.id.tv_map, click = true)
    private TextView mTvMap;
    /**
     * Acts as the empty label of the in-progress list: made visible when a load leaves
     * mDataRecording empty.
     */
    @BindView(id = R.id.tv_visiting)
    private TextView mTvVisiting;

    /**
     * Visible only after a load that delivers an unvisited list with no entries.
     */
    @BindView(id = R.id.tv_empty_unvisit)
    private TextView mTvEmptyUnvisit;
    /**
     * Empty label of the finished list, shown when mDataRecord ends up empty after a load.
     */
    @BindView(id = R.id.tv_empty_plan)
    private TextView mTvEmptyPlan;
    //已拜访列表 超出计划
    @BindView(id = R.id.tv_empty_out)
    private TextView mTvEmptyOut;

    @BindView(id = R.id.lv_record_out_plan)
    private ListView mLvOutPlanRecord;

    /**
     * Only toggled in today mode: visible when there is no plan, or when the plan has neither
     * unvisited nor visited customers, and hidden otherwise.
     */
    @BindView(id = R.id.layout_visit_)
    private FrameLayout mLayoutVisit;


    /**
     * 数据 区
     */
    List<VisitRankModel> mOutPlanVistLists = new ArrayList<VisitRankModel>();// 拜访记录  超出的计划数据
    /**
     * Same adapter type as visitRecordAdp but bound to mDataRecording; both receive isToday when
     * they are built.
     */
    private EmployeeVisitRecordAdp visitingRecordAdp;
    // 拜访客户  全 数据
    private VisitPlanDetModel mDetModel;
    // 未拜访客户
    private EmployeeVisitCustomerAdp visitCustomerAdp;
    /**
     * Filled in place with clear and addAll so visitCustomerAdp keeps seeing the same list object;
     * it is also handed to the map page as a Serializable, which works because it is an ArrayList.
     */
    private List<VisitListModel> mDataUnVisit = new ArrayList<VisitListModel>();
    //已拜访客户
    private EmployeeVisitRecordAdp visitRecordAdp;
    /**
     * Finished records, refilled in place from y_visit_list on each load.
     */
    private List<VisitPlanRecord> mDataRecord = new ArrayList<VisitPlanRecord>();
    /**
     * In-progress records, refilled in place together with mDataRecord so the two lists always
     * come from the same response.
     */
    private List<VisitPlanRecord> mDataRecording = new ArrayList<VisitPlanRecord>();
    /**
     * Built on the first successful getVisitList response, so mLvOutPlanRecord has no adapter
     * until then; later responses only notify it.
     */
    private VisitRecordOutPlanAdp mOutPlanAdp;

    /**
     * Read from the launch bundle only in plan-id mode; in today mode it stays "" and getDet is
     * not reached from initIntentData or onEventMainThread.
     */
    private String plan_id = "";
    /**
     * Set once in initIntentData; it picks the title, the loader, the menu action and whether the
     * tap checks in the visit list listeners run.
     */
    private boolean isToday = false;

    /**
     * Inflates without a parent; the annotated fields are bound from this view afterwards.
     */
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle bundle) {
        return View.inflate(getActivity(), R.layout.frag_employee_visit_plan,
                null);
    }

    /**
     * Only swaps the back icon; menu icons are set later by the loaders.
     */
    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.backImageId = R.drawable.top_back;
    }

    /**
     * The bound list views must exist when this runs, since adapters and listeners are attached to
     * them here. Registering with EventBus here pairs with unregistering in onDestroy. The bundle
     * under SimpleBackActivity.DATA_KEY is read without a null check, so the launcher is expected
     * to supply it.
     */
    @Override
    protected void initIntentData() {
        super.initIntentData();
        EventBus.getDefault().register(this);
        // A missing isToday key in the bundle falls back to false, which means plan-id mode.
        isToday = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getBoolean("isToday", false);
        // Adapters are created before any data arrives and hold the shared lists, which the
        // loaders later modify in place before calling notifyDataSetChanged.
        visitCustomerAdp = new EmployeeVisitCustomerAdp(actContext, mDataUnVisit);
        visitRecordAdp = new EmployeeVisitRecordAdp(actContext, mDataRecord, isToday);
        visitingRecordAdp = new EmployeeVisitRecordAdp(actContext, mDataRecording, isToday);
        mLvUnVisit.setAdapter(visitCustomerAdp);
        mLvRecord.setAdapter(visitRecordAdp);
        mLvVisiting.setAdapter(visitingRecordAdp);
        if (isToday) {
            setTitleText("今日拜访计划");
            visitPlanDetailByToDay();
        } else {
            setTitleText("员工拜访计划");
            // Plan-id mode needs "plan_id" in the bundle before getDet runs, since getDet sends
            // this value to the server.
            plan_id = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getString("plan_id");
            getDet();
        }

        // In plan-id mode a tap only proceeds when the plan detail has loaded, the signed-in user
        // is the plan's employee and the plan date is today; in today mode no check runs.
        mLvVisiting.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // 判断 拜访 计划
                if (!isToday) {
                    // Taps made before the detail loads, or after a load that returned null, are
                    // ignored in plan-id mode.
                    if (mDetModel == null || mDetModel.getDetail() == null) {
                        return;
                    }
                    String employee_id = mDetModel.getDetail().getEmployee_id();
                    // When employee_id is empty, neither the owner check nor the date check runs,
                    // so the tap goes through.
                    if (!TextUtils.isEmpty(employee_id)) {
                        // 拜访属主！
                        if (!TextUtils.equals(UserCache.getInstance(actContext).getUserId(), employee_id)) {
                            return;
                        }
                        // getTodaySub must be exactly 0 here, while getDet shows the menu for any
                        // value of 0 or below, so the tap rule is stricter than the menu rule.
                        if (DateUtil.getTodaySub(mDetModel.getDetail().getVisit_plan_date()) != 0) {
                            // 计划不是 今天
                            return;
                        }
                    }
                }
                // 拜访中 客户列表 点击
                String customerName = mDataRecording.get(position).getCustomer_name();
                // An empty customer_id becomes 0; a non-empty one is parsed with Integer.valueOf,
                // so it has to be a numeric string.
                int cId = 0;
                if (!TextUtils.isEmpty(mDataRecording.get(position).getCustomer_id())) {
                    cId = Integer.valueOf(mDataRecording.get(position).getCustomer_id());
                }
                // The row's plan_detail_id, not the plan's own id, is what the visit page receives
                // under the "plan_id" key.
                int planId = 0;
                if (!TextUtils.isEmpty(mDataRecording.get(position).getPlan_detail_id())) {
                    planId = Integer.valueOf(mDataRecording.get(position).getPlan_detail_id());
                }

                Bundle bd = new Bundle();
                bd.putString("customerName", customerName);
                bd.putInt("customerId", cId);
                bd.putInt("plan_id", planId);
                // Opens the customer visit page with the customer name, numeric customer id and
                // plan detail id.
                SimpleBackActivity.postShowWith(actContext,
                        SimpleBackPage.CUSTOMERVISIT, bd);
            }
        });

        // Same gate as the in-progress list; the bundle is then built from the unvisited row in
        // the same way.
        mLvUnVisit.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // 判断 拜访 计划
                if (!isToday) {
                    if (mDetModel == null || mDetModel.getDetail() == null) {
                        return;
                    }
                    String employee_id = mDetModel.getDetail().getEmployee_id();
                    if (!TextUtils.isEmpty(employee_id)) {
                        // 拜访属主！
                        if (!TextUtils.equals(UserCache.getInstance(actContext).getUserId(), employee_id)) {
                            return;
                        }
                        if (DateUtil.getTodaySub(mDetModel.getDetail().getVisit_plan_date()) != 0) {
                            // 计划不是 今天
                            return;
                        }
                    }
                }
                //未拜访 客户列表点击
                String customerName = mDataUnVisit.get(position).getCustomer_name();
                int cId = 0;
                if (!TextUtils.isEmpty(mDataUnVisit.get(position).getCustomer_id())) {
                    cId = Integer.valueOf(mDataUnVisit.get(position).getCustomer_id());
                }
                int planId = 0;
                if (!TextUtils.isEmpty(mDataUnVisit.get(position).getPlan_detail_id())) {
                    planId = Integer.valueOf(mDataUnVisit.get(position).getPlan_detail_id());
                }

                Bundle bd = new Bundle();
                bd.putString("customerName", customerName);
                bd.putInt("customerId", cId);
                bd.putInt("plan_id", planId);
                SimpleBackActivity.postShowWith(actContext,
                        SimpleBackPage.CUSTOMERVISIT, bd);
            }
        });

        // Finished rows have no ownership or date gate; any viewer can open the work detail page,
        // keyed by the row's sign_id under "pId", 0 when empty.
        mLvRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // 已拜访 客户列表 点击
                int signId = 0;
                if (!TextUtils.isEmpty(mDataRecord.get(position).getSign_id())) {
                    signId = Integer.valueOf(mDataRecord.get(position).getSign_id());
                }
                Bundle bd = new Bundle();
                bd.putInt("pId", signId);
                SimpleBackActivity.postShowWith(actContext,
                        SimpleBackPage.WORKSEEDET, bd);
            }
        });

        mLvOutPlanRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // The size check stops taps on a position past mOutPlanVistLists; otherwise the
            // record's sign_id, 0 when empty, opens the work detail page under "pId".
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // 计划外拜访记录 点击
                if (mOutPlanVistLists.size() <= position) {
                    return;
                }
                int signId = 0;
                if (!TextUtils.isEmpty(mOutPlanVistLists.get(position).sign_id)) {
                    signId = Integer.valueOf(mOutPlanVistLists.get(position).sign_id);
                }
                Bundle bd = new Bundle();
                bd.putInt("pId", signId);
                SimpleBackActivity.postShowWith(actContext,
                        SimpleBackPage.WORKSEEDET, bd);
            }
        });
    }

    /**
     * Finishes the hosting activity so the back button closes the whole page, not just this
     * fragment.
     */
    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    /**
     * The menu is only visible when a loader made it so: in today mode it creates a plan (isUpdate
     * false), and in plan-id mode it opens the edit and delete popup.
     */
    @Override
    public void onMenuClick() {
        super.onMenuClick();
        if (isToday) {
            Bundle b1 = new Bundle();
            b1.putBoolean("isUpdate", false);
            b1.putBoolean("isToday", true);
            SimpleBackActivity.postShowWith(actContext,
                    SimpleBackPage.ADD_VISIT_PLAN, b1);
        } else {
            showPop();
        }
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        // Passes the current unvisited rows, so the map shows whatever the last load produced, or
        // an empty list before any load.
        if (v.getId() == R.id.tv_map) {
            Bundle b1 = new Bundle();
            b1.putSerializable("address", (Serializable) mDataUnVisit);
            SimpleBackActivity.postShowWith(actContext, SimpleBackPage.CUSTOMER_ADDRESS_MAP, b1);
        }
    }

    /**
     * Called by EventBus on the main thread; only REFRSH_VISIT_PLAN is handled, and it reloads
     * with the loader that matches the current mode. delPlan posts this event while the fragment
     * is still registered, so this fragment also receives it.
     */
    public void onEventMainThread(EventObject event) {
        switch (event.what) {
            case AppConfig.What.REFRSH_VISIT_PLAN: {
                if (isToday) {
                    visitPlanDetailByToDay();
                } else {
                    getDet();
                }
            }
        }
    }

    /**
     * 按 plan_id 取计划拜访数据 ， n_visit_list 未拜访列表，  y_visit_list 已拜访列表
     */
    private void getDet() {
        // Requests the plan by plan_id; on success it fills the header, decides whether the menu
        // shows, then refreshes the lists that the response carries.
        VisitsApi.getInstance().visitPlanDetail(actContext, plan_id, new NetListener<VisitPlanDetModel>() {

            @Override
            public void onSuccess(VisitPlanDetModel model) {
                // Assigned before the null check, so a null response clears any earlier model and
                // disables the tap gates and popup actions until the next load.
                mDetModel = model;
                if (model != null) {
                    if (model != null && model.getDetail() != null) {
                        if (!TextUtils.isEmpty(model.getDetail().getNick_name())) {
                            mTvEmployee.setText(model.getDetail().getNick_name());// 员工姓名
                        }
                        if (!TextUtils.isEmpty(model.getDetail().getVisit_plan_date())) {
                            mTvDate.setText(model.getDetail().getVisit_plan_date());
                            // A null input_user_id is replaced with "" so that TextUtils.equals,
                            // which counts two nulls as equal, cannot match it against a null user
                            // id.
                            if (TextUtils.isEmpty(model.getDetail().getInput_user_id())) {
                                model.getDetail().setInput_user_id("");
                            }
                            // The menu rule compares the current user with input_user_id, while
                            // the tap gates compare against employee_id.
                            if (TextUtils.equals(UserCache.getInstance(actContext).getUserId(), model.getDetail().getInput_user_id())) {
                                // The menu shows only when getTodaySub is 0 or below, the
                                // unvisited list is non-empty, the visited list is null or empty
                                // and permission "197-03" is held; for example 4 unvisited and 0
                                // visited shows it, and 4 unvisited with 1 visited hides it.
                                if (DateUtil.getTodaySub(model.getDetail().getVisit_plan_date()) <= 0) {
                                    //可以编辑    计划日为当前或者计划日之前
                                    if (model.getN_visit_list() != null && model.getN_visit_list().size() > 0
                                            && (model.getY_visit_list() == null || model.getY_visit_list().size() == 0)) {
                                        //没有已拜访客户
                                        if (UserPermissionUtil.getInstance().hasPermission("197-03")) {
                                            // This icon makes onMenuClick open the edit and delete
                                            // popup, because isToday is false in this mode.
                                            setMenuImage(R.drawable.top_3);
                                            actContext.mImgMenu.setVisibility(View.VISIBLE);
                                        } else {
                                            setMenuImage(0);
                                            actContext.mImgMenu.setVisibility(View.GONE);
                                        }
                                    } else {
                                        //不可编辑
                                        setMenuImage(0);
                                        actContext.mImgMenu.setVisibility(View.GONE);
                                    }
                                } else {
                                    //不可编辑
                                    setMenuImage(0);
                                    actContext.mImgMenu.setVisibility(View.GONE);
                                }
                            } else {
                                //计划属主不是当前登录人 不可编辑
                                setMenuImage(0);
                                actContext.mImgMenu.setVisibility(View.GONE);
                            }
                        }
                        // Shown whenever the detail exists; an empty plan content falls back to
                        // the placeholder "暂无内容".
                        mLayoutContent.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(mDetModel.getDetail().getVisit_plan_content())) {
                            mTvContent.setText(mDetModel.getDetail().getVisit_plan_content());
                        } else {
                            mTvContent.setText("暂无内容");
                        }
                        mTvHasVisitNum.setText((model.getDetail().getY_visit_count() + model.getDetail().getN_visit_count()) + "");// 拜访客户 数量
                        mTvUnVisit.setText("未拜访客户 : " + model.getDetail().getN_visit_count());// 未拜访客户 数量
                    }
                    // 未拜访
                    //n_visit_list	未拜访列表.
                    if (model.getN_visit_list() != null) {
                        // A list is replaced only when the response carries it; a null list leaves
                        // the previous rows and empty label as they were.
                        mDataUnVisit.clear();
                        mDataUnVisit.addAll(model.getN_visit_list());
                        visitCustomerAdp.notifyDataSetChanged();
                        if (mDataUnVisit.size() == 0) {
                            mTvEmptyUnvisit.setVisibility(View.VISIBLE);
                        } else {
                            mTvEmptyUnvisit.setVisibility(View.GONE);
                        }
                    }
                    // 已拜访
                    if (model.getY_visit_list() != null) {
                        // Both buckets are cleared together and refilled by status; statuses "2",
                        // "1", "2" give 2 finished records and 1 in-progress record.
                        mDataRecord.clear();
                        mDataRecording.clear();
                        //已签到数据 放到已拜访列表
                        for (VisitPlanRecord visitRecord : model.getY_visit_list()) {
                            //2 拜访结束，其余为拜访中
                            if ("2".equals(visitRecord.getVisit_status())) {
                                mDataRecord.add(visitRecord);
                            } else {
                                mDataRecording.add(visitRecord);
                            }
                        }
                        visitRecordAdp.notifyDataSetChanged();
                        visitingRecordAdp.notifyDataSetChanged();
                        // mTvVisiting serves as the in-progress empty label, so it is shown when
                        // no record is in progress.
                        if (mDataRecording.size() == 0) {
                            mTvVisiting.setVisibility(View.VISIBLE);
                        } else {
                            mTvVisiting.setVisibility(View.GONE);
                        }
                        if (mDataRecord.size() == 0) {
                            mTvEmptyPlan.setVisibility(View.VISIBLE);
                        } else {
                            mTvEmptyPlan.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // Failures are ignored, so the views keep whatever the previous load showed.
            @Override
            public void onFaild(String error) {
            }
        }, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in initIntentData so the bus stops delivering events to this
        // fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 按照当前登录人取当前登录人的当前日  拜访计划
     */
    private void visitPlanDetailByToDay() {
        // Loads the signed-in user's plan for today; the response decides between the empty create
        // layout with an add menu and the filled plan view.
        VisitsApi.getInstance().visitPlanDetailByToDay(actContext, new NetListener<VisitPlanDetModel>() {
            @Override
            public void onSuccess(VisitPlanDetModel model) {
                // A null model means no plan today: the create layout is shown and the add menu
                // appears only with permission "197-02".
                mDetModel = model;
                if (mDetModel == null) {
                    mLayoutVisit.setVisibility(View.VISIBLE);
                    if (UserPermissionUtil.getInstance().hasPermission("197-02")) {
                        setMenuImage(R.drawable.top_add);
                        actContext.mImgMenu.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A plan whose unvisited and visited lists are both null or empty is treated
                    // like no plan, but here the add menu is shown without the permission check.
                    if ((mDetModel.getN_visit_list() == null || mDetModel.getN_visit_list().size() <= 0)
                            && (mDetModel.getY_visit_list() == null || mDetModel.getY_visit_list().size() <= 0)) {
                        mLayoutVisit.setVisibility(View.VISIBLE);
                        setMenuImage(R.drawable.top_add);
                        actContext.mImgMenu.setVisibility(View.VISIBLE);
                    } else {
                        // Once a plan has customers, the menu is hidden, so in today mode the
                        // popup edit and delete cannot be reached from the title bar.
                        mLayoutVisit.setVisibility(View.GONE);
                        setMenuImage(0);
                        actContext.mImgMenu.setVisibility(View.GONE);
                        if (model != null && model.getDetail() != null) {
                            if (!TextUtils.isEmpty(mDetModel.getDetail().getNick_name())) {
                                mTvEmployee.setText(mDetModel.getDetail().getNick_name());// 员工姓名
                            }
                            // Today mode shows the detail's date field rather than
                            // visit_plan_date.
                            if (!TextUtils.isEmpty(model.getDetail().getDate())) {
                                mTvDate.setText(model.getDetail().getDate());// 新建时间
                            }
                            // Total is visited plus unvisited count, the same as in getDet.
                            mTvHasVisitNum.setText((model.getDetail().getY_visit_count() + model.getDetail().getN_visit_count()) + "");// 拜访客户 数量
                            mTvUnVisit.setText("未拜访客户 : " + model.getDetail().getN_visit_count());// 未拜访客户 数量
                        }
                        // 未拜访
                        //n_visit_list	未拜访列表.
                        if (model.getN_visit_list() != null) {
                            mDataUnVisit.clear();
                            mDataUnVisit.addAll(model.getN_visit_list());
                            visitCustomerAdp.notifyDataSetChanged();
                            if (mDataUnVisit.size() == 0) {
                                mTvEmptyUnvisit.setVisibility(View.VISIBLE);
                            } else {
                                mTvEmptyUnvisit.setVisibility(View.GONE);
                            }
                        }
                        // 已拜访
                        if (model.getY_visit_list() != null) {
                            // Same status split as in getDet: only status "2" counts as finished.
                            mDataRecord.clear();
                            mDataRecording.clear();
                            //已签到数据 放到已拜访列表
                            for (VisitPlanRecord visitRecord : model.getY_visit_list()) {
                                //2 拜访结束，其余为拜访中
                                if ("2".equals(visitRecord.getVisit_status())) {
                                    mDataRecord.add(visitRecord);
                                } else {
                                    mDataRecording.add(visitRecord);
                                }
                            }
                            visitRecordAdp.notifyDataSetChanged();
                            visitingRecordAdp.notifyDataSetChanged();
                            if (mDataRecording.size() == 0) {
                                mTvVisiting.setVisibility(View.VISIBLE);
                            } else {
                                mTvVisiting.setVisibility(View.GONE);
                            }
                            if (mDataRecord.size() == 0) {
                                mTvEmptyPlan.setVisibility(View.VISIBLE);
                            } else {
                                mTvEmptyPlan.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }

            // Errors are ignored; the page keeps its previous state, including a hidden create
            // layout.
            @Override
            public void onFaild(String error) {
            }
        }, false);
    }

    /**
     * Builds a popup from a shared layout and keeps only its update and delete entries; it is
     * anchored under the title-bar menu icon.
     */
    private void showPop() {
        View contentView = LayoutInflater.from(actContext).inflate(
                R.layout.pop_order_net, null);
        LinearLayout layoutUpdate = (LinearLayout) contentView
                .findViewById(R.id.layout_update);
        LinearLayout layoutDel = (LinearLayout) contentView
                .findViewById(R.id.layout_del);
        View line = contentView.findViewById(R.id.line1);
        TextView logPrint = (TextView) contentView.findViewById(R.id.pop_log_print);
        // Hides the divider and the print entry, which this page does not use.
        line.setVisibility(View.GONE);
        logPrint.setVisibility(View.GONE);
        // A transparent background together with outside-touchable and focusable lets a tap
        // outside or the back key dismiss the popup.
        final PopupWindow pop = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.setOutsideTouchable(true);
        pop.setTouchable(true);
        pop.setFocusable(true);

        layoutUpdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In today mode, edit opens the add page as a new plan, the same as onMenuClick.
                if (isToday) {
                    Bundle b1 = new Bundle();
                    b1.putBoolean("isUpdate", false);
                    b1.putBoolean("isToday", true);
                    SimpleBackActivity.postShowWith(actContext,
                            SimpleBackPage.ADD_VISIT_PLAN, b1);
                } else {
                    // Editing needs the loaded model, which is passed whole with isUpdate true;
                    // without a model the popup stays open.
                    if (mDetModel == null) {
                        return;
                    }
                    Bundle b1 = new Bundle();
                    b1.putBoolean("isUpdate", true);
                    b1.putSerializable("model", mDetModel);
                    SimpleBackActivity.postShowWith(actContext,
                            SimpleBackPage.ADD_VISIT_PLAN, b1);
                }
                pop.dismiss();
            }
        });
        layoutDel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a loaded detail, delete just closes the popup.
                if (mDetModel == null || mDetModel.getDetail() == null) {
                    pop.dismiss();
                    return;
                }
                AlertDialogHelp.getConfirmDialog(
                        actContext, "确定删除该计划拜访？",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Reads mDetModel when the confirm button is pressed, so a reload
                                // between showing and confirming deletes the id from the newer
                                // model.
                                delPlan(mDetModel.getDetail().getId());
                            }
                        }).show();
                // The popup closes right after the dialog appears; the dialog stays on screen on
                // its own.
                pop.dismiss();
            }
        });
        int[] location = new int[2];
        actContext.mImgMenu.getLocationOnScreen(location);
        // measure(0, 0) measures with an unspecified size, giving the popup's natural width before
        // it is shown.
        contentView.measure(0, 0);
        int popWidth = contentView.getMeasuredWidth();
        // Shifts the popup left by half its width plus 20 px and up by 20 dp; a width of 300 px
        // gives an x offset of -170.
        pop.showAsDropDown(actContext.mImgMenu, -popWidth / 2 - 20,
                DensityUtils.dip2px(actContext, -20));
    }

    /**
     * 拜访计划删除
     *
     * @param plan_id
     */
    private void delPlan(String plan_id) {
        // Deletes the plan by its detail id; on success the refresh event goes out first so
        // subscribers reload, then the activity finishes.
        VisitsApi.getInstance().visitPlanDel(actContext, plan_id, new NetListener<String>() {
            @Override
            public void onSuccess(String s) {
                EventBus.getDefault().post(new EventObject(AppConfig.What.REFRSH_VISIT_PLAN, null));
                ToastUtil.show("删除成功");
                actContext.finish();
            }

            @Override
            public void onFaild(String error) {
                // The server's error text is shown as is and the page stays open.
                ToastUtil.show(error);
            }
        }, true);
    }

    /**
     * Fetches visit records for type and the begin-to-end range through visitRanklist1 with fixed
     * paging and filter arguments, then replaces the out-of-plan rows.
     */
    private void getVisitList(int type, String begin, String end) {
        UtilApi.getInstance().visitRanklist1(actContext, type,
                0, begin, end, 1, 0, new NetListener<List<VisitRankModel>>() {
                    @Override
                    public void onSuccess(List<VisitRankModel> visitRankModels) {
                        mOutPlanVistLists.clear();
                        // The list is replaced rather than appended, so each response shows only
                        // its own records.
                        mOutPlanVistLists.addAll(visitRankModels);
                        if (mOutPlanVistLists.size() == 0) {
                            mTvEmptyOut.setVisibility(View.VISIBLE);
                        } else {
                            mTvEmptyOut.setVisibility(View.GONE);
                        }
                        // The adapter is created on the first response and only notified
                        // afterwards, because it keeps the same mOutPlanVistLists object.
                        if (mOutPlanAdp == null) {
                            mOutPlanAdp = new VisitRecordOutPlanAdp(actContext, mOutPlanVistLists);
                            mLvOutPlanRecord.setAdapter(mOutPlanAdp);
                        } else {
                            mOutPlanAdp.notifyDataSetChanged();
                        }
                    }

                    // Errors are ignored, leaving the previous out-of-plan rows and empty label
                    // unchanged.
                    @Override
                    public void onFaild(String error) {
                    }
                }, false);
    }
}
