/*
 * Gives the ViewPager an endless run of month pages backed by three reused Calendar views. Each
 * page's month is computed from a seed date and the page that showed it. Selection and re-seeding
 * are pushed to all three views, and the wrapped listener records a tapped date as selected before
 * passing it on.
 */
package com.velrovio.widget.calendar.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.velrovio.widget.calendar.CustomDayView;
import com.velrovio.widget.calendar.interf.OnSelectDateListener;
import com.velrovio.widget.calendar.model.CalendarDate;
import com.velrovio.widget.calendar.view.Calendar;
import com.velrovio.widget.calendar.view.MonthPager;

import java.util.ArrayList;

/**
 * 日历翻页适配器：3个月份页循环使用，第 position 页放在 position % 3 上。
 * 第 position 页显示的月份 = 基准日期所在月 + (position - 基准页)。
 */
public class CalendarViewAdapter extends PagerAdapter {
    private final ArrayList<Calendar> calendars = new ArrayList<>();
    /**
     * Page number each view currently shows, or -1 when it is not in the pager.
     */
    private final int[] pagePositions = new int[3];
    private CalendarDate seedDate = new CalendarDate();
    private CalendarDate selectedDate = new CalendarDate();
    /**
     * Page that shows the seed date's month; page p shows the month p minus this away from it.
     */
    private int seedPosition = MonthPager.CURRENT_DAY_INDEX;
    /**
     * Last page the pager made primary; notifyDataChanged uses it as the new seed page.
     */
    private int currentPosition = MonthPager.CURRENT_DAY_INDEX;

    public CalendarViewAdapter(Context context, final OnSelectDateListener onSelectDateListener,
                               CalendarAttr.CalendayType calendarType, CustomDayView dayView) {
        OnSelectDateListener listener = new OnSelectDateListener() {
            @Override
            public void onSelectDate(CalendarDate date) {
                setSelectedDate(date);
                // The selection is stored and pushed to every page before the outside listener
                // runs, so all three views agree.
                onSelectDateListener.onSelectDate(date);
            }

            @Override
            public void onSelectOtherMonth(int offset) {
                onSelectDateListener.onSelectOtherMonth(offset);
            }
        };
        for (int i = 0; i < 3; i++) {
            Calendar calendar = new Calendar(context, listener, dayView);
            calendar.setSelectedDate(selectedDate);
            calendars.add(calendar);
            pagePositions[i] = -1;
        }
    }

    public ArrayList<Calendar> getPagers() {
        return calendars;
    }

    /**
     * 以 date 为基准日期和选中日期，当前页显示其所在的月
     */
    public void notifyDataChanged(CalendarDate date) {
        seedDate = date;
        // The page on screen becomes the seed page, so it shows the date's month and its
        // neighbours are redrawn one month before and after.
        seedPosition = currentPosition;
        setSelectedDate(date);
        for (int i = 0; i < 3; i++) {
            if (pagePositions[i] >= 0) {
                calendars.get(i).showDate(seedDate.modifyMonth(pagePositions[i] - seedPosition));
            }
        }
    }

    private void setSelectedDate(CalendarDate date) {
        selectedDate = date;
        for (Calendar calendar : calendars) {
            calendar.setSelectedDate(date);
        }
    }

    @Override
    public int getCount() {
        // The pager can scroll so far either way that it is effectively endless; months come from
        // offsets to the seed page, not from the count.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        int index = position % 3;
        Calendar calendar = calendars.get(index);
        // A reused view may still sit in the container for another page, so it must be detached
        // before it is added again.
        if (calendar.getParent() != null) {
            ((ViewGroup) calendar.getParent()).removeView(calendar);
        }
        pagePositions[index] = position;
        // With seed page 1000, page 1002 shows the 1st of the month two months after the seed.
        calendar.showDate(seedDate.modifyMonth(position - seedPosition));
        container.addView(calendar);
        return calendar;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        int index = position % 3;
        // If the view has already been handed to another page sharing the same slot, it stays in
        // place and keeps its new page number.
        if (pagePositions[index] == position) {
            container.removeView((View) object);
            pagePositions[index] = -1;
        }
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        currentPosition = position;
    }
}
