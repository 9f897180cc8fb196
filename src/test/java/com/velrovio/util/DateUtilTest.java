/*
 * Unit tests fix the date helpers' output formats and the day and month stepping that reports use
 * for their ranges. The cases sit around a leap day and a year boundary.
 */
package com.velrovio.util;

import org.junit.Test;

import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;

/** The dates that order lists show and the day and month ranges that reports query. */
public class DateUtilTest {

    @Test
    public void timesAreShownInTheListFormats() {
        // GregorianCalendar counts months from 0, so 1 is February. 2024 is a leap year, so the
        // 29th exists.
        long t = new GregorianCalendar(2024, 1, 29, 9, 5).getTimeInMillis();
        assertEquals("2024-02-29 09:05", DateUtil.getDateToString(t));
        assertEquals("2024-02-29", DateUtil.getDateTo3String(t));
        assertEquals("02-29 09:05", DateUtil.getDateTo5String(t));
        assertEquals("2024-02-29", DateUtil.parseDateToDays("2024-02-29 09:05:00"));
        assertEquals("02-29 09:05", DateUtil.parseDateToMinsWithoutYear("2024-02-29 09:05:00"));
    }

    @Test
    public void reportRangesStepByDayAndMonth() {
        // Stepping back from the first of March lands on the leap day, and stepping forward from
        // the last day of December gives the next year's first day.
        assertEquals("2024-02-29", DateUtil.getPre("2024-03-01", "yyyy-MM-dd", "yyyy-MM-dd"));
        assertEquals("2025-01-01", DateUtil.getNext("2024-12-31", "yyyy-MM-dd", "yyyy-MM-dd"));
        // With an offset of 1 from a January date, the results are the first and last days of
        // February. An offset of −1 gives the last day of the previous December.
        assertEquals("2024-02-01", DateUtil.getMonthOne("2024-01-31", "yyyy-MM-dd", "yyyy-MM-dd", 1));
        assertEquals("2024-02-29", DateUtil.getMonthLast("2024-01-31", "yyyy-MM-dd", "yyyy-MM-dd", 1));
        assertEquals("2023-12-31", DateUtil.getMonthLast("2024-01-15", "yyyy-MM-dd", "yyyy-MM-dd", -1));
    }
}
