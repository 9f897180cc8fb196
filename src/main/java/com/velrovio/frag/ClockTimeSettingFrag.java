/*
 * Lets the user set up one to three daily attendance periods and returns them to whoever opened
 * the page. On open it reads the saved periods from the intent bundle, fills their time fields,
 * shows as many sections as there are periods and sets `step` to match. The radio group then
 * changes `step` and which sections are shown. Tapping a time field opens a 24-hour picker that
 * starts from the field's current "HH:mm" text or from a per-field default. Saving rebuilds
 * `mData` from the first `step` sections, checks that each period has a start and an end time,
 * posts the list as an EventBus event and closes the activity.
 */
package com.velrovio.frag;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.velrovio.AppConfig;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.EventObject;
import com.velrovio.model.ClockTimeModel;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.BindView;

public class ClockTimeSettingFrag extends TitleBarFragment {
    /**
     * The checked button (rb_one, rb_two or rb_three) decides both `step` and which of sections 2
     * and 3 are visible.
     */
    @BindView(id = R.id.rb_, click = false)
    private RadioGroup mRg;
    @BindView(id = R.id.layout_section2)
    private LinearLayout mLayoutSection2;
    @BindView(id = R.id.layout_section3)
    private LinearLayout mLayoutSection3;

    /**
     * Each period has four fields: start, end, earliest and latest time. Each holds "HH:mm" text
     * or is empty, and `setTimeInfo` parses that text back when the field is tapped again.
     */
    @BindView(id = R.id.tv_time_work, click = true)
    private TextView mTvWorkTime1;
    @BindView(id = R.id.tv_time_out_work, click = true)
    private TextView mTvWorkOutTime1;
    @BindView(id = R.id.tv_work_earlyest_time, click = true)
    private TextView mTvWorkEarlyTime1;
    @BindView(id = R.id.tv_work_laterest_time, click = true)
    private TextView mTvWorkLaterTime1;

    @BindView(id = R.id.tv_time_work2, click = true)
    private TextView mTvWorkTime2;
    @BindView(id = R.id.tv_time_out_work2, click = true)
    private TextView mTvWorkOutTime2;
    @BindView(id = R.id.tv_work_earlyest_time2, click = true)
    private TextView mTvWorkEarlyTime2;
    @BindView(id = R.id.tv_work_laterest_time2, click = true)
    private TextView mTvWorkLaterTime2;

    @BindView(id = R.id.tv_time_work3, click = true)
    private TextView mTvWorkTime3;
    @BindView(id = R.id.tv_time_out_work3, click = true)
    private TextView mTvWorkOutTime3;
    @BindView(id = R.id.tv_work_earlyest_time3, click = true)
    private TextView mTvWorkEarlyTime3;
    @BindView(id = R.id.tv_work_laterest_time3, click = true)
    private TextView mTvWorkLaterTime3;
    /**
     * Number of periods the save step collects, from 1 to 3. Set from the saved periods on open
     * and then changed by the radio listener.
     */
    private int step = 1;
    /**
     * Starts as the list read from the intent; `onMenuClick` clears and refills it and then sends
     * it as the result.
     */
    private ArrayList<ClockTimeModel> mData = new ArrayList<>();

