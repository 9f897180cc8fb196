/*
 * Edits one attendance-location setting. On start it registers with EventBus and loads records
 * from WorkApi, filling the form from the first record. The user picks times in a 24-hour picker,
 * chooses one to three shifts and picks a map position on another page, which returns it as an
 * AddressEvent. The menu button checks the fields for the chosen shift count and submits them
 * through WorkApi. The fields id, step, lon, lat and localPosition are shared by loading, events,
 * clicks and saving.
 */
package com.velrovio.frag;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.AddressEvent;
import com.velrovio.event.Modify_Event;
import com.velrovio.model.AlarmSettingModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.NetListener;
import com.velrovio.net.WorkApi;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class AlarmNewAddFrag extends TitleBarFragment {
    @BindView(id = R.id.et_name)
    private EditText mEtName;
    @BindView(id = R.id.et_mils)
    private EditText mEtMils;
    @BindView(id = R.id.et_add_address)
    private EditText mEditAddress;
    @BindView(id = R.id.et_remark)
    private EditText mEtRemark;

    /**
     * Work-time fields in start/end pairs by shift: time1/time2 for shift one, time3/time4 for
     * shift two, time5/time6 for shift three, as the per-step checks in newAddAlarm show.
     */
    @BindView(id = R.id.tv_time1, click = true)
    private TextView mTvTime1;
    @BindView(id = R.id.tv_time2, click = true)
    private TextView mTvTime2;
    @BindView(id = R.id.tv_time3, click = true)
    private TextView mTvTime3;
    @BindView(id = R.id.tv_time4, click = true)
    private TextView mTvTime4;
    @BindView(id = R.id.tv_time5, click = true)
    private TextView mTvTime5;
    @BindView(id = R.id.tv_time6, click = true)
    private TextView mTvTime6;

    @BindView(id = R.id.et_hours)
    private EditText mEtHours;
    @BindView(id = R.id.et_late)
    private EditText mEtlate;
    @BindView(id = R.id.et_early)
    private EditText mEtEarly;

    @BindView(id = R.id.iv_add_latlon, click = true)
    private ImageView ivLatlon;
    @BindView(id = R.id.rb_check_on_one, click = true)
    private RadioButton rbOne;
    @BindView(id = R.id.rb_check_on_two, click = true)
    private RadioButton rbTwo;
    @BindView(id = R.id.rb_check_on_three, click = true)
    private RadioButton rbThree;
    @BindView(id = R.id.ll_check_on_two)
    private LinearLayout llOnTwo;
    @BindView(id = R.id.ll_check_on_three)
    private LinearLayout llOnThree;

    @BindView(id = R.id.ll_check_out_two)
    private LinearLayout llOutTwo;
    @BindView(id = R.id.ll_check_out_three)
    private LinearLayout llOutThree;
    @BindView(id = R.id.ll_check_in_two)
    private LinearLayout llInTwo;
    @BindView(id = R.id.ll_check_in_three)
    private LinearLayout llInThree;
    @BindView(id = R.id.view_one)
    private View vone;
    @BindView(id = R.id.view_two)
    private View vtwo;

    @BindView(id = R.id.tv_first_sign_in_1, click = true)
    private TextView tvSignIn1;
    @BindView(id = R.id.tv_first_sign_in_2, click = true)
    private TextView tvSignIn2;
    @BindView(id = R.id.tv_first_sign_in_3, click = true)
    private TextView tvSignIn3;

    @BindView(id = R.id.tv_latest_sign_out_1, click = true)
    private TextView tvSignOut1;
    @BindView(id = R.id.tv_latest_sign_out_2, click = true)
    private TextView tvSignOut2;
    @BindView(id = R.id.tv_latest_sign_out_3, click = true)
    private TextView tvSignOut3;

    /**
     * The coordinates and position text come from the loaded record or from an AddressEvent.
     * localPosition is passed to the selector as "address" and must be non-empty before saving.
     */
    String lon = "";
    String lat = "";
    String localPosition = "";
    /**
     * "0" makes a save count as an add. A loaded record replaces it with its own id, which turns
     * the save into a modify.
     */
    String id = "0";
    AlarmSettingModel model = new AlarmSettingModel();
    /**
     * Sent as the require argument on save; nothing in this class assigns it.
     */
    String require = "";
    /**
     * Tags passed through setTimeInfo to setTime so the picker callback knows which TextView to
     * fill. The numbers do not follow field order: TYPE_9/TYPE_10 are time5/time6, TYPE_5/6/11 are
     * sign-in 1–3 and TYPE_7/8/12 are sign-out 1–3.
     */
    private static final int TYPE_1 = 1;
    private static final int TYPE_2 = 2;
    private static final int TYPE_3 = 3;
    private static final int TYPE_4 = 4;
    private static final int TYPE_5 = 5;
    private static final int TYPE_6 = 6;
    private static final int TYPE_7 = 7;
    private static final int TYPE_8 = 8;
    private static final int TYPE_9 = 9;
    private static final int TYPE_10 = 10;
    private static final int TYPE_11 = 11;
    private static final int TYPE_12 = 12;

    /**
     * Number of shifts, 1 to 3. It is set by a loaded record or by setCheck, decides which fields
     * newAddAlarm requires, and is sent with the save.
     */
    private int step = 1;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        return View.inflate(actContext, R.layout.frag_new_add_alarm, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes actionBarRes) {
        super.setActionBarRes(actionBarRes);
        actionBarRes.title = "考勤设置";
        actionBarRes.backImageId = R.drawable.top_back;
        actionBarRes.menuText = "修改";
        actionBarRes.menuTextColor = "#fe531f";
    }

    @Override
    public void onBackClick() {
        // Closes the host activity after the base handling, so back leaves the whole screen.
        super.onBackClick();
        actContext.finish();
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // ADJUST_RESIZE shrinks the window when the keyboard opens, so the lower form fields can
        // still be reached.
        actContext.getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Registered before any AddressEvent can arrive from the address page. The matching
        // unregister in onDestroy keeps the bus from holding a destroyed fragment.
        EventBus.getDefault().register(this);
        getAlarmData();
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        // The menu text "修改" acts as the save button.
        newAddAlarm();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fills the form from the first record of the list. With a null or empty list nothing changes:
     * id stays "0" and step stays 1. setCheck is not called in that case, so the radios and rows
     * stay as the layout defines them.
     */
    private void getAlarmData() {
        NetListener<List<AlarmSettingModel>> Listener = new NetListener<List<AlarmSettingModel>>() {

            @Override
            public void onSuccess(List<AlarmSettingModel> list) {
                if (list != null && list.size() > 0) {
                    AlarmSettingModel portItem = list.get(0);
                    id = portItem.id;
                    // step must be a decimal string. A value outside 1–3 is stored, but setCheck
                    // then changes no views and newAddAlarm checks no times.
                    step = Integer.valueOf(portItem.step);
                    localPosition = portItem.position;
                    mEtRemark.setText(portItem.remark);
                    mEditAddress.setText(portItem.address);
                    lon = portItem.lon;
                    lat = portItem.lat;
                    mEtMils.setText(portItem.scope);
                    mEtName.setText(portItem.name);
                    mTvTime1.setText(portItem.time_1);
                    mTvTime2.setText(portItem.time_2);
                    mTvTime3.setText(portItem.time_3);
                    mTvTime4.setText(portItem.time_4);
                    mTvTime5.setText(portItem.time_5);
                    mTvTime6.setText(portItem.time_6);
                    mEtlate.setText(portItem.late);
                    mEtEarly.setText(portItem.early);
                    mEtHours.setText(portItem.hours);
                    tvSignIn1.setText(portItem.time_1_in);
                    tvSignIn2.setText(portItem.time_2_in);
                    tvSignIn3.setText(portItem.time_3_in);
                    tvSignOut1.setText(portItem.time_1_out);
                    tvSignOut2.setText(portItem.time_2_out);
                    tvSignOut3.setText(portItem.time_3_out);
                    // Runs after the fields are filled so the visible rows and the checked radio
                    // match the loaded shift count.
                    setCheck(step);
                }
            }

            @Override
            public void onFaild(String strMsg) {
                // A failed load shows the message and closes the screen, so the form is never
                // edited without server data.
                ToastUtil.showmToast(actContext, strMsg);
                actContext.finish();
            }
        };

        WorkApi.getInstance().AttendanceLocationList(actContext, "", Listener, true);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        // Each time field opens a picker at its current value or at its default. For example, an
        // empty latest sign-out 3 opens at 23:59 and an empty time1 at 08:00.
        switch (v.getId()) {
            case R.id.tv_time1:
                setTimeInfo(mTvTime1, 8, 0, TYPE_1);
                break;
            case R.id.tv_time2:
                setTimeInfo(mTvTime2, 12, 0, TYPE_2);
                break;
            case R.id.tv_time3:
                setTimeInfo(mTvTime3, 13, 0, TYPE_3);
                break;
            case R.id.tv_time4:
                setTimeInfo(mTvTime4, 18, 0, TYPE_4);
                break;
            case R.id.tv_time5:
                setTimeInfo(mTvTime5, 19, 0, TYPE_9);
                break;
            case R.id.tv_time6:
                setTimeInfo(mTvTime6, 22, 0, TYPE_10);
                break;
            case R.id.tv_first_sign_in_1:
                setTimeInfo(tvSignIn1, 7, 0, TYPE_5);
                break;
            case R.id.tv_first_sign_in_2:
                setTimeInfo(tvSignIn2, 13, 0, TYPE_6);
                break;
            case R.id.tv_first_sign_in_3:
                setTimeInfo(tvSignIn3, 19, 0, TYPE_11);
                break;
            case R.id.tv_latest_sign_out_1:
                setTimeInfo(tvSignOut1, 13, 0, TYPE_7);
                break;
            case R.id.tv_latest_sign_out_2:
                setTimeInfo(tvSignOut2, 19, 0, TYPE_8);
                break;
            case R.id.tv_latest_sign_out_3:
                setTimeInfo(tvSignOut3, 23, 59, TYPE_12);
                break;
            case R.id.iv_add_latlon:
                // The selector page gets the current position, name and coordinates. Its result
                // comes back through onEventMainThread, not through a return value.
                Bundle bd = new Bundle();
                bd.putString("address", localPosition);
                bd.putString("customername", mEtName.getText().toString());
                bd.putString("lat", lat);
                bd.putString("lon", lon);
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.ADDRESSSELECT, bd);
                break;
            // Changing the shift count only hides rows. Times already entered in hidden rows stay
            // in their views and are still sent on save.
            case R.id.rb_check_on_one:
                setCheck(1);
                break;
            case R.id.rb_check_on_two:
                setCheck(2);
                break;
            case R.id.rb_check_on_three:
                setCheck(3);
                break;
            default:
                break;
        }
    }

    /**
     * Stores the shift count first and then sets visibility: 1 hides every second- and third-shift
     * row and both separators, 2 shows the second-shift rows and vone, and 3 shows all of them.
     */
    private void setCheck(int type) {
        step = type;
        switch (type) {
            case 1:
                rbOne.setChecked(true);
                llOnTwo.setVisibility(View.GONE);
                llOnThree.setVisibility(View.GONE);
                llInTwo.setVisibility(View.GONE);
                llInThree.setVisibility(View.GONE);
                llOutTwo.setVisibility(View.GONE);
                llOutThree.setVisibility(View.GONE);
                vone.setVisibility(View.GONE);
                vtwo.setVisibility(View.GONE);
                break;
            case 2:
                rbTwo.setChecked(true);
                llOnTwo.setVisibility(View.VISIBLE);
                llOnThree.setVisibility(View.GONE);

                llInTwo.setVisibility(View.VISIBLE);
                llInThree.setVisibility(View.GONE);

                llOutTwo.setVisibility(View.VISIBLE);
                llOutThree.setVisibility(View.GONE);

                vone.setVisibility(View.VISIBLE);
                vtwo.setVisibility(View.GONE);
                break;
            case 3:
                rbThree.setChecked(true);
                llOnTwo.setVisibility(View.VISIBLE);
                llOnThree.setVisibility(View.VISIBLE);

                llInTwo.setVisibility(View.VISIBLE);
                llInThree.setVisibility(View.VISIBLE);

                llOutTwo.setVisibility(View.VISIBLE);
                llOutThree.setVisibility(View.VISIBLE);
                vone.setVisibility(View.VISIBLE);
                vtwo.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    public void setTimeInfo(TextView view, int hour, int min, int type) {
        // Seeds the picker from text in "HH:mm" form, so "08:30" opens at 8 and 30. The text must
        // contain a colon with numeric parts on both sides. Empty text falls back to the given
        // defaults.
        if (!StringUtils.isEmpty(view.getText().toString())) {
            String timeText = view.getText().toString();
            String text[] = timeText.split(":");
            setTime(Integer.valueOf(text[0]), Integer.valueOf(text[1]), type);
        } else {
            setTime(hour, min, type);
        }
    }

    /**
     * Runs on the main thread, so it can touch views. It overwrites whatever the user typed in the
     * address field with the selected position.
     */
    public void onEventMainThread(AddressEvent event) {
        //所在地保存地址，修改地址显示。
        lon = event.getLon();
        lat = event.getLat();
        localPosition = event.getAddress();
        mEditAddress.setText(localPosition);
    }

    /**
     * Reads every field, including rows hidden by the shift count. The common fields are checked
     * in the order name, address, position, range, and the first empty one shows its message and
     * stops the save.
     */
    private void newAddAlarm() {
        String name = mEtName.getText().toString();
        String mils = mEtMils.getText().toString();
        String address = mEditAddress.getText().toString();
        String remark = mEtRemark.getText().toString();
        String time1 = mTvTime1.getText().toString();
        String time2 = mTvTime2.getText().toString();
        String time3 = mTvTime3.getText().toString();
        String time4 = mTvTime4.getText().toString();
        String time5 = mTvTime5.getText().toString();
        String time6 = mTvTime6.getText().toString();
        String hours = mEtHours.getText().toString();
        String late = mEtlate.getText().toString();
        String early = mEtEarly.getText().toString();
        String timeIn1 = tvSignIn1.getText().toString();
        String timeIn2 = tvSignIn2.getText().toString();
        String timeIn3 = tvSignIn3.getText().toString();
        String timeOut1 = tvSignOut1.getText().toString();
        String timeOut2 = tvSignOut2.getText().toString();
        String timeOut3 = tvSignOut3.getText().toString();

        if (StringUtils.isEmpty(name)) {
            ToastUtil.showmToast(actContext, "请输入考勤点名称");
            return;
        }
        if (StringUtils.isEmpty(address)) {
            ToastUtil.showmToast(actContext, "请输入考勤点地址");
            return;
        }
        if (StringUtils.isEmpty(localPosition)) {
            ToastUtil.showmToast(actContext, "请标注考勤点位置");
            return;
        }
        if (StringUtils.isEmpty(mils)) {
            ToastUtil.showmToast(actContext, "请输入有效范围");
            return;
        }

        // Shift one needs time1, time2, sign-in 1 and sign-out 1. Each further shift adds its own
        // two times, sign-in and sign-out. Fields of hidden shifts are not checked.
        switch (step) {
            case 1:
                if (TextUtils.isEmpty(time1) || TextUtils.isEmpty(time2)) {
                    ToastUtil.showmToast(actContext, "请选择考勤时间");
                    return;
                }
                if (TextUtils.isEmpty(timeIn1)) {
                    ToastUtil.showmToast(actContext, "请选择最早签到时间");
                    return;
                }
                if (TextUtils.isEmpty(timeOut1)) {
                    ToastUtil.showmToast(actContext, "请选择最晚签退时间");
                    return;
                }
                break;
            case 2:
                if (TextUtils.isEmpty(time1) || TextUtils.isEmpty(time2)
                        || TextUtils.isEmpty(time3) || TextUtils.isEmpty(time4)) {
                    ToastUtil.showmToast(actContext, "请选择考勤时间");
                    return;
                }
                if (TextUtils.isEmpty(timeIn1) || TextUtils.isEmpty(timeIn2)) {
                    ToastUtil.showmToast(actContext, "请选择最早签到时间");
                    return;
                }
                if (TextUtils.isEmpty(timeOut1) || TextUtils.isEmpty(timeOut2)) {
                    ToastUtil.showmToast(actContext, "请选择最晚签退时间");
                    return;
                }
                break;
            case 3:
                if (TextUtils.isEmpty(time1) || TextUtils.isEmpty(time2)
                        || TextUtils.isEmpty(time3) || TextUtils.isEmpty(time4)
                        || TextUtils.isEmpty(time5) || TextUtils.isEmpty(time6)) {
                    ToastUtil.showmToast(actContext, "请选择考勤时间");
                    return;
                }
                if (TextUtils.isEmpty(timeIn1) || TextUtils.isEmpty(timeIn2) || TextUtils.isEmpty(timeIn3)) {
                    ToastUtil.showmToast(actContext, "请选择最早签到时间");
                    return;
                }
                if (TextUtils.isEmpty(timeOut1) || TextUtils.isEmpty(timeOut2) || TextUtils.isEmpty(timeOut3)) {
                    ToastUtil.showmToast(actContext, "请选择最晚签退时间");
                    return;
                }
                break;
            default:
                break;
        }

        NetListener<String> Listener = new NetListener<String>() {

            @Override
            public void onSuccess(String info) {
                // The message depends only on the id held before saving: 0 means a new record,
                // anything else a modification. The response does not change id.
                String tips = StringUtils.parseInt(id) == 0 ? "添加成功" : "修改成功";
                ToastUtil.showmToast(actContext, tips);
                // Other subscribers are told that the setting changed before the screen closes.
                EventBus.getDefault().post(new Modify_Event(true));
                actContext.finish();
            }

            @Override
            public void onFaild(String strMsg) {
                // On failure the screen stays open with the entered values, so the user can retry.
                ToastUtil.showmToast(actContext, strMsg);
            }
        };

        // Sends every field, hidden shifts included, together with the current step. The id
        // decides on the server side which record is meant.
        WorkApi.getInstance().AddAlarmParams(actContext, id, name, address, localPosition, lon, lat, mils, remark
                , late, early, hours, time1, time2, time3, time4, time5, time6, require, timeIn1, timeIn2, timeIn3
                , timeOut1, timeOut2, timeOut3, step, Listener, true);

    }

    /**
     * 传入时分 选择时间
     *
     * @param hour 小时
     * @param min  分钟
     * @param type 组件类型
     */
    private void setTime(int hour, int min, final int type) {

        // The final true makes the picker use 24-hour mode. The listener writes the chosen time
        // into the view that matches type, in the same "HH:mm" form that setTimeInfo parses later.
        TimePickerDialog mTimePicker = new TimePickerDialog(actContext,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        String h = hourOfDay + "";
                        String m = minute + "";
                        // Zero-pads both parts, so 7 and 5 become "07:05" while 13 and 0 become
                        // "13:00".
                        h = hourOfDay < 10 ? "0" + hourOfDay : h;
                        m = minute < 10 ? "0" + minute : m;
                        String time = h + ":" + m;
                        switch (type) {
                            case TYPE_1:
                                mTvTime1.setText(time);
                                break;
                            case TYPE_2:
                                mTvTime2.setText(time);
                                break;
                            case TYPE_3:
                                mTvTime3.setText(time);
                                break;
                            case TYPE_4:
                                mTvTime4.setText(time);
                                break;
                            case TYPE_5:
                                tvSignIn1.setText(time);
                                break;
                            case TYPE_6:
                                tvSignIn2.setText(time);
                                break;
                            case TYPE_7:
                                tvSignOut1.setText(time);
                                break;
                            case TYPE_8:
                                tvSignOut2.setText(time);
                                break;
                            case TYPE_9:
                                mTvTime5.setText(time);
                                break;
                            case TYPE_10:
                                mTvTime6.setText(time);
                                break;
                            case TYPE_11:
                                tvSignIn3.setText(time);
                                break;
                            case TYPE_12:
                                tvSignOut3.setText(time);
                                break;
                            default:
                                break;
                        }
                    }
                }, hour, min, true);

        // The view changes only when the user confirms the dialog and onTimeSet runs. Dismissing
        // it leaves the old text.
        mTimePicker.setTitle("选择时间");
        mTimePicker.show();
    }
}
