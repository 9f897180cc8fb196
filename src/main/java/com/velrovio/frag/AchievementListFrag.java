/*
 * Builds the achievement ranking screen: a title bar with a help dialog and a link to the employee
 * achievement page, a period bar, and a pager of ranking tabs. Tabs are built only when a
 * PermissionRefreshEvent arrives, one tab per granted permission, and each rebuild resets the
 * period to today in day mode. The period bar keeps timeType, beginTime, endTime and tvTime in
 * step through the radio group, the previous and next arrows and three pickers. Every period
 * change ends in isNext. isNext broadcasts the range to the tabs as a TimesEvent and disables the
 * next arrow once the period reaches today.
 */
package com.velrovio.frag;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.velrovio.R;
import com.velrovio.adp.TabAchievementAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.PermissionRefreshEvent;
import com.velrovio.event.TimesEvent;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.DateUtil;
import com.velrovio.util.TimeDiaglogUtil;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.dialog.HelpDialog;
import com.velrovio.widget.TabsIndicator;
import com.velrovio.widget.TimePickerDialog.TimePickerDialog;
import com.velrovio.widget.TimePickerDialog.listener.OnDateSetListener;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

public class AchievementListFrag extends SupportFragment {

    @BindView(id = R.id.titlebar_text_title_iv)
    ImageView mIvTitle;
    @BindView(id = R.id.titlebar_text_title)
    private TextView tvTitle;
    @BindView(id = R.id.titlebar_rigth_text)
    private TextView tvMenuRight;
    @BindView(id = R.id.indicator_order_manager)
    TabsIndicator mIndicator;
    @BindView(id = R.id.viewpager_order_manager)
    ViewPager mViewPager;
    /**
     * Pager adapter, replaced by a new instance with new tab fragments on every permission
     * rebuild.
     */
    TabAchievementAdp mAdaAdp;
    //日期选择
    @BindView(click = true, id = R.id.iv_pre)
    private ImageView ivPre;
    @BindView(click = true, id = R.id.iv_next)
    private ImageView ivNext;
    @BindView(click = true, id = R.id.tv_time)
    private TextView tvTime;
    @BindView(id = R.id.rg_achievement)
    private RadioGroup radioGroup;
    //1日 2周 3月
    private int timeType = 1;
    private String sysDay = "";//用户记录系统当前时间

