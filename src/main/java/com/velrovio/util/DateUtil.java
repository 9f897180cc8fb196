/*
 * Formats, parses and shifts calendar dates, converting between text in SimpleDateFormat patterns
 * such as yyyy-MM-dd and millisecond timestamps in the default time zone. Most static helpers
 * build a new formatter or Calendar on each call, and several parsing helpers fall back to the
 * current time instead of throwing when text does not match its pattern. Week ranges run Monday to
 * Sunday through getFirstAndLastOfWeek, which the current-week and previous-week getters build on.
 * Instance methods, reached through the lazily created getInstance object, read year, month, day
 * and weekday either from one shared Calendar field reset to the current time on each call, or
 * from a fresh Calendar for a given Date.
 */
package com.velrovio.util;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import kotlin.Pair;

public class DateUtil {

    private static DateUtil dateUtil;

    private DateUtil() {
    }

    /**
     * Creates the single instance on first use and returns that same object afterwards, so every
     * caller of the instance getters shares its one calendar field.
     */
    public static DateUtil getInstance() {
        if (dateUtil == null) {
            dateUtil = new DateUtil();
        }
        return dateUtil;
    }

    /**
     * Shared by the static methods. Each method that uses it assigns a new formatter before
     * formatting or parsing, so no pattern carries over from an earlier call.
     */
    private static SimpleDateFormat format;

    /**
     * 获取当前日期 yyyy-MM-dd
     */
    public static String getCurrentDate() {
        Date currentTime = new Date(System.currentTimeMillis());
        format = new SimpleDateFormat("yyyy-MM-dd");
        String date = format.format(currentTime);
        return date;
    }

    /**
     * 获取当前时间 yyyy-MM-dd HH:mm
     */
    public static String getCurrentTime() {
        Date currentTime = new Date(System.currentTimeMillis());
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String date = format.format(currentTime);
        return date;
    }

    /**
     * 获取当前时间 yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentTimeSs() {
        Date currentTime = new Date(System.currentTimeMillis());
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = format.format(currentTime);
        return date;
    }

    /**
     * 获取当前时间 yyyy-MM-dd EEEE
     */
    public static String getCurrentTimeWeek() {
        Date currentTime = new Date(System.currentTimeMillis());
        // With Locale.CHINA, the EEEE field renders the weekday as its Chinese name, for example
        // 星期三 on a Wednesday.
        format = new SimpleDateFormat("yyyy-MM-dd EEEE", Locale.CHINA);
        String date = format.format(currentTime);
        return date;
    }

    /**
     * 指定日期 返回 yyyy-MM-dd HH:mm
     */
    public static String getDateToString(long time) {
        Date d = new Date(time);
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String date = format.format(d);
        return date;
    }

    /**
     * 指定日期 返回 MM-dd HH:mm
     */
    public static String getDateTo5String(long time) {
        Date d = new Date(time);
        format = new SimpleDateFormat("MM-dd HH:mm");
        String date = format.format(d);
        return date;
    }

    /**
     * 指定日期 返回 yyyy-MM-dd
     */
    public static String getDateTo3String(long time) {
        Date d = new Date(time);
        format = new SimpleDateFormat("yyyy-MM-dd");
        String date = format.format(d);
        return date;
    }

    /**
     * 指定毫秒数字符串 返回 yyyy-MM-dd
     */
    public static String getLongToString(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // The string must hold decimal digits, or Long.valueOf throws NumberFormatException.
        // DateFormat.format accepts a Number and treats it as epoch milliseconds.
        String date = format.format(Long.valueOf(time));
        return date;
    }

    /**
     * 转入日期 返回指定日期格式
     *
     * @param time
     * @param parsePatterns
     * @return
     */
    public static String getDateToString(long time, String parsePatterns) {
        Date d = new Date(time);
        // Locale.CHINA only affects text fields such as EEEE or MMM in the caller's pattern.
        // Numeric fields come out the same in any locale.
        format = new SimpleDateFormat(parsePatterns, Locale.CHINA);
        String date = format.format(d);
        return date;
    }


