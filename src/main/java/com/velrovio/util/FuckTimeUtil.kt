/*
 * Date helpers on yyyy-MM-dd strings: an expiry date from a start date plus a shelf period,
 * today's date, parsing to milliseconds, and the day difference between two dates.
 * timeShelf2EndTime builds a Calendar from the split date parts, adds the period in the given
 * unit, and by default steps back one day. The other helpers delegate to DateUtil or threetenbp.
 */
package com.velrovio.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

import org.threeten.bp.LocalDate
import org.threeten.bp.temporal.ChronoUnit

object FuckTimeUtil {
    // 传周期值，算出过期时间，默认是减一天，如不需要减一天传 reduce_day：false
    @JvmStatic
    fun timeShelf2EndTime(start_time: String?, shelf_day: String, shelf_unit: String, reduce_day: Boolean = true): String {
        // A null start gives today's date string rather than an expiry.
        if (start_time == null) return timeCurrent2yyyyMMdd()
        val calendar = Calendar.getInstance()
        calendar.timeZone = TimeZone.getDefault()// 设置时区
        // Clearing drops the time of day, so only the parsed date fields count.
        calendar.clear()
        val split = start_time.split("-")
        calendar.set(Calendar.YEAR, split[0].toInt())
        // Calendar months are zero-based, hence the minus one.
        calendar.set(Calendar.MONTH, split[1].toInt() - 1)
        calendar.set(Calendar.DAY_OF_MONTH, split[2].toInt())
        val shelfDays = shelf_day.toLong()
        // Day, month in two spellings and year are handled, and any other unit adds nothing. A
        // one-year shelf therefore ends the day before the same calendar day next year.
        when (shelf_unit) {
            "天" -> {
                calendar.add(Calendar.DAY_OF_YEAR, shelfDays.toInt())
            }
            "月" -> {
                calendar.add(Calendar.MONTH, shelfDays.toInt())
            }
            "个月" -> {
                calendar.add(Calendar.MONTH, shelfDays.toInt())
            }
            "年" -> {
                calendar.add(Calendar.YEAR, shelfDays.toInt())

            }
        }
        // 输出格式化后的日期, 默认要减去一天
        if (reduce_day) calendar.add(Calendar.DAY_OF_YEAR, -1)
        return SimpleDateFormat("yyyy-MM-dd").format(calendar.timeInMillis)
    }

    @JvmStatic
    fun timeCurrent2yyyyMMdd(): String {
        return DateUtil.getDateTo3String(System.currentTimeMillis())
    }

    @JvmStatic
    fun timeYyyyMmDd2TimeMillis(yyyyMmDd: String): Long {
        return DateUtil.getStringToDate(yyyyMmDd, "yyyy-MM-dd")
    }


    @JvmStatic
    fun calculateDaysBetweenDates(yyyyMMdd1: String, yyyyMMdd2: String): Long {
        val date1 = LocalDate.parse(yyyyMMdd1)
        val date2 = LocalDate.parse(yyyyMMdd2)
        // The result is positive when the second date is later, and both strings must be ISO dates
        // for parse to succeed.
        return ChronoUnit.DAYS.between(date1, date2)
    }
}
