/*
 * Builds a receipt filter screen whose choices are posted as a ReceiptQueryEvent. The date range
 * comes from the day/week/month radio buttons or from date pickers, and the status comes from an
 * action sheet. Customer, receiver and account are chosen on other screens, which answer through
 * EventBus events handled here; each handler stores a label and an id. Reset clears all choices.
 * The left title button posts the current values with last argument 1, and the right one posts
 * them with reformatted dates and last argument 0. Registration happens in initIntentData and is
 * undone in onDestroy.
 */
package com.velrovio.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.velrovio.BaseFrag;
import com.velrovio.R;
import com.velrovio.aty.CustomerManagerAty2;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.C_ChooseEvent;
import com.velrovio.event.ReceiptQueryEvent;
import com.velrovio.event.ReceiptTypeEvent;
import com.velrovio.event.Receiver_Event;
import com.velrovio.model.AccountModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.InventoryApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.DateUtil;
import com.velrovio.view.ActionSheet;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

@SuppressWarnings("ALL")
public class ReceiptQueryFrag extends BaseFrag {

    /**
     * 筛选收款
     */

    @BindView(id = R.id.rg_receipt_query)
    private RadioGroup radioGroup;
    @BindView(id = R.id.tv_receipt_start_date)
    private TextView tvStartDate;
    @BindView(id = R.id.tv_receipt_over_date)
    private TextView tvOverDate;
    @BindView(id = R.id.ll_receipt_start_date, click = true)
    private LinearLayout llStartDate;
    @BindView(id = R.id.ll_receipt_over_date, click = true)
    private LinearLayout llOverDate;
    @BindView(id = R.id.tv_receipt_query_status)
    private TextView tvStatus;
    @BindView(id = R.id.ll_receipt_query_status, click = true)
    private LinearLayout llStatus;
    @BindView(id = R.id.tv_receipt_query_user)
    private TextView tvUser;
    @BindView(id = R.id.ll_receipt_query_user, click = true)
    private LinearLayout llUser;
    @BindView(id = R.id.tv_receipt_query_account)
    private TextView tvAccount;
    @BindView(id = R.id.ll_receipt_query_account, click = true)
    private LinearLayout llAccount;
    @BindView(id = R.id.tv_receipt_query_name)
    private TextView tvName;
    @BindView(id = R.id.ll_receipt_query_name, click = true)
    private LinearLayout llName;

    @BindView(id = R.id.tv_reset, click = true)
    private TextView tvReset;


    @BindView(id = R.id.et_receipt_query_number)
    private EditText etNumber;


