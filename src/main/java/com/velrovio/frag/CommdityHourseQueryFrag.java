/*
 * Builds a filter panel for a list of orders: a date range, a warehouse, an inventory type and an
 * approval state. The date range starts as today and can be set to today, the current
 * Monday-to-Sunday week or the current month, or picked from a calendar one end at a time. The
 * warehouse and type are chosen on other pages and come back as EventBus events, so the fragment
 * registers in `initIntentData` and unregisters in `onDestroy`. Confirm posts every value in a
 * bundle as an `EventObject` with `what` 2, cancel posts `closeDrawable`, and reset puts every
 * filter back to its starting value.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.velrovio.AppConfig;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.EventObject;
import com.velrovio.event.WareHouseEvent;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.DateUtil;
import com.velrovio.view.ActionSheet;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

public class CommdityHourseQueryFrag extends SupportFragment {

    @BindView(id = R.id.titlebar_left_text, click = true)
    private TextView tvLeftText;

    @BindView(id = R.id.titlebar_rigth_text, click = true)
    private TextView tvRightText;

    @BindView(id = R.id.ll_order_query_start_date, click = true)
    private LinearLayout mLayoutStartDate;

    @BindView(id = R.id.ll_order_query_over_date, click = true)
    private LinearLayout mLayoutEndDate;

    @BindView(id = R.id.rg_order_query)
    private RadioGroup radioGroup;

    @BindView(id = R.id.titlebar_text_title)
    private TextView tvTitle;

    @BindView(id = R.id.tv_order_query_start_date)
    private TextView tvStartDate;

    @BindView(id = R.id.tv_order_query_over_date)
    private TextView tvOverDate;

    @BindView(click = true, id = R.id.layout_ware)
    private LinearLayout mLayoutWare;

    @BindView(id = R.id.tv_ware)
    private TextView tv_ware;

    @BindView(click = true, id = R.id.ll_type)
    private LinearLayout ll_type;
    @BindView(id = R.id.tv_type)
    private TextView mTvType;
    @BindView(id = R.id.tv_state)
    private TextView mTvState;
    @BindView(click = true, id = R.id.ll_state)
    private LinearLayout mLayoutState;
    @BindView(click = true, id = R.id.tv_reset)
    private TextView mTvReset;


    /**
     * Filter values that go into the confirm bundle. They are empty strings until something is
     * chosen, and reset makes them empty again.
     */
    String wareId = "";
    String type = "";
    private String orderState = "";

    @Override
    protected View inflaterView(LayoutInflater arg0, ViewGroup arg1,
                                Bundle arg2) {
        View rootView =
                View.inflate(getActivity(), R.layout.frag_commodity_query2, null);
        return rootView;
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();

        // Keeps the soft keyboard hidden when the panel opens.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        tvLeftText.setText("取消");
        tvRightText.setText("确定");
        tvRightText.setVisibility(View.VISIBLE);
        tvLeftText.setVisibility(View.VISIBLE);
        tvTitle.setText("筛选");

        // After this call the two `onEventMainThread` methods receive warehouse and type choices;
        // `onDestroy` removes the registration.
        EventBus.getDefault().register(this);

        // 默认显示星期和日期
        tvStartDate.setText(DateUtil.getCurrentTimeWeek());
        tvOverDate.setText(DateUtil.getCurrentTimeWeek());
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // With "EEEE" in the pattern the weekday name appears after the date, in the
                // device's default locale.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd EEEE");
                Calendar calendar = Calendar.getInstance();
                switch (checkedId) {
                    case R.id.rb_day:
                        tvStartDate.setText(DateUtil.getCurrentTimeWeek());
                        tvOverDate.setText(DateUtil.getCurrentTimeWeek());
                        break;

                    case R.id.rb_week:

                        // Weeks here count from Sunday, but the range shown runs Monday to Sunday.
                        // On a Sunday the calendar first steps back to Saturday; without that
                        // step, setting Monday would jump forward into the next week. For example,
                        // on a Wednesday the 10th: Monday gives the 8th, adding one week gives the
                        // 15th, and setting Sunday gives the 14th, so the range is 8th to 14th. On
                        // Sunday the 14th the step back gives the same range.
                        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
                        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                            calendar.add(Calendar.DAY_OF_MONTH, -1);
                        }
                        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                        tvStartDate.setText(df.format(calendar.getTime()));
                        calendar.add(Calendar.WEEK_OF_MONTH, 1);
                        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                        tvOverDate.setText(df.format(calendar.getTime()));
                        break;
                    case R.id.rb_month:
                        // Day 1 of the month is the start. Adding a month and then setting day 0
                        // rolls back to the last day of the current month; for a 30-day month it
                        // gives the 30th.
                        calendar.set(Calendar.DAY_OF_MONTH, 1);
                        tvStartDate.setText(df.format(calendar.getTime()));
                        calendar.add(Calendar.MONTH, 1);
                        calendar.set(Calendar.DAY_OF_MONTH, 0);
                        tvOverDate.setText(df.format(calendar.getTime()));
                        break;

                    default:
                        break;
                }
            }
        });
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
            case R.id.titlebar_left_text:
                // Cancel only posts `closeDrawable` with a null bundle and does not send any
                // filter values.
                EventBus.getDefault().post(new EventObject(AppConfig.What.closeDrawable, null));
                break;
            case R.id.titlebar_rigth_text:
                // Keys are read by the receiver exactly as spelled here, including "endtDay". The
                // dates are the display text "yyyy-MM-dd weekday", and `orderState` is "", "0",
                // "1" or "2".
                Bundle b = new Bundle();
                b.putString("startDay", tvStartDate.getText().toString());
                b.putString("endtDay", tvOverDate.getText().toString());
                b.putString("wareId", wareId);
                b.putString("type_id", type_id);
                b.putString("orderState", orderState + "");
                EventBus.getDefault().post(new EventObject(2, b));
                break;
            case R.id.tv_reset:
                // 重置时间变量，重置时间段
                tvStartDate.setText(DateUtil.getCurrentTimeWeek());
                tvOverDate.setText(DateUtil.getCurrentTimeWeek());
                // 重置指定库房
                type = "";
                type_id = "";
                orderState = "";
                wareId = "";
                mTvType.setText("");
                mTvState.setText("");
                tv_ware.setText("");
                radioGroup.check(R.id.rb_day);
                break;
            case R.id.ll_order_query_over_date:

                showDay(1);
                break;
            case R.id.ll_order_query_start_date:
                showDay(0);
                break;
            case R.id.layout_out:
                // Both cases open the warehouse page; the choice comes back through
                // `onEventMainThread(WareHouseEvent)`.
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.WAREHOUSE);
                break;
            case R.id.layout_ware:
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.WAREHOUSE);
                break;

            case R.id.ll_type:
                // Opens the inventory type page with "type" set to 1; the choice comes back as an
                // `EventObject` whose `what` is `chooseInven`.
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.INVENTYPE, bundle);
                break;
            case R.id.ll_state:
                showPicActionSheet();
                break;
            default:
                break;
        }
    }


    /**
     * Stores the chosen warehouse id for the confirm bundle and shows its name.
     */
    public void onEventMainThread(WareHouseEvent event) {
        wareId = event.getId();
        tv_ware.setText(event.getName());
    }

    /**
     * @param type 0 ： 开始日期，1 ： 结束日期
     */
    private void showDay(final int type) {
        // The dialog opens on today's date; the month it returns is zero-based like
        // `Calendar.MONTH`, so it is passed on unchanged.
        Calendar c;
        c = Calendar.getInstance();
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog datePickerDialog, int i, int i1, int i2) {

                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd EEEE");
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, i);
                calendar.set(Calendar.MONTH, i1);
                calendar.set(Calendar.DAY_OF_MONTH, i2);
                if (type == 0) {
                    tvStartDate.setText(df.format(calendar.getTime()));
                } else {
                    tvOverDate.setText(df.format(calendar.getTime()));
                }

            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), true);
        // Years in the picker run from 1970 up to the current year.
        datePickerDialog.setYearRange(1970, c.get(Calendar.YEAR));
        datePickerDialog.setCloseOnSingleTapDay(false);
        datePickerDialog.show(getFragmentManager(), "datepicker");
    }

    private void showPicActionSheet() {
        // The theme is set on the activity before the sheet is built, so that the sheet uses this
        // style.
        getActivity().setTheme(R.style.ActionSheetStyleIOS7);

        ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("待审批", "已通过", "已作废")
                .setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {

            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                // Buttons 0, 1 and 2 map to states "0", "1" and "2"; cancelling leaves the earlier
                // state and label as they were.
                switch (index) {
                    case 0://待审批
                        orderState = "0";
                        mTvState.setText("待审批");
                        break;
                    case 1://已通过
                        orderState = "1";
                        mTvState.setText("已通过");
                        break;
                    case 2://已作废
                        orderState = "2";
                        mTvState.setText("已作废");
                        break;

                }
            }

            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
            }
        }).show();
    }

    /**
     * Id of the chosen inventory type, filled by `onEventMainThread(EventObject)` and sent as
     * "type_id" on confirm.
     */
    private String type_id = "";

    public void onEventMainThread(EventObject event) {
        // Any other `what` is ignored. The id is always replaced, but the label changes only when
        // a non-empty name came back, so an empty name keeps the old text.
        if (event.what == AppConfig.What.chooseInven) {
            Bundle bundle = event.getBundle();
            type_id = bundle.getString("typeId");
            String name = bundle.getString("typeName");
            if (!TextUtils.isEmpty(name)) {
                mTvType.setText(name);
            }
        }
    }


}
