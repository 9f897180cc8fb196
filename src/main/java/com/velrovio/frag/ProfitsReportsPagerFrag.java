/*
 * Shows one tab of the gross-profit report: a date range, summary totals and a ranked list, for
 * the breakdown chosen by the POSITION argument (0, 1 or 2). Both date fields start at today. The
 * quick-range radio buttons or the date picker rewrite the fields and call sellProfit, and
 * fetchData from the lazy base class calls it too. sellProfit reads the range straight from the
 * two TextViews, so those views are the shared state. It fills mData, the adapter and the summary
 * views from the response, or clears them all on failure.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.velrovio.R;
import com.velrovio.adp.ProfitsReporstRankAdp;
import com.velrovio.model.SellProfitsModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.ReportApi;
import com.velrovio.util.DateUtil;
import com.velrovio.util.F;
import com.velrovio.util.StringUtils;
import com.velrovio.view.MyFullListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class ProfitsReportsPagerFrag extends LazyFrag {
    @BindView(id = R.id.rg_commodity_analyze)
    private RadioGroup mDateRgb;
    @BindView(id = R.id.tv_end_date, click = true)
    private TextView mTvEndDate;
    @BindView(id = R.id.tv_start_date, click = true)
    private TextView mTvStartDate;
    @BindView(id = R.id.tv_type_name)
    private TextView mTvTypeName;
    @BindView(id = R.id.tv_profits_percent)
    private TextView mTvProfitsPercent;//毛利
    @BindView(id = R.id.lv_ware)
    private MyFullListView mListView;
    @BindView(id = R.id.tv_profits_in)
    private TextView mTvInPrice;//销售收入
    @BindView(id = R.id.tv_profits_cost)
    private TextView mTvSaleCost;//销售成本
    @BindView(id = R.id.tv_all_amount)
    private TextView mTvAllAmount;//销售总额
    @BindView(id = R.id.tv_profits_bill)
    private TextView mTvBill;//退货总额
    @BindView(id = R.id.tv_profits_rate)
    private TextView mTvProfitsRate;//毛利率
    @BindView(id = R.id.iv_nodata)
    private ImageView mIvNodata;

    ProfitsReporstRankAdp mAdapter;


    private int mPosition = 0;
    private List<SellProfitsModel.RankList> mData = new ArrayList<>();

    /**
     * Passes the position through the arguments, which inflaterView reads before any other setup.
     */
    public static ProfitsReportsPagerFrag getInstance(int position) {
        ProfitsReportsPagerFrag fragment = new ProfitsReportsPagerFrag();
        Bundle mBundle = new Bundle();
        mBundle.putInt("POSITION", position);
        fragment.setArguments(mBundle);
        return fragment;
    }


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Position 0 uses its own layout, and positions 1 and 2 share the other one. mPosition is
        // assigned here, so initIntentData and fetchData depend on inflation having run first.
        mPosition = getArguments().getInt("POSITION");
        F.out("position=" + mPosition);
        if (mPosition == 0) {
            return View.inflate(getActivity(), R.layout.frag_profits_reports_pager, null);
        } else {
            return View.inflate(getActivity(), R.layout.frag_profits_reports_pager_kf, null);
        }
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();

        // Only the list's name-column header differs between the three positions; any other value
        // leaves it unchanged.
        switch (mPosition) {
            case 0:
                mTvTypeName.setText("商品名称");
                break;
            case 1:
                mTvTypeName.setText("客户名称");
                break;
            case 2:
                mTvTypeName.setText("员工名称");
                break;
            default:
                break;
        }


        final String day = DateUtil.getDateTo3String(System.currentTimeMillis());//今天
        mTvStartDate.setText(day);
        mTvEndDate.setText(day);
        mDateRgb.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                mDateRgb.check(checkedId);
                switch (checkedId) {
                    case R.id.rb_day:
                        String today = DateUtil.getDateTo3String(System.currentTimeMillis());
                        mTvStartDate.setText(today);
                        mTvEndDate.setText(today);
                        break;
                    case R.id.rb_week:
                        mTvStartDate.setText(DateUtil.getWeekFirst());
                        mTvEndDate.setText(DateUtil.getWeekLast());
                        break;
                    case R.id.rb_month:
                        mTvStartDate.setText(DateUtil.getMonthOne());
                        mTvEndDate.setText(DateUtil.getMonthLast());
                        break;
                    case R.id.rb_pre_day:
                        mTvStartDate.setText(DateUtil.getYesterday());
                        mTvEndDate.setText(DateUtil.getYesterday());
                        break;
                    case R.id.rb_pre_week:
                        mTvStartDate.setText(DateUtil.getPreWeekFirst());
                        mTvEndDate.setText(DateUtil.getPreWeekLast());
                        break;
                    case R.id.rb_pre_month:
                        mTvStartDate.setText(DateUtil.getPreMonthFirst());
                        mTvEndDate.setText(DateUtil.getPreMonthLast());
                        break;
                }
                // Every quick-range change reloads the report. The request type is the position
                // plus one, so positions 0, 1 and 2 send 1, 2 and 3.
                sellProfit(mPosition + 1);
            }
        });

        // The adapter holds mData itself, so sellProfit changes that list in place and notifies
        // the adapter instead of creating a new list.
        mAdapter = new ProfitsReporstRankAdp(getActivity(), mData, mPosition);
        mListView.setAdapter(mAdapter);
    }


    @Override
    public void fetchData() {
        // Loads the report for whatever range the date fields currently hold, which is today's
        // date on first display.
        sellProfit(mPosition + 1);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_start_date:
                showDay(mTvStartDate);
                break;
            case R.id.tv_end_date:
                showDay(mTvEndDate);
                break;
            default:
                break;
        }
    }


    /**
     * Opens a date picker preset to the date shown in tvTime, whose text must be three
     * hyphen-separated integers: year, month, day. The month is made zero-based for the picker and
     * turned back when written, so a month field of 3 opens at index 2. A picked index of 2 is
     * written back as 3, without zero padding.
     */
    private void showDay(final TextView tvTime) {
        String dateText = tvTime.getText().toString();
        String[] mDate = dateText.split("-");
        int mYear = Integer.parseInt(mDate[0]);
        int mMonth = Integer.parseInt(mDate[1]) - 1;
        int mDay = Integer.parseInt(mDate[2]);

        DatePickerDialog dpd = DatePickerDialog
                .newInstance(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        tvTime.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                        sellProfit(mPosition + 1);
                    }
                }, mYear, mMonth, mDay, true);
        // Years offered run up to the current year, or the shown year if that is later.
        dpd.setYearRange(1970, Math.max(mYear, Calendar.getInstance().get(Calendar.YEAR)));
        // Tapping a day does not close the dialog on its own.
        dpd.setCloseOnSingleTapDay(false);
        dpd.show(getFragmentManager(), "datepicker");
    }


    /**
     * Fetches the totals and the ranking for the range currently shown in the two date fields.
     * position is the report type sent with the request.
     */
    private void sellProfit(int position) {
        ReportApi.getInstance().sellProfit(getActivity(), mTvStartDate.getText().toString(),
                mTvEndDate.getText().toString(), position, new NetListener<SellProfitsModel>() {
                    @Override
                    public void onSuccess(SellProfitsModel data) {
                        // The list is replaced, not appended, and the no-data image shows whenever
                        // the new list is empty.
                        mData.clear();
                        mData.addAll(data.list);
                        mAdapter.notifyDataSetChanged();
                        mIvNodata.setVisibility(mData.size() > 0 ? View.GONE : View.VISIBLE);
                        // Null or empty amount strings become "0.00", so the Float.parseFloat
                        // calls below receive a number in those cases.
                        if (TextUtils.isEmpty(data.getIncome())) {
                            data.setIncome("0.00");
                        }
                        if (TextUtils.isEmpty(data.getCost())) {
                            data.setCost("0.00");
                        }
                        if (TextUtils.isEmpty(data.getDiscountMoney())) {
                            data.setDiscountMoney("0.00");
                        }
                        if (TextUtils.isEmpty(data.getTotalMoney())) {
                            data.setTotalMoney("0.00");
                        }
                        if (TextUtils.isEmpty(data.getProfit())) {
                            data.setProfit("0.00");
                        }
                        if (TextUtils.isEmpty(data.getSrBillTotalMoney())) {
                            data.setSrBillTotalMoney("0.00");
                        }
                        mTvInPrice.setText(StringUtils.formatFloatNumber(Float.parseFloat(data.getIncome()))); //销售收入
                        mTvSaleCost.setText(StringUtils.formatFloatNumber(Float.parseFloat(data.getCost())));//销售成本
                        mTvAllAmount.setText(StringUtils.formatFloatNumber(Float.parseFloat(data.getTotalMoney()))); //销售总额
                        mTvBill.setText(StringUtils.formatFloatNumber(Float.parseFloat(data.getSrBillTotalMoney()))); //退货总额
                        mTvProfitsPercent.setText(StringUtils.formatFloatNumber(Float.parseFloat(data.getProfit()))); //毛利
                        // The rate is shown exactly as received, with no default or formatting.
                        mTvProfitsRate.setText(data.getProfit_rate()); //毛利率
                    }

                    @Override
                    public void onFaild(String msg) {
                        // On failure, the list, the no-data image and every summary field are
                        // reset, so figures from an earlier range do not stay on screen.
                        mData.clear();
                        mAdapter.notifyDataSetChanged();
                        mIvNodata.setVisibility(View.VISIBLE);
                        mTvInPrice.setText("");
                        mTvSaleCost.setText("");
                        mTvAllAmount.setText("");
                        mTvBill.setText("");
                        mTvProfitsPercent.setText("");
                        mTvProfitsRate.setText("");
                    }
                }, true);
    }
}