    @BindView(id = R.id.titlebar_text_title)
    private TextView tvTitle;
    @BindView(id = R.id.titlebar_rigth_text, click = true)
    private TextView tvRightText;
    @BindView(id = R.id.titlebar_left_text, click = true)
    private TextView tvLeftText;


    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return View.inflate(getActivity(), R.layout.frag_receipt_query, null);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        tvLeftText.setText("取消");
        tvRightText.setText("确定");
        tvRightText.setVisibility(View.VISIBLE);
        tvLeftText.setVisibility(View.VISIBLE);
        tvTitle.setText("筛选");
        // Registered here so that the C_ChooseEvent, Receiver_Event and ReceiptTypeEvent answers
        // from the screens opened in widgetClick reach this fragment.
        EventBus.getDefault().register(this);
        tvStartDate.setText(DateUtil.getCurrentTimeWeek());
        tvOverDate.setText(DateUtil.getCurrentTimeWeek());
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // EEEE writes the full weekday name in the default locale. This is the same
                // pattern the right title button passes when it converts the dates.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd EEEE");
                Calendar cal = Calendar.getInstance();
                if(checkedId==R.id.rb_day){
                    tvStartDate.setText(DateUtil.getCurrentTimeWeek());
                    tvOverDate.setText(DateUtil.getCurrentTimeWeek());
                }else if(checkedId==R.id.rb_week){
                    // The week is set to start on Sunday, and a Sunday first steps back a day, so
                    // this gives the Monday of the current week. After moving one week on, it
                    // gives the Sunday right after that Monday: a Monday-to-Sunday span.
                    cal.setFirstDayOfWeek(Calendar.SUNDAY);
                    if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                        // Since Sunday opens the week, setting Monday on a Sunday would move
                        // forward to the next day. Stepping back to Saturday first makes it land
                        // six days earlier, in the week that is ending.
                        cal.add(Calendar.DAY_OF_MONTH, -1);
                    }
                    cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                    tvStartDate.setText(formatter.format(cal.getTime()));
                    cal.add(Calendar.WEEK_OF_MONTH, 1);
                    cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                    tvOverDate.setText(formatter.format(cal.getTime()));
                }else if(checkedId==R.id.rb_month){
                    // Day 1 gives the month's first day. After adding a month, day 0 makes the
                    // lenient Calendar roll back to the last day of the current month, for example
                    // 30 in a 30-day month or 28 or 29 in February.
                    cal.set(Calendar.DAY_OF_MONTH, 1);
                    tvStartDate.setText(formatter.format(cal.getTime()));
                    cal.add(Calendar.MONTH, 1);
                    cal.set(Calendar.DAY_OF_MONTH, 0);
                    tvOverDate.setText(formatter.format(cal.getTime()));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(C_ChooseEvent event) {
        // The customer picker answers with a name for display and an id for the query.
        tvName.setText(event.getName());
        customerid = event.getcId();
    }

    public void onEventMainThread(Receiver_Event event) {
        // The ids string must parse as one decimal int, or parseInt throws NumberFormatException.
        // Only one receiver id is kept.
        userid = Integer.parseInt(event.getReceiverIds());
        tvUser.setText(event.getReceiverNames());
    }

    /**
     * Selected ids use 0 for none, and an empty status means all. All start cleared and go into
     * every posted ReceiptQueryEvent.
     */
    private int customerid, userid, accountid;
    private String status = "";

    @Override
    protected void widgetClick(View view) {
        super.widgetClick(view);

        switch (view.getId()) {
            case R.id.ll_receipt_start_date:
                showDay(0);
                break;
            case R.id.ll_receipt_over_date:
                showDay(1);
                break;
            case R.id.ll_receipt_query_status:
                showPicActionSheet();
                break;
            case R.id.ll_receipt_query_user:
                Bundle bundle = new Bundle();
                bundle.putBoolean("boolean", true);
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.RECEIVER, bundle);
                break;
            case R.id.ll_receipt_query_account:
                // The account is picked on the select-type page, which answers with a
                // ReceiptTypeEvent.
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.RECEIPTSELECTTYPE);
                break;
            case R.id.ll_receipt_query_name:
                Intent intent = new Intent(getActivity(), CustomerManagerAty2.class);
                intent.putExtra("type", CustomerManagerAty2.C_CHOOSE);
                startActivity(intent);
                break;
            case R.id.tv_reset:
                // Dates are reset directly because RadioGroup.check does not notify the listener
                // when day is already checked.
                tvStartDate.setText(DateUtil.getCurrentTimeWeek());
                tvOverDate.setText(DateUtil.getCurrentTimeWeek());
                tvName.setText("");
                tvUser.setText("");
                etNumber.setText("");
                tvAccount.setText("");
                tvStatus.setText("");
                customerid = 0;
                userid = 0;
                accountid = 0;
                status = "";
                radioGroup.check(R.id.rb_day);
                break;
            case R.id.ll_work_task_query_over_date:
                showDay(1);
                break;
            case R.id.titlebar_left_text:
                // Posts the current values unconverted, with the dates still in their displayed
                // form and last argument 1.
                EventBus.getDefault().post(new ReceiptQueryEvent(customerid, userid, etNumber.getText().toString(), accountid, status, tvStartDate.getText().toString(), tvOverDate.getText().toString(), 1));
                break;
            case R.id.titlebar_rigth_text:
                // Each displayed date is passed with the display pattern yyyy-MM-dd EEEE and the
                // target pattern yyyy-MM-dd before the event is posted with last argument 0.
                String start = DateUtil.getStringToString(tvStartDate.getText().toString(), "yyyy-MM-dd EEEE", "yyyy-MM-dd");
                String over = DateUtil.getStringToString(tvOverDate.getText().toString(), "yyyy-MM-dd EEEE", "yyyy-MM-dd");
                EventBus.getDefault().post(new ReceiptQueryEvent(customerid, userid, etNumber.getText().toString(), accountid, status, start, over, 0));
                break;
            default:
                break;
        }

    }

    private void accountList() {
        // On success the returned accounts feed the account action sheet. A failure is ignored, so
        // no sheet appears.
        InventoryApi.getInstance().accountList(getActivity(), 0, "", 1, 0, new NetListener<List<AccountModel>>() {
            @Override
            public void onSuccess(List<AccountModel> list) {
                showPicActionSheet(list);
            }

            @Override
            public void onFaild(String errMsg) {

            }
        }, false);
    }

    private void showPicActionSheet(final List<AccountModel> list) {
        // Button titles follow list order, so the clicked index selects the same AccountModel for
        // both label and id.
        String[] str = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            str[i] = list.get(i).name;
        }
        getActivity().setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(str)
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {

                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        tvAccount.setText(list.get(index).name);
                        accountid = list.get(index).id;

                    }
                }).show();


    }

    public void onEventMainThread(ReceiptTypeEvent event) {
        tvAccount.setText(event.getName());
        accountid = event.getId();
    }


    private void showDay(final int type) {
        // Seeds the picker with today's year, month and day.
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog mDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd EEEE");
                // Only year, month and day are overwritten, so the time of day stays the current
                // one; the display pattern does not show it.
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, year);
                // monthOfYear is zero-based like Calendar.MONTH, which also seeds the dialog
                // below, so no adjustment is needed.
                cal.set(Calendar.MONTH, monthOfYear);
                cal.set(Calendar.DATE, dayOfMonth);
                // type 0 writes the start date, and any other value writes the end date.
                if (type == 0) {
                    tvStartDate.setText(formatter.format(cal.getTime()));
                } else {
                    tvOverDate.setText(formatter.format(cal.getTime()));
                }

            }
        }, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), true);
        // Years before 1970 or after the current one cannot be picked.
        mDialog.setYearRange(1970, calendar.get(Calendar.YEAR));
        mDialog.setCloseOnSingleTapDay(false);
        mDialog.show(getFragmentManager(), "datepicker");
    }


    private void showPicActionSheet() {
        getActivity().setTheme(R.style.ActionSheetStyleIOS7);
        // Index 0 clears the status filter. Indexes 1 and 2 map to the same strings
        // ReceiptItemFrag sends for its two lists.
        final String[] str = new String[]{"全部", "待确认", "已确认"};
        ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(str)
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {

                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        switch (index) {
                            case 0:
                                status = "";
                                break;
                            case 1:
                                status = "wait_storage";
                                break;
                            case 2:
                                status = "put_storage";
                                break;
                            default:
                                break;
                        }
                        // The label is set from the chosen title, so the text and the status
                        // string stay in step.
                        tvStatus.setText(str[index]);
                    }
                }).show();

    }


}