    @Override
    protected View inflaterView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2) {
        return View.inflate(getActivity(), R.layout.frag_achievement_list, null);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Paired with unregister in onDestroy. It lets this fragment receive the
        // PermissionRefreshEvent that builds its tabs, including the one it posts itself from
        // onResume.
        EventBus.getDefault().register(this);
        // Recorded so onResume can tell whether the calendar day changed while the screen was
        // away.
        sysDay = DateUtil.getCurrentDate();
        tvTitle.setText("成就排行榜");
        mIvTitle.setVisibility(View.VISIBLE);
        tvMenuRight.setText("我的成就");
        tvMenuRight.setTextColor(Color.parseColor("#ffae46"));
        tvMenuRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.ACHIVEVMENTEMPLOYEE);
            }
        });
        mIvTitle.setImageResource(R.drawable.help);
        mIvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpDialog hd = new HelpDialog(getActivity());
                hd.show();
                hd.setMesg("统计说明：\n1、审批通过后的订单计入统计\n2、待审批、未通过和已作废的订单不计入统计\n3、销售业绩=销售金额-退货金额-优惠金额");
            }
        });
        // Stays hidden until a permission event confirms permission 92; until then no tabs exist.
        mIndicator.setVisibility(View.GONE);
    }

    /**
     * Current range as yyyy-MM-dd strings sent to the tabs. Both ends are the same day in day
     * mode, Monday to Sunday in week mode, and first to last day in month mode.
     */
    private String beginTime;
    private String endTime;

    /**
     * Splits startDate as yyyy-MM-dd and stores the Monday-to-Sunday week containing it in
     * beginTime and endTime, showing it as MM.dd-MM.dd. Example: a Wednesday gives the Monday two
     * days before and the Sunday four days after. A Sunday gives the Monday six days before and
     * that Sunday itself.
     */
    private void setWeek(String startDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat formatSdf = new SimpleDateFormat("MM.dd");
        String[] date = startDate.split("-");
        Calendar start = Calendar.getInstance();
        // With Sunday-first weeks, setting DAY_OF_WEEK to Monday would move a Sunday forward into
        // the next week, hence the one-day step back for Sundays below.
        start.setFirstDayOfWeek(Calendar.SUNDAY);
        start.set(Calendar.YEAR, Integer.valueOf(date[0]));
        start.set(Calendar.MONTH, Integer.valueOf(date[1]) - 1);
        start.set(Calendar.DAY_OF_MONTH, Integer.valueOf(date[2]));
        if (1 == start.get(Calendar.DAY_OF_WEEK)) {
            start.add(Calendar.DAY_OF_MONTH, -1);
        }
        sdf.format(start.getTime());
        // Moves to the Monday of the same Sunday-first week; after the Sunday step back this is
        // never later than the input.
        start.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        String time = formatSdf.format(start.getTime()) + "-";
        beginTime = sdf.format(start.getTime());
        // One week on reaches the next Monday. Setting Sunday within that Sunday-first week lands
        // on the day before it, which ends the current Monday-to-Sunday span.
        start.add(Calendar.WEEK_OF_MONTH, 1);
        start.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        time += formatSdf.format(start.getTime());
        endTime = sdf.format(start.getTime());
        tvTime.setText(time);
    }

    //判断是否为最近日期
    private void isNext(String date) {
        EventBus.getDefault().post(new TimesEvent(beginTime, endTime));
        long nowTime = DateUtil.getStringToDate(DateUtil.getDateToString(System.currentTimeMillis(), "yyyy-MM-dd"), "yyyy-MM-dd");
        long time = DateUtil.getStringToDate(date, "yyyy-MM-dd");

        if (time >= nowTime) {
            ivNext.setImageResource(R.drawable.iv_orange_right);
            ivNext.setOnClickListener(null);
        } else {
            ivNext.setImageResource(R.drawable.row_orange_right_select);
            ivNext.setOnClickListener(this);
        }
    }

    /**
     * Week picker. The chosen day is normalised to its Monday using the same Sunday rule as
     * setWeek, and setWeek then fills the week range and label.
     */
    private void showMonth() {
        Calendar now = Calendar.getInstance();
        final DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Calendar start = Calendar.getInstance();
                start.set(Calendar.YEAR, year);
                start.set(Calendar.MONTH, month);
                start.set(Calendar.DAY_OF_MONTH, day);
                if (1 == start.get(Calendar.DAY_OF_WEEK)) {
                    start.add(Calendar.DAY_OF_MONTH, -1);
                }
                sdf.format(start.getTime());
                start.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                setWeek(sdf.format(start.getTime()));
                // Passing endTime disables the next arrow when the chosen week's Sunday is today
                // or later.
                isNext(endTime);
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), true);
        // Selectable years run from 1970 to the current year.
        datePickerDialog.setYearRange(1970, now.get(Calendar.YEAR));
        datePickerDialog.setCloseOnSingleTapDay(false);
        datePickerDialog.show(getFragmentManager(), "datepicker");
    }

    /**
     * Day picker: the chosen date becomes both ends of the range.
     */
    private void showDay() {
        //月日
        TimeDiaglogUtil.showMonthDay(getActivity(), new OnDateSetListener() {
            @Override
            public void onDateSet(TimePickerDialog timePickerDialog, long millseconds) {
                tvTime.setText(DateUtil.getDateTo3String(millseconds));
                beginTime = tvTime.getText().toString();
                endTime = beginTime;
                isNext(endTime);
            }
        });
    }

    /**
     * Rebuilds the tabs from the current permissions. Without permission 92 the indicator is
     * hidden and the method returns before building anything. Permission 97 controls whether the
     * right title-bar link is shown.
     */
    public void onEventMainThread(PermissionRefreshEvent event) {
        if (!UserPermissionUtil.getInstance().hasPermission("92")) {
            mIndicator.setVisibility(View.GONE);
            return;
        } else {
            mIndicator.setVisibility(View.VISIBLE);
        }

        if (UserPermissionUtil.getInstance().hasPermission("97")) {
            tvMenuRight.setVisibility(View.VISIBLE);
        } else {
            tvMenuRight.setVisibility(View.GONE);
        }

        // Titles and fragments are added in matching order, so entry i of list labels entry i of
        // listFrag. The tab order is SALE, VISIT_NUM, VISIT_CUSTOMER, ADD_CUSTOMER, skipping any
        // type whose permission is missing.
        List<String> list = new ArrayList<>();
        List<Fragment> listFrag = new ArrayList<Fragment>();
        if (UserPermissionUtil.getInstance().hasPermission("93")) {
            list.add("销售业绩");
            listFrag.add(AchievementTabFrag.getInstance("SALE"));

        }
        if (UserPermissionUtil.getInstance().hasPermission("94")) {
            list.add("拜访次数");
            listFrag.add(AchievementTabFrag.getInstance("VISIT_NUM"));
        }
        if (UserPermissionUtil.getInstance().hasPermission("95")) {
            list.add("拜访客户数");
            listFrag.add(AchievementTabFrag.getInstance("VISIT_CUSTOMER"));
        }
        if (UserPermissionUtil.getInstance().hasPermission("96")) {
            list.add("新增客户数");
            listFrag.add(AchievementTabFrag.getInstance("ADD_CUSTOMER"));
        }
        mAdaAdp = new TabAchievementAdp(getActivity().getSupportFragmentManager(), listFrag, list);
        mViewPager.setAdapter(mAdaAdp);

        // The indicator starts on the first tab.
        int indentify = 0;
        mIndicator.setViewPager(indentify, mViewPager);
        mIndicator.setAnimationWithTabChange(true);
        // Each rebuild resets the mode to day and the range to today.
        radioGroup.check(R.id.rb_day);
        timeType = 1;
        tvTime.setText(DateUtil.getCurrentDate());
        beginTime = tvTime.getText().toString();
        endTime = tvTime.getText().toString();
        // beginTime is today, so this disables the next arrow and posts today's range to the new
        // tabs.
        isNext(beginTime);
        // Switching mode resets the period to the one containing today: today itself, the current
        // month from its first to last day, or the current week via setWeek.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                radioGroup.check(checkedId);
                switch (checkedId) {
                    case R.id.rb_day:
                        timeType = 1;
                        tvTime.setText(DateUtil.getCurrentDate());
                        beginTime = tvTime.getText().toString();
                        endTime = tvTime.getText().toString();
                        break;
                    case R.id.rb_month:
                        timeType = 3;
                        tvTime.setText(DateUtil.getDateToString(System.currentTimeMillis(), "yyyy-MM"));
                        beginTime = DateUtil.getMonthOne(tvTime.getText().toString(), "yyyy-MM", "yyyy-MM-dd", 0);
                        endTime = DateUtil.getMonthLast(tvTime.getText().toString(), "yyyy-MM", "yyyy-MM-dd", 0);
                        break;
                    case R.id.rb_week:
                        timeType = 2;
                        setWeek(DateUtil.getCurrentDate());
                        break;
                    default:
                        break;
                }
                isNext(DateUtil.getCurrentTime());
                EventBus.getDefault().post(new TimesEvent(beginTime, endTime));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The empty check skips the comparison before initIntentData has recorded a day. When the
        // day has rolled over, the posted event makes this fragment rebuild its tabs and reset the
        // range to the new today.
        if (!TextUtils.isEmpty(sysDay)) {
            if (!TextUtils.equals(sysDay, DateUtil.getCurrentDate())) {
                sysDay = DateUtil.getCurrentDate();
                EventBus.getDefault().post(new PermissionRefreshEvent(""));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in initIntentData, so events stop reaching this fragment
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 展示月份
     */
    public void showMonPicker() {
        TimeDiaglogUtil.showMonth(getActivity(), new OnDateSetListener() {
            @Override
            public void onDateSet(TimePickerDialog timePickerDialog, long millseconds) {
                // Month picker: tvTime shows yyyy-MM, and the range spans that month's first to
                // last day.
                tvTime.setText(DateUtil.getDateToString(millseconds, "yyyy-MM"));
                beginTime = DateUtil.getMonthOne(tvTime.getText().toString(), "yyyy-MM", "yyyy-MM-dd", 0);
                endTime = DateUtil.getMonthLast(tvTime.getText().toString(), "yyyy-MM", "yyyy-MM-dd", 0);
                // Disables the next arrow when the month's last day is today or later, as it is
                // for the current month.
                isNext(endTime);
            }
        });
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_pre:
                switch (timeType) {
                    case 1:
                        // Day mode steps tvTime back one day and uses it for both ends of the
                        // range.
                        tvTime.setText(DateUtil.getPre(tvTime.getText().toString(), "yyyy-MM-dd", "yyyy-MM-dd"));
                        beginTime = tvTime.getText().toString();
                        endTime = tvTime.getText().toString();
                        break;
                    case 2:
                        // The day before beginTime is the previous Sunday. setWeek steps a Sunday
                        // back one day, so the result is the whole previous Monday-to-Sunday week.
                        setWeek(DateUtil.getPre(beginTime, "yyyy-MM-dd", "yyyy-MM-dd"));
                        break;
                    case 3:
                        // The range is taken from the month still shown, with offset -1, before
                        // tvTime itself is moved back.
                        beginTime = DateUtil.getMonthOne(tvTime.getText().toString(), "yyyy-MM", "yyyy-MM-dd", -1);
                        endTime = DateUtil.getMonthLast(tvTime.getText().toString(), "yyyy-MM", "yyyy-MM-dd", -1);
                        tvTime.setText(DateUtil.getPre(tvTime.getText().toString(), "yyyy-MM", "yyyy-MM"));
                        break;
                    default:
                        break;
                }
                isNext(endTime);
                break;
            case R.id.iv_next:
                switch (timeType) {
                    case 1:
                        tvTime.setText(DateUtil.getNext(tvTime.getText().toString(), "yyyy-MM-dd", "yyyy-MM-dd"));
                        beginTime = tvTime.getText().toString();
                        endTime = tvTime.getText().toString();
                        break;
                    case 2:
                        // The day after endTime is the following Monday, so setWeek yields the
                        // next week.
                        setWeek(DateUtil.getNext(endTime, "yyyy-MM-dd", "yyyy-MM-dd"));
                        break;
                    case 3:
                        // Unlike the previous arrow, tvTime is advanced first, so the range is
                        // then read from the new text with offset 0.
                        tvTime.setText(DateUtil.getMonthLast(tvTime.getText().toString(), "yyyy-MM", "yyyy-MM", 1));
                        beginTime = DateUtil.getMonthOne(tvTime.getText().toString(), "yyyy-MM", "yyyy-MM-dd", 0);
                        endTime = DateUtil.getMonthLast(tvTime.getText().toString(), "yyyy-MM", "yyyy-MM-dd", 0);
                        break;
                    default:
                        break;
                }
                // Once endTime reaches today, isNext disables this arrow, which stops stepping
                // into the future.
                isNext(endTime);
                break;
            // Tapping the period text opens the picker for the current mode; showMonth is the week
            // picker.
            case R.id.tv_time:
                switch (timeType) {
                    case 1://日
                        showDay();
                        break;
                    case 2://周
                        showMonth();
                        break;
                    case 3://月
                        showMonPicker();
                        break;
                    default:
                        break;
                }
                break;
        }
    }
}
