/*
 * Form for adding or editing an attendance point: name, address, range, remark, four clock times
 * and hour, late and early fields. initIntentData registers for events and, when the launch
 * bundle's tag is not 1, copies the passed record into the fields. Tapping the location icon opens
 * the address picker page, and its AddressEvent reply arrives in onEventMainThread, which sets
 * lon, lat and localPosition. Each time label opens a 24-hour picker that writes a zero-padded
 * time back to it, and the title-bar menu button runs newAddAlarm's checks. The event registration
 * made at start is undone in onDestroy.
 */
package com.velrovio.frag;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.AddressEvent;
import com.velrovio.model.AlarmSettingModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.ui.BindView;

/**
 * 描述:考勤新增参数
 */
public class AlarmAddFrag extends TitleBarFragment {

    @BindView(id = R.id.et_name)
    private EditText mEtName;
    @BindView(id = R.id.et_mils)
    private EditText mEtMils;
    @BindView(id = R.id.et_add_address)
    private EditText mEditAddress;
    @BindView(id = R.id.et_remark)
    private EditText mEtRemark;
    @BindView(click = true, id = R.id.iv_add_latlon)
    private ImageView ivLatlon;

    @BindView(click = true, id = R.id.tv_time1)
    private TextView mTvTime1;
    @BindView(click = true, id = R.id.tv_time2)
    private TextView mTvTime2;
    @BindView(click = true, id = R.id.tv_time3)
    private TextView mTvTime3;
    @BindView(click = true, id = R.id.tv_time4)
    private TextView mTvTime4;
    @BindView(id = R.id.et_hours)
    private EditText mEtHours;
    @BindView(id = R.id.et_late)
    private EditText mEtlate;
    @BindView(id = R.id.et_early)
    private EditText mEtEarly;


    /**
     * Coordinates and place text come only from fillData or from an AddressEvent. newAddAlarm
     * requires localPosition to be non-empty, so typing an address by hand does not pass the
     * checks.
     */
    String lon = "";
    String lat = "";
    String localPosition = "";
    /**
     * Stays "0" when adding, and is replaced by the record's id when fillData runs.
     */
    String id = "0";
    /**
     * Starts as an empty instance so it is non-null when adding (tag 1). It is replaced by the
     * passed record when editing.
     */
    AlarmSettingModel model = new AlarmSettingModel();

    String time1 = "";
    String time2 = "";
    String time3 = "";
    String time4 = "";

