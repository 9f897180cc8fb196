/*
 * Drives a screen for creating or editing a visit plan: a person, a date, an ordered list of
 * customers to visit, a note and a reminder flag. initIntentData reads flags from the launch
 * bundle to pick one of three modes (today's plan for the current user, editing an existing plan,
 * or a new plan), fills the views and builds the customer list on mData. That list grows through
 * EventBus events sent back by the customer chooser and road-path screens, is reordered by drag
 * through an ItemTouchHelper, and shrinks through the adapter's remove callback. onMenuClick
 * validates the input, joins the customer ids in list order and sends them with receiver, planId
 * and warn through VisitsApi. EventBus registration in initIntentData is paired with unregistering
 * in onDestroy.
 */
package com.velrovio.frag;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrovio.AppConfig;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.EmployeeVisitCustomerAddAdp2;
import com.velrovio.aty.CustomerChooseAty;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.EventObject;
import com.velrovio.event.Receiver_Event;
import com.velrovio.model.CustomerModel;
import com.velrovio.model.RoadDetModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.model.VisitListModel;
import com.velrovio.model.VisitPlanDetModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.VisitsApi;
import com.velrovio.util.DateUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.UserCache;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.dialog.HelpDialog;
import com.velrovio.widget.TimePickerDialog.TimePickerDialog;
import com.velrovio.widget.TimePickerDialog.data.Type;
import com.velrovio.widget.TimePickerDialog.listener.OnDateSetListener;
import com.velrovio.widget.calendar.model.CalendarDate;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class VisitPlanAddFrag extends TitleBarFragment {

    @BindView(id = R.id.iv_help, click = true)
    private ImageView mIvHelp;
    @BindView(id = R.id.lv)
    private RecyclerView mRecyclerView;
    /**
     * Built over the same mData list, so every change to mData must be followed by a notify call
     * for the rows to update.
     */
    EmployeeVisitCustomerAddAdp2 visitCustomerAdp;
    /**
     * List order is both the on-screen order and the order of customer ids sent on submit, so
     * drags change what is saved.
     */
    private List<VisitListModel> mData = new ArrayList<>();
    @BindView(id = R.id.tv_peple, click = true)
    private TextView mTvPeople;
    @BindView(id = R.id.tv_arrow)
    private ImageView mIvArrow;
    @BindView(id = R.id.iv_add_custoemr, click = true)
    private ImageView mIvAddCustomer;
    @BindView(id = R.id.iv_add_path, click = true)
    private ImageView mIvAddPath;
    @BindView(id = R.id.et_content)
    private EditText mEtContent;
    @BindView(id = R.id.toggleWarn)
    private ToggleButton mToggleButton;
    @BindView(id = R.id.tv_nums)
    private TextView mTvNums;
    @BindView(id = R.id.tv_map, click = true)
    private TextView mTvMap;
    @BindView(id = R.id.tv_date, click = true)
    private TextView mTvDate;
    @BindView(id = R.id.iv_arrow_date)
    private ImageView mIvArrowDate;

    /**
     * Id of the person the plan is for; it defaults to the logged-in user and is replaced by the
     * person picker. An empty value blocks both submit and the road-path screen.
     */
    private String receiver = "";//拜访人员
    /**
     * Stays "0" for a new plan and takes the existing plan's id in edit mode; it is sent on every
     * save.
     */
    private String planId = "0";//拜访计划ID
    /**
     * Reminder flag sent to the server: 1 when the toggle is checked, otherwise 0.
     */
    private int warn = 0;

    private boolean isToday = false;  //添加今日拜访计划
    private boolean isUpdate = false; //修改拜访计划
    /**
     * Plan date sent on submit; it is set from today, from the edited plan or from the picker in
     * showDay, and an empty value blocks submit.
     */
    private String date = "";
    /**
     * True only between tapping the people field and the next onResume, so a Receiver_Event posted
     * by the picker is applied here and events from elsewhere are ignored.
     */
    private boolean isClickChooseEmo = false; // 判断是不是点击的选择人员
    private VisitPlanDetModel mDetModel; // 修改拜访计划时，用到的计划明细
    private ItemTouchHelper mItemTouchHelper;

    @Override
    protected View inflaterView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2) {
        return View.inflate(getActivity(), R.layout.frag_add_visit_plan,
                null);
    }

    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.backImageId = R.drawable.top_back;
        res.menuText = "提交";
    }
    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }
    @Override
    protected void initIntentData() {
        super.initIntentData();
        EventBus.getDefault().register(this);
        Bundle bundle = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY);
        isToday = bundle.getBoolean("isToday", false);  // true 表示添加当天拜访计划

        Bundle bundle1 = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY);
        isUpdate = bundle1.getBoolean("isUpdate", false);  // true 表示修改拜访计划

        // Only non-edit modes prefill today's date; edit mode takes the date from the saved plan
        // below.
        if (!isUpdate) {
            CalendarDate calendarDate = new CalendarDate();
            date = calendarDate.getYear() + "-" + calendarDate.getMonth() + "-" + calendarDate.getDay();  // 获取当前日期
            String weekDay = DateUtil.getInstance().getCurrentWeekDayStr();
            if (!TextUtils.isEmpty(weekDay)) {
                mTvDate.setText(date + " " + weekDay);
            } else {
                mTvDate.setText(date);
            }
        }

        // The road-path button is shown only when the user holds permission "198-01"; hidden means
        // widgetClick can never open the route screen.
        if (UserPermissionUtil.getInstance().hasPermission("198-01")) {
            mIvAddPath.setVisibility(View.VISIBLE);
        } else {
            mIvAddPath.setVisibility(View.GONE);
        }
        // 添加拜访计划
        if (isToday) {  // 添加今日拜访计划
            mTvPeople.setText(UserCache.getInstance(actContext).getNickName());
            receiver = UserCache.getInstance(actContext).getUserId();
            mTvPeople.setEnabled(false);  // 不让修改选择的人员
            mIvArrow.setVisibility(View.GONE);  // 不显示人员箭头

            mTvDate.setEnabled(false);  //不让选择时间
            mIvArrowDate.setVisibility(View.GONE);  //不显示时间箭头
            setTitleText("添加今日拜访计划");
        } else {
            if (isUpdate) {  // 修改拜访计划
                setTitleText("修改拜访计划");
                Bundle dataBundle = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY);
                // The plan being edited comes serialized under "model"; when it is null the screen
                // keeps its empty defaults and planId stays "0".
                mDetModel = (VisitPlanDetModel) dataBundle.getSerializable("model");
                if (mDetModel != null) {
                    if (mDetModel.getDetail() != null) {
                        receiver = mDetModel.getDetail().getEmployee_id();
                        planId = mDetModel.getDetail().getId();
                        if (!TextUtils.isEmpty(mDetModel.getDetail().getNick_name())) {
                            mTvPeople.setText(mDetModel.getDetail().getNick_name());
                        }
                        if (!TextUtils.isEmpty(mDetModel.getDetail().getVisit_plan_date())) {
                            date = mDetModel.getDetail().getVisit_plan_date();
                            mTvDate.setText(mDetModel.getDetail().getVisit_plan_date());
                        }
                        // A blank warn is turned into "0" first because Integer.valueOf throws on
                        // an empty string; any other non-numeric value would still throw.
                        if (TextUtils.isEmpty(mDetModel.getDetail().getWarn())) {
                            mDetModel.getDetail().setWarn("0");
                        }
                        // Only 1 checks the toggle; 0 or any other number leaves it unchecked. The
                        // change listener is added later, so this setup does not fire it.
                        warn = Integer.valueOf(mDetModel.getDetail().getWarn());
                        if (warn == 1) {
                            mToggleButton.setChecked(true);
                        } else {
                            mToggleButton.setChecked(false);
                        }
                    }
                    if (mDetModel.getN_visit_list() != null) {
                        // Saved customers are loaded before the adapter is built below, so the
                        // first layout already shows them.
                        mData.addAll(mDetModel.getN_visit_list());
                        setCustomerNums();
                    }

                    if (mDetModel.getDetail() != null && !TextUtils.isEmpty(mDetModel.getDetail().getVisit_plan_content())) {
                        mEtContent.setText(mDetModel.getDetail().getVisit_plan_content());
                    }
                }
            } else {
                setTitleText("添加拜访计划");
                mTvPeople.setText(UserCache.getInstance(actContext).getNickName());
                receiver = UserCache.getInstance(actContext).getUserId();
            }
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(actContext));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(actContext, 1));
        visitCustomerAdp = new EmployeeVisitCustomerAddAdp2(actContext, mData);
        mRecyclerView.setAdapter(visitCustomerAdp);

        // Removal is by adapter position; the count label and the whole list are refreshed after
        // each removal.
        visitCustomerAdp.setOnEventListener(new EmployeeVisitCustomerAddAdp2.IOnEventListener() {
            @Override
            public void onRemove(int position) {
                mData.remove(position);
                setCustomerNums();
                visitCustomerAdp.notifyDataSetChanged();
            }
        });
        // Must run after visitCustomerAdp exists, since it registers on the adapter and attaches
        // to the RecyclerView.
        initMove();
        mToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    warn = 1;
                } else {
                    warn = 0;
                }
            }
        });

        visitCustomerAdp.setOnEventListener(new EmployeeVisitCustomerAddAdp2.IOnEventListener() {
            @Override
            public void onRemove(int position) {
                mData.remove(position);
                setCustomerNums();
                visitCustomerAdp.notifyDataSetChanged();
            }
        });
    }

    /**
     * Drag starts only from the adapter's long-click callback, because isLongPressDragEnabled
     * returns false. mItemTouchHelper is assigned after the listener is set, but the listener runs
     * only on a later long click, by which time it exists.
     */
    private void initMove(){
        visitCustomerAdp.setClickListen(new EmployeeVisitCustomerAddAdp2.OnItemClickListen() {
            @Override
            public void onClick(int position, RecyclerView.ViewHolder viewHolder) {

            }

            @Override
            public void onLongClick(int position, RecyclerView.ViewHolder viewHolder) {
                System.out.println("long===2");
                mItemTouchHelper.startDrag(viewHolder);
            }
        });
        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // A grid would allow drag in four directions; this screen uses a
                // LinearLayoutManager, so only up and down apply. Swipe flags are 0, so swiping
                // never removes a row.
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                            | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    final int swipeFlags = 0;
                    return makeMovementFlags(dragFlags, swipeFlags);
                } else {
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    final int swipeFlags = 0;
                    return makeMovementFlags(dragFlags, swipeFlags);
                }
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                int fromPosition = viewHolder.getAdapterPosition();//得到拖动ViewHolder的position
                int toPosition = target.getAdapterPosition();//得到目标ViewHolder的position

                if (fromPosition < toPosition) {
                    //分别把中间所有的item的位置重新交换
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(mData, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(mData, i, i - 1);
                    }
                }
                visitCustomerAdp.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // 未启用侧滑
            }


            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                System.out.println(actionState);
                // Rows being dragged turn light grey; clearView below sets them back to white when
                // the drag ends.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setBackgroundColor(Color.WHITE);
                visitCustomerAdp.notifyDataSetChanged();
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }
        });

        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        if (TextUtils.isEmpty(receiver)) {
            ToastUtil.show("请选择拜访人员");
            return;
        }
        if (TextUtils.isEmpty(date)) {
            ToastUtil.show("请选择拜访时间");
            return;
        }
        if (mData.size() == 0) {
            ToastUtil.show("请选择拜访的客户");
            return;
        }

        String content = mEtContent.getText().toString();
        String customerIds = "";
        // Builds a comma-separated id list in display order. Example: customers with ids 7, 12 and
        // 3 give "7,12,3", with no trailing comma.
        for (int i = 0; i < mData.size(); i++) {
            if (i == 0) {
                customerIds = mData.get(i).getCustomer_id();
            } else {
                customerIds = customerIds + "," + mData.get(i).getCustomer_id();
            }
        }

        saveVisitPlan(date, content, customerIds);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_add_custoemr:  //添加客户
                // Passes the current list so the chooser can show what is already picked;
                // ArrayList is Serializable, which makes the cast valid. The chosen list comes
                // back as a CHOOSE_MULIT_CUSTOMER event.
                Intent intent = new Intent(getActivity(), CustomerChooseAty.class);
                intent.putExtra("isSelect", (Serializable) mData);
                startActivity(intent);
                break;
            case R.id.iv_add_path: {// 拜访路线
                // A route is looked up for the chosen person, passed as "isemoid"; the chosen
                // route id returns as a CHOOSE_ROAD_PATH event.
                if (TextUtils.isEmpty(receiver)) {
                    ToastUtil.show("请选择拜访人员");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("isSelect", true);
                bundle.putString("isemoid", receiver);
                SimpleBackActivity.postShowWith(actContext,SimpleBackPage.ROAD_PATH, bundle);
            }
                break;
            // 拜访人员
            case R.id.tv_peple:
                // Arms the flag so the Receiver_Event posted by the picker is accepted when it
                // arrives, before onResume clears it.
                isClickChooseEmo = true;
                Bundle bundle = new Bundle();
                bundle.putBoolean("boolean", true);
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.RECEIVER,bundle);
                break;
            case R.id.iv_help:  // 说明
                HelpDialog dialog = new HelpDialog(actContext);
                dialog.show();
                dialog.setMesg("说明：\n打开设置提醒，该拜访人员在计划当天首次开启销售助手，将收到“待办事项”消息提醒，可查看当天的拜访计划。");
                break;
            case R.id.tv_map: {
                // The map screen needs at least one customer; the whole list is passed under
                // "address".
                if (mData.size() == 0) {
                    ToastUtil.show("请先添加客户");
                    return;
                }
                Bundle bundleAddress = new Bundle();
                bundleAddress.putSerializable("address", (Serializable) mData);
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.CUSTOMER_ADDRESS_MAP, bundleAddress);
            }
            break;
            case R.id.tv_date:  //选择拜访日期
                showDay();
                break;
            default:
                break;
        }
    }

    /**
     * Picker results are applied only when this screen opened the picker. Names and ids are taken
     * together so the label and the submitted receiver match.
     */
    public void onEventMainThread(Receiver_Event event) {
        if (isClickChooseEmo) {
            receiver = event.getReceiverIds();
            mTvPeople.setText(event.getReceiverNames());
        }
    }

    /**
     * Handles results from screens opened by widgetClick; events of any other kind fall through
     * and are ignored.
     */
    public void onEventMainThread(EventObject event){
        Bundle bundle = event.getBundle();
        switch (event.what){
            case AppConfig.What.CHOOSE_MULIT_CUSTOMER: { // 添加客户返回的
                // A customer selection replaces the whole list rather than adding to it; a null
                // list leaves mData unchanged. Numeric customer fields are turned into strings to
                // fit VisitListModel.
                List<CustomerModel.Customer> list = (List<CustomerModel.Customer>) bundle.getSerializable("isSelectList");
                if (list != null) {
                    mData.clear();
                    for (int i = 0; i < list.size(); i++) {
                        CustomerModel.Customer customer = list.get(i);
                        VisitListModel visitListModel = new VisitListModel();
                        visitListModel.setBalance_money(String.valueOf(customer.balance_money));
                        visitListModel.setCustomer_id(String.valueOf(customer.customer_id));
                        visitListModel.setCustomer_name(customer.customer_name);
                        visitListModel.setLocation(customer.location);
                        visitListModel.setLat(customer.lat);
                        visitListModel.setLon(customer.lon);
                        visitListModel.setVisit_status_name(customer.visit_status_name);
                        mData.add(visitListModel);
                    }
                    setCustomerNums();
                    visitCustomerAdp.notifyDataSetChanged();
                }
                break;
            }
            case AppConfig.What.CHOOSE_ROAD_PATH: {
                // 拜访路线
                String lineId = bundle.getString("line_id");
                // The route's customers are fetched over the network and merged in
                // visitLineDetail.
                visitLineDetail(lineId);
            }
            break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends planId ("0" for new, the existing id when editing) and the current warn. On success it
     * posts REFRSH_VISIT_PLAN so listening screens reload, then closes; on failure it shows the
     * server message and keeps the screen open for another try.
     */
    private void saveVisitPlan(String date, String content, String customerIds) {
        VisitsApi.getInstance().saveVisitPlan(actContext, date, receiver, planId, content, customerIds,
                warn, new NetListener<String>() {
                    @Override
                    public void onSuccess(String data) {
                        ToastUtil.show("提交成功");
                        EventBus.getDefault().post(new EventObject(AppConfig.What.REFRSH_VISIT_PLAN,null));
                        actContext.finish();
                    }

                    @Override
                    public void onFaild(String errMsg) {
                        ToastUtil.show(errMsg);
                    }
                }, false);
    }

    // 拜访路线
    private void visitLineDetail(String line_id) {
        VisitsApi.getInstance().visitLineDetail(actContext, line_id, new NetListener<RoadDetModel>() {
            @Override
            public void onSuccess(RoadDetModel data) {
                if (data != null && data.getVisit_list() != null) {
                    for (int i = 0; i < data.getVisit_list().size(); i++) {
                        boolean isAdded = false;
                        for (int j = 0; j < mData.size(); j++) {
                            if (TextUtils.equals(mData.get(j).getCustomer_id(), data.getVisit_list().get(i).getCustomer_id())) {
                                isAdded = true;
                            }
                        }
                        if (!isAdded)
                            mData.add(data.getVisit_list().get(i));
                    }

                    visitCustomerAdp.notifyDataSetChanged();
                    setCustomerNums();
                }
            }

            @Override
            public void onFaild(String errMsg) {

            }
        }, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the picker flag once this screen is visible again; by then the picker's event has
        // already been handled.
        isClickChooseEmo = false;
    }

    /**
     * The minimum is the current time, so past days cannot be chosen. The picked time is written
     * into the date field as yyyy-MM-dd, and that field is what onMenuClick submits.
     */
    private void showDay() {  // 选择年 月 日
        TimePickerDialog mDialogYearMonthDay = new TimePickerDialog.Builder()
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        Date date1 = new Date(millseconds);

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        date  = sdf.format(date1);
                        try {

                            // If the weekday lookup throws, or returns empty, the label shows the
                            // date alone; the date field is already set either way.
                            int week = DateUtil.getInstance().dayForWeek(date);  // 根据日期获取对应的星期
                            String weekValue = DateUtil.getInstance().getWeekDayStr(week);  // 根据星期的int值获取对应的星期值
                            if (!TextUtils.isEmpty(weekValue)) {
                                mTvDate.setText(date + " " + weekValue);
                            } else {
                                mTvDate.setText(date);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mTvDate.setText(date);
                        }
                    }
                })
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId("选择时间")
                .setYearText("年")
                .setCyclic(false)
                .setMinMillseconds(System.currentTimeMillis())
                .setCurrentMillseconds(DateUtil.getStringToDate(DateUtil.getDateTo3String(System.currentTimeMillis()), "yyyy-MM-dd"))
                .setThemeColor(getResources().getColor(R.color.timepicker_dialog_bg))
                .setType(Type.YEAR_MONTH_DAY)
                .setMonthText("月")
                .setDayText("日")
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.timepicker_toolbar_bg))
                .setWheelItemTextSize(12)
                .build();
        mDialogYearMonthDay.show(getActivity().getSupportFragmentManager(), "all");
    }

    /**
     * Shows the customer count in brackets, for example three customers give "(3)"; it must be
     * called after every change to mData.
     */
    private void setCustomerNums() {
        mTvNums.setText("(" + mData.size() + ")");
    }

}
