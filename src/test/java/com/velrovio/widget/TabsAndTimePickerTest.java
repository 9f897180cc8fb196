/*
 * Covers TabsIndicator bound to a ViewPager and the TimePickerDialog made by its Builder, both on
 * a Robolectric activity. TitlesAdapter gives the pager three titled blank pages; the tabs should
 * make one TextView per title and keep the selected one in step with the pager from either side.
 * The picker test walks the dialog's view tree with collect and collectTexts to find its
 * NumberPicker wheels and confirm text, turns the wheels, taps confirm and checks the milliseconds
 * the callback received.
 */
package com.velrovio.widget;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velrovio.widget.TimePickerDialog.TimePickerDialog;
import com.velrovio.widget.TimePickerDialog.data.Type;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The tab row over the paged lists and the date picker that the add and report screens open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TabsAndTimePickerTest {

    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @Test
    public void tabsFollowThePagerBothWays() {
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new TitlesAdapter("我收到的", "我发出的", "全部"));
        TabsIndicator tabs = new TabsIndicator(activity);
        // setViewPager(1, pager) builds the tabs from the adapter's titles and starts on page 1,
        // which the pager takes on as well.
        tabs.setViewPager(1, pager);
        tabs.setAnimationWithTabChange(true);

        assertEquals(3, tabs.getChildCount());
        assertEquals("我发出的", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected());

        tabs.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(2).isSelected());

        // A page change made on the pager, with no tab click, must move the selection.
        pager.setCurrentItem(0);
        assertTrue(tabs.getChildAt(0).isSelected());
        assertFalse(tabs.getChildAt(2).isSelected());
    }

    @Test
    public void pickerHandsBackThePickedDateWithinItsBounds() {
        long[] picked = {-1};
        Calendar start = Calendar.getInstance();
        start.set(2023, Calendar.MAY, 31, 8, 30, 15);
        Calendar max = Calendar.getInstance();
        max.set(2024, Calendar.DECEMBER, 31, 0, 0, 0);
        TimePickerDialog dialog = new TimePickerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setCurrentMillseconds(start.getTimeInMillis())
                .setMaxMillseconds(max.getTimeInMillis())
                .setTitleStringId("选择时间")
                .setCallBack((view, millseconds) -> picked[0] = millseconds)
                .build();
        dialog.show(activity.getSupportFragmentManager(), "year_month_day");
        ShadowLooper.idleMainLooper();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(dialog.getDialog().getWindow().getDecorView(), wheels);
        // YEAR_MONTH_DAY gives three wheels in the order year, month, day, and the year wheel's
        // maximum (2024) comes from setMaxMillseconds.
        assertEquals(3, wheels.size());
        assertEquals(2023, wheels.get(0).getValue());
        assertEquals(2024, wheels.get(0).getMaxValue());

        // 2024-02 has 29 days: the 31 carried over from the start becomes the 29th
        wheels.get(0).setValue(2024);
        // The month wheel counts from 1 (2 is February), unlike Calendar's months, which count
        // from 0.
        wheels.get(1).setValue(2);
        tap(dialog.getDialog(), "确定");

        Calendar expected = Calendar.getInstance();
        // clear() zeroes the milliseconds that Calendar.getInstance carries from the current time;
        // with seconds set to 0 as well, the expected value shows the picker keeps the start's
        // 08:30 but drops its 15 seconds and milliseconds.
        expected.clear();
        expected.set(2024, Calendar.FEBRUARY, 29, 8, 30, 0);
        assertEquals(expected.getTimeInMillis(), picked[0]);
    }

    /**
     * Clicks the first TextView in the dialog whose text equals the given string; with no match,
     * found.get(0) throws IndexOutOfBoundsException.
     */
    private static void tap(Dialog dialog, String text) {
        List<TextView> found = new ArrayList<>();
        collectTexts(dialog.getWindow().getDecorView(), text, found);
        found.get(0).performClick();
    }

    /**
     * Depth-first walk that adds NumberPickers in child order, so index 0 is the first wheel in
     * the layout; it stops at a NumberPicker, which is itself a ViewGroup, and does not collect
     * views inside it.
     */
    private static void collect(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static void collectTexts(View v, String text, List<TextView> out) {
        // contentEquals compares the characters whatever CharSequence type getText returns, so
        // styled text still matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) out.add((TextView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTexts(((ViewGroup) v).getChildAt(i), text, out);
        }
    }

    private static class TitlesAdapter extends PagerAdapter {
        private final String[] titles;

        TitlesAdapter(String... titles) {
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page is a blank View added to the container and returned as its own key, which
            // is why isViewFromObject compares by identity.
            View page = new View(container.getContext());
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