    String require = "";



    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(actContext, R.layout.frag_new_add_alarm, null);
    }
    @Override
    protected void setActionBarRes(ActionBarRes actionBarRes) {
        super.setActionBarRes(actionBarRes);
        // The title is set the same way whether the screen adds or edits.
        actionBarRes.title = "新增考勤参数";
        actionBarRes.backImageId = R.drawable.top_back;
        actionBarRes.menuText = "提交";
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        // super runs first, then the host activity is finished, which closes the whole page.
        actContext.finish();
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Must be paired with the unregister in onDestroy. Without this call, AddressEvent replies
        // from the picker would never reach onEventMainThread.
        EventBus.getDefault().register(this);
        Bundle b = new Bundle();
        Bundle bundle = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY);
        // The caller must supply the DATA_KEY bundle, or this call throws. Tag 1 means a new
        // entry. Any other tag expects an "alarmModel" serializable.
        int tag = bundle.getInt("tag");
        if(tag != 1){
            model = (AlarmSettingModel) bundle.getSerializable("alarmModel");
            // Only id, coordinates, position and four text fields are restored. The time labels
            // and the hours, late and early fields keep their layout contents.
            fillData(model);
        }
    }

    /**
     * Copies the record's id and location into fields, so a later submit keeps them unless a new
     * AddressEvent overwrites lon, lat and localPosition.
     */
    private void fillData(AlarmSettingModel alarmModel){
        id = alarmModel.id;
        lon = alarmModel.lon;
        lat = alarmModel.lat;
        localPosition = alarmModel.position;

        mEtRemark.setText(alarmModel.remark);
        mEditAddress.setText(alarmModel.address);
        mEtMils.setText(alarmModel.scope);
        mEtName.setText(alarmModel.name);

    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        newAddAlarm();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_add_latlon:
                // The chosen location comes back through EventBus into onEventMainThread, not
                // through an activity result.
                SimpleBackActivity.postShowWith(actContext,SimpleBackPage.ADDRESSSELECT);
                break;
            case R.id.tv_time1:
                // The first two labels open the picker at 00:00 and the last two at 12:00. The
                // third argument routes the picked time to the matching label.
                setTime(0,0,1);
                break;
            case R.id.tv_time2:
                setTime(0,0,2);
                break;
            case R.id.tv_time3:
                setTime(12,0,3);
                break;
            case R.id.tv_time4:
                setTime(12,0,4);
                break;
        }
    }

    /**
     * With greenrobot EventBus, the onEventMainThread name makes delivery happen on the main
     * thread, so the address view can be set directly.
     */
    public void onEventMainThread(AddressEvent event) {
        lon = event.getLon();
        lat = event.getLat();
        localPosition = event.getAddress();
        mEditAddress.setText(localPosition);
    }


    /**
     * Checks run in order: name, address, marked position, range, then all four times. The first
     * failure shows a toast and returns, so only one message appears per press. Remark, hours,
     * late and early are read but not checked.
     */
    private void newAddAlarm(){
        String name = mEtName.getText().toString();
        String socpe = mEtMils.getText().toString();
        String address = mEditAddress.getText().toString();
        String remark = mEtRemark.getText().toString();
        String work_1 = mTvTime1.getText().toString();
        String work_2 = mTvTime2.getText().toString();
        String work_3 = mTvTime3.getText().toString();
        String work_4 = mTvTime4.getText().toString();
        String leave = mEtHours.getText().toString();
        String late = mEtlate.getText().toString();
        String early = mEtEarly.getText().toString();

        if(StringUtils.isEmpty(name)){
            ToastUtil.showmToast(actContext,"请输入考勤点名称");
            return;
        }
        if(StringUtils.isEmpty(address)){
            ToastUtil.showmToast(actContext,"请输入考勤点地址");
            return;
        }
        if(StringUtils.isEmpty(localPosition)){
            ToastUtil.showmToast(actContext,"请标注考勤点位置");
            return;
        }
        if(StringUtils.isEmpty(socpe)){
            ToastUtil.showmToast(actContext,"请输入有效范围");
            return;
        }
        // All four labels must be non-empty, and a single empty label is enough to stop.
        if(TextUtils.isEmpty(work_1) || TextUtils.isEmpty(work_2) ||
                TextUtils.isEmpty(work_3) || TextUtils.isEmpty(work_4)){
            ToastUtil.showmToast(actContext,"请正确选择考勤时间");
            return;
        }

    }

    /**
     * hour and miniter only set the dialog's starting value. tag picks which of the four labels
     * receives the result. The final true selects 24-hour mode.
     */
    private void setTime(final int hour,final int miniter,final int tag){
        TimePickerDialog timePickerDialog=new TimePickerDialog(actContext, new TimePickerDialog.OnTimeSetListener() {


            @Override
            public void onTimeSet(TimePicker view, int hourOfDay,
                                  int minute) {
                String hour = hourOfDay + "";
                String mint = minute + "";
                // Pads single digits so the label is always HH:mm. For example, 9 and 5 become
                // "09:05", while 14 and 30 stay "14:30".
                if (hourOfDay < 10) {
                    hour = "0" + hourOfDay;
                }

                if (minute < 10) {
                    mint = "0" + minute;
                }

                String time = hour + ":" + mint;

                // Only tags 1 to 4 set a label; widgetClick passes only these values.
                switch (tag){
                    case 1:
                        mTvTime1.setText(time);
                        break;
                    case 2:
                        mTvTime2.setText(time);
                        break;
                    case 3:
                        mTvTime3.setText(time);
                        break;
                    case 4:
                        mTvTime4.setText(time);
                        break;
                }

            }
        }, hour, miniter, true);
        timePickerDialog.setTitle("选择时间");
        timePickerDialog.show();
    }

}
