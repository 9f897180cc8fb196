/*
 * Shows a month calendar above a list of visit plans for the selected day, with a right-hand
 * drawer holding a query form. Tapping a day, the today button and the first window focus all go
 * through refreshClickDate. It stores currentDate, updates the month header, rebuilds dateStr and
 * reloads mData, the list the RecyclerView adapter is built over. Swiping to another month changes
 * only currentDate and the header, not the list. EventBus events close the drawer, open
 * VisitPlanQueryAty for a chosen range, or reload the day; the activity registers in
 * initActivityIntentData and unregisters in onDestroy.
 */
package com.velrovio.aty;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velrovio.AppConfig;
import com.velrovio.BaseAty;
import com.velrovio.R;
import com.velrovio.adp.VisitPlanManageRvAdp;
import com.velrovio.event.EventObject;
import com.velrovio.frag.VistiPlanQueryFrag;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.model.VisitPlanModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.VisitsApi;
import com.velrovio.util.DateUtil;
import com.velrovio.util.UserCache;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.widget.calendar.CustomDayView;
import com.velrovio.widget.calendar.Utils;
import com.velrovio.widget.calendar.component.CalendarAttr;
import com.velrovio.widget.calendar.component.CalendarViewAdapter;
import com.velrovio.widget.calendar.interf.OnSelectDateListener;
import com.velrovio.widget.calendar.model.CalendarDate;
import com.velrovio.widget.calendar.view.Calendar;
import com.velrovio.widget.calendar.view.MonthPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class VisitPlanManageAty extends BaseAty {
    // ******************************控件区域********************************
    @BindView(id = R.id.titlebar_img_back, click = true)
    private ImageView ivBack;
    @BindView(id = R.id.titlebar_text_title)
    private TextView tvTitle;
    @BindView(id = R.id.drawer_layout)
    private DrawerLayout mDrawerLayout;
    @BindView(id = R.id.titlebar_img_menu, click = true)
    private ImageView ivMenu;
    @BindView(id = R.id.titlebar_img_menu_two, click = true)
    private ImageView ivMenuTwo;
    @BindView(id = R.id.tv_today)
    private TextView mTvToday;
    @BindView(id = R.id.tv_date)
    private TextView mTvDate;
    @BindView(id = R.id.calendar_view)
    MonthPager monthPager;
    @BindView(id = R.id.content)
    CoordinatorLayout content;
    @BindView(id = R.id.list)
    RecyclerView rvToDoList;
    @BindView(id = R.id.tv_road_manager,click = true)
    private TextView mTvRoadManager;
    /**
     * Created over mData in initActivityIntentData; the request callbacks change mData in place
     * and then notify this adapter.
     */
    VisitPlanManageRvAdp managerAdp;
    // *****************************数据区域********************************
    private ArrayList<Calendar> currentCalendars = new ArrayList<>();
    private CalendarViewAdapter calendarAdapter;
    private OnSelectDateListener onSelectDateListener;
    private int mCurrentPage = MonthPager.CURRENT_DAY_INDEX;
    private CalendarDate currentDate;
    /**
     * Set after the first focus gain so refreshMonthPager runs once; later focus changes, such as
     * returning from another screen, leave the selected day alone.
     */
    private boolean initiated = false;
    /**
     * Selected day as year-month-day text; passed as both start and end of the request, so only
     * that day's plans load.
     */
    private String dateStr = "";
    private List<VisitPlanModel> mData = new ArrayList<>();

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_visit_plan_manage_aty);
    }

    @Override
    public void initActivityIntentData() {
        super.initActivityIntentData();
        // The add button is shown only when the user holds permission "197-02"; otherwise it keeps
        // its layout visibility.
        if (UserPermissionUtil.getInstance().hasPermission("197-02")) {
            ivMenuTwo.setImageResource(R.drawable.top_add);
            ivMenuTwo.setVisibility(View.VISIBLE);
        }
        ivMenu.setImageResource(R.drawable.top_iv_filter);//设置筛选图标
        ivMenu.setVisibility(View.VISIBLE);
        ivBack.setImageResource(R.drawable.top_back);
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("计划管理");
        // Paired with the unregister in onDestroy; posted events are delivered to
        // onEventMainThread on the main thread.
        EventBus.getDefault().register(this);
        // The drawer's query form; VisitPlanQueryAty loads the same fragment with false.
        changeFragment(R.id.content_frame, VistiPlanQueryFrag.newInstance(true));
        // Fixes the calendar height at 270 dp, converted to pixels for this screen's density.
        monthPager.setViewheight(Utils.dpi2px(this, 270));

        rvToDoList.setHasFixedSize(true);
        managerAdp = new VisitPlanManageRvAdp(this, mData);
        rvToDoList.setLayoutManager(new LinearLayoutManager(this));
        rvToDoList.setAdapter(managerAdp);

        // initCurrentDate sets currentDate, which the page listener falls back on, and sends the
        // first request; initCalendarView then builds the adapter and pager.
        initCurrentDate();
        initCalendarView();
        initToolbarClickListener();
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                drawerView.setClickable(true);//阻止向下传递事件
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

        // The tv_road_manager entry is shown only with permission "198-01" and removed from layout
        // otherwise.
        if(UserPermissionUtil.getInstance().hasPermission("198-01")){
            mTvRoadManager.setVisibility(View.VISIBLE);
        }else {
            mTvRoadManager.setVisibility(View.GONE);
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs once, on the first focus gain: refreshMonthPager selects today in the calendar and
        // loads today's plans a second time, after initCurrentDate already did.
        if (hasFocus && !initiated) {
            refreshMonthPager();
            initiated = true;
        }
    }

    /**
     * 初始化Toolbar的返回今天点击事件
     */
    private void initToolbarClickListener() {
        mTvToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBackToDayBtn();
            }
        });
    }

    private void initCurrentDate() {
        currentDate = new CalendarDate();
        // The header shows year and month only; the day is kept in dateStr.
        mTvDate.setText(currentDate.getYear() + "年" + currentDate.getMonth() + "月");
        dateStr = currentDate.getYear() + "-" + currentDate.getMonth() + "-" + currentDate.getDay();
        visitPlanList();
    }

    private void initCalendarView() {
        initListener();
        CustomDayView customDayView = new CustomDayView(this, R.layout.custom_day);
        // The adapter takes onSelectDateListener at construction, so initListener must run first
        // or the adapter would receive null.
        calendarAdapter = new CalendarViewAdapter(this, onSelectDateListener, CalendarAttr.CalendayType.MONTH, customDayView);
        // initMonthPager attaches calendarAdapter, so it needs the assignment above.
        initMonthPager();
    }

    private void initListener() {
        onSelectDateListener = new OnSelectDateListener() {
            @Override
            public void onSelectDate(CalendarDate date) {
                refreshClickDate(date);
            }

            @Override
            public void onSelectOtherMonth(int offset) {
                // A tap on a day outside the shown month moves the pager by offset months.
                monthPager.selectOtherMonth(offset);
            }
        };
    }

    /**
     * 刷新界面
     */
    private void refreshClickDate(CalendarDate date) {
        // Single path for a new day: every selection source ends here, so the header, dateStr and
        // the list stay in step.
        currentDate = date;
        mTvDate.setText(currentDate.getYear() + "年" + currentDate.getMonth() + "月");
        dateStr = currentDate.getYear() + "-" + currentDate.getMonth() + "-" + currentDate.getDay();
        visitPlanList();
    }

    private void initMonthPager() {
        monthPager.setAdapter(calendarAdapter);
        // Starts on CURRENT_DAY_INDEX, the same value mCurrentPage starts with.
        monthPager.setCurrentItem(MonthPager.CURRENT_DAY_INDEX);
        monthPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float pos) {
                // Fades neighbouring months: pos 0 gives alpha 1, pos 0.75 gives sqrt(0.25) = 0.5,
                // and pos 1 gives 0.
                page.setAlpha((float) Math.sqrt(1 - Math.abs(pos)));
            }
        });
        monthPager.addOnPageChangeListener(new MonthPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPage = position;
                // The position is reduced modulo the entry count to pick a page; with 3 entries,
                // position 7 reads entry 1.
                currentCalendars = calendarAdapter.getPagers();
                // instanceof is also false for a null entry, in which case currentDate keeps its
                // previous value for the header.
                if (currentCalendars.get(position % currentCalendars.size()) instanceof Calendar) {
                    CalendarDate date = currentCalendars.get(position % currentCalendars.size()).getSeedDate();
                    currentDate = date;
                }
                // Only the header changes here; dateStr and the list keep the last tapped day
                // until another day is selected.
                mTvDate.setText(currentDate.getYear() + "年" + currentDate.getMonth() + "月");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 今天点击的事件
     */
    public void onClickBackToDayBtn() {
        refreshMonthPager();
    }

    private void refreshMonthPager() {
        // A no-argument CalendarDate, as in initCurrentDate, is used as today.
        CalendarDate today = new CalendarDate();
        refreshClickDate(today);
        // After the list reload, the calendar views are told to move their selection to today.
        calendarAdapter.notifyDataChanged(today);
    }

    private void visitPlanList() {
        // The same dateStr as start and end limits results to one day; receiver "0", page 1 and
        // page size 0 are fixed here, unlike the paged calls in VisitPlanQueryAty.
        VisitsApi.getInstance().visitPlanList(this, "0", dateStr, dateStr, 1, 0, new NetListener<List<VisitPlanModel>>() {
            @Override
            public void onSuccess(List<VisitPlanModel> nameList) {
                // Cleared before adding, so a repeated request replaces rather than duplicates
                // rows.
                mData.clear();
                if (nameList != null && !nameList.isEmpty())
                    mData.addAll(nameList);
                // A placeholder item flagged isEmpty is added so the adapter has a row for "no
                // plans". After a successful load the list is therefore never empty. On failure
                // the previous rows are cleared.
                if (mData.size() == 0) {
                    VisitPlanModel beanEmpty = new VisitPlanModel();
                    beanEmpty.isEmpty = true;
                    mData.add(beanEmpty);
                }
                managerAdp.notifyDataSetChanged();
            }

            @Override
            public void onFaild(String errMsg) {
                mData.clear();
                managerAdp.notifyDataSetChanged();
                // With a null message the list is still cleared, but no toast is shown.
                if (errMsg != null)
                    Toast.makeText(VisitPlanManageAty.this, errMsg, Toast.LENGTH_SHORT).show();
            }
        },true);
    }
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Reached for the views bound with click = true; the today button uses its own listener
        // instead.
        switch (v.getId()) {
            case R.id.titlebar_img_back:
                finish();
                break;
            // 筛选
            case R.id.titlebar_img_menu:
                // The drawer opens from the right edge, matching the closeDrawer calls in
                // onEventMainThread.
                mDrawerLayout.openDrawer(Gravity.RIGHT);
                break;
            case R.id.titlebar_img_menu_two:
                SimpleBackActivity.postShowWith(this, SimpleBackPage.ADD_VISIT_PLAN);
                break;
            case R.id.tv_road_manager:
                Bundle bundle2 = new Bundle();
                // The current user's id is passed under the key "isemoid".
                bundle2.putString("isemoid", UserCache.getInstance(this).getUserId());
                SimpleBackActivity.postShowWith(this, SimpleBackPage.ROAD_PATH,bundle2);
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(EventObject event) {
        switch (event.what) {
            // Instead of filtering here, the chosen range opens VisitPlanQueryAty. Bundle dates
            // arrive as "yyyy-MM-dd EEEE", a date followed by a weekday name, and are reformatted
            // to "yyyy-MM-dd"; the end date is read from the key "endtDay".
            case AppConfig.What.QUERY_VIST_PLAN_FROM_MANAGER:
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
                Bundle bundle = event.getBundle();
                String startDate = DateUtil.getStringToString(bundle.getString("startDay"), "yyyy-MM-dd EEEE",
                        "yyyy-MM-dd");
                String endDate = DateUtil.getStringToString(bundle.getString("endtDay"), "yyyy-MM-dd EEEE", "yyyy-MM-dd");
                String receiverId = bundle.getString("receiver");
                // 查询列表
                Intent intent = new Intent(VisitPlanManageAty.this, VisitPlanQueryAty.class);
                intent.putExtra("startDate", startDate);
                intent.putExtra("endDate", endDate);
                intent.putExtra("receiverId", receiverId);
                startActivity(intent);
                break;
            case AppConfig.What.closeDrawable:
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
                break;
            // Reloads the selected day using the current dateStr.
            case AppConfig.What.REFRSH_VISIT_PLAN:
                visitPlanList();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from holding and calling this finished activity.
        EventBus.getDefault().unregister(this);
    }
}
