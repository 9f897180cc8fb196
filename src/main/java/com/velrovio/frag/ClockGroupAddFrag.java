/*
 * Creates a new clock group or edits one opened from the list, through a form whose pickers report
 * back over EventBus. initIntentData reads the SimpleBackActivity bundle and sets the title, save
 * menu and delete button by permission; in update mode getInfo then fills the form from the stored
 * detail. Each picker opens a SimpleBackActivity page, and its result comes back to an
 * onEventMainThread handler that updates the shared fields workDays, lon/lat/location, receiver
 * and timeModels. onMenuClick checks the form and flattens timeModels into up to three slot
 * parameters for addClock. A successful save or delete posts refreshClock and closes the activity.
 */
package com.velrovio.frag;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrovio.AppConfig;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.AddressEvent;
import com.velrovio.event.EventObject;
import com.velrovio.event.Receiver_Event;
import com.velrovio.model.ClockDetailModel;
import com.velrovio.model.ClockManagerListModel;
import com.velrovio.model.ClockTimeModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.NetListener;
import com.velrovio.net.WorkApi;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.UserPermissionUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.BindView;

public class ClockGroupAddFrag extends TitleBarFragment {

    @BindView(id = R.id.et_miles)
    private EditText mEtMiles;
    @BindView(id = R.id.et_name)
    private EditText mEtName;
    @BindView(id = R.id.ll_people)
    private LinearLayout mLlPeople;
    @BindView(click = true, id = R.id.tv_days)
    private TextView mTvDays;
    @BindView(click = true, id = R.id.tv_location)
    private TextView mTvLocation;
    @BindView(click = true, id = R.id.tv_people)
    private TextView mTvPeople;
    @BindView(click = true, id = R.id.tv_time)
    private TextView mTvTime;
    @BindView(click = true, id = R.id.btn_del)
    private Button mBtnDel;
    /**
     * Stays "0" for a new group and becomes the bean's id in update mode; addClock and
     * delClockLocation both send it as is, so a create request carries "0".
     */
    private String mId = "0";
    private boolean isUpdate;
    private String location;
    /**
     * lon and lat come only from an AddressEvent or the loaded detail; addClock sends these
     * fields, while the address text it sends is read from mTvLocation.
     */
    private String lon;
    private String lat;
    /**
     * Comma-joined employee ids, starting empty; a Receiver_Event replaces it whole, while getInfo
     * appends to it.
     */
    private String receiver = "";
    /**
     * Raw work-day value from the day picker or the detail; it is shown through
     * StringUtils.translateWeeks, and onMenuClick refuses to save while it is empty.
     */
    private String workDays = "";
    /**
     * Time slots shared by the time picker, the detail loader and onMenuClick; only the first
     * three are turned into request parameters.
     */
    private ArrayList<ClockTimeModel> timeModels = new ArrayList<ClockTimeModel>();

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        View view = View.inflate(actContext, R.layout.frag_clock_add, null);
        return view;
    }

    @Override
    protected void setActionBarRes(ActionBarRes actionbarres) {
        super.setActionBarRes(actionbarres);
        actionbarres.backImageId = R.drawable.top_back;
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {

            case R.id.btn_del:
                delClockLocation();
                break;
            case R.id.tv_days:
                // Passes the current workDays under "days"; the picker's answer arrives as an
                // EventObject with what selectCkockDays.
                Bundle bundle = new Bundle();
                bundle.putString("days", workDays);
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.CLOCKDAYS_SETTING, bundle);
                break;
            case R.id.tv_location:
                // No bundle is passed; the chosen place comes back as an AddressEvent.
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.ADDRESSSELECT);
                break;

            case R.id.tv_people:
                // Passes the current comma-joined ids as "allReceiverIDs"; the selection comes
                // back as a Receiver_Event.
                Bundle bundle1 = new Bundle();
                bundle1.putBoolean("boolean", false);
                bundle1.putBoolean("isAll", true);
                bundle1.putString("allReceiverIDs", receiver);
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.RECEIVER, bundle1);
                break;
            case R.id.tv_time:
                Bundle bundle2 = new Bundle();
                // Hands over the current slots; the edited list returns as an EventObject with
                // what selectCkockTime.
                bundle2.putParcelableArrayList("times", timeModels);
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.CLOCKTIME_SETTING, bundle2);
                break;
            default:
                break;
        }
    }

    /**
     * Stores the coordinates for addClock and puts the address into mTvLocation, whose text is
     * what onMenuClick checks for the location step.
     */
    public void onEventMainThread(AddressEvent event) {
        lon = event.getLon();
        lat = event.getLat();
        location = event.getAddress();
        mTvLocation.setText(event.getAddress());
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        // Checks run in order: name, location text, range, work days, at least one slot. The first
        // failure shows a toast and returns before any request is made.
        String name = mEtName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show("请输入考勤组名称");
            return;
        }

        String address = mTvLocation.getText().toString();

        if (TextUtils.isEmpty(address)) {
            ToastUtil.show("请选择考勤位置");
            return;
        }

        // The range is sent as the typed string; the only check is that it is not empty.
        String miles = mEtMiles.getText().toString();

        if (TextUtils.isEmpty(miles)) {
            ToastUtil.show("请输入有效范围");
            return;
        }

        if (TextUtils.isEmpty(workDays)) {
            ToastUtil.show("请选择工作日");
            return;
        }


        if (timeModels.size() == 0) {
            ToastUtil.show("请选择考勤时间段");
            return;
        }
        // Counts every slot, including any past the third, which the loop below does not send.
        int total_time = timeModels.size();

        String time_1 = "";
        String time_2 = "";
        String time_3 = "";
        String time_4 = "";
        String time_5 = "";
        String time_6 = "";

        String time_1_in = "";
        String time_2_in = "";
        String time_3_in = "";
        String time_1_out = "";
        String time_2_out = "";
        String time_3_out = "";

        // Index 0 fills time_1/time_2, index 1 fills time_3/time_4, and index 2 fills
        // time_5/time_6, each with its own in/out pair. For example, slots 09:00-12:00 and
        // 13:00-18:00 give time_1=09:00, time_2=12:00, time_3=13:00 and time_4=18:00, while time_5
        // and time_6 stay "".
        for (int i = 0; i < timeModels.size(); i++) {
            if (i == 0) {
                time_1 = timeModels.get(i).time1;
                time_2 = timeModels.get(i).time2;
                // In/out values are copied only when non-empty, so a null or empty value is sent
                // as "".
                if (!TextUtils.isEmpty(timeModels.get(i).time_in_))
                    time_1_in = timeModels.get(i).time_in_;
                if (!TextUtils.isEmpty(timeModels.get(i).time_out))
                    time_1_out = timeModels.get(i).time_out;

            } else if (i == 1) {
                time_3 = timeModels.get(i).time1;
                time_4 = timeModels.get(i).time2;
                if (!TextUtils.isEmpty(timeModels.get(i).time_in_))
                    time_2_in = timeModels.get(i).time_in_;
                if (!TextUtils.isEmpty(timeModels.get(i).time_out))
                    time_2_out = timeModels.get(i).time_out;
            } else if (i == 2) {
                time_5 = timeModels.get(i).time1;
                time_6 = timeModels.get(i).time2;
                if (!TextUtils.isEmpty(timeModels.get(i).time_in_))
                    time_3_in = timeModels.get(i).time_in_;
                if (!TextUtils.isEmpty(timeModels.get(i).time_out))
                    time_3_out = timeModels.get(i).time_out;
            }
        }


        // The type argument is always sent as "" from this form.
        addClock(name, address, miles, "", time_1, time_2, time_3, time_4, time_5, time_6, time_1_in, time_2_in, time_3_in, time_1_out, time_2_out, time_3_out, total_time, receiver, workDays);

    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Registered here and unregistered in onDestroy; the picker handlers below only fire while
        // registered.
        EventBus.getDefault().register(this);
        Intent intent = actContext.getIntent();
        Bundle bundle_t = intent.getBundleExtra(SimpleBackActivity.DATA_KEY);
        // A missing "update" key means create mode.
        isUpdate = bundle_t.getBoolean("update", false);
        if (isUpdate) {
            Bundle bundle2 = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY);
            ClockManagerListModel bean = (ClockManagerListModel) bundle2.getSerializable("bean");
            setTitleText("修改考勤组");
            // In update mode the save menu text is set only with permission "191-03"; in create
            // mode the check is "191-02". Without it, no menu text is set.
            if (UserPermissionUtil.getInstance().hasPermission("191-03")) {
                setMenuText("保存");
            }
            if (UserPermissionUtil.getInstance().hasPermission("191-04")) {
                mBtnDel.setVisibility(View.VISIBLE);
            } else {
                mBtnDel.setVisibility(View.GONE);
            }

            // With no bean, mId stays "0" and nothing is loaded, although the title still says
            // edit.
            if (bean != null) {
                mId = bean.getId();
                getInfo(bean.getId());
            }
        } else {
            mBtnDel.setVisibility(View.GONE);
            setTitleText("新增考勤组");
            if (UserPermissionUtil.getInstance().hasPermission("191-02")) {
                setMenuText("保存");
            }
        }
    }

    /**
     * Replaces the ids whole, so any ids appended by getInfo are dropped.
     */
    public void onEventMainThread(Receiver_Event event) {
        receiver = event.getReceiverIds();
        mTvPeople.setText(event.getReceiverNames());
    }

    public void onEventMainThread(EventObject event) {
        Bundle bundle = event.getBundle();
        switch (event.what) {
            // A non-empty list replaces timeModels, and the label shows each slot as "start-end "
            // with one trailing space. An empty list leaves the previous slots and label
            // unchanged.
            case AppConfig.What.selectCkockTime:           // 考勤时间
                ArrayList<ClockTimeModel> list = bundle.getParcelableArrayList("times");
                if (list.size() > 0) {
                    timeModels.clear();
                    timeModels.addAll(list);
                    String text = "";
                    for (int i = 0; i < timeModels.size(); i++) {
                        text += timeModels.get(i).time1 + "-" + timeModels.get(i).time2 + " ";
                    }
                    mTvTime.setText(text);
                }
                break;
            case AppConfig.What.selectCkockDays:
                // An empty or missing value leaves the previous work days in place.
                String wd = bundle.getString("workDays");
                if (!TextUtils.isEmpty(wd)) {
                    workDays = wd;
                    mTvDays.setText(StringUtils.translateWeeks(wd));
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
     * Loads one group's detail asynchronously. The name, range, position and work-day views are
     * only overwritten when the stored value is non-empty.
     */
    private void getInfo(String id) {
        WorkApi.getInstance().attendanceLocationDetail(actContext, id, new NetListener<ClockDetailModel>() {

            @Override
            public void onSuccess(ClockDetailModel bean) {
                if (bean != null && bean.getDetail() != null) {
                    if (!TextUtils.isEmpty(bean.getDetail().getName())) {
                        mEtName.setText(bean.getDetail().getName());
                        // Moves the cursor to the end of the loaded name.
                        mEtName.setSelection(bean.getDetail().getName().length());
                    }
                    if (!TextUtils.isEmpty(bean.getDetail().getScope())) {
                        mEtMiles.setText(bean.getDetail().getScope());
                    }
                    if (!TextUtils.isEmpty(bean.getDetail().getPosition())) {
                        mTvLocation.setText(bean.getDetail().getPosition());
                    }
                    if (!TextUtils.isEmpty(bean.getDetail().getWorkday())) {


                        mTvDays.setText(StringUtils.translateWeeks(bean.getDetail().getWorkday()));
                        workDays = bean.getDetail().getWorkday();
                    }
                    // The detail type can further hide the delete button; otherwise permission
                    // "191-04" still decides. Type "0" hides both the people row and
                    // delete.
                    if ("0".equals(bean.getDetail().getType())) {
                        mLlPeople.setVisibility(View.GONE);
                        mBtnDel.setVisibility(View.GONE);
                    } else {
                        mLlPeople.setVisibility(View.VISIBLE);
                        mBtnDel.setVisibility(UserPermissionUtil.getInstance().hasPermission("191-04") ? View.VISIBLE : View.GONE);
                    }

                    // The label joins slots with two spaces, e.g. "09:00-12:00  13:00-18:00",
                    // which differs from the spacing the time-picker handler uses.
                    String contact = "";

                    // A slot is added only when its start time is non-empty. A detail with time_1
                    // and time_5 set but no time_3 gives two models, which onMenuClick would then
                    // send as time_1/2 and time_3/4.
                    if (!TextUtils.isEmpty(bean.getDetail().getTime_1())) {      // 上下班时间
                        ClockTimeModel model = new ClockTimeModel();
                        model.time1 = bean.getDetail().getTime_1();
                        model.time2 = bean.getDetail().getTime_2();
                        model.time_in_ = bean.getDetail().getTime_1_in();
                        model.time_out = bean.getDetail().getTime_1_out();
                        // Appends to timeModels without clearing them first.
                        timeModels.add(model);
                        contact += bean.getDetail().getTime_1() + "-" + bean.getDetail().getTime_2();
                    }
                    if (!TextUtils.isEmpty(bean.getDetail().getTime_3())) {
                        ClockTimeModel model = new ClockTimeModel();
                        model.time1 = bean.getDetail().getTime_3();
                        model.time2 = bean.getDetail().getTime_4();
                        model.time_in_ = bean.getDetail().getTime_2_in();
                        model.time_out = bean.getDetail().getTime_2_out();
                        timeModels.add(model);
                        contact += "  " + bean.getDetail().getTime_3() + "-" + bean.getDetail().getTime_4();
                    }

                    if (!TextUtils.isEmpty(bean.getDetail().getTime_5())) {
                        ClockTimeModel model = new ClockTimeModel();
                        model.time1 = bean.getDetail().getTime_5();
                        model.time2 = bean.getDetail().getTime_6();
                        model.time_in_ = bean.getDetail().getTime_3_in();
                        model.time_out = bean.getDetail().getTime_3_out();
                        timeModels.add(model);
                        contact += "  " + bean.getDetail().getTime_5() + "-" + bean.getDetail().getTime_6();
                    }
                    mTvTime.setText(contact);
                    // Keeps the stored coordinates, so saving without picking a new address sends
                    // them back unchanged.
                    lon = bean.getDetail().getLon();
                    lat = bean.getDetail().getLat();
                    location = bean.getDetail().getPosition();

                    String staffs = "";

                    // Builds matching comma-joined id and name lists in list order; for ids 5 and
                    // 7 receiver becomes "5,7". If receiver already held ids, both lists are
                    // appended to rather than reset.
                    if (bean.getDetail().getEmployee_list() != null) {
                        for (int j = 0; j < bean.getDetail().getEmployee_list().size(); j++) {

                            if (TextUtils.isEmpty(receiver)) {
                                receiver = bean.getDetail().getEmployee_list().get(j).getId();
                                staffs = bean.getDetail().getEmployee_list().get(j).getNick_name();
                            } else {
                                receiver += "," + bean.getDetail().getEmployee_list().get(j).getId();
                                staffs += "," + bean.getDetail().getEmployee_list().get(j).getNick_name();
                            }

                        }
                    }
                    mTvPeople.setText(staffs);
                }
            }

            // Failures show the error, and the form stays as it was before loading.
            @Override
            public void onFaild(String error) {
                ToastUtil.show(error);
            }
        }, true);

    }

    /**
     * Sends the form through WorkApi with mId, so the same call serves create ("0") and update.
     */
    private void addClock(String name, String address, String miles, String type, String time_1, String time_2, String time_3, String time_4, String time_5, String time_6,
                          String time_1_in, String time_2_in, String time_3_in, String time_1_out, String time_2_out, String time_3_out,
                          int total_time, String staffIds, String workday) {

        WorkApi.getInstance().AddClockGroup(actContext, mId, name, address, lon, lat, miles, type, time_1, time_2, time_3, time_4,
                time_5, time_6, time_1_in, time_2_in, time_3_in, time_1_out, time_2_out, time_3_out, total_time,
                staffIds, workday, new NetListener<String>() {
                    @Override
                    public void onSuccess(String bean) {
                        ToastUtil.show("提交成功");
                        // Posting refreshClock makes ClockSettingFrag reload its list from page 1
                        // before this page closes.
                        EventBus.getDefault().post(new EventObject(AppConfig.What.refreshClock, null));
                        actContext.finish();
                    }

                    @Override
                    public void onFaild(String error) {
                        ToastUtil.show(error);
                    }
                }, true);
    }

    /**
     * Deletes the group identified by mId. The button is shown only in update mode, with
     * permission "191-04", and when the detail type is not "0".
     */
    private void delClockLocation() {

        WorkApi.getInstance().delClockLocation(actContext, mId, new NetListener<String>() {

            @Override
            public void onSuccess(String bean) {
                ToastUtil.show("删除成功 ");
                EventBus.getDefault().post(new EventObject(AppConfig.What.refreshClock, null));
                actContext.finish();
            }

            @Override
            public void onFaild(String error) {
                ToastUtil.show(error);
            }
        }, true);
    }
}