    @Override
    protected View inflaterView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2) {
        View rootView = View.inflate(actContext, R.layout.frag_clock_time_setting, null);
        return rootView;
    }

    @Override
    protected void setActionBarRes(ActionBarRes mActionBarRes) {
        super.setActionBarRes(mActionBarRes);
        mActionBarRes.backImageId = R.drawable.top_back;
        mActionBarRes.title = "考勤时间设置";
        mActionBarRes.menuText = "保存";

    }

    @Override
    protected void initIntentData() {
        super.initIntentData();

        // 判断动态填充数量
        mData = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getParcelableArrayList("times");

        // With zero or one saved period only section 1 stays visible and `step` keeps its default
        // of 1. A list longer than three matches no branch here, so `step` also stays 1.
        if (mData == null || mData.size() == 0) {
            mLayoutSection2.setVisibility(View.GONE);
            mLayoutSection3.setVisibility(View.GONE);
        } else if (mData.size() == 1) {
            mLayoutSection2.setVisibility(View.GONE);
            mLayoutSection3.setVisibility(View.GONE);
        } else if (mData.size() == 2) {
            // The listener is attached only at the end of this method, so this `check` does not
            // change visibility; the branch therefore hides section 3 and sets `step` itself.
            mRg.check(R.id.rb_two);
            step = 2;
            mLayoutSection3.setVisibility(View.GONE);
        } else if (mData.size() == 3) {
            mRg.check(R.id.rb_three);
            step = 3;
        }

        // Only the first three entries have fields to go into; any further entries are not shown.
        if (mData != null) {
            for (int i = 0; i < mData.size(); i++) {

                if (i == 0) {
                    mTvWorkTime1.setText(mData.get(i).time1);
                    mTvWorkOutTime1.setText(mData.get(i).time2);
                    mTvWorkEarlyTime1.setText(mData.get(i).time_in_);
                    mTvWorkLaterTime1.setText(mData.get(i).time_out);
                } else if (i == 1) {
                    mTvWorkTime2.setText(mData.get(i).time1);
                    mTvWorkOutTime2.setText(mData.get(i).time2);
                    mTvWorkEarlyTime2.setText(mData.get(i).time_in_);
                    mTvWorkLaterTime2.setText(mData.get(i).time_out);
                } else if (i == 2) {
                    mTvWorkTime3.setText(mData.get(i).time1);
                    mTvWorkOutTime3.setText(mData.get(i).time2);
                    mTvWorkEarlyTime3.setText(mData.get(i).time_in_);
                    mTvWorkLaterTime3.setText(mData.get(i).time_out);
                }
            }
        }

        // From here on, each change of radio button keeps the visible sections and `step` in step
        // with each other. Text in sections that are hidden stays in its fields and reappears if
        // they are shown again.
        mRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_one:
                        step = 1;
                        mLayoutSection2.setVisibility(View.GONE);
                        mLayoutSection3.setVisibility(View.GONE);
                        break;
                    case R.id.rb_two:
                        mLayoutSection2.setVisibility(View.VISIBLE);
                        mLayoutSection3.setVisibility(View.GONE);
                        step = 2;
                        break;
                    case R.id.rb_three:
                        mLayoutSection2.setVisibility(View.VISIBLE);
                        mLayoutSection3.setVisibility(View.VISIBLE);
                        step = 3;
                        break;

                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        // 对数据进行筛选，应该行走几步，数据就填充几步
        if (mData == null) {
            // `mData` can still be null here when the intent carried no "times" list.
            mData = new ArrayList<>();
        }
        mData.clear();
        // Only the first `step` sections are read. For example, with `step` = 2 the list gets two
        // models and section 3 is ignored even if it is filled in.
        for (int i = 0; i < step; i++) {
            ClockTimeModel model = new ClockTimeModel();
            if (i == 0) {
                model.time1 = mTvWorkTime1.getText().toString();
                model.time2 = mTvWorkOutTime1.getText().toString();
                model.time_in_ = mTvWorkEarlyTime1.getText().toString();
                model.time_out = mTvWorkLaterTime1.getText().toString();
            } else if (i == 1) {
                model.time1 = mTvWorkTime2.getText().toString();
                model.time2 = mTvWorkOutTime2.getText().toString();
                model.time_in_ = mTvWorkEarlyTime2.getText().toString();
                model.time_out = mTvWorkLaterTime2.getText().toString();
            } else if (i == 2) {
                model.time1 = mTvWorkTime3.getText().toString();
                model.time2 = mTvWorkOutTime3.getText().toString();
                model.time_in_ = mTvWorkEarlyTime3.getText().toString();
                model.time_out = mTvWorkLaterTime3.getText().toString();
            }

            mData.add(model);
        }

        // Only the start time (`time1`) and end time (`time2`) are required; earliest and latest
        // may be empty. The first missing value shows a toast that names the period and returns,
        // so nothing is posted and the page stays open.
        for (int i = 0; i < mData.size(); i++) {// 验证
            if (TextUtils.isEmpty(mData.get(i).time1)) {
                if (i == 0) ToastUtil.show("请选择工作时段1上班时间");
                else if (i == 1) ToastUtil.show("请选择工作时段2上班时间");
                else ToastUtil.show("请选择工作时段3上班时间");
                return;
            } else if (TextUtils.isEmpty(mData.get(i).time2)) {
                if (i == 0) ToastUtil.show("请选择工作时段1下班时间");
                else if (i == 1) ToastUtil.show("请选择工作时段2下班时间");
                else ToastUtil.show("请选择工作时段3下班时间");
                return;
            }
        }

        // 退出前保存数据
        Bundle bundle = new Bundle();
        // The receiver gets the periods under the same "times" key that `initIntentData` reads,
        // wrapped in an event whose `what` is `AppConfig.What.selectCkockTime`.
        bundle.putParcelableArrayList("times", mData);
        EventBus.getDefault().post(new EventObject(AppConfig.What.selectCkockTime, bundle));

        actContext.finish();


    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        // Back closes the page without posting anything, so edits made here are dropped.
        actContext.finish();
    }


    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        // The default picker time depends on the field: 08:00 for start, 18:00 for end, 00:00 for
        // earliest and 23:59 for latest. The default is used only while the field is still empty.
        switch (v.getId()) {
            // 第一行布局
            case R.id.tv_time_work:
                setTimeInfo(mTvWorkTime1, 8, 00, 1, 0);
                break;
            case R.id.tv_time_out_work:
                setTimeInfo(mTvWorkOutTime1, 18, 00, 2, 0);
                break;
            case R.id.tv_work_earlyest_time:
                setTimeInfo(mTvWorkEarlyTime1, 00, 00, 3, 0);
                break;
            case R.id.tv_work_laterest_time:
                setTimeInfo(mTvWorkLaterTime1, 23, 59, 4, 0);
                break;
            // 第二行
            case R.id.tv_time_work2:
                setTimeInfo(mTvWorkTime2, 8, 00, 1, 1);
                break;
            case R.id.tv_time_out_work2:
                setTimeInfo(mTvWorkOutTime2, 18, 00, 2, 1);
                break;
            case R.id.tv_work_earlyest_time2:
                setTimeInfo(mTvWorkEarlyTime2, 00, 00, 3, 1);
                break;
            case R.id.tv_work_laterest_time2:
                setTimeInfo(mTvWorkLaterTime2, 23, 59, 4, 1);
                break;
            // 第三行
            case R.id.tv_time_work3:
                setTimeInfo(mTvWorkTime3, 8, 00, 1, 2);
                break;
            case R.id.tv_time_out_work3:
                setTimeInfo(mTvWorkOutTime3, 18, 00, 2, 2);
                break;
            case R.id.tv_work_earlyest_time3:
                setTimeInfo(mTvWorkEarlyTime3, 00, 00, 3, 2);
                break;
            case R.id.tv_work_laterest_time3:
                setTimeInfo(mTvWorkLaterTime3, 23, 59, 4, 2);
                break;

            default:
                break;
        }
    }

    /**
     * 获取之前选择的时间
     */
    public void setTimeInfo(TextView tv, int hour24, int min24, int type, int index) {
        // An empty field opens the picker at the caller's default; otherwise the picker opens at
        // the time already shown.
        if (StringUtils.isEmpty(tv.getText().toString())) {
            setTime(tv, hour24, min24, type, index);
        } else {
            // The text is expected to be "HH:mm", as written by `setTime`'s callback.
            // `Integer.valueOf` accepts leading zeros, so "08:30" gives 8 and 30.
            String[] info = tv.getText().toString().split(":");
            int hour = Integer.valueOf(info[0]).intValue();
            int min = Integer.valueOf(info[1]).intValue();
            setTime(tv, hour, min, type, index);
        }
    }


    /**
     * 支持重新设置
     */
    private void setTime(final TextView tv, final int hourOfDay, final int minuteOfHour,
                         int type, int ClockTimeModelIndex) {

        // The chosen time goes back only into `tv`, the field that was tapped; the model list is
        // built from these fields only when saving.
        TimePickerDialog dialog = new TimePickerDialog(actContext, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int i, int i1) {
                String hour = i + "";
                String min = i1 + "";
                // Pads each part to two digits, so 8 h 5 min becomes "08:05". This keeps the
                // format that `setTimeInfo` splits on ":".
                if (i < 10) hour = "0" + i;
                if (i1 < 10) min = "0" + i1;
                String timeStr = hour + ":" + min;
                tv.setText(timeStr);
            }
        }, hourOfDay, minuteOfHour, true);
        dialog.setTitle("选择时间");
        dialog.show();
    }

}