    /**
     * Truncates a timestamp to local midnight of the same day. It formats the day as text and
     * parses that text back through getStringToDate, so a timestamp taken in the afternoon yields
     * the millis of 00:00 on that day.
     */
    public static long getCurrentLong(Long time) {
        Date d = new Date(time);
        format = new SimpleDateFormat("yyyy-MM-dd");
        String date = format.format(d);
        return getStringToDate(date, "yyy-MM-dd");
    }

    /**
     * 获取String 时间的long类型，解析失败时返回当前时间
     *
     * @param time
     * @param parsePatterns
     * @return
     */
    public static long getStringToDate(String time, String parsePatterns) {
        format = new SimpleDateFormat(parsePatterns, Locale.CHINA);
        Date date = new Date();
        try {
            date = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    public static String getStringToString(String str, String format, String pattern) {
        //前格式转换对象
        SimpleDateFormat sdfLongToD = new SimpleDateFormat(format);

        // If parsing fails, this stays at the current time and is then reformatted into pattern
        // instead of being reported to the caller.
        Date date = new Date();
        try {
            date = sdfLongToD.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat sdfDTo = new SimpleDateFormat(pattern);
        String dto = sdfDTo.format(date);
        return dto;
    }

    /**
     * 格式化时间
     *
     * @param parsePatterns
     * @return
     */
    public String getNowTime(String parsePatterns) {
        Date d = new Date();
        SimpleDateFormat format = new SimpleDateFormat(parsePatterns, Locale.CHINA);
        return format.format(d);
    }

    /**
     * 格式化时间
     *
     * @param parsePatterns
     * @param time
     * @return
     */
    public String getTimeByLongTime(String parsePatterns, long time) {
        Date d = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat(parsePatterns, Locale.CHINA);
        return format.format(d);
    }

    /**
     * 将字符串类型的日期转换成Date类型
     *
     * @param dateStr       日期字符串
     * @param parsePatterns 解析格式
     * @return Date 返回类型
     * @throws Exception 异常
     */
    public Date getStrToDate(String dateStr, String parsePatterns) throws Exception {
        Date date = null;
        try {
            SimpleDateFormat format = new SimpleDateFormat(parsePatterns, Locale.CHINA);
            date = format.parse(dateStr);
        } catch (ParseException e) {
            // Whether the failure is a parse error or an invalid pattern rejected by the
            // SimpleDateFormat constructor, the caller receives it wrapped in a checked Exception.
            throw new Exception(e);
        } catch (Exception e) {
            throw new Exception(e);
        }
        return date;
    }

    /**
     * 将日期字符串从一种格式转换为另一种格式
     *
     * @param d        日期字符串
     * @param dateTime 原格式
     * @param format   目标格式
     * @return 转换后的字符串
     * @throws Exception 解析失败
     */
    public String getStrToStr(String d, String dateTime, String format) throws Exception {
        SimpleDateFormat sdf = new SimpleDateFormat(dateTime, Locale.CHINA);
        SimpleDateFormat sdfs = new SimpleDateFormat(format, Locale.CHINA);
        // Unlike getStringToString, this method does not fall back to the current time. A
        // ParseException from sdf.parse reaches the caller unchanged.
        return sdfs.format(sdf.parse(d));
    }

    /**
     * 获取年
     *
     * @return
     */
    public int getYear() {
        // Sets the instance calendar to the time of the call before reading it.
        calendar.setTimeInMillis(System.currentTimeMillis());
        return calendar.get(Calendar.YEAR);
    }

    /**
     * 获取指定日期的年
     *
     * @return
     */
    public int getYear(Date date) {
        // Uses a local Calendar, so this overload neither reads nor resets the shared calendar
        // field.
        Calendar calendar = GregorianCalendar.getInstance(Locale.CHINA);
        calendar.setTime(date);
        return calendar.get(GregorianCalendar.YEAR);
    }

    /**
     * 获取月，注意：返回的月份要+1
     *
     * @return
     */
    public int getMonth() {
        calendar.setTimeInMillis(System.currentTimeMillis());
        return calendar.get(Calendar.MONTH);
    }

    /**
     * 获取指定日期的月，注意：返回的月份要+1
     *
     * @return
     */
    public int getMonth(Date date) {
        Calendar calendar = GregorianCalendar.getInstance(Locale.CHINA);
        calendar.setTime(date);
        return calendar.get(GregorianCalendar.MONTH);
    }

    /**
     * 获取日
     *
     * @return
     */
    public int getDay() {
        calendar.setTimeInMillis(System.currentTimeMillis());
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 获取指定日期的日
     *
     * @return
     */
    public int getDay(Date date) {
        Calendar calendar = GregorianCalendar.getInstance(Locale.CHINA);
        calendar.setTime(date);
        return calendar.get(GregorianCalendar.DAY_OF_MONTH);
    }

    /**
     * 获取指定日期的日
     *
     * @return
     */
    public int getDay(String dateStr, String dateTime) throws Exception {
        // The second argument is the pattern used to parse the first. A ParseException propagates
        // to the caller.
        Date sdf = new SimpleDateFormat(dateTime, Locale.CHINA).parse(dateStr);
        Calendar calendar = GregorianCalendar.getInstance(Locale.CHINA);
        calendar.setTime(sdf);
        return calendar.get(GregorianCalendar.DAY_OF_MONTH);
    }

    /**
     * Converts Calendar's Sunday-first numbering (Sunday 1 to Saturday 7) to Monday 1 through
     * Sunday 7. Monday's 2 becomes 1, and Sunday's 1 drops to 0 and is mapped to 7.
     */
    public static final int getWeekAndDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.get(Calendar.WEEK_OF_MONTH);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (dayOfWeek == 0) {
            return 7;
        }
        return dayOfWeek;
    }

    /**
     * 获取指定年月的天数
     *
     * @param year  年
     * @param month 月
     * @return
     */
    public int getDays(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        // Setting the day to 1 before the month stops a current day such as 31 from rolling the
        // date into the following month. The month argument is 1-based, so month 2 gives 28 or 29.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.MONTH, month - 1);
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 该方法是获取当天的星期几
     * 注意：该方法返回的结果星期天是1，而不是0
     *
     * @return
     */
    public int getWeekDay() {
        calendar.setTimeInMillis(System.currentTimeMillis());
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 星期名称，下标0为星期日
     */
    String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public String getCurrentWeekDayStr() {
        // getWeekDay returns 1 to 7, and subtracting 1 turns that into the index 0 to 6 of weeks.
        return weeks[getWeekDay() - 1];
    }

    /**
     * 按下标获取星期名称，下标0为星期日
     *
     * @return
     */
    public String getWeekDayStr(int cWeek) {
        // cWeek must lie in 0 to 6, with 0 meaning Sunday. Any other value throws
        // ArrayIndexOutOfBoundsException.
        return weeks[cWeek];
    }

    /**
     * 获取指定日期的星期几
     *
     * @return
     */
    public int getWeedDay(Date date) {
        Calendar calendar = GregorianCalendar.getInstance(Locale.CHINA);
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 获取指定日期的星期几
     *
     * @return
     */
    public int getWeedDay(String dateTime, String dateStr) throws Exception {
        // The first argument is the date text and the second is the pattern it is parsed with. The
        // result follows Calendar numbering, with Sunday as 1.
        Date sdf = new SimpleDateFormat(dateStr, Locale.CHINA).parse(dateTime);
        Calendar calendar = GregorianCalendar.getInstance(Locale.CHINA);
        calendar.setTime(sdf);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 增加或减少日期/月/年
     *
     * @param strDate
     * @param field   时分秒
     *                - Calendar.DATE  增加天
     *                - Calendar.MONTH 增加月
     *                - Calendar.YEAR  增加年
     * @param amount  数量
     * @param dtf     格式化
     */
    public String dateTimeAddToStr(String strDate, int field, int amount, String dtf) throws Exception {
        String reval = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat(dtf, Locale.CHINA);
        Calendar cal = GregorianCalendar.getInstance(Locale.CHINA);
        try {
            cal.setTime(dateFormat.parse(strDate));
            // Calendar.add clamps smaller fields to stay valid. Adding one month to a 31st lands
            // on the last day of the following month, and the result is formatted with the same
            // pattern as the input.
            cal.add(field, amount);

            reval = dateFormat.format(cal.getTime());
        } catch (ParseException e) {
            throw new Exception(e);
        }
        return reval;
    }

    public Object[] dateTimeAddToObj(String strDate, int field, int amount, String dtf) throws Exception {
        String reval = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat(dtf, Locale.CHINA);
        Calendar cal = GregorianCalendar.getInstance(Locale.CHINA);
        Object[] objects = null;
        try {
            cal.setTime(dateFormat.parse(strDate));
            cal.add(field, amount);
            // The resulting array holds the shifted date text at index 0 and its day of month at
            // index 1, autoboxed as an Integer.
            int field2 = cal.get(Calendar.DAY_OF_MONTH);//获取date

            reval = dateFormat.format(cal.getTime());
            objects = new Object[]{reval, field2};
        } catch (ParseException e) {
            throw new Exception(e);
        }
        return objects;
    }

    /**
     * 计算endDate与strDate相差的天数
     */
    public static long getDaySub(String strDate, String endDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        long days = 0;
        try {
            Date beginDate = format.parse(strDate);

            Date endprase = format.parse(endDate);

            long time1 = endprase.getTime();
            long time = beginDate.getTime();
            long i = time1 - time;
            // 86,400,000 milliseconds per day fits in an int, so the product does not overflow
            // before it is widened to long.
            long thedate = 1000 * 60 * 60 * 24;
            // The difference is rounded to whole days, so a daylight-saving hour does not change
            // the count. The result is negative when endDate is earlier. Example: "2024-03-01" to
            // "2024-03-05" gives 4. It returns 0 if either date fails to parse.
            days = Math.round(i / (double) thedate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return days;
    }

    /**
     * 计算今天与strDate相差的天数
     */
    public static long getTodaySub(String strDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        long days = 0;
        try {
            Date beginDate = format.parse(strDate);

            // Today's date is parsed back at midnight, so the result is today minus strDate in
            // whole days. A date from yesterday gives 1, a future date gives a negative count, and
            // a parse failure gives 0.
            Date endprase = format.parse(getCurrentDate());

            long time1 = endprase.getTime();
            long time = beginDate.getTime();
            long i = time1 - time;
            long thedate = 1000 * 60 * 60 * 24;
            days = Math.round(i / (double) thedate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return days;
    }

    public static String getTimeDistanceByHour(long time) {
        Calendar c = Calendar.getInstance();
        int nowYear = c.get(Calendar.YEAR);
        int nowMonth = c.get(Calendar.MONTH) + 1;
        int nowDay = c.get(Calendar.DAY_OF_MONTH);
        int nowhour = c.get(Calendar.HOUR_OF_DAY);
        int nowmin = c.get(Calendar.MINUTE);
        int nowsec = c.get(Calendar.SECOND);
        int nowdate = c.get(Calendar.DAY_OF_WEEK);
        Calendar timec = Calendar.getInstance();
        timec.setTimeInMillis(time);
        int year = timec.get(Calendar.YEAR);
        int month = timec.get(Calendar.MONTH) + 1;
        int day = timec.get(Calendar.DAY_OF_MONTH);
        int hour = timec.get(Calendar.HOUR_OF_DAY);
        int min = timec.get(Calendar.MINUTE);
        int sec = timec.get(Calendar.SECOND);
        int date = timec.get(Calendar.DAY_OF_WEEK);
        // Same calendar day produces zero-padded HH:mm. For example, 9 hours and 5 minutes become
        // "09:05".
        if (nowYear == year && nowMonth == month && nowDay == day) {
            String a = "";
            String b = "";
            if (hour < 10) {
                a = "0" + hour + ":";
            } else {
                a = hour + ":";
            }

            if (min < 10) {
                b = "0" + min;
            } else {
                b = "" + min;
            }
            return a + b;
        } else if (nowYear == year && nowMonth == month && nowDay == day + 1) {
            String a = "";
            String b = "";
            if (hour < 10) {
                a = "0" + hour + ":";
            } else {
                a = hour + ":";
            }

            if (min < 10) {
                b = "0" + min;
            } else {
                b = "" + min;
            }
            return "昨天 " + a + b;
        } else if (nowYear == year && nowMonth == month && nowDay > day && nowDay <= day + 6) {
            return nowDay - day + "天前";
        }
        // Later, future or older times produce year-month-day with no zero padding, for example 2
        // and 5 become "-2-5".
        return year + "-" + month + "-" + day;
    }

    /**
     * 通过时间获取年纪
     */
    public static String getTime2Age(long sDate) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        try {
            Date beginDate = format.parse(getDateTo3String(sDate));

            Date endprase = format.parse(getCurrentDate());

            long time1 = endprase.getTime();
            long time = beginDate.getTime();
            long i = time1 - time;
            long thedate = 1000 * 60 * 60 * 24;
            // Adds one day to the truncated day difference before dividing by 365. A birth 3650
            // days ago gives 3651 / 365 ≈ 10.0027, which formats as "10.00" and returns "10".
            long days = (i / thedate) + 1;
            DecimalFormat df2 = new DecimalFormat("#.00");
            String s = df2.format(days / 365f);
            String[] split = s.split("\\.");
            // With the "#.00" pattern, values below 1 have no leading digit, for example 0.5
            // formats as ".50". The integer part is then empty, and "0" is returned.
            if (split[0].replace("", "").length() < 1) {
                return "0";
            }
            return split[0];
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 计算两个时间相差的分钟数
     *
     * @param strDate 开始时间
     * @param endDate 结束时间
     */
    public static String dateTimeAddToStr(String strDate, String endDate) {
        long min = 0;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = dateFormat.parse(strDate);
            Date enddate = dateFormat.parse(endDate);
            // The result is strDate minus endDate, so it is positive when strDate is later.
            // Division truncates toward zero: 10:30:59 minus 10:00:00 gives "30". A parse failure
            // gives "0".
            min = (date.getTime() - enddate.getTime()) / (60 * 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return min + "";
    }

    public static String getMonthOne() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, 0);
        // Adding zero months changes nothing, so the result is the first day of the current month.
        cal.set(Calendar.DATE, 1);

        return sdf.format(cal.getTime());
    }

    public static String getMonthOne(String dateTime, String format, String sdfDTo, int preMonth) {

        //前格式转换对象
        SimpleDateFormat sdfDToMonth = new SimpleDateFormat(sdfDTo, Locale.CHINA);
        DateUtil.format = new SimpleDateFormat(format, Locale.CHINA);
        Date date = new Date();
        try {
            date = DateUtil.format.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // preMonth may be negative to move backwards. The day is set to 1 after the shift, so any
        // clamping done by add does not matter.
        cal.add(Calendar.MONTH, preMonth);
        cal.set(Calendar.DATE, 1);
        return sdfDToMonth.format(cal.getTime());
    }

    public static String getMonthLast(String dateTime, String format, String sdfDTo, int nextMonth) {
        //前格式转换对象
        SimpleDateFormat sdfDToMonth = new SimpleDateFormat(sdfDTo, Locale.CHINA);
        DateUtil.format = new SimpleDateFormat(format, Locale.CHINA);
        Date date = new Date();
        try {
            date = DateUtil.format.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.MONTH, nextMonth);
        // The month is shifted before getActualMaximum is read, so the maximum belongs to the
        // target month. For example, the 31st of month 1 plus one month gives 28 or 29.
        cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DAY_OF_MONTH)); //显示指定月的最后一天
        return sdfDToMonth.format(cal.getTime());
    }

    public static String getMonthLast() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DAY_OF_MONTH)); //显示指定月的最后一天
        return sdf.format(cal.getTime());
    }

    public static String getYesterday() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();

        // Calendar.add carries across month and year boundaries, so the first of a month yields
        // the last day of the previous month.
        cal.add(Calendar.DATE, -1);
        return sdf.format(cal.getTime());
    }

    public static String getPre(String dateTime, String format, String sdfDTo) {
        SimpleDateFormat sdfDToMonth = new SimpleDateFormat(sdfDTo, Locale.CHINA);
        DateUtil.format = new SimpleDateFormat(format, Locale.CHINA);
        Date date = new Date();
        try {
            date = DateUtil.format.parse(dateTime);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        // An unparseable dateTime leaves date at the current time, so the result becomes the day
        // before today.
        cal.add(Calendar.DATE, -1);
        return sdfDToMonth.format(cal.getTime());
    }

    public static String getNext(String dateTime, String format, String sdfDTo) {
        SimpleDateFormat sdfDToMonth = new SimpleDateFormat(sdfDTo, Locale.CHINA);
        DateUtil.format = new SimpleDateFormat(format, Locale.CHINA);
        Date date = new Date();
        try {
            date = DateUtil.format.parse(dateTime);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();

        cal.setTime(date);
        // As in getPre, a parse failure makes this step forward from the current time.
        cal.add(Calendar.DATE, 1);
        return sdfDToMonth.format(cal.getTime());
    }

    public static String getWeekFirst() {
        return getWeekFirstV2();
    }

    public static String getWeekFirstV2() {
        // Formats today as yyyy-MM-dd and passes it through getFirstAndLastOfWeek, taking the
        // Monday of the current week.
        return getFirstAndLastOfWeek(new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime()), false).getFirst();
    }

    /**
     * 获取本周或者上周的第一天和最后一天日期(星期一到星期天)
     *
     * @param theTime
     * @param pre     true代表上周，false代表本周
     * @return
     */
    public static Pair<String, String> getFirstAndLastOfWeek(String theTime, boolean pre) {
        Pair<String, String> dateTimePair;
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
            Calendar cal = Calendar.getInstance();
            cal.setTime(df.parse(theTime));
            //本周一
            int mondayPlus = cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? (pre ? -13 : -6) : 2 - cal.get(Calendar.DAY_OF_WEEK) - (pre ? 7 : 0);
            cal.add(Calendar.DATE, mondayPlus);
            String first = df.format(cal.getTime());

            // From Monday, six more days reach Sunday. A parse failure skips both steps and
            // returns a pair of empty strings.
            cal.add(Calendar.DATE, 6);//本周日
            String last = df.format(cal.getTime());

            dateTimePair = new Pair<>(first, last);
            return dateTimePair;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Pair<>("", "");
    }

    public static String getWeekLast() {
        return getWeekLastV2();
    }

    public static String getWeekLastV2() {
        return getFirstAndLastOfWeek(new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime()), false).getSecond();
    }

    public static String getPreWeekFirst() {
        return getPreWeekFirstV2();
    }

    public static String getPreWeekFirstV2() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        String weekFirst = getWeekFirst();
        try {
            cal.setTime(sdf.parse(weekFirst));
            // Seven days before this week's Monday is the previous week's Monday. If getWeekFirst
            // returned an empty string, parsing fails here and "" is returned.
            cal.add(Calendar.DATE, -7);
            return sdf.format(cal.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getPreWeekLast() {
        return getPreWeekLastV2();
    }

    public static String getPreWeekLastV2() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        String weekFirst = getWeekFirst();
        try {
            cal.setTime(sdf.parse(weekFirst));
            // One day before this week's Monday is the previous week's Sunday.
            cal.add(Calendar.DATE, -1);
            return sdf.format(cal.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getPreMonthFirst() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -1);
        cal.set(Calendar.DATE, 1);
        return sdf.format(cal.getTime());
    }

    public static String getPreMonthLast() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -1);
        // The month is shifted back before getActualMaximum is read, so the maximum refers to the
        // previous month. If the current day exceeds that month's length, add has already clamped
        // it.
        cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE)); //显示指定月的最后一天
        return sdf.format(cal.getTime());
    }

    public static String getTime2Tower(long time) {
        String dateToString = new SimpleDateFormat("yyyy-MM-dd").format(time);
        String[] split = dateToString.split("-");
        String[] tower = {"魔羯座", "水瓶座", "双鱼座", "牡羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "魔羯座"};
        int[] counts = {20, 18, 20, 20, 20, 21, 22, 22, 22, 22, 21, 21};
        int month = Integer.valueOf(split[1]);
        int day = Integer.valueOf(split[2]);
        // 当月分界日之前（含）属于上一个星座
        int index = month;
        // counts[month - 1] is the last day in that month that still belongs to the previous sign.
        // For month 3 and day 25, 25 > 20 leaves index 3 (牡羊座). For month 1 and day 10, 10 ≤ 20
        // gives index 0. December after its cutoff reaches index 12, the 13th entry.
        if (day <= counts[month - 1]) {
            index = month - 1;
        }
        if (index >= 0) {
            return tower[index];
        }

        return tower[11];
    }

    public static String dateDiff(String startTime, String endTime) {
        //格式 "yyyy-MM-dd HH:mm:ss"
        String patten = "yyyy-MM-dd HH:mm:ss";
        // Both times must be yyyy-MM-dd HH:mm:ss. Empty input returns "0分钟" without parsing.
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            return "0分钟";
        }

        SimpleDateFormat formatter = new SimpleDateFormat(patten);
        long diff = 0;
        long days = 0;
        try {
            Date d1 = formatter.parse(startTime);
            Date d2 = formatter.parse(endTime);
            diff = d2.getTime() - d1.getTime();//这样得到的差值是毫秒级别

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The difference splits into days, remaining hours, minutes and seconds. 90,061,000 ms
        // gives 1 day, 1 hour, 1 minute and 1 second, shown as "1天1小时1分钟". An end time earlier
        // than the start time yields negative parts.
        days = diff / (1000 * 60 * 60 * 24);
        long hours = (diff % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (diff % (1000 * 60 * 60)) / (1000 * 60);
        long second = (diff % (1000 * 60)) / 1000;

        String sDay = "", sHour = "", sMin = "", sSec = "";
        sDay = days + "";
        sHour = hours + "";
        sMin = minutes + "";
        sSec = second + "";

        // Seconds are never shown. A gap under one minute, including a zero gap left by a parse
        // failure, falls through to "1分钟".
        if (days != 0) {
            return sDay + "天" + sHour + "小时" + sMin + "分钟";
        } else if (hours != 0) {
            return sHour + "小时" + sMin + "分钟";
        } else if (minutes != 0) {
            return sMin + "分钟";
        } else
            return "1分钟";
    }

    public static final Date parseDate(String pattern, String date) {
        if (TextUtils.isEmpty(pattern) || TextUtils.isEmpty(date)) {
            // Empty input and unparseable text both return the current time, so callers cannot
            // tell a failure from a real value.
            return new Date();
        }
        SimpleDateFormat tmpDate = new SimpleDateFormat(pattern);
        try {
            return tmpDate.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new Date();
    }

    public static final String parseDateToDays(String date) {
        // Re-formats the text as yyyy-MM-dd. Invalid text becomes today's date through parseDate.
        Date startDate = parseDate("yyyy-MM-dd", date);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(startDate);
    }


    public static final String parseDateToMinsWithoutYear(String date) {
        Date startDate = parseDate("yyyy-MM-dd HH:mm:ss", date);
        // Drops the year and seconds from a yyyy-MM-dd HH:mm:ss string. Invalid input yields the
        // current month, day and time.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        return sdf.format(startDate);
    }

    /**
     * 获取指定日期(yyyy-MM-dd)是星期几
     * 注意：该方法返回的结果星期天是0，星期一到星期六为1到6
     *
     * @return
     */
    public static int dayForWeek(String date) throws Exception {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.setTime(sdf.parse(date));

        // A ParseException from the yyyy-MM-dd parse propagates to the caller.
        int i = cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 0 : cal.get(Calendar.DAY_OF_WEEK) - 1;
        return i;
    }


    /**
     * One per instance; the current-date getters set it to the time of each call.
     */
    private Calendar calendar = GregorianCalendar.getInstance(Locale.CHINA);


}
